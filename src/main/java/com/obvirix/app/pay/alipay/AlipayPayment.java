/*
 * Runs an Alipay payment for an AliPayParams order and reports the outcome through a PayCallback.
 * pay builds a quoted key=value order string, signs it, and appends the sign and sign type. It
 * then calls the blocking PayTask.pay on a new thread, whose raw result and the original params
 * return as a Message to the handler. The handler turns them into an AliPayResult and calls
 * onResult. isPaySuccess takes the same thread-then-handler route for an account check and calls
 * onSuccess.
 */
package com.obvirix.app.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obvirix.app.pay.PayCallback;
import com.obvirix.app.pay.PayLauncher;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.pay.bean.result.AliPayResult;
import com.obvirix.app.utils.ModelConverter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayPayment implements PayLauncher<AliPayParams> {

    /**
     * This callback must be non-null before pay or isPaySuccess delivers a result, because
     * handleMessage calls it directly.
     */
    private PayCallback<AliPayResult> callback;
    /**
     * MSG_PAY messages carry a payment result string, and MSG_QUERY messages carry the
     * account-check boolean.
     */
    private static final int MSG_PAY = 1;
    private static final int MSG_QUERY = 2;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object. That
     * thread therefore needs a Looper, and every callback runs on it rather than on the worker
     * threads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PAY:
                    // The raw PayTask result travels in the Message's data bundle under the
                    // AliPayParams class name, while msg.obj holds the params that started this
                    // payment.
                    AlipayResult alipayResult = new AlipayResult((String) msg.getData().get(AliPayParams.class.getName()));
                    alipayResult.parseResult();
                    String resultStatus = alipayResult.getResultStatus();
                    // Only resultStatus 9000 counts as success. Any other code, including null,
                    // takes the false branch, so 6001, for example, yields success=false.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AliPayResult aliPayResult = ModelConverter.convertPayOrder((AliPayParams) msg.obj);
                        aliPayResult.setSuccess(true);
                        callback.onResult(aliPayResult);
                    } else {
                        // 8000（支付结果确认中）同样尚未确认支付成功
                        AliPayResult aliPayResult = ModelConverter.convertPayOrder((AliPayParams) msg.obj);
                        // Both branches build the result from the same params, so the callback
                        // sees the order details either way and only the success flag differs.
                        aliPayResult.setSuccess(false);
                        callback.onResult(aliPayResult);
                    }
                    break;
                case MSG_QUERY:
                    // This unboxes the Boolean that isPaySuccess stored. Every MSG_QUERY message
                    // in this class carries one.
                    callback.onSuccess((Boolean) msg.obj);
                    break;
            }
        }
    };

    public AlipayPayment(PayCallback<AliPayResult> callback) {
        this.callback = callback;
    }

    /**
     * This constructor leaves callback null. preparePay, buildOrderInfo, sign and getSignType
     * never read it, but delivering a pay or isPaySuccess result does.
     */
    public AlipayPayment() {
    }

    public final static String EMPTY_PARAM_A = "";
    public final static String EMPTY_PARAM_B = "";
    public final static String EMPTY_PARAM_C = "";
    public final static String EMPTY_PARAM_D = "";

    @Override
    public void pay(Activity activity, final AliPayParams params) {
        // The exact string built here is the signature input, so any change to its keys, order or
        // quoting changes what gets signed.
        String orderInfo = buildOrderInfo(params);
        // 对订单做RSA 签名
        String sign = sign(orderInfo);
        // If signing returns null or an empty string, the method returns without starting a
        // thread, and the callback is never called for this attempt.
        if (!TextUtils.isEmpty(sign)) {
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch does not run in practice; if it did,
                // the unencoded sign would be used.
                e.printStackTrace();
            }

            // 完整的符合支付宝参数规范的订单信息
            final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

            // PayTask.pay is a blocking call that must stay off the main thread, so it runs on a
            // new thread that captures params for the handler.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口,获取支付结果
                    String result = alipay.pay(payInfo);
                    // The resulting payInfo looks like
                    // ...&return_url="m.alipay.com"&sign="<URL-encoded sign>"&sign_type="RSA".
                    Message message = new Message();
                    message.what = MSG_PAY;
                    message.obj = params;
                    message.getData().putString(AliPayParams.class.getName(), result);
                    // Sending through the handler moves the result back to the handler's thread
                    // before any callback code runs.
                    handler.sendMessage(message);
                }
            };

            // 异步调用
            Thread payThread = new Thread(payRunnable);
            // Each call starts its own thread, so pay returns at once and the outcome arrives
            // later in handleMessage.
            payThread.start();
        }
    }

    /**
     * Reports only whether PayTask.checkAccountIfExist finds an Alipay account, delivered to
     * callback.onSuccess on the handler's thread.
     */
    public void isPaySuccess(final Activity activity) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 查询是否存在支付宝账户
                boolean result = alipay.checkAccountIfExist();
                // The boolean is autoboxed into msg.obj and unboxed in the MSG_QUERY case.
                Message message = new Message();
                message.what = MSG_QUERY;
                message.obj = result;
                handler.sendMessage(message);
            }
        };

        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Runs synchronously on the caller's thread: it constructs a PayTask, calls getVersion,
     * discards the returned value and uses no callback.
     */
    public void preparePay(Activity activity) {
        PayTask alipay = new PayTask(activity);
        alipay.getVersion();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String buildOrderInfo(AliPayParams payOrderTag) {
        // Each value is wrapped in double quotes and concatenated without escaping, so a null
        // getter result appears as the text null. For example, outTradeNo A1 gives
        // &out_trade_no="A1".
        String orderInfo = "";
        // 签约合作者身份ID
        orderInfo += "partner=" + "\"" + "YOUR_PARTNER_ID" + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + "YOUR_PARTNER_ID" + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + payOrderTag.getOutTradeNo() + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + payOrderTag.getSubject() + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + payOrderTag.getBody() + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + payOrderTag.getTotalFee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payOrderTag.getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result ends with return_url, and pay appends &sign=... and &sign_type=... after it.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Delegates to SignUtils.sign, and pay treats a null or empty return as failure and stops.
        return SignUtils.sign(content, "");
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // This fragment is appended last in payInfo without a leading &, because pay supplies that
        // separator.
        return "sign_type=\"RSA\"";
    }
}
