/*
 * Checks the trimmed text for one letter followed by five or six letters or digits, in either
 * case. For example, a12345 passes, while A1234 and 1A2345 fail.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 车牌号校验（不含省份简称，省份另选）：发牌机关字母加5位（新能源6位）字母或数字，如 A12345。
 */
public class CarNumValidator extends Validator {

    private static final Pattern PLATE = Pattern.compile("^[A-Za-z][A-Za-z0-9]{5,6}$");

    public CarNumValidator() {
        super("请输入正确的车牌号");
    }

    @Override
    public boolean isValid(EditText et) {
        return PLATE.matcher(et.getText().toString().trim()).matches();
    }
}
