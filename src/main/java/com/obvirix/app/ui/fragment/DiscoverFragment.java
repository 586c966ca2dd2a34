/*
 * Test hub for the discover tab: each button starts its own flow. These flows open the login
 * screen, open a web payment page, share the app, show dialogs, or start one of two payment flows.
 * Both payment flows first fetch a test order from ApiUrls.TEST_GET_ORDER through RequestManager.
 * On a successful result, the order fields are copied into a payment bean and handed to WeixinPay
 * or AlipayPayment. onCreateView registers this fragment as the click listener, and onClick routes
 * each click by view id.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.TestGetOrderParams;
import com.obvirix.app.netwrok.bean.result.TestGetOrderResult;
import com.obvirix.app.pay.PayCallback;
import com.obvirix.app.pay.alipay.AlipayPayment;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.pay.bean.params.AliPayInfo;
import com.obvirix.app.pay.bean.result.AliPayResult;
import com.obvirix.app.pay.weixin.WeixinPay;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ShareUtils;

/**
 * 发现
 */
public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets up the actionbar_me layout before the tab content is inflated; setActionTitle below
        // customizes it for this tab.
        initActionBar(R.layout.actionbar_me);
        // A null parent means the root's layout_* attributes in the XML are ignored and nothing is
        // attached here; the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(R.layout.tab_fragment_discovery, null);
        setClickListeners(rootView);
        return rootView;
    }

    /**
     * Every button uses this fragment as its listener; an id registered here without a matching
     * case in onClick reaches the default branch and does nothing.
     */
    private void setClickListeners(View view) {
        view.findViewById(R.id.chebaobao_login_test).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_pay_center_test).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_pay_weixin).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_pay_alipay).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_share).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_dialog1).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_dialog2).setOnClickListener(this);
        view.findViewById(R.id.chebaobao_dialog3).setOnClickListener(this);
    }

    @Override
    public void setActionTitle(View view) {
        super.setActionTitle(view);
        TextView title = (TextView) view.findViewById(R.id.me_title);
        title.setText(getText(R.string.tab_item_discover));
        LinearLayout genduo = (LinearLayout) view.findViewById(R.id.me_settings_btn);
        genduo.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chebaobao_login_test:
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.chebaobao_pay_center_test:
                // The page address is stored under the key read from R.string.web_url_name, and
                // the title extra is CommonWebActivity.insurancePayTitle; CommonWebActivity reads
                // both.
                Intent toWebPay = new Intent(getActivity(), CommonWebActivity.class);
                toWebPay.putExtra(getActivity().getString(R.string.web_url_name), "http://203.0.113.10:9080/nsp/payment/wapPayment.do?orderNo=810101D0810101201508000065");
                toWebPay.putExtra("title", CommonWebActivity.insurancePayTitle);
                startActivity(toWebPay);
                break;
            case R.id.chebaobao_pay_weixin:
                startWeixinPay();
                break;
            case R.id.chebaobao_pay_alipay:
                startAlipayPay();
                break;
            case R.id.chebaobao_share:
                shareApp();
                break;
            case R.id.chebaobao_dialog1:
                DialogUtils.showTipDialog(getActivity());
                break;
            case R.id.chebaobao_dialog2:
                // The texts are resolved from resources on every click. Only the confirm button
                // gets a listener, and that listener just dismisses the dialog with animation.
                String title = getText(R.string.insured_guarantee_dialog_title).toString();
                String content = getText(R.string.insured_guarantee_dialog_content).toString();
                String confirmText = getText(R.string.loan_apply_back_home).toString();
                DialogUtils.showDialog(getActivity(), DialogUtils.ALERT_TYPE, title, content, confirmText, null, false,
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        }, null);
                break;
            default:
                break;
        }
    }

    /**
     * ShareUtils.SHARE_APP selects what is shared; the content itself is built inside ShareUtils.
     */
    private void shareApp() {
        ShareUtils.share(getActivity(), ShareUtils.SHARE_APP);
    }

    /**
     * 微信支付
     */
    private void startWeixinPay() {
        TestGetOrderParams params = new TestGetOrderParams();
        // 支付方式：1:支付宝　2:微信
        params.setType("2");
        RequestManager.getInstance().request(getActivity(), ApiUrls.TEST_GET_ORDER, TestGetOrderResult.class,
                params, new RequestManager.RequestCallback<TestGetOrderResult>() {

                    @Override
                    public void onSuccess(TestGetOrderResult testGetOrderResult) {
                        // Assumes the fragment is still attached when the response arrives, since
                        // every step below goes through getActivity().
                        if (testGetOrderResult.isSucceed(getActivity())) {
                            AliPayInfo alipayParams = new AliPayInfo();
                            alipayParams.setCommodityName(testGetOrderResult.getCommodityName());
                            alipayParams.setNotifyUrl(testGetOrderResult.getNotifyUrl());
                            alipayParams.setOrderNo(testGetOrderResult.getOrderNo());
                            alipayParams.setPayType("1");
                            new WeixinPay().pay(getActivity(), alipayParams);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

    /**
     * 支付宝支付
     */
    private void startAlipayPay() {
        TestGetOrderParams params = new TestGetOrderParams();
        // 支付方式：1:支付宝　2:微信
        params.setType("1");
        RequestManager.getInstance().request(getActivity(), ApiUrls.TEST_GET_ORDER, TestGetOrderResult.class,
                params, new RequestManager.RequestCallback<TestGetOrderResult>() {

                    @Override
                    public void onSuccess(TestGetOrderResult testGetOrderResult) {
                        if (testGetOrderResult.isSucceed(getActivity())) {
                            AliPayParams alipayParams = new AliPayParams();
                            alipayParams.setOrderNo(testGetOrderResult.getOrderNo());
                            alipayParams.setCommodityName(testGetOrderResult.getCommodityName());
                            // Only this flow passes an amount, taken from getAlipayMoney.
                            alipayParams.setMoney(testGetOrderResult.getAlipayMoney());
                            alipayParams.setNotifyUrl(testGetOrderResult.getNotifyUrl());

                            new AlipayPayment(new PayCallback<AliPayResult>() {
                                @Override
                                public void onResult(AliPayResult aliPayResult) {
                                    // runOnUiThread runs the Runnable at once when already on the
                                    // main thread and otherwise posts it there, so any view work
                                    // placed inside is safe from a background callback.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(boolean isSuccess) {

                                }
                            }).pay(getActivity(), alipayParams);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }
                });
    }

}
