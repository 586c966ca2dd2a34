/*
 * Unlike the other validators, the caller supplies the error text; the check itself is
 * IdCardValidator.isIdNumber on the trimmed input.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

/**
 * 驾驶证号校验：驾驶证号即持证人的18位身份证号，规则同 IdCardValidator。
 */
public class LicenseNumberRule extends Validator {

    public LicenseNumberRule(String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(EditText et) {
        return IdCardValidator.isIdNumber(et.getText().toString().trim());
    }
}
