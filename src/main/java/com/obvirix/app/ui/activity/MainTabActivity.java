/*
 * Hosts the app's four main screens in a FragmentTabHost, building each tab from parallel arrays
 * of fragment classes, icons and titles, with the title also used as the tab tag. The back key is
 * intercepted: the first press shows a toast and opens a two-second window, and a second press
 * inside that window exits the app through MyApplication.
 */
package com.obvirix.app.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.ui.MyApplication;
import com.obvirix.app.ui.fragment.AcFragment;
import com.obvirix.app.ui.fragment.DiscFragment;
import com.obvirix.app.ui.fragment.MainFragment;
import com.obvirix.app.ui.fragment.MeFragment;
import com.obvirix.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainTabActivity extends BaseActivity {

    /**
     * Static, so the flag is shared by every instance of this activity; a Timer thread clears it
     * two seconds after it is set.
     */
    private static Boolean exitPressed = false;
    private FragmentTabHost tabHost;
    private LayoutInflater inflater;
    private ActionBar actionBar;
    /**
     * Index i of tabFragments, tabIcons and tabTitles describes the same tab; initViews loops up
     * to tabFragments.length, so the other two arrays need at least that many entries.
     */
    private Class[] tabFragments = {MainFragment.class, DiscFragment.class,
            AcFragment.class, MeFragment.class};
    private int[] tabIcons = {R.drawable.tab_main, R.drawable.tab_discover,
            R.drawable.tab_activity, R.drawable.tab_me};
    private String[] tabTitles = new String[]{"首页", "发现", "活动", "我"};
    /**
     * Filled by createTabView, keyed by tab title.
     */
    private Map<String, TextView> tabViews = new HashMap<String, TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        this.initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab; each tab's fragment is placed into the realtabcontent
        // container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        final int TabCount = tabFragments.length;
        for (int i = 0; i < TabCount; ++i) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i])
                    .setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            // The tab widget's child i exists only after addTab for index i, which is why its
            // background is set inside the loop.
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.color.tab_background_color);
            tabHost.getTabWidget().setDividerDrawable(null);
            tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String s) {
                }
            });
        }
        // The screen opens on the first tab, MainFragment.
        tabHost.setCurrentTab(0);

    }

    private View createTabView(int index) {
        // Inflated without a parent because the view becomes the tab's indicator.
        View view = inflater.inflate(R.layout.tab_item_view, null);
        ImageView tabIv = (ImageView) view.findViewById(R.id.tab_item_iv);
        TextView tabTv = (TextView) view.findViewById(R.id.tab_item_tv);
        tabViews.put(tabTitles[index], tabTv);
        tabIv.setImageResource(tabIcons[index]);
        tabTv.setText(tabTitles[index]);
        return view;

    }

    /*
     * 主页面监听到按下返回键的操作
     */
    @Override
    public void onBackPressed() {
        // Replaces the default behaviour, so back never simply finishes this activity.
        this.pressAgainToExit();
    }

    private void pressAgainToExit() {
        // Example: a press at 0 s sets the flag and shows the toast, a press at 1.5 s exits, while
        // a press at 2.5 s finds the flag cleared and only shows the toast again.
        if (!exitPressed) {
            exitPressed = true;
            ToastUtils.show(this, R.string.main_exit_app);
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
        } else {
            MyApplication.getInstance().exitApp();
        }

    }

}
