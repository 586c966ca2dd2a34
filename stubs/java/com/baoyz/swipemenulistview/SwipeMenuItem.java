package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuItem.
 */
public class SwipeMenuItem {

    /**
     * No getters or title setters here, unlike the library's item.
     */
    private final Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId, null);
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
