/*
 * Compares the untrimmed text of both fields exactly, so a trailing space in only one makes them
 * differ. The other field is read at each check, not at construction.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * 确认密码校验：与另一个输入框中的密码相同。
 */
public class PasswordMatchValidator extends Validator {

    private final EditText passwordEdit;

    public PasswordMatchValidator(EditText passwordEdit) {
        super("两次密码不一致");
        this.passwordEdit = passwordEdit;
    }

    @Override
    public boolean isValid(EditText et) {
        return et.getText().toString().equals(passwordEdit.getText().toString());
    }
}
