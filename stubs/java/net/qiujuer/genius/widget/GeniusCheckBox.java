package net.qiujuer.genius.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import net.qiujuer.genius.widget.attribute.CheckBoxAttributes;

/**
 * Stand-in for Genius' GeniusCheckBox: a plain CheckBox whose colours come from its attributes
 * object (a theme colour array).
 */
public class GeniusCheckBox extends CheckBox {

    private CheckBoxAttributes attributes;

    public GeniusCheckBox(Context context) {
        super(context);
    }

    public GeniusCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeniusCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CheckBoxAttributes getAttributes() {
        if (attributes == null) {
            attributes = new CheckBoxAttributes(this);
        }
        return attributes;
    }
}
