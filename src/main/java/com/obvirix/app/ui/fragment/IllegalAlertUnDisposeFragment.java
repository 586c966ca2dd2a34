/*
 * Pager page that only sets fragment_illegal_alert_undispose as its content in initData;
 * onViewReady defers to BaseViewpageFragment and loadData fetches nothing.
 */
package com.obvirix.app.ui.fragment;

import android.view.View;

import com.obvirix.app.R;

/**
 * 违章记录界面--未处理界面
 */
public class IllegalAlertUnDisposeFragment extends BaseViewpageFragment {

    @Override
    public void initData() {
        super.setContentLayout(R.layout.fragment_illegal_alert_undispose);
    }

    @Override
    public void onViewReady(View rootView) {
        super.onViewReady(rootView);

    }

    @Override
    public void loadData() {

    }
}
