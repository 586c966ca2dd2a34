/*
 * A single-line TextView set up for a marquee in every constructor, which also reports itself as
 * always focused so the marquee runs without real focus, for instance in every row of a list at
 * once.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/*****************************************************************
 * 单行跑马灯文字: 文字超出宽度时自动横向滚动
 *****************************************************************/
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        super(context);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat without limit.
        setMarqueeRepeatLimit(-1);
        // Lets the text lay out wider than the view, which the marquee needs in order to scroll.
        setHorizontallyScrolling(true);
    }

    /**
     * 跑马灯只在获得焦点时滚动, 这里始终视为有焦点, 使列表中的每一行都能滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
