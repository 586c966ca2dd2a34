/*
 * Formats amounts to two decimals with half-up rounding and sums price maps the same way.
 */
package com.obvirix.app.utils;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 金额（及距离）显示：保留两位小数，四舍五入。
 */
public class MoneyFormatter {

    public static String format(double value) {
        // Going through String.valueOf keeps the decimal text: 2.675 gives 2.68, whereas new
        // BigDecimal(2.675) holds 2.67499... and rounds to 2.67.
        return new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 数字文本保留两位小数；非数字原样返回，null 返回 ""
     */
    public static String format(String value) {
        if (StringUtils.isNullOrEmpty(value)) {
            // Null becomes "", and an empty string is returned unchanged.
            return value == null ? "" : value;
        }
        try {
            return new BigDecimal(value.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 各项金额之和，保留两位小数
     */
    public static double sum(Map<Integer, Double> prices) {
        BigDecimal total = BigDecimal.ZERO;
        if (prices != null) {
            for (Double price : prices.values()) {
                if (price != null) {
                    total = total.add(new BigDecimal(String.valueOf(price)));
                }
            }
        }
        // Example: prices 10.1 and 20.2 add exactly and return 30.3, where plain double addition
        // gives 30.299999999999997.
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
