/*
 * An EditText that shows a clear icon in its right compound-drawable slot only while it has focus
 * and holds text, and empties the field when a touch is released over that icon. Two handlers
 * drive the icon and share the hasFocus field: the focus listener records focus and shows or hides
 * the icon, and the text watcher updates it on each edit, but only while focused. The touch
 * handler takes a non-null right drawable to mean the icon is showing.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/*****************************************************************
 * 带清除图标的输入框: 获得焦点且有内容时在右侧显示清除图标, 点击图标清空内容
 *****************************************************************/
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    /**
     * The icon is kept here with its bounds already set, so it can be put back after
     * setClearIconVisible has taken it out of the right slot.
     */
    private Drawable clearDrawable;

    /**
     * Copy of the last focus state from onFocusChange; the text watcher reads it so that edits
     * made while unfocused, such as setText from code, never show the icon.
     */
    private boolean hasFocus;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The right compound drawable from XML is the clear icon; without one a platform icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon side is 1.2 times the text size, e.g. 40px text gives 48x48 bounds;
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        // Hidden at first; it only appears once focus arrives with text in the field.
        setClearIconVisible(false);
        // The super call registers this view as its own focus listener, which keeps hasFocus in
        // step.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (hasFocus) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 点击位置落在清除图标上时清空内容
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch counts, and only while the icon is in the right slot.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The hit area is the strip between the text area's right edge and the right padding,
            // since getTotalPaddingRight includes the icon; e.g. width 300, total right padding 60
            // and right padding 10 clear on x between 240 and 290.
            boolean touchable = x > (getWidth() - getTotalPaddingRight())
                    && x < (getWidth() - getPaddingRight());
            if (touchable) {
                // While focused, clearing fires onTextChanged with length 0, which also hides the
                // icon.
                setText("");
            }
        }
        // The event still goes to EditText, so cursor and focus handling carry on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * Only the right drawable is swapped; the left, top and bottom ones are passed back unchanged.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }
}
