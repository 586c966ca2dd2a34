/*
 * Shows a four-page swipe guide once, then hands over to WelcomeActivity. On start it reads a
 * stored flag. When the flag is set it forwards at once; otherwise it builds every page up front
 * from one layout, each with its own image. The first page gets a skip button and the last gets an
 * entry button, and both store the flag and forward. The pager adapter only attaches and detaches
 * those prebuilt views by position, and onDestroy clears any pending MSG_START message so the
 * handler cannot forward after the activity is gone.
 */
package com.obvirix.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.utils.PrefsUtils;

import java.util.ArrayList;

/**
 * 引导指引页
 * 
 */
public class GuideActivity extends Activity {

    private static final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Pages are indexed into pageImages, so this must not exceed that array's four entries.
     */
    private static final int PAGE_COUNT = 4;
    private ViewPager viewPager;
    private ArrayList<View> pageViews;
    private int[] pageImages = new int[] {
            R.drawable.ic_userguid_1, R.drawable.ic_userguid_2,
            R.drawable.ic_userguid_3, R.drawable.ic_userguid_4
    };

    /**
     * The preference key that both guide buttons set to true.
     */
    private static final String GUIDE_KEY_NAME = "GUIDE_CUSTOM_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 引导页只会显示一次
        super.onCreate(savedInstanceState);
        Boolean guideShown = Boolean.valueOf(PrefsUtils.get(this, GUIDE_KEY_NAME));

        // When the flag is set, goToWelcome both starts the next screen and finishes this one, so
        // no layout is ever inflated.
        if (guideShown) {
            goToWelcome();
        } else {
            setContentView(R.layout.activity_guid);
            viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
            LayoutInflater inflater = LayoutInflater.from(this);
            pageViews = new ArrayList<View>();
            for (int i = 0; i < PAGE_COUNT; i++) {
                // Inflated without a parent because the ViewPager attaches each page itself in
                // instantiateItem.
                View view = inflater.inflate(R.layout.guide_list_item_layout, null);
                ImageView iv = (ImageView) view.findViewById(R.id.guide_image);
                
                iv.setBackgroundDrawable(getResources().getDrawable(pageImages[i]));
                // Index 3 is the last page, which gets the entry button, and index 0 is the first
                // page, which gets the skip button. Middle pages show neither.
                if (i == 3) {
                    ImageView button = (ImageView) view.findViewById(R.id.guide_entry_button);
                    button.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The flag is stored before leaving, so the next launch skips the
                            // guide.
                            PrefsUtils.put(GuideActivity.this, GUIDE_KEY_NAME, true);
                            goToWelcome();
                        }
                    });
                    button.setVisibility(View.VISIBLE);
                }else if (i == 0) {
                    TextView jumpButton = (TextView) view.findViewById(R.id.guide_jump_button);
                    jumpButton.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            PrefsUtils.put(GuideActivity.this, GUIDE_KEY_NAME, true);
                            goToWelcome();
                        }
                    });
                    jumpButton.setVisibility(View.VISIBLE);
                }
                
                pageViews.add(view);
                         
            }
            GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0); // 初始化在第一个界面
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued MSG_START, so the handler cannot open WelcomeActivity after this
        // activity is destroyed.
        handler.removeMessages(MSG_START);
    }

    private static final int MSG_START = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_START:
                    goToWelcome();
                    break;
                default:
                    break;
            }
        }
    };

    // View数组适配器
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports zero pages when pageViews was never built, which happens when the guide was
            // skipped.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // The same prebuilt views are reused. destroyItem removes a page before it can be
            // added again, since a view can have only one parent.
            View view = pageViews.get(position);
            ((ViewPager) container).addView(view); // 页卡
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

    }

    /**
     * Finishes after starting WelcomeActivity, so Back does not return to the guide.
     */
    private void goToWelcome() {
        Intent intent = new Intent();
        intent.setClass(GuideActivity.this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }
}
