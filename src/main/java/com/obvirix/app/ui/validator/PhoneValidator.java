/*
 * isMobile is package-visible so AccountValidator and OptionalPhoneValidator reuse it. It trims
 * nothing itself, so callers pass text they have already trimmed.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;
import com.obvirix.app.utils.FormatValidator;

/**
 * 手机号码校验，规则同 FormatValidator.isPhoneNumber。
 */
public class PhoneValidator extends Validator {

    public PhoneValidator() {
        super("请输入正确的手机号码");
    }

    @Override
    public boolean isValid(EditText et) {
        return isMobile(et.getText().toString().trim());
    }

    static boolean isMobile(String text) {
        return FormatValidator.isPhoneNumber(text);
    }
}
