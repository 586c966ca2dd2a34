/*
 * Stores the trimmed number, taking null as empty, so getSex never throws; empty or wrong-length
 * input just yields -1.
 */
package com.obvirix.app.ui.validator;

/**
 * 从身份证号中读取信息。
 */
public class IdCardInfo {

    private final String idNumber;

    public IdCardInfo(String idNumber) {
        this.idNumber = idNumber == null ? "" : idNumber.trim();
    }

    /**
     * 性别：18位号码的第17位（15位号码的末位）为奇数是男（1），偶数是女（0）；号码无法识别时返回 -1。
     */
    public int getSex() {
        int index;
        if (idNumber.length() == 18) {
            index = 16;
        } else if (idNumber.length() == 15) {
            index = 14;
        } else {
            return -1;
        }
        char c = idNumber.charAt(index);
        if (c < '0' || c > '9') {
            return -1;
        }
        // For example, an 18-character number whose 17th character is 7 gives 1, and one whose
        // 17th character is 4 gives 0.
        return (c - '0') % 2;
    }
}
