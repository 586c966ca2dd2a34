/*
 * The text is not trimmed, so a leading or trailing space fails. \S also rejects tabs and
 * newlines, and the length must be 6 to 16 chars.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 密码校验：6~16位，不能包含空格。
 */
public class PasswordValidator extends Validator {

    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    public PasswordValidator() {
        super("请输入6~16位密码，不能包含空格");
    }

    @Override
    public boolean isValid(EditText et) {
        return PASSWORD.matcher(et.getText().toString()).matches();
    }
}
