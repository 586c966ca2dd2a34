/*
 * Serves a list of fragments to a ViewPager, one page per fragment in list order.
 */
package com.obvirix.app.ui.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvirix.app.ui.fragment.BaseFragment;

import java.util.ArrayList;

public class BaseViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getCount follows later changes to the caller's list.
     */
    ArrayList<BaseFragment> fragments;

    public BaseViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
