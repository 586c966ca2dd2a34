/*
 * Holds two string constants that name payment channels.
 */
package com.obvirix.app.pay;

public class PayChannel {
    public final static String ALIPAY = "alipay";
    public final static String WEIXIN = "weixin";
}
