/*
 * Shows violation alerts as two swipeable tabs on top of BaseViewPagerActivity, one for processed
 * and one for unprocessed entries. The action bar's back button closes the screen.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvirix.app.R;
import com.obvirix.app.ui.fragment.IllegalAlertDisposeFragment;
import com.obvirix.app.ui.fragment.IllegalAlertUnDisposeFragment;

import java.util.ArrayList;

/**
 * 违章提醒
 * 
 */
public class IllegalAlertActivity extends BaseViewPagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setPagerData(buildPages());
    }

    @Override
    public void onActionbarView(View view) {
        super.onActionbarView(view);
        View v = view.findViewById(R.id.action_back);
        v.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * List order sets tab order, so the processed-violations page comes first and the unprocessed
     * page second. Each call creates new fragment instances.
     */
    public ArrayList<BaseViewPagerActivity.ViewPagerData> buildPages() {
        ArrayList<BaseViewPagerActivity.ViewPagerData> list = new ArrayList<BaseViewPagerActivity.ViewPagerData>();

        BaseViewPagerActivity.ViewPagerData disposePage = new BaseViewPagerActivity.ViewPagerData();
        disposePage.setTitle(getString(R.string.illegal_alert_dispose));
        disposePage.setFragment(new IllegalAlertDisposeFragment());
        list.add(disposePage);

        BaseViewPagerActivity.ViewPagerData undisposePage = new BaseViewPagerActivity.ViewPagerData();
        undisposePage.setTitle(getString(R.string.illegal_alert_undispose));
        undisposePage.setFragment(new IllegalAlertUnDisposeFragment());
        list.add(undisposePage);

        return list;
    }

}
