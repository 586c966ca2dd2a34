/*
 * A ListView whose height is measured against an almost unlimited AT_MOST limit, so its measured
 * height is the total of all rows, while the width spec is passed through unchanged.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all of its rows, so it shows every row at full height inside a
 * ScrollView instead of scrolling on its own.
 */
public class MultiListView extends ListView {

    public MultiListView(Context context) {
        super(context);
    }

    public MultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry: room for every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec is replaced; the width comes from the parent as usual.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
