/*
 * Each letter in the first array is replaced on screen by the one at the same index in the second,
 * so both arrays must keep the same length and order. All other characters display unchanged.
 */
package com.obvirix.app.ui.validator;

import android.text.method.ReplacementTransformationMethod;

/**
 * 显示时把小写字母 a-z 转成大写 A-Z；输入框里的文字本身不变，调用方提交时自行转大写。
 */
public class AllCapsTransformation extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}
