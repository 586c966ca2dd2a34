/*
 * Accepts trimmed text that is either a mobile number by PhoneValidator's rule or matches the
 * email pattern below.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 支付宝账号校验：手机号码或邮箱地址。
 */
public class AccountValidator extends Validator {

    /**
     * Needs at least one dot-separated part after the domain name: a.b@x-y.cn passes, while
     * a@localhost fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    public AccountValidator() {
        super("请输入正确的支付宝账号（手机号或邮箱）");
    }

    @Override
    public boolean isValid(EditText et) {
        String account = et.getText().toString().trim();
        return PhoneValidator.isMobile(account) || EMAIL.matcher(account).matches();
    }
}
