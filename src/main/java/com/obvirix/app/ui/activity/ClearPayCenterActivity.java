/*
 * Checkout screen for a service order. It reads the order total, the balance and the coupons from
 * the launching Intent, and lets the user combine a coupon, the account balance and one of three
 * third-party methods while payMoney tracks the amount still due. onCreate parses the amounts
 * before initViews builds the ad pager, click handlers, order labels and switches. The switch
 * listeners and the coupon picker's result each recompute payMoney from totalMoney, couponMoney
 * and balance. commitPay turns the chosen methods into parallel lists for requestPay, and the
 * server reply decides between an Alipay, WeChat or ABC bank web hand-off and a success dialog.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.PayOrderParams;
import com.obvirix.app.netwrok.bean.result.AdsResult;
import com.obvirix.app.netwrok.bean.result.CountAndBalanceResult;
import com.obvirix.app.netwrok.bean.result.PayOrderResult;
import com.obvirix.app.netwrok.bean.result.obj.AdsObj;
import com.obvirix.app.netwrok.bean.result.obj.CountAndBalanceObj;
import com.obvirix.app.pay.PayCallback;
import com.obvirix.app.pay.alipay.AlipayPayment;
import com.obvirix.app.pay.bean.params.AliPayInfo;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.pay.bean.result.AliPayResult;
import com.obvirix.app.pay.weixin.WeixinPay;
import com.obvirix.app.ui.widget.ShSwitchView;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;
import com.obvirix.app.view.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 收银台
 */

public class ClearPayCenterActivity extends BaseActivity {
    /**
     * Views whose taps reach onClick; initState registers this activity as their listener.
     */
    private int[] clickIds = {
            R.id.clear_pay_center_ticket_rl,
            R.id.clear_pay_center_commit_btn
    };
    /**
     * Order data from the caller; it is also forwarded to the coupon picker, and couponPosition
     * indexes its coupon list.
     */
    private CountAndBalanceResult countAndBalance = null;
    private AutoScrollViewPager viewPager = null;

    private ShSwitchView balanceSwitch = null;
    private ShSwitchView alipaySwitch = null;
    private ShSwitchView weixinSwitch = null;
    private ShSwitchView abcSwitch = null;

