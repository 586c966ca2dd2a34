/*
 * Small static string helpers: emptiness checks, masking of an 11-character mobile number, and
 * date parsing that never throws. ToastUtils relies on isEmpty to skip empty messages.
 */
package com.obvirix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        // Unlike isNullOrEmpty, whitespace counts as content here, so " " returns false.
        return text == null || text.length() == 0;
    }

    /**
     * null、空串或只含空白时为 true
     */
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * 11 位手机号隐藏中间四位，如 138****1234；其他原样返回，null 返回 ""。
     */
    public static String formatMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        if (mobile.length() == 11) {
            // Example: "13812345678" keeps indices 0 to 2 and 7 to 10, giving "138****5678". Only
            // the length is checked, so any 11 characters are masked.
            return mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return mobile;
    }

    /**
     * 解析 "yyyy-MM-dd" 日期（后面的时间部分忽略），无法解析时返回 1970-01-01。
     */
    public static Date parseDate(String text) {
        // A new formatter on each call means no SimpleDateFormat instance is shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // A null input becomes "", which cannot be parsed and so ends in the catch below.
            return format.parse(text == null ? "" : text.trim());
        } catch (ParseException e) {
            // Epoch zero is the fallback, so a caller cannot tell bad input from that exact date.
            return new Date(0);
        }
    }
}
