/*
 * Base activity that the app's screens extend, bundling shared helpers for the action bar,
 * fragment transactions, progress dialogs, image sliders, pull-to-refresh labels, a resend
 * countdown and list height measurement. onCreate registers the activity with the application and
 * registers an SMS-code receiver, and onDestroy undoes both; onResume and onPause report the
 * session to Umeng analytics. Subclasses hook in by overriding onActionbarView and
 * onSmsExtraReceived, and they call the view helpers after setContentView so that lookups by id
 * succeed. The progress dialog and the countdown each keep one instance in a field: a new dialog
 * first closes the old one, and a new countdown is skipped while one runs.
 */
package com.obvirix.app.ui.activity;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.ui.MyApplication;
import com.obvirix.app.ui.activity.adapter.DisplayImagePagerAdapter;
import com.obvirix.app.utils.ActivityHelper;
import com.obvirix.app.view.AutoScrollViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Broadcast action the SMS receiver listens for; the system delivers such a broadcast only if
     * its sender also holds SMS_PERMISSION.
     */
    public static final String ACTION_SMS_BROADCAST = "android.intent.action.SMS_OBVIRIX_BROADCAST";
    /** Only a sender holding this signature permission, the app itself, reaches the SMS receivers. */
    public static final String SMS_PERMISSION = "com.obvirix.app.permission.SMS_CODE";
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    SmsBroadcastReceiver smsReceiver;
    /**
     * Holds the resend countdown so that cancelCountdown can stop it; isCountingDown keeps a
     * second countdown from starting.
     */
    CountDownTimer countDownTimer;
    protected AbsListView absListView;
    private ProgressDialog progressDialog;

    protected static final String KEY_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String KEY_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    /**
     * True from startCountdown until the timer finishes or cancelCountdown runs.
     */
    private boolean isCountingDown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(this);
        // This registration with MyApplication is undone by removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
        // The receiver stays registered from onCreate to onDestroy, so a code broadcast reaches
        // the activity even while it is paused.
        registerSmsReceiver();
    }

    private void registerSmsReceiver() {
        smsReceiver = new SmsBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SMS_BROADCAST);
        // The third argument limits senders to holders of SMS_PERMISSION; the null handler makes
        // onReceive run on the main thread.
        registerReceiver(smsReceiver, filter, SMS_PERMISSION, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initState();
        // Pairs with MobclickAgent.onPause below; Umeng uses the two calls to time each page
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void startImagePager(List<String> imageUrls) {
        // The list is copied into a String array and put under ImagePagerActivity.TAG.
        String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.TAG, urls);
        startActivity(intent);
    }

    public void setActionBarLayout(int layoutResId) {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the root's
        // layout params resolve without attaching the view anywhere.
        View customNav = LayoutInflater.from(this).inflate(layoutResId, new LinearLayout(this), false);
        ActionBar actionBar = getActionBar();
        // With no action bar, for example under a theme that has none, nothing is set and
        // onActionbarView is never called.
        if (actionBar != null) {
            actionBar.setCustomView(customNav, lp);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.show();
            // The hook gets the view the action bar now holds, so subclass lookups by id find the
            // inflated layout's children.
            onActionbarView(actionBar.getCustomView());
        }
    }

    public void onActionbarView(View customNav) {
        // The title is copied only when the activity has a non-empty title and the layout contains
        // action_title.
        if (!TextUtils.isEmpty(getTitle())) {
            View titleBox = customNav.findViewById(R.id.action_title);
            if (titleBox != null) {
                ((TextView) titleBox).setText(getTitle());
            }
        }

        View backTextView = customNav.findViewById(R.id.action_back);
        // Sends clicks on the back view to onClick, which finishes the activity.
        if (backTextView != null) {
            backTextView.setOnClickListener(this);
        }
    }

    protected void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction transaction = fmgr.beginTransaction();
        transaction.add(containerId, fragment);

        if (addToBackStack) {
            // A null back-stack name still lets the Back key pop this add.
            transaction.addToBackStack(null);
        }

        // commitAllowingStateLoss runs the transaction even after onSaveInstanceState without
        // throwing, but the change can be lost if the activity is recreated from saved state; the
        // other three helpers commit the same way.
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction transaction = fmgr.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction transaction = fmgr.beginTransaction();
        // Both animations are set so that show and hide slide in from and out to the top;
        // removeFragment uses no animation.
        transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fmgr = getSupportFragmentManager();
        FragmentTransaction transaction = fmgr.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * A dialog still showing is closed first, so dismissProgressDialog closes the one shown.
     */
    public void showProgressDialog(int message) {
        // The old dialog is closed before the field is overwritten; otherwise its reference would
        // be lost while it still shows.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(message));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void showCancelableProgressDialog(int message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getResources().getString(message));
        // Unlike showProgressDialog, this dialog can be dismissed with the Back key.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // The reference is kept after dismissal, so a second call finds isShowing false and does
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (smsReceiver != null) {
            // Matches the registration in onCreate; a receiver left registered would keep this
            // activity reachable after it is destroyed.
            unregisterReceiver(smsReceiver);
        }
        MyApplication.getInstance().removeActivity(this);
    }

    private void initState() {
    }

    @Override
    public void onClick(View v) {
        // Only the action_back view finishes the activity; other clicks routed here are ignored.
        if (v.getId() == R.id.action_back) {
            finish();
        }
    }

    public void onStatusChanged(int statusNumber) {
    }

    /**
     * Forwards the string extra keyed by PhoneUnbindActivity's class name; getStringExtra returns
     * null when the broadcast carries no such extra.
     */
    class SmsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String extra = intent.getStringExtra(PhoneUnbindActivity.class.getName());
            onSmsExtraReceived(extra);
        }
    }

    /**
     * Does nothing here, so a broadcast has an effect only in an activity that overrides this
     * method.
     */
    public void onSmsExtraReceived(String extra) {
    }

    public void setupSlider(ArrayList<String> ads, SliderLayout lay) {
        // Slides are added in list order; an empty list adds none, but the layout is still
        // configured.
        for (int i = 0; i < ads.size(); i++) {
            addSlide(ads.get(i), lay);
        }

        lay.setPresetTransformer(SliderLayout.Transformer.Default);
        lay.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        lay.setCustomAnimation(new DescriptionAnimation());
        lay.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
        // Each slide stays 4000 ms before the slider advances.
        lay.setDuration(4000);
    }

    private void addSlide(String url, SliderLayout lay) {
        DefaultSliderView textSliderView = new DefaultSliderView(this);
        // A null or empty url falls back to the bundled main_ads_default drawable; both branches
        // install a click listener that does nothing.
        if(url == null || url.equals("")) {
            textSliderView.image(R.drawable.main_ads_default)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                        }
                    });
        } else {
            textSliderView.image(url)
                    .setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                        }
                    });
        }
        lay.addSlider(textSliderView);
    }

    public void setupAdsPager(AutoScrollViewPager pager, ArrayList<ImageView> imageList) {
        // The pager advances every 3000 ms, and the duration factor of 4 stretches each
        // page-change animation.
        pager.setInterval(3000);
        pager.setAutoScrollDurationFactor(4);
        pager.setAdapter(new DisplayImagePagerAdapter(this, imageList));
        // start far into the virtual range, aligned to the first image, so the pager can scroll both ways
        int initItem = 1073741823 - 1073741823 % imageList.size();
        pager.setCurrentItem(initItem);
    }

    public void setupListRefresh(PullToRefreshListView mRefreshListView) {
        // The header and the footer both get the default_ptr_flip drawable;
        // getLoadingLayoutProxy(true, false) then targets only the header, and (false, true)
        // targets only the footer.
        mRefreshListView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_flip));
        ILoadingLayout startLabels = mRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    public void setupScrollRefresh(PullToRefreshScrollView mRefreshScrollView) {
        // Same setup as setupListRefresh, applied to a scroll view.
        mRefreshScrollView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_flip));
        ILoadingLayout startLabels = mRefreshScrollView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mRefreshScrollView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

    public void resetRefreshLabels(int scrollId) {
        // The cast requires scrollId to name a PullToRefreshScrollView in the current content
        // view, so this must run after setContentView.
        PullToRefreshScrollView mRefreshScrollView = (PullToRefreshScrollView) findViewById(scrollId);
        // Blanking every label and the drawable, and hiding the header while refreshing, leaves
        // the pull gesture with no visible loading header.
        mRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        mRefreshScrollView.getLoadingLayoutProxy().setPullLabel("");
        mRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("");
        mRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("");
        mRefreshScrollView.getLoadingLayoutProxy().setLoadingDrawable(null);
        mRefreshScrollView.setShowViewWhileRefreshing(false);
    }

    public void startCountdown(final Button btnSend, final int buttonText) {
        // While a countdown runs, further calls are ignored, so repeated taps never start two
        // timers.
        if (!isCountingDown) {
            isCountingDown = true;
            // Runs 60 seconds with one tick per second; each tick shows the whole seconds left,
            // e.g. 42500 ms left shows 42秒, and keeps the button disabled.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    btnSend.setText(millisUntilFinished / 1000 + "秒");
                    btnSend.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    // Re-enables the button, restores its label and clears the flag, so the next
                    // call can start a new countdown.
                    btnSend.setEnabled(true);
                    btnSend.setText(getResources().getString(buttonText));
                    isCountingDown = false;
                }
            };
            countDownTimer.start();
        }
    }

    public void cancelCountdown(Button btnSend, int buttonText) {
        // The flag is cleared even when no timer exists, and the button is restored only when
        // countDownTimer is non-null.
        isCountingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            btnSend.setEnabled(true);
            btnSend.setText(getResources().getString(buttonText));
        }
    }

    public void setListViewHeightByContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is inflated fresh with no convertView, so the work grows with the adapter's
            // count.
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED with size 0, so each row reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 50 px with a 2 px divider give 150 + 2 × 2 = 154 px, and that becomes
        // the list's fixed height.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    //刷新展开列表
    public void setExpandableListViewHeight(ExpandableListView listView, int id) {
        ExpandableListAdapter expandableAdapter = listView.getExpandableListAdapter();
        int totalHeight = 0;
        // Rows are measured no wider than the list's current width and with unspecified height, so
        // wrapped text counts in full; before layout the list's width is 0.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            View groupItem = expandableAdapter.getGroupView(i, false, null, listView);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += groupItem.getMeasuredHeight();
            // the group being toggled (id) is measured in the state it is about to switch to
            if (((listView.isGroupExpanded(i)) && (i != id))
                    || ((!listView.isGroupExpanded(i)) && (i == id))) {
                for (int j = 0; j < expandableAdapter.getChildrenCount(i); j++) {
                    View listItem = expandableAdapter.getChildView(i, j, false, null, listView);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + (listView.getDividerHeight() * (expandableAdapter.getGroupCount() - 1));
        // A total under 10 px, such as 0 with no groups, is replaced by 200 px.
        params.height = height < 10 ? 200 : height;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

}
