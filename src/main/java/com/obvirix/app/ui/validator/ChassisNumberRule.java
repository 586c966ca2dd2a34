/*
 * Accepts the trimmed text when it is exactly 17 characters, each a digit or a letter other than
 * I, O or Q, in either case. Nothing beyond length and character set is checked.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 车架号（VIN）校验：17位字母或数字，不含 I、O、Q。大小写均可，提交时由调用方转成大写。
 */
public class ChassisNumberRule extends Validator {

    private static final Pattern VIN = Pattern.compile("^[A-HJ-NPR-Za-hj-npr-z0-9]{17}$");

    public ChassisNumberRule() {
        super("请输入17位车架号");
    }

    @Override
    public boolean isValid(EditText et) {
        return VIN.matcher(et.getText().toString().trim()).matches();
    }
}
