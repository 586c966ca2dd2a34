/*
 * Turns a server time string into display text in a caller-chosen pattern: ten or more digits are
 * read as epoch milliseconds, other text is tried against the input patterns in order, and text
 * none of them parse comes back with "T" replaced by a space.
 */
package com.obvirix.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间文本的显示格式化
 */
public class DateFormatter {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    /** 可识别的输入格式，依次尝试 */
    private static final String[] INPUT_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd HH:mm", "yyyy-MM-dd"
    };

    /**
     * 把时间文本（如 "2015-08-01T12:30:00" 或毫秒数）按 pattern 输出；无法识别时把 "T" 换成空格后原样返回
     */
    public static String format(String time, String pattern) {
        if (StringUtils.isNullOrEmpty(time)) {
            return "";
        }
        String text = time.trim();
        Date date = null;
        if (text.matches("\\d{10,}")) {
            date = new Date(Long.parseLong(text));
        } else {
            // Longer patterns come first because parse accepts a matching prefix, so "yyyy-MM-dd"
            // tried first would match "2015-08-01T12:30:00" and drop the time; non-lenient parsing
            // rejects values such as month 13.
            for (String input : INPUT_FORMATS) {
                SimpleDateFormat parser = new SimpleDateFormat(input, Locale.CHINA);
                parser.setLenient(false);
                try {
                    date = parser.parse(text);
                    break;
                } catch (ParseException e) {
                    // 尝试下一种格式
                }
            }
        }
        if (date == null) {
            return text.replace("T", " ");
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
