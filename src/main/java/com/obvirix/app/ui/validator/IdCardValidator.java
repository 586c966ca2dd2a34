/*
 * Validates the trimmed text with isIdNumber, a package-visible check that LicenseNumberRule also
 * uses.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * 身份证号校验：18位，前17位为数字，最后一位为校验码（数字或X），按 GB 11643 计算校验。
 */
public class IdCardValidator extends Validator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public IdCardValidator() {
        super("请输入正确的身份证号");
    }

    @Override
    public boolean isValid(EditText et) {
        return isIdNumber(et.getText().toString().trim());
    }

    static boolean isIdNumber(String id) {
        if (!id.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int sum = 0;
        // Weighted sum of the first 17 digits; sum % 11 picks the expected last character from
        // CHECK_CODES, so a remainder of 2 requires X. A lowercase x passes through toUpperCase.
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == Character.toUpperCase(id.charAt(17));
    }
}
