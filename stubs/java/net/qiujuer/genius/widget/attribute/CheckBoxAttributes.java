package net.qiujuer.genius.widget.attribute;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.widget.CompoundButton;

/**
 * Stand-in for Genius' check box attributes: setThemeColors(int, Resources) takes a theme colour
 * array (border, checked, unchecked, disabled) and applyColors() tints the box with it
 * (a CheckBox has no separate unchecked fill, so that item is not used).
 */
public class CheckBoxAttributes {

    private final CompoundButton box;
    private int borderColor = 0xFF757575;
    private int checkedColor = 0xFF1E88E5;
    private int disabledColor = 0xFFBDBDBD;

    public CheckBoxAttributes(CompoundButton box) {
        this.box = box;
    }

    /**
     * 设置主题颜色
     * @param arrayRes a colour array: border, checked, unchecked, disabled
     */
    public void setThemeColors(int arrayRes, Resources resources) {
        TypedArray colors = resources.obtainTypedArray(arrayRes);
        try {
            borderColor = colors.getColor(0, borderColor);
            checkedColor = colors.getColor(1, checkedColor);
            disabledColor = colors.getColor(3, disabledColor);
        } finally {
            colors.recycle();
        }
    }

    /**
     * 应用颜色：选中时用选中色，禁用时用禁用色，否则用边框色
     */
    public void applyColors() {
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_checked},
                {}
        };
        int[] colors = {disabledColor, checkedColor, borderColor};
        box.setButtonTintList(new ColorStateList(states, colors));
    }
}
