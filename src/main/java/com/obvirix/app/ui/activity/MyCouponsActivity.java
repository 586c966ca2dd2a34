/*
 * Shows the user's coupons as three swipeable tabs. getPages builds the pages and onCreate hands
 * them to BaseViewPagerActivity through setPagerData. The back button in the action bar closes the
 * screen.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvirix.app.R;
import com.obvirix.app.ui.fragment.CouponsFragment;

import java.util.ArrayList;

/**
 * “我的”--优惠券
 */
public class MyCouponsActivity extends BaseViewPagerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setPagerData(getPages());
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        customView.findViewById(R.id.action_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
        }
    }

    /**
     * Tabs appear in list order: unused, used, then failure-type coupons. Each tab is a
     * CouponsFragment built with that type constant and titled from a string resource.
     */
    public ArrayList<ViewPagerData> getPages() {
        ArrayList<ViewPagerData> list = new ArrayList<ViewPagerData>();
        ViewPagerData data = new ViewPagerData();
        data.setTitle(getString(R.string.coupons_table_1));
        data.setFragment(new CouponsFragment(CouponsFragment.UNUSED_TYPE));
        list.add(data);

        data = new ViewPagerData();
        data.setTitle(getString(R.string.coupons_table_2));
        data.setFragment(new CouponsFragment(CouponsFragment.USED_TYPE));
        list.add(data);

        data = new ViewPagerData();
        data.setTitle(getString(R.string.coupons_table_3));
        data.setFragment(new CouponsFragment(CouponsFragment.FAILURE_TYPE));
        list.add(data);

        return list;
    }
}
