package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for SwipeMenuListView's SwipeMenuItem (setters under their obfuscated names:
 * b = setBackground, e = setIcon, g = setWidth).
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private Drawable icon;
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    /** setBackground */
    public void b(Drawable background) {
        this.background = background;
    }

    /** setIcon */
    public void e(int resId) {
        this.icon = context.getResources().getDrawable(resId, null);
    }

    /** setWidth */
    public void g(int width) {
        this.width = width;
    }
}
