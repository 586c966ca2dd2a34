/*
 * Splits the status string returned by the payment call into its resultStatus, memo and result
 * parts. The constructor only stores the raw text, so the getters return null until parseResult
 * has run. A part that is missing or malformed also stays null. toString rebuilds the same
 * key={value} layout from the parsed parts.
 */
package com.obvirix.app.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝 PayTask.pay 返回的字符串，形如
 * resultStatus={9000};memo={...};result={...}
 * 9000 支付成功，8000 处理中，其他为失败。
 */
public class AlipayResult {

    private String rawResult;

    private String resultStatus;

    private String memo;

    private String result;

    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * 按 ";" 分段，每段取 "key={" 与最后一个 "}" 之间的值。空串或 null 时三个值都保持 null。
     */
    public void parseResult() {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            }
        }
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The value ends at the last closing brace, so nested braces survive: memo={a{b}} gives
        // a{b}. If no brace follows the prefix, end is less than start plus the prefix length and
        // null is returned.
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
