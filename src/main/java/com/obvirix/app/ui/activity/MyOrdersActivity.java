/*
 * Shows the user's orders as three swipeable tabs. The pages come from getPages and are passed to
 * BaseViewPagerActivity in onCreate; the action bar back button closes the screen.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obvirix.app.R;
import com.obvirix.app.ui.fragment.MyOrderSuccessFragment;

import java.util.ArrayList;

/**
 * “我的”--订单
 */
public class MyOrdersActivity extends BaseViewPagerActivity {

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
     * Each tab is a MyOrderSuccessFragment created with 1, 2 or 3 in tab order, paired with the
     * titles for successful, failed and unpaid payment. Reordering the titles without the numbers
     * would mislabel the tabs.
     */
    public ArrayList<ViewPagerData> getPages() {

        ArrayList<ViewPagerData> list = new ArrayList<ViewPagerData>();
        ViewPagerData data = new ViewPagerData();
        data.setTitle(getString(R.string.my_orders_pay_success));
        data.setFragment(MyOrderSuccessFragment.newInstance(1));
        list.add(data);

        data = new ViewPagerData();
        data.setTitle(getString(R.string.my_orders_pay_faild));
        data.setFragment(MyOrderSuccessFragment.newInstance(2));
        list.add(data);

        data = new ViewPagerData();
        data.setTitle(getString(R.string.my_orders_unpay));
        data.setFragment(MyOrderSuccessFragment.newInstance(3));
        list.add(data);

        return list;
    }
}
