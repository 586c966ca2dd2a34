/*
 * A GridView that passes its width spec through unchanged, so columns are still worked out from
 * the given width, and measures its height against an almost unlimited AT_MOST limit so every row
 * is counted.
 */
package com.obvirix.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/*****************************************************************
 * 展开全部行的GridView: 放在ScrollView或ListView中时按所有行的高度测量, 自身不再滚动
 *****************************************************************/
public class MultiGridView extends GridView {

    public MultiGridView(Context context) {
        super(context);
    }

    public MultiGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can carry makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE shifted by 2 is the largest size that fits beside the two mode bits of
        // a MeasureSpec.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