    private TextView ticketValue = null;
    private TextView payAmountView = null;
    /**
     * Sent as the order id in the pay-order request.
     */
    private String orderId = null;
    private String couponNo = null;
    /**
     * -1 means no coupon is selected; it is both the value handed to the picker and the value the
     * picker returns to clear the coupon.
     */
    private int couponPosition = -1;
    /**
     * All amounts are doubles in currency units; payMoney is totalMoney minus couponMoney, minus
     * balance when the balance switch is on, and never below 0.
     */
    private double balance = 0;
    private double totalMoney = 0;
    private double couponMoney = 0;
    private double payMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_clear_pay_center);
        //获取服务订单信息
        countAndBalance = (CountAndBalanceResult) getIntent().getSerializableExtra(CountAndBalanceResult.class.getName());
        // The CountAndBalanceResult extra must be present, since its fields are read with no null
        // check.
        orderId = countAndBalance.getOrderId();
        // parseDouble throws if the total is missing or not numeric.
        totalMoney = Double.parseDouble(countAndBalance.getTotalMoney());
        // A missing or empty balance counts as 0, which later disables the balance switch.
        if(countAndBalance.getBalance() != null && !countAndBalance.getBalance().equals("")) {
            balance = Double.parseDouble(countAndBalance.getBalance());
        } else {
            balance = 0;
        }
        // couponMoney is still 0 at this point, so payMoney starts as the full total, e.g. a total
        // of 120 gives 120.
        payMoney = totalMoney - couponMoney;
        // initViews needs totalMoney and balance, so it must run after they are parsed.
        initViews();
    }

    private void initViews() {
        viewPager = (AutoScrollViewPager) findViewById(R.id.clear_pay_center_viewpager);
        loadAds(viewPager);
        resetRefreshLabels(R.id.clear_pay_center_scroll);
        // Order matters: initSwitches assigns payAmountView and ticketValue, which the listeners
        // and onActivityResult write to later.
        initState();
        showOrderDetails();
        initSwitches();
    }

    /**
     * 初始化
     */
    private void initState() {
        for(int i=0; i<clickIds.length; i++) {
            findViewById(clickIds[i]).setOnClickListener(this);
        }
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetails() {
        TextView merchantNameView = (TextView)findViewById(R.id.clear_pay_center_merchant_name);
        TextView productsView = (TextView)findViewById(R.id.clear_pay_center_products);
        TextView sumView = (TextView)findViewById(R.id.clear_pay_center_sum);
        TextView userMoneyView = (TextView)findViewById(R.id.clear_pay_center_user_money_value);

        // Merchant and service names arrive as plain "MerchantName" and "ServiceName" extras.
        merchantNameView.setText(getIntent().getStringExtra("MerchantName"));
        productsView.setText(getIntent().getStringExtra("ServiceName"));
        sumView.setText(countAndBalance.getTotalMoney());
        // Concatenating a double prints one decimal at least, e.g. a balance of 50 shows as
        // "￥50.0".
        userMoneyView.setText("￥" + balance);
    }

    /**
     * 初始化开关状态
     */
    private void initSwitches() {
        balanceSwitch = (ShSwitchView)findViewById(R.id.balance_switch_view);
        alipaySwitch = (ShSwitchView) findViewById(R.id.alipay_switch_view);
        weixinSwitch = (ShSwitchView) findViewById(R.id.weixin_switch_view);
        abcSwitch = (ShSwitchView) findViewById(R.id.abc_switch_view);
        // Exact comparison, so only a balance that parsed to exactly 0 disables the switch.
        if(balance == 0.0) {
            balanceSwitch.setEnabled(false);
        }
        ticketValue = (TextView)findViewById(R.id.clear_pay_center_ticket_value);

        // Despite its id, this label shows the amount still due whichever method is chosen.
        payAmountView = (TextView)findViewById(R.id.clear_pay_center_type_alipay_value);
        // The first display uses the raw total string; later updates print payMoney as a double.
        payAmountView.setText("￥" + countAndBalance.getTotalMoney());

        balanceSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                if(on) {
                    // Example: total 100, coupon 20 and balance 30 give 50; with a balance of 90
                    // the result is -10, which is clamped to 0 below.
                    payMoney = totalMoney - couponMoney - balance;
                } else {
                    payMoney = totalMoney - couponMoney;
                }

                // When the coupon and balance cover everything, the third-party switches are
                // turned off and locked, so commitPay sends only coupon and balance; otherwise
                // they are re-enabled and keep their on/off state.
                if(payMoney <= 0) {
                    payMoney = 0;
                    setOtherSwitches(false);
                } else {
                    setOtherSwitchesEnabled(true);
                }
                payAmountView.setText("￥" + payMoney);
            }
        });
        // The three third-party switches behave like a radio group: turning one on turns the other
        // two off, and turning one off changes nothing.
        alipaySwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                if(on) {
                    weixinSwitch.setOn(false);
                    abcSwitch.setOn(false);
                    updatePayMoney(balanceSwitch.isOn());
                }
            }
        });
        weixinSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                if(on) {
                    alipaySwitch.setOn(false);
                    abcSwitch.setOn(false);
                    updatePayMoney(balanceSwitch.isOn());
                }
            }
        });
        abcSwitch.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
            @Override
            public void onSwitchStateChanged(boolean on) {
                if(on) {
                    alipaySwitch.setOn(false);
                    weixinSwitch.setOn(false);
                    updatePayMoney(balanceSwitch.isOn());
                }
            }
        });
    }

    /**
     * Sets both the on state and the enabled state to the same value; it is called with false to
     * lock out the third-party methods.
     */
    private void setOtherSwitches(boolean checked) {
        alipaySwitch.setOn(checked);
        alipaySwitch.setEnabled(checked);
        weixinSwitch.setOn(checked);
        weixinSwitch.setEnabled(checked);
        abcSwitch.setOn(checked);
        abcSwitch.setEnabled(checked);
    }

    /**
     * Changes only whether the switches can be tapped and leaves their on/off state as it is.
     */
    private void setOtherSwitchesEnabled(boolean enabled) {
        alipaySwitch.setEnabled(enabled);
        weixinSwitch.setEnabled(enabled);
        abcSwitch.setEnabled(enabled);
    }

    /**
     * Uses the same formula as the balance listener but only clamps at 0; callers that must lock
     * or unlock the other switches do it themselves, as onActivityResult does.
     */
    private void updatePayMoney(boolean userSwitchChecked) {
        if(userSwitchChecked) {
            payMoney = totalMoney - couponMoney - balance;
        } else {
            payMoney = totalMoney - couponMoney;
        }
        if(payMoney < 0) {
            payMoney = 0;
        }
        payAmountView.setText("￥" + payMoney);
    }

    @Override
    public void onActionbarView(View actionbarContainer) {
        super.onActionbarView(actionbarContainer);
        //返回事件
        actionbarContainer.findViewById(R.id.action_back).setOnClickListener(this);
    }

    /**
     * Ads passed in the Intent take priority; without them the pager falls back to locally stored
     * ads.
     */
    private void loadAds(AutoScrollViewPager viewPager) {
        AdsResult adResult = (AdsResult) getIntent().getSerializableExtra(AdsResult.class.getName());
        if(adResult == null) {
            //广告更新
            loadDefaultAds(viewPager);
        } else {
            List<AdsObj> adsObj = adResult.getList();
            ArrayList<ImageView> views = new ArrayList<>();
            //更新广告
            for(int i=0; i<adsObj.size(); i++) {
                AdsObj obj = adsObj.get(i);
                ImageView imageView = new ImageView(this);
                // No image is set here; each view carries only its ad file in the tag for
                // setupAdsPager.
                imageView.setTag(obj.getAdFile());
                views.add(imageView);
            }
            super.setupAdsPager(viewPager, views);
        }
    }

    /**
     * 广告更新
     */
    private void loadDefaultAds(AutoScrollViewPager viewPager) {
        ArrayList<String> list = new ArrayList<>();
        // Reads the first stored HomePageAdsData row through LitePal; its adFile is
        // comma-separated, e.g. "a.jpg,b.jpg" yields two views. With no row or an empty value, the
        // pager is not set up at all.
        HomePageAdsData data = DataSupport.findFirst(HomePageAdsData.class);
        if(data!= null && data.getAdFile() != null && !data.getAdFile().equals("")) {
            String[] adFiles = data.getAdFile().split(",");
            for(int i=0; i<adFiles.length; i++) {
                list.add(adFiles[i]);
            }
            //获取广告
            ArrayList<ImageView> views = new ArrayList<>();
            for(int i=0; i<list.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setTag(list.get(i));
                views.add(imageView);
            }
            super.setupAdsPager(viewPager, views);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_back:
                onBackClick(v);
                break;
            case R.id.clear_pay_center_ticket_rl:
                // Opens the coupon picker with the order and the current selection; request code 1
                // is the one onActivityResult checks.
                Intent intent = new Intent(this, PayCenterCouponsActivity.class);
                intent.putExtra(CountAndBalanceResult.class.getName(), countAndBalance);
                intent.putExtra("position", couponPosition);
                startActivityForResult(intent, 1);
                break;
            case R.id.clear_pay_center_commit_btn:
                commitPay();
                break;
        }
    }

    private void commitPay() {
        // Payment can go ahead when nothing is left to pay or a third-party method is on for the
        // rest.
        if (payMoney == 0.0 || alipaySwitch.isOn() || weixinSwitch.isOn() || abcSwitch.isOn()) {
            // payTypes and payIds are parallel lists, added in the order coupon, balance, then
            // third-party. Example: coupon, balance and Alipay give types [4,1,2] and ids
            // [couponNo,0,0].
            ArrayList<String> payTypes = new ArrayList<String>();
            ArrayList<String> payIds = new ArrayList<String>();
            // 支付方式编号：4 优惠券，1 余额，2 支付宝，7 微信，3 农行
            if(couponMoney > 0) {
                payTypes.add("4");
                payIds.add(couponNo);
            }
            if(balanceSwitch.isOn()) {
                payTypes.add("1");
                payIds.add("0");
            }
            if(alipaySwitch.isOn()) {
                payTypes.add("2");
                payIds.add("0");
            }
            if(weixinSwitch.isOn()) {
                payTypes.add("7");
                payIds.add("0");
            }
            if(abcSwitch.isOn()) {
                payTypes.add("3");
                payIds.add("0");
            }
            requestPay(payTypes, payIds);
        } else {
            // Reached when an amount is still due and no third-party switch is on.
            ToastUtils.show(this, "请选择支付方式~");
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 changes state, so a cancelled picker keeps the
        // previous coupon.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            // A missing extra reads as -1, which clears the coupon.
            couponPosition = data.getIntExtra("position", -1);
            if(couponPosition == -1) {
                ticketValue.setText(null);
                couponMoney = 0;
                couponNo = null;
            } else {
                // The position indexes getCoupons(), and the amount and number both come from that
                // same entry.
                couponMoney = ((CountAndBalanceObj) countAndBalance.getCoupons().get(couponPosition)).getMoney();
                ticketValue.setText("￥" + couponMoney);
                couponNo = ((CountAndBalanceObj) countAndBalance.getCoupons().get(couponPosition)).getNo();
            }
            // After the coupon changes, the amount is recomputed, and the third-party switches are
            // enabled or locked just as the balance listener does it; a payMoney of exactly 0
            // locks them.
            updatePayMoney(balanceSwitch.isOn());

            if(payMoney > 0) {
                setOtherSwitchesEnabled(true);
            } else {
                setOtherSwitches(false);
            }
        }
    }

    private void requestPay(ArrayList<String> payTypes, ArrayList<String> payIds) {
        // The progress dialog is dismissed in both the success and the failure callback.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.PAY_ORDER_URL, PayOrderResult.class, new PayOrderParams(orderId, payTypes, payIds)
                , new RequestManager.RequestCallback<PayOrderResult>() {
                    @Override
                    public void onSuccess(PayOrderResult result) {
                        dismissProgressDialog();
                        if (result.isSucceed(ClearPayCenterActivity.this)) {
                            // With AppConfig.ENABLED false, a successful reply only closes the
                            // progress dialog.
                            if (AppConfig.ENABLED) {
                                // When getThirdParty() returns 2, the switch states at reply time
                                // pick the hand-off. ABC is the fallback branch, which opens the
                                // reply's notify URL in CommonWebActivity. Any other value shows a
                                // success dialog that finishes this screen on confirm.
                                if (result.getThirdParty() == 2) {
                                    if (alipaySwitch.isOn()) {
                                        payByAlipay(result);
                                    } else if(weixinSwitch.isOn()) {
                                        payByWeixin(result);
                                    } else {
                                        Intent intent = new Intent(ClearPayCenterActivity.this, CommonWebActivity.class);
                                        intent.putExtra(getString(R.string.web_url_name), result.getNotifyUrl());
                                        intent.putExtra("title", CommonWebActivity.abcBankTitle);
                                        startActivity(intent);
                                    }
                                } else {
                                    DialogUtils.showDialog(ClearPayCenterActivity.this, DialogUtils.TYPE_SUCCESS, "支付成功！", "",
                                            getText(R.string.common_commit).toString(),
                                            null, false,
                                            new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                    sweetAlertDialog.dismissWithAnimation();
                                                    finish();
                                                }
                                            }, null);
                                }
                            }
                        } else {
                            // A rejected request shows the server's message and leaves every
                            // selection unchanged.
                            ToastUtils.show(getBaseContext(), result.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        // A network failure shows a generic error and does not retry.
                        ToastUtils.show(getBaseContext(), R.string.login_error_network);
                        dismissProgressDialog();
                    }
                });
    }

    private void payByWeixin(PayOrderResult result) {
        //支付
        AliPayInfo params = new AliPayInfo();
        params.setSubject(result.getCommodityName());
        params.setNotifyUrl(result.getNotifyUrl());
        params.setOutTradeNo(result.getOrderNo());
        // Rounding after multiplying by 100 turns 12.34 into 1234, where truncating a value like
        // 1233.9999 would lose a cent.
        params.setTotalAmount(String.valueOf(Math.round(result.getAlipayMoney() * 100))); //微信单位为分
        WeixinPay pay = new WeixinPay();
        pay.pay(this, params);
    }

    private void payByAlipay(PayOrderResult result) {
        //支付
        AliPayParams params = new AliPayParams();
        params.setOutTradeNo(result.getOrderNo());
        params.setSubject(result.getCommodityName());
        // Alipay receives the amount in yuan, formatted as a double string, e.g. 12.5 becomes
        // "12.5".
        params.setTotalAmount(String.valueOf(result.getAlipayMoney()));
        params.setNotifyUrl(result.getNotifyUrl());
        AlipayPayment payment = new AlipayPayment(new PayCallback<AliPayResult>() {
            @Override
            public void onSuccess(boolean isSuccess) {

            }

            @Override
            public void onResult(AliPayResult data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        payment.pay(this, params);
    }
}
