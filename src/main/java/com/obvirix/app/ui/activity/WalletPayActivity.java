/*
 * Collects a recharge amount and one of three payment methods, asks the server to create a
 * recharge order, then hands the returned order to the chosen payment route. The three check boxes
 * act as a single choice: tapping either a method's row or its box checks that box and clears the
 * other two, with the first method checked at start. The pay button submits only when the amount
 * field passes its empty check. On a successful reply the box still checked decides whether the
 * order goes to AlipayPayment, to WeixinPay, or to a web page opened from the reply's notify URL.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.RechargeParams;
import com.obvirix.app.netwrok.bean.result.RechargeResult;
import com.obvirix.app.pay.PayCallback;
import com.obvirix.app.pay.alipay.AlipayPayment;
import com.obvirix.app.pay.bean.params.AliPayInfo;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.pay.bean.result.AliPayResult;
import com.obvirix.app.pay.weixin.WeixinPay;
import com.obvirix.app.utils.ToastUtils;

import net.qiujuer.genius.widget.GeniusCheckBox;

import org.litepal.crud.DataSupport;

/**
 * 充值
 */
public class WalletPayActivity extends BaseActivity implements View.OnClickListener {
    private GeniusCheckBox alipayCheck;
    private GeniusCheckBox weixinCheck;
    /**
     * Third method; when neither of the other two boxes is checked it is treated as the chosen
     * one, both for the order note and after the reply.
     */
    private GeniusCheckBox abcCheck;
    private FormEditText amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_wallet_pay);
        resetRefreshLabels(R.id.scrollview);
        initViews();
    }

    private void initViews() {
        FrameLayout alipayFrame = (FrameLayout) findViewById(R.id.wallet_pay_alipay);
        FrameLayout weixinFrame = (FrameLayout) findViewById(R.id.wallet_pay_weixin);
        FrameLayout abcFrame = (FrameLayout) findViewById(R.id.wallet_pay_abc);

        this.alipayCheck = (GeniusCheckBox) findViewById(R.id.checkbox1);
        this.weixinCheck = (GeniusCheckBox) findViewById(R.id.checkbox2);
        this.abcCheck = (GeniusCheckBox) findViewById(R.id.checkbox3);
        this.alipayCheck.setChecked(true);
        this.amountInput = (FormEditText) findViewById(R.id.pay_et);
        // Rejects an empty amount; no other format check is applied here, so the text is sent to
        // the server as typed.
        amountInput.addValidator(new EmptyValidator(null));

        Button payButton = (Button) findViewById(R.id.pay_btn);
        alipayFrame.setOnClickListener(this);
        weixinFrame.setOnClickListener(this);
        abcFrame.setOnClickListener(this);
        alipayCheck.setOnClickListener(this);
        weixinCheck.setOnClickListener(this);
        abcCheck.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_pay_alipay:
                selectOnly(alipayCheck, weixinCheck, abcCheck);
                break;
            case R.id.checkbox1:
                selectOnly(alipayCheck, weixinCheck, abcCheck);
                break;
            case R.id.wallet_pay_weixin:
                selectOnly(this.weixinCheck, this.alipayCheck, this.abcCheck);
                break;
            case R.id.checkbox2:
                selectOnly(this.weixinCheck, this.alipayCheck, this.abcCheck);
                break;
            case R.id.wallet_pay_abc:
                selectOnly(this.abcCheck, this.alipayCheck, this.weixinCheck);
                break;
            case R.id.checkbox3:
                selectOnly(this.abcCheck, this.alipayCheck, this.weixinCheck);
                break;
            case R.id.pay_btn:
                if (this.amountInput.testValidity()) {
                    submitRecharge();
                }
                break;
        }
    }

    @Override
    public void onActionbarView(View contentView) {
        super.onActionbarView(contentView);
        LinearLayout actionBack = (LinearLayout) contentView.findViewById(R.id.action_back);
        actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletPayActivity.this.finish();
            }
        });
    }

    /**
     * Enforces a single selection: the first argument ends checked and the other two unchecked,
     * whatever their previous state.
     */
    private void selectOnly(GeniusCheckBox selected, GeniusCheckBox cleared, GeniusCheckBox alsoCleared) {
        selected.setChecked(true);
        cleared.setChecked(false);
        alsoCleared.setChecked(false);
    }

    private RechargeParams buildRechargeParams() {
        RechargeParams rechargeParams = new RechargeParams();
        // Uses the first stored user record's id as the buyer id, so a user record must already be
        // stored locally.
        UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
        rechargeParams.setBuyerId(userInfoData.getIdid());

        // The order note is a code picked by which box is checked, tested in order; the third code
        // also serves as the default when neither earlier box is checked.
        if (this.alipayCheck.isChecked()) {
            rechargeParams.setOrderNote("2");
        } else if (this.weixinCheck.isChecked()) {
            rechargeParams.setOrderNote("7");
        } else {
            rechargeParams.setOrderNote("3");
        }

        rechargeParams.setTotalMoney(this.amountInput.getText().toString());

        return rechargeParams;
    }

    private void submitRecharge() {
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.RECHARGE, RechargeResult.class, buildRechargeParams(), new RequestManager.RequestCallback<RechargeResult>() {
            @Override
            public void onSuccess(RechargeResult result) {
                dismissProgressDialog();

                if (result.isSucceed(WalletPayActivity.this)) {
                    // Reads the check boxes again when the reply arrives to pick the payment
                    // route.
                    if (alipayCheck.isChecked()) {
                        payByAlipay(result);
                    } else if (weixinCheck.isChecked()) {
                        payByWeixin(result);
                    } else {
                        Intent intent = new Intent(WalletPayActivity.this, CommonWebActivity.class);
                        // The web route passes the reply's notify URL under the key named by the
                        // web_url_name string resource, plus the title constant from
                        // CommonWebActivity.
                        intent.putExtra(getString(R.string.web_url_name), result.getNotifyUrl());
                        intent.putExtra("title", CommonWebActivity.abcBankTitle);
                        WalletPayActivity.this.startActivity(intent);
                    }
                } else {
                    ToastUtils.show(WalletPayActivity.this.getBaseContext(), result.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(WalletPayActivity.this.getBaseContext(), R.string.login_error_network);
                WalletPayActivity.this.dismissProgressDialog();
            }
        });
    }

    private void payByWeixin(RechargeResult result) {
        AliPayInfo aliPayInfo = new AliPayInfo();
        aliPayInfo.setCommodityName(result.getCommodityName());
        aliPayInfo.setNotifyUrl(result.getNotifyUrl());
        aliPayInfo.setOrderNo(result.getOrderNo());

        // amount in fen
        double money = Double.parseDouble(result.getAlipayMoney()) * 100;
        // Rounding rather than truncating matters because the product is inexact: "0.29" times 100
        // gives 28.999999999999996, which rounds to 29 but would cast to 28; "12.34" becomes 1234.
        aliPayInfo.setTotalFee(String.valueOf((int) Math.round(money)));

        // The WeChat route reuses the AliPayInfo holder to carry the order number, commodity name,
        // notify URL and fee.
        new WeixinPay().pay(this, aliPayInfo);
    }

    private void payByAlipay(RechargeResult result) {
        AliPayParams alipayParams = new AliPayParams();
        alipayParams.setOrderNo(result.getOrderNo());
        alipayParams.setCommodityName(result.getCommodityName());
        // The Alipay route passes the reply's money string unchanged, unlike the WeChat route,
        // which converts it to whole fen.
        alipayParams.setMoney(result.getAlipayMoney());
        alipayParams.setNotifyUrl(result.getNotifyUrl());

        AlipayPayment alipayPayment = new AlipayPayment(new PayCallback<AliPayResult>() {
            @Override
            public void onSuccess(boolean isSuccess) {
            }

            @Override
            public void onResult(AliPayResult result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

        alipayPayment.pay(this, alipayParams);
    }

}
