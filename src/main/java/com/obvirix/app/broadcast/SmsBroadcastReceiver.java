/*
 * Reads incoming SMS broadcasts and pulls a six-character code from messages that carry the app's
 * bracketed tag. Each code is rebroadcast only within this app's own package, under an extra keyed
 * by PhoneUnbindActivity's class name.
 */
package com.obvirix.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;

import com.obvirix.app.ui.activity.PhoneUnbindActivity;
import com.obvirix.app.utils.LogUtils;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores null intents and any action other than SMS received; the action is compared
        // case-insensitively.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (SMS_RECEIVED_ACTION.compareToIgnoreCase(intent.getAction()) != 0) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Each PDU becomes its own SmsMessage and is checked alone, so the tag and the full code
        // must sit in the same part.
        Object messages[] = (Object[]) bundle.get("pdus");
        SmsMessage smsMessage[] = new SmsMessage[messages.length];
        for (int n = 0; n < messages.length; n++) {
            smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
        }
        StringBuilder sb = new StringBuilder();
        for (SmsMessage message : smsMessage) {
            String content = message.getDisplayMessageBody();

            if (content.contains("【示例应用】")) {
                String marker = "验证码是";
                // lastIndexOf picks the final marker. For example, a marker at index 10 with
                // length 4 gives startIndex 14, and the code is characters 14 to 19, taken only if
                // the body has at least 20 characters. A missing marker (-1) is rejected by the
                // check below.
                int indexOfMarker = content.lastIndexOf(marker);

                // 计算字符串的长度
                int lenOfMarker = marker.length();

                // 初始化开始截取的位置
                int startIndex = indexOfMarker + lenOfMarker;

                // 没有完整的验证码时跳过
                if (indexOfMarker < 0 || startIndex + 6 > content.length()) {
                    continue;
                }

                // 验证字段
                String code = content.substring(startIndex, startIndex + 6);

                // 发送数据
                sendVerificationCode(context, code);
            }
        }
        LogUtils.log("SmsBroadcastReceiver", "SMS Message Received." + sb.toString());
    }

    private void sendVerificationCode(Context context, String code) {
        Intent intent = new Intent("android.intent.action.SMS_OBVIRIX_BROADCAST");
        intent.setPackage(context.getPackageName());
        intent.putExtra(PhoneUnbindActivity.class.getName(), code);
        context.sendBroadcast(intent);
    }
}
