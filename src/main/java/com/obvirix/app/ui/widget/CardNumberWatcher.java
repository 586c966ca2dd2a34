/*
 * Regroups a TextView's text into blocks of four characters separated by single spaces as the user
 * types, and moves the cursor past any spaces it adds. beforeTextChanged counts the spaces in the
 * old text, onTextChanged copies the new text into buffer and decides whether to reformat, and
 * afterTextChanged rebuilds the text and places the cursor. Each callback first calls the matching
 * abstract hook, so subclasses see every edit before formatting.
 */
package com.obvirix.app.ui.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class CardNumberWatcher implements TextWatcher {

    //输入之前的长度
    int beforeLength = 0;
    //输入之后的长度
    int afterLength = 0;
    //控制是否格式化的boolean
    boolean formatting = false;
    //文本框
    TextView textView;
    //光标的位置
    int selection = 0;
    private StringBuffer buffer = new StringBuffer();
    private char[] chars;
    /**
     * Number of spaces in the text before the edit, used to work out how far to move the cursor.
     */
    int spaceCount = 0;

    public CardNumberWatcher(TextView textview) {
        textView = textview;
    }

    public abstract void onEdit(CharSequence s, int start, int before, int count);

    public abstract void onBeforeEdit(CharSequence s, int start, int count, int after);

    public abstract void onAfterEdit(Editable s);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        onBeforeEdit(s, start, count, after);
        beforeLength = s.length();
        // Emptied on each edit so that buffer holds only the newest text after onTextChanged.
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        onEdit(s, start, before, count);
        afterLength = s.length();
        buffer.append(s.toString());
        // 对比前后文本改动，以确定是否需要格式化
        if ((afterLength != beforeLength) && (afterLength > 3) && !formatting) {
            formatting = true;
        } else {
            formatting = false;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        onAfterEdit(s);
        // 如果需要格式化
        if (formatting) {
            // 获取光标的位置
            selection = textView.getSelectionEnd();
            // 清除所有的空格
            for (int i = 0; i < buffer.length(); ) {
                if (buffer.charAt(i) == ' ') {
                    buffer.deleteCharAt(i);
                } else {
                    i++;
                }
            }
            int spaceReplaces = 0;
            for (int i = 0; i < buffer.length(); i++) {
                // 对字符串进行分割，格式为：xxxx xxxx xxxx xxxx xxxx
                if (i == 4 || i == 9 || i == 14 || i == 19) {
                    buffer.insert(i, ' ');
                    spaceReplaces++;
                }
            }
            // The cursor moves right only by spaces added beyond those there before. For example,
            // typing "5" after "1234" gives 1 space against 0, so the cursor moves from 5 to 6.
            // When spaces are lost, the cursor does not move back.
            if (spaceReplaces > spaceCount) {
                selection += spaceReplaces - spaceCount;
            }
            chars = new char[buffer.length()];
            buffer.getChars(0, buffer.length(), chars, 0);
            String str = buffer.toString();
            // 如果超过字符串的总长度，光标指向str的最后
            if (selection > str.length()) {
                selection = str.length();
            } else if (selection < 0) {
                selection = 0;
            }
            // 设置文本框中的文本
            textView.setText(str);
            Editable etable = textView.getEditableText();
            // Uses the editable from getEditableText, which is only valid if textView holds
            // editable text.
            Selection.setSelection(etable, selection);
            formatting = false;
        }

    }

}
