/*
 * An ExpandableListView that changes only its height measurement: the width spec is passed
 * through, and the height is measured as if almost unlimited, so the view is as tall as all its
 * rows.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that measures to the full height of its rows, so it can sit inside a
 * ScrollView without a scroll area of its own.
 */
public class MultiExpandableListView extends ExpandableListView {

    public MultiExpandableListView(Context context) {
        super(context);
    }

    public MultiExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST height lets the list lay out every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifting by 2 keeps the value within the bits a MeasureSpec has for size, since its top
        // two bits hold the mode.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
