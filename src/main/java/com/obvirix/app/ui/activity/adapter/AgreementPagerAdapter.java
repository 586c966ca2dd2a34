/*
 * Feeds a ViewPager one scrollable text page per string in the agreement array. The array is read
 * once in the constructor, so getCount stays fixed for the adapter's life.
 */
package com.obvirix.app.ui.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvirix.app.R;

/**
 * 注册页用户协议的分页适配器，每页一段协议文字（R.array.account_agreement_pages）。
 */
public class AgreementPagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final String[] pages;

    public AgreementPagerAdapter(Activity activity) {
        this.activity = activity;
        this.pages = activity.getResources().getStringArray(R.array.account_agreement_pages);
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Converts 16 dp to pixels: on a screen with density 2.0 the padding is 32 px on each
        // side.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        TextView textView = new TextView(activity);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(15);
        textView.setText(pages[position]);

        ScrollView page = new ScrollView(activity);
        page.setBackgroundColor(Color.WHITE);
        page.addView(textView);
        // The page must be added to the container here and removed again in destroyItem, because
        // the PagerAdapter contract leaves adding and removing views to the adapter.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
