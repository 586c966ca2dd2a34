package com.mrbug.pulltodismisspager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for PullToDismissPager: a panel holding a ViewPager that starts collapsed (hidden);
 * expandPanel() expands it, collapsePanel() collapses it and isPanelExpanded() tells whether
 * it is expanded. No pull gesture.
 */
public class PullToDismissPager extends FrameLayout {

    private ViewPager pager;
    private boolean expanded;

    public PullToDismissPager(Context context) {
        super(context);
        init(context);
    }

    public PullToDismissPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToDismissPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 展开时盖住下面的界面，触摸不穿透
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        setVisibility(GONE);
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    /**
     * 展开面板
     */
    public void expandPanel() {
        expanded = true;
        setVisibility(VISIBLE);
    }

    /**
     * 收起面板
     */
    public void collapsePanel() {
        expanded = false;
        setVisibility(GONE);
    }

    /**
     * @return whether the panel is expanded
     */
    public boolean isPanelExpanded() {
        return expanded;
    }
}
