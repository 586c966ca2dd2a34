/*
 * Trims, caps the length at 30, then accepts either Chinese characters from U+4E00 to U+9FA5
 * joined by single middle dots, or Latin words with single spaces between them. "Ann Lee" passes,
 * while a double space or mixed scripts fail.
 */
package com.obvirix.app.ui.validator;

import android.widget.EditText;

import com.andreabaccega.formedittextvalidator.Validator;

import java.util.regex.Pattern;

/**
 * 姓名校验：中文（可含少数民族姓名的间隔号“·”）或英文字母（单词间可有空格）。
 */
public class NameValidator extends Validator {

    private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$");
    private static final Pattern LETTERS = Pattern.compile("^[A-Za-z]+( [A-Za-z]+)*$");

    public NameValidator() {
        super("请输入正确的姓名（中文或字母）");
    }

    @Override
    public boolean isValid(EditText et) {
        String name = et.getText().toString().trim();
        return name.length() <= 30
                && (CHINESE.matcher(name).matches() || LETTERS.matcher(name).matches());
    }
}
