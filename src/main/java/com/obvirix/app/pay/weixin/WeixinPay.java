/*
 * Implements the common pay entry but only shows a toast. The info argument is never used, so no
 * request is sent and no result is returned.
 */
package com.obvirix.app.pay.weixin;

import android.app.Activity;

import com.obvirix.app.pay.PayLauncher;
import com.obvirix.app.pay.bean.params.AliPayInfo;
import com.obvirix.app.utils.ToastUtils;

/**
 * 微信支付入口。本应用不接入微信 SDK，调用后不发起支付、订单保持未付，只提示微信支付不可用。
 */
public class WeixinPay implements PayLauncher<AliPayInfo> {

    @Override
    public void pay(Activity activity, AliPayInfo info) {
        ToastUtils.show(activity, "微信支付暂不可用，请选择其他支付方式");
    }
}
