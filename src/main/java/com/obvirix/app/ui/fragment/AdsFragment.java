/*
 * Fragment that shows an auto-scrolling banner of ads read from the host activity's intent.
 * loadAds collects one string key per ad, optionally rebuilding the keys from a cached AdsResult.
 * setupAds turns each keyed AdsObj into an ImageView tagged with its ad file. The pager starts in
 * onResume and stops in onPause. The class also holds a reflection helper that installs a
 * fixed-duration scroller, and a weakly referenced Handler that steps through pages on a timer.
 */
package com.obvirix.app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.AdsResult;
import com.obvirix.app.netwrok.bean.result.obj.AdsObj;
import com.obvirix.app.ui.activity.adapter.DisplayImagePagerAdapter;
import com.obvirix.app.AppConfig;
import com.obvirix.app.view.AutoScrollViewPager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class AdsFragment extends BaseFragment {

    private AutoScrollViewPager viewPager;

    /**
     * The handler is static and reaches the fragment only through a WeakReference, so queued
     * messages do not keep a destroyed fragment alive.
     */
    private AdsHandler handler = new AdsHandler(new WeakReference<AdsFragment>(this));

    private AdsResult adsResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ads, null);
        initView(view);
        loadAds();
        return view;
    }

    private void initView(View container) {
        viewPager = (AutoScrollViewPager) container.findViewById(R.id.ads_viewPager);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void loadAds() {
        // Without cached ads, the keys come from a string-array extra stored under AdsObj's class
        // name, and each key must in turn name an AdsObj extra in the same intent.
        String[] keys = getActivity().getIntent().getStringArrayExtra(AdsObj.class.getName());
        if (AppConfig.useCachedAds) {
            loadAdsResult();
            // In cached mode the intent must carry an AdsResult under its class name; its ads are
            // stored back into the intent under keys "0", "1" and so on, so buildImageViews reads
            // them the same way as uncached ones.
            keys = new String[adsResult.getList().size()];
            for (int i = 0; i < adsResult.getList().size(); i++) {
                keys[i] = i + "";
                getActivity().getIntent().putExtra(keys[i], (Serializable) adsResult.getList().get(i));
            }
        }
        setupAds(keys);
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewPager is assigned only in initView, so it is null if no view has been created.
        if (viewPager != null) {
            viewPager.start();
            viewPager.startDelayed(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewPager != null) {
            viewPager.stop();
        }
    }

    private void loadAdsResult() {
        adsResult = (AdsResult) getActivity().getIntent().getSerializableExtra(
                AdsResult.class.getName());
    }

    private void setupAds(String[] keys) {
        ArrayList<ImageView> views = buildImageViews(keys);
        viewPager.setInterval(3000);// 设置图片滚动的时间
        viewPager.setAutoScrollDurationFactor(4.0);// 设置图片滚动的速率
        viewPager.setAdapter(new DisplayImagePagerAdapter(getActivity(), views));

        // Starts near the middle of the int range at a multiple of the ad count: with 4 ads,
        // 1073741823 % 4 is 3, giving page 1073741820. keys must be non-empty, since a zero length
        // would divide by zero.
        viewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % keys.length);
    }

    private ArrayList<ImageView> buildImageViews(String[] keys) {
        ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
        Intent intent = getActivity().getIntent();
        for (int i = 0; i < keys.length; i++) {
            AdsObj obj = (AdsObj) intent.getSerializableExtra(keys[i]);
            ImageView imageView = new ImageView(getActivity());
            // Only the ad file is attached, as the view's tag; no image is set on the view here.
            imageView.setTag(obj.getAdFile());
            imageViews.add(imageView);
        }

        return imageViews;
    }

    private void applyScrollerSpeed() {
        try {
            @SuppressWarnings("rawtypes")
            Class cls = ViewPager.class;
            // Replaces ViewPager's private mScroller field so page changes animate with
            // FixedSpeedScroller; if the field is missing or inaccessible, the stack trace is
            // printed and the pager keeps its own scroller.
            Field field = cls.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(),
                    new AccelerateInterpolator());
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private class FixedSpeedScroller extends Scroller {

        /**
         * Milliseconds used for every scroll, whatever duration the caller passes; setDuration
         * changes it.
         */
        private int duration = 500;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

    }

    private static class AdsHandler extends Handler {

        public static final int MSG_NEXT = 1;

        public static final int MSG_STOP = 2;

        public static final int MSG_RESUME = 3;

        public static final int MSG_SET_POSITION = 4;

        public static final long SCROLL_DELAY = 3000;

        private int position = 0;

        private WeakReference<AdsFragment> fragmentRef;

        protected AdsHandler(WeakReference<AdsFragment> ref) {
            this.fragmentRef = ref;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdsFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // Any pending MSG_NEXT is dropped before a message is handled, so handling never
            // leaves an older step queued; MSG_STOP has no case below and stops the cycle through
            // this removal alone.
            if (fragment.handler.hasMessages(MSG_NEXT)) {
                fragment.handler.removeMessages(MSG_NEXT);
            }

            switch (msg.what) {
                case MSG_NEXT:
                    // position only grows here; MSG_SET_POSITION overwrites it with arg1.
                    position++;
                    fragment.viewPager.setCurrentItem(position);
                    fragment.handler.sendEmptyMessageDelayed(MSG_NEXT, SCROLL_DELAY);
                    break;
                case MSG_RESUME:
                    // Restarts the cycle by queuing the first step after SCROLL_DELAY, 3000 ms.
                    fragment.handler.sendEmptyMessageDelayed(MSG_NEXT, SCROLL_DELAY);
                    break;
                case MSG_SET_POSITION:
                    position = msg.arg1;
                    break;
            }
        }

    }
}
