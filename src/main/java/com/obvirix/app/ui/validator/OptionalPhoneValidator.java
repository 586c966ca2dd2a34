/*
 * Whitespace-only text counts as empty because it is trimmed first; any other text must satisfy
 * PhoneValidator.isMobile.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * 选填的手机号码：为空时通过，否则必须是正确的手机号码。
 */
public class OptionalPhoneValidator extends Validator {

    public OptionalPhoneValidator() {
        super("请输入正确的推荐人手机号码");
    }

    @Override
    public boolean isValid(EditText et) {
        String text = et.getText().toString().trim();
        return text.length() == 0 || PhoneValidator.isMobile(text);
    }
}
