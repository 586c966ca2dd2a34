/*
 * Shows a payment screen. The order data arrives as an AliPayParams extra, and tapping the
 * balance, ticket and payment-type rows flips their check boxes. An auto-scrolling pager runs only
 * while the screen is in the foreground. Clicks from the listed views and from the action bar's
 * back button all go to onClick, which dispatches by view id.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.pay.bean.params.AliPayParams;
import com.obvirix.app.AppConfig;
import com.obvirix.app.view.AutoScrollViewPager;

/**
 * 支付中心
 */
public class PayCenterActivity extends BaseActivity {

    private AutoScrollViewPager autoScrollPager;
    private AliPayParams payInfo;
    private AliPayParams pendingPayInfo;
    /**
     * setClickListeners makes this activity the click listener of every id here, so each id must
     * exist in the pay_center layout.
     */
    private int[] clickableIds = new int[]{R.id.pay_center_user_money_rl, R.id.pay_center_ticket_rl, R.id.pay_center_type_alipay_rl,
            R.id.pay_center_type_weixin_rl, R.id.pay_center_code_add_btn, R.id.pay_center_commit_btn};

    public AliPayParams getPendingPayInfo() {
        return pendingPayInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.pay_center);
        initViews();
    }

    private void initViews() {
        this.autoScrollPager = (AutoScrollViewPager) findViewById(R.id.pay_center_title_first);
        if (AppConfig.DEBUG) {
        }
        setupPullToRefresh();
        setClickListeners();
        // The payment parameters are read from the parcelable extra keyed by the AliPayParams
        // class name.
        payInfo = getIntent().getParcelableExtra(AliPayParams.class.getName());
        if (AppConfig.DEBUG) {
        }
    }

    /**
     * Empties every pull label and removes the loading drawable, so pulling the scroll view shows
     * no text or icon.
     */
    private void setupPullToRefresh() {
        PullToRefreshScrollView scrollView = (PullToRefreshScrollView) findViewById(R.id.pay_center_scrollview);
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy().setPullLabel("");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("");
        scrollView.getLoadingLayoutProxy().setLoadingDrawable(null);
    }

    private void setClickListeners() {
        for (int i = 0; i < clickableIds.length; i++) {
            findViewById(clickableIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onActionbarView(View actionBarView) {
        super.onActionbarView(actionBarView);
        actionBarView.findViewById(R.id.action_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolling starts on resume and stops on pause, so the pager does not scroll while the
        // screen is hidden.
        if (autoScrollPager != null) {
            autoScrollPager.startAutoScroll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (autoScrollPager != null) {
            autoScrollPager.stopAutoScroll();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The back button registered in onActionbarView arrives here like any other click and
            // closes the screen.
            case R.id.action_back:
                goBack(v);
                break;
            case R.id.pay_center_user_money_rl:
            case R.id.pay_center_ticket_rl:
            case R.id.pay_center_type_alipay_rl:
            case R.id.pay_center_type_weixin_rl:
                toggleCheckBoxes((RelativeLayout) v);
                break;
            case R.id.pay_center_commit_btn:
                commitPayment();
                break;
        }

    }


    private void commitPayment() {

    }


    /**
     * Flips every CheckBox that is a direct child of the tapped row, and nothing else. Rows do not
     * affect each other, so both payment types can be checked at once.
     */
    private void toggleCheckBoxes(RelativeLayout layout) {
        for (int i = 0, n = layout.getChildCount(); i < n; i++) {
            View view = layout.getChildAt(i);
            if (view instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) view;
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        }
    }

    private void goBack(View v) {
        PayCenterActivity.this.finish();

    }

    /**
     * Fills the given parameters with a 0.01 amount, fixed texts and a trade number taken from the
     * current time in milliseconds, so calls made in different milliseconds get different numbers.
     */
    public void fillTestPayInfo(AliPayParams aliPayParams) {
        aliPayParams.setTotalFee("0.01");
        aliPayParams.setBody("这个测试数据");
        aliPayParams.setOutTradeNo(System.currentTimeMillis() + "");
        aliPayParams.setSubject("测试商品k");
        aliPayParams.setExtra("exra");
    }

}
