/*
 * Produces MD5 hex digests of strings: md5Hex builds the 32-character lowercase form and encodeMd5
 * can cut it to 16.
 */
package com.obvirix.app.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Utils {

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string, so null and "" give the same digest.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                int v = b & 0xff;
                // Values below 16 get a leading zero so every byte takes two digits and the result
                // is always 32 characters.
                if (v < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * length 为 16 时取 32 位结果的中间 16 位（第 9 到 24 位），否则返回 32 位
     */
    public static String encodeMd5(String text, int length) {
        String hex = md5Hex(text);
        // substring(8, 24) keeps indexes 8 through 23; any other length, such as 8 or 0, returns
        // all 32 characters.
        return length == 16 ? hex.substring(8, 24) : hex;
    }
}
