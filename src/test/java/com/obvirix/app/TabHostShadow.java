/*
 * Each tab is added through Robolectric's own addTab first, and the indicator view it made is then
 * moved into the TabWidget. Tab switches are passed on to the widget as well, so its selected
 * child follows the host.
 */
package com.obvirix.app;

import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTabHost;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's TabHost puts each tab's indicator on the host itself; a device puts it in the
 * TabWidget, where MainTabActivity styles it. This shadow moves it there and selects it there.
 */
@Implements(TabHost.class)
public class TabHostShadow extends ShadowTabHost {

    @Implementation
    @Override
    protected void addTab(TabHost.TabSpec spec) {
        super.addTab(spec);
        View indicator = shadowOf(spec).getIndicatorAsView();
        // Skipped when the spec has no view indicator or the host has no TabWidget. The indicator
        // is detached first because addView refuses a view that already has a parent, and the
        // weight of 1 gives every tab an equal share of the width.
        if (indicator != null && getTabWidget() != null) {
            ((android.view.ViewGroup) indicator.getParent()).removeView(indicator);
            indicator.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1f));
            getTabWidget().addView(indicator);
        }
    }

    /** As on a device, the current tab's indicator is the selected one. */
    @Implementation
    @Override
    protected void setCurrentTab(int index) {
        super.setCurrentTab(index);
        getTabWidget().setCurrentTab(index);
    }
}
