/*
 * Common base for the app's fragments. It sets up the platform action bar with a custom layout,
 * shows and hides a single blocking progress dialog, and runs a 60-second resend countdown. It
 * also sizes the host window like a dialog and applies shared settings to auto-scroll pagers and
 * pull-to-refresh views. initActionBar passes the inflated custom view to the overridable
 * setActionTitle, which is how subclasses add their own title and buttons. The progress dialog is
 * hidden on pause and when the view is destroyed.
 */
package com.obvirix.app.ui.fragment;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.ui.activity.adapter.DisplayImagePagerAdapter;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.view.AutoScrollViewPager;

import java.util.ArrayList;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    private ProgressDialog progressDialog;

    private boolean countingDown = false;

    /**
     * The custom view must be set before setActionTitle runs, because that hook looks up views
     * inside getCustomView().
     */
    public ActionBar initActionBar(int layout) {
        ActionBar actionbar = getActivity().getActionBar();
        actionbar.setCustomView(layout);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowHomeEnabled(false);
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.color.tab_background_color));
        actionbar.show();

        setActionTitle(actionbar.getCustomView());

        return actionbar;
    }

    /**
     * Default hook that copies the activity title into an action_title view if the layout has one;
     * subclasses override it and call this first.
     */
    public void setActionTitle(View v) {
        CharSequence title = getActivity().getTitle();
        if (!StringUtils.isEmpty(title)) {
            View titleView = v.findViewById(R.id.action_title);
            if (titleView != null) {
                ((TextView) titleView).setText(title);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void startResendCountdown(final TextView textView) {
        // countingDown stops a second call from starting another timer while one runs; it is reset
        // only in onFinish.
        if (!countingDown) {
            countingDown = true;
            // The fragment's view must already exist and contain login_forget_username, which is
            // hidden on each tick and shown again at the end.
            final TextView forgetView = (TextView) getView().findViewById(R.id.login_forget_username);

            // 60000 ms in total with a tick every 1000 ms; the text shows whole seconds, so a tick
            // with 59870 ms left reads 59.
            new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    forgetView.setVisibility(View.GONE);
                    textView.setText((millisUntilFinished / 1000) + "秒后可重发");
                }

                @Override
                public void onFinish() {
                    textView.setEnabled(true);
                    textView.setText(R.string.login_get_pass);
                    forgetView.setVisibility(View.VISIBLE);
                    countingDown = false;
                }
            }.start();
        }
    }

    /**
     * Used to show progress dialog
     * 
     * @param message
     *            Text message
     */
    public void showProgress(int message) {
        // Each call dismisses any earlier dialog before creating a new one, so hideProgress
        // always dismisses the one showing.
        hideProgress();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(message));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Used to hide progress dialog
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding on both pause and view destruction keeps a dialog from staying up after the
        // fragment leaves the screen.
        hideProgress();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgress();
    }

    /**
     * Empty default so that subclasses can register this as a click listener and override it only
     * when needed.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Sizes the host activity's window as fractions of the display and centers it; 0.8 and 0.5 on
     * a 1080 by 1920 display give 864 by 960 pixels, truncated by the int casts.
     */
    public void setDialogSize(double widthPercent, double heightPercent) {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.height = (int) (display.getHeight() * heightPercent);
        params.width = (int) (display.getWidth() * widthPercent);
        getActivity().getWindow().setAttributes(params);
        getActivity().getWindow().setGravity(Gravity.CENTER);
    }

    public void setupPager(AutoScrollViewPager viewPager, ArrayList<ImageView> views) {
        viewPager.setInterval(3000);// 设置图片滚动的时间
        viewPager.setAutoScrollDurationFactor(4.0);// 设置图片滚动的速率
        viewPager.setAdapter(new DisplayImagePagerAdapter(getActivity(), views));
        // Starts at a multiple of the image count near the middle of the int range, such as
        // 1073741820 for 4 images; views must be non-empty, or the modulo divides by zero.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % views.size());
    }

    public void setupScrollRefresh(View container, int resId) {
        PullToRefreshScrollView refreshView = (PullToRefreshScrollView) container
                .findViewById(resId);

        // These apply to both pull ends through the shared proxy; the mode and refresh listener
        // are left to the caller.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        refreshView.getLoadingLayoutProxy().setPullLabel("");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("");
        refreshView.getLoadingLayoutProxy().setLoadingDrawable(null);
        refreshView.setShowViewWhileRefreshing(false);
    }

    public void setupListRefresh(View container, int resId) {
        PullToRefreshListView refreshView = (PullToRefreshListView) container.findViewById(resId);

        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        refreshView.getLoadingLayoutProxy().setPullLabel("");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("");
        refreshView.getLoadingLayoutProxy().setLoadingDrawable(null);
    }

    public void setupListRefreshLabels(PullToRefreshListView refreshView) {
        // The flip drawable goes to both ends through the shared proxy, while the two calls below
        // address the start (header) and end (footer) proxies separately so each gets its own pull
        // text.
        refreshView.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.default_ptr_flip));

        ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }
}
