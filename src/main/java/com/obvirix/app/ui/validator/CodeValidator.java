/*
 * Trims, then requires exactly six digits 0-9, since \d without flags covers only ASCII digits;
 * 12345 and 1234567 both fail.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 短信验证码校验：6位数字。
 */
public class CodeValidator extends Validator {

    private static final Pattern CODE = Pattern.compile("^\\d{6}$");

    public CodeValidator() {
        super("请输入6位数字验证码");
    }

    @Override
    public boolean isValid(EditText et) {
        return CODE.matcher(et.getText().toString().trim()).matches();
    }
}
