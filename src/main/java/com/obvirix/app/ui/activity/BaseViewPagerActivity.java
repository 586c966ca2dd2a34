/*
 * Builds a tabbed pager screen from ViewPagerData entries, each a fragment plus a title, passed in
 * through setPagerData. From them it builds a row of equal-width titles, an underline cursor sized
 * to one tab, and a ViewPager backed by the entries' fragments. Tapping a title selects its page,
 * and selecting a page slides the cursor from the previous tab to the new one. setPagerData must
 * come after onCreate, since it looks up views in activity_base_viewpager.
 */
package com.obvirix.app.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvirix.app.R;
import com.obvirix.app.ui.activity.adapter.BaseViewPagerAdapter;
import com.obvirix.app.ui.fragment.BaseFragment;
import com.obvirix.app.utils.BitmapUtils;
import com.obvirix.app.utils.DensityUtils;

import java.util.ArrayList;

public class BaseViewPagerActivity extends BaseActivity {
    /**
     * Set by setPagerData; all three init methods and getPagerAdapter read it, so it must be
     * non-null by then.
     */
    private ArrayList<ViewPagerData> viewPagerDataList;
    private BaseViewPagerAdapter adapter;
    private ViewPager viewPager;
    private ImageView cursor;
    private int cursorOffset;
    private int currentPage;
    private int cursorWidth;
    /**
     * Filled by initTitles and read by initCursor, which is why the titles are built first.
     */
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_viewpager);
    }

    public FragmentPagerAdapter getPagerAdapter() {
        // The adapter is built only on the first call, from the list current at that time; later
        // calls return the same adapter.
        if (adapter == null) {
            ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
            for (ViewPagerData page : viewPagerDataList) {
                fragments.add(page.getFragment());
            }
            adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        }
        return adapter;
    }

    private void initTitles() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        LinearLayout viewPagerTitleLayout = (LinearLayout) findViewById(R.id.viewpager_title_layout);
        int width = screenWidth / viewPagerDataList.size();
        for (int i = 0; i < viewPagerDataList.size(); i++) {
            viewPagerTitleLayout.addView(createTitleView(width, viewPagerDataList.get(i).getTitle(), i));
        }
    }

    public void setPagerData(ArrayList<ViewPagerData> viewPagerData) {
        this.viewPagerDataList = viewPagerData;
        initTitles();
        // initCursor must come before initViewPager, because the page listener reads cursorOffset
        // and cursorWidth once, when it is constructed.
        initCursor();
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(getPagerAdapter());
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps two pages on each side of the current one alive, so with three tabs no page is
        // torn down while switching.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initCursor() {
        int tabs = viewPagerDataList.size();
        Bitmap pointIcon = BitmapUtils.decodeSampledResource(this, R.drawable.coupons_underline, 0, 0);
        Bitmap point = BitmapUtils.scaleBitmap(pointIcon, screenWidth / tabs, 12);
        cursorWidth = point.getWidth();
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor.setImageBitmap(point);
        // Centres the underline in the first tab; e.g. a 360 px tab with a 300 px cursor gives an
        // offset of 30.
        cursorOffset = (screenWidth / tabs - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The image matrix moves the bitmap, not the view, so the animations below count from this
        // offset.
        matrix.postTranslate(cursorOffset, 0);
        cursor.setImageMatrix(matrix);
    }

    public View createTitleView(int width, String tabText, final int position) {
        LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every title splits the row equally, which keeps the titles in step with the
        // cursor's tab-width moves.
        mLp.weight = 1;
        mLp.setMargins(0, (int) DensityUtils.dpToPx(this, 10), 0, (int) DensityUtils.dpToPx(this, 10));
        TextView tv = new TextView(this);
        tv.setLayoutParams(mLp);
        tv.setTextSize(16);
        tv.setText(tabText);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(position);
            }
        });
        return tv;
    }

    class ViewPagerData {
        private BaseFragment fragment;
        private String title;

        public BaseFragment getFragment() {
            return fragment;
        }

        public void setFragment(BaseFragment page) {
            this.fragment = page;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String name) {
            this.title = name;
        }

        @Override
        public String toString() {
            return "mViewPagerData{" +
                    "page=" + fragment +
                    ", name='" + title + '\'' +
                    '}';
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Evaluated when the listener is created; 2 × offset + cursor width equals one tab width,
         * e.g. 2 × 30 + 300 = 360.
         */
        int pageDistance = cursorOffset * 2 + cursorWidth;

        @Override
        public void onPageSelected(int position) {
            // The start x comes from the old page so the cursor slides from where it rests; on a
            // 1080 px screen with three tabs, going from page 0 to page 2 moves it from 0 to 720
            // px, and currentPage is updated only after that.
            Animation animation = new TranslateAnimation(currentPage * pageDistance, position * pageDistance, 0, 0);
            currentPage = position;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
