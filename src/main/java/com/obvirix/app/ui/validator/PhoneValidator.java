package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 手机号码校验：11位数字，以1开头。
 */
public class PhoneValidator extends Validator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public PhoneValidator() {
        super("请输入正确的手机号码");
    }

    @Override
    public boolean isValid(EditText et) {
        return isMobile(et.getText().toString().trim());
    }

    static boolean isMobile(String text) {
        return MOBILE.matcher(text).matches();
    }
}
