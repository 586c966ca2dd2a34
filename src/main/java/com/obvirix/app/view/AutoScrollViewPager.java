/*
 * A ViewPager that moves forward one page each time a main-thread Handler message fires while
 * running is true. start or startDelayed sets the flag and queues a message. Each handled message
 * scrolls once and queues the next one after interval, so the loop continues until stop clears the
 * flag and removes the pending message. Moving past the last page jumps back to page 0 without
 * animation. Animated moves change speed because ViewPager's private scroller is swapped, by
 * reflection, for one that multiplies each duration by a factor.
 */
package com.obvirix.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval milliseconds while started. The page
 * change animation lasts autoScrollDurationFactor times the normal scroll duration.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final int MSG_SCROLL = 0;

    /** 默认翻页间隔（毫秒） */
    public static final long DEFAULT_INTERVAL = 1500;

    /**
     * This is read each time a message is handled, so setInterval changes the delays queued after
     * that point, not the message already waiting.
     */
    private long interval = DEFAULT_INTERVAL;

    private double autoScrollDurationFactor = 1.0;

    private boolean running = false;

    private DurationScroller scroller;

    /**
     * The handler is bound to the main looper, so scrolling runs on the UI thread whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The running check ends the loop even if a message is still delivered after stop.
            if (msg.what == MSG_SCROLL && running) {
                scrollOnce();
                // The next message is queued only after the scroll, and sendScrollMessage first
                // removes any pending one, so at most one message waits at a time.
                sendScrollMessage(interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setupScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupScroller();
    }

    /**
     * Replaces ViewPager's private mScroller so the page change duration can be scaled. If the
     * field cannot be reached, the default scroller stays and the factor has no effect.
     */
    private void setupScroller() {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            // The stock static interpolator is read with get(null), so the replacement scroller
            // eases the same way as the default one.
            scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
            // From here on, the setFactor calls in scrollOnce reach the scroller that ViewPager
            // actually drives.
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or only one page there is nowhere to move, but the timer keeps firing
        // until stop.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= adapter.getCount()) {
            // Wrap-around: from the last of 5 pages, next is 5, so the pager jumps to 0 without
            // animation and the factor is not used.
            setCurrentItem(0, false);
        } else {
            if (scroller != null) {
                // The factor is set only around this animated call and reset to 1.0 afterwards, so
                // scrolls the user starts keep their normal speed.
                scroller.setFactor(autoScrollDurationFactor);
            }
            setCurrentItem(next, true);
            if (scroller != null) {
                scroller.setFactor(1.0);
            }
        }
    }

    private void sendScrollMessage(long delay) {
        // Removing first means repeated start calls restart the countdown instead of stacking
        // several loops.
        handler.removeMessages(MSG_SCROLL);
        handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
    }

    /** 开始自动翻页，首次翻页在 interval 之后 */
    public void start() {
        running = true;
        sendScrollMessage(interval);
    }

    /** 开始自动翻页，首次翻页在 delayTimeInMills 之后 */
    public void startDelayed(int delayTimeInMills) {
        running = true;
        // Only the first delay differs; every later scroll waits interval.
        sendScrollMessage(delayTimeInMills);
    }

    /** 停止自动翻页 */
    public void stop() {
        running = false;
        handler.removeMessages(MSG_SCROLL);
    }

    public void startAutoScroll() {
        start();
    }

    public void stopAutoScroll() {
        stop();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setAutoScrollDurationFactor(double autoScrollDurationFactor) {
        this.autoScrollDurationFactor = autoScrollDurationFactor;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the main-thread handler from scrolling a view that has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }

    /**
     * Scroller whose durations are multiplied by a factor.
     */
    private static class DurationScroller extends Scroller {

        private double factor = 1.0;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        void setFactor(double factor) {
            this.factor = factor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 2.0 runs for 1200 ms; the product is truncated
            // to an int.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
