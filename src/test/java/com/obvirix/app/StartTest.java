/*
 * Robolectric tests for app start-up: the guide pager, the splash screen, the version-update
 * download and the main tabs, all run against the stub server. The flow runs guide, then splash,
 * then optionally the update screen, then the main tabs. Tests force failures by setting
 * `server.offline` or by swapping an endpoint with `server.on`, and always restore it in
 * `finally`. LitePal's `DataSupport` is queried to check what the splash stored locally. `shown`
 * finds the visible copy of a view id inside the pager's pages.
 */
package com.obvirix.app;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.KnowlageData;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.GuideActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.VersionUpdateActivity;
import com.obvirix.app.ui.activity.WelcomeActivity;
import com.obvirix.app.utils.PrefsUtils;
import com.obvirix.server.AppServer;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void guideShowsOnceThenStartsAtTheSplash() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Before the guide is finished, the preference is unset.
        assertNull(PrefsUtils.get(guide, "GUIDE_CUSTOM_KEY"));
        pager.setCurrentItem(3);
        // The pager is moved to its last page, and the wait lets the page change settle so that
        // page's entry button is the visible one.
        advance(500);
        // `shown` is used because the pager holds several pages; only the visible view with this
        // id is wanted.
        shown(pager, R.id.guide_entry_button).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Finishing the guide stores the string "true", not a boolean.
        assertEquals("true", PrefsUtils.get(guide, "GUIDE_CUSTOM_KEY"));

        GuideActivity again = launch(GuideActivity.class, null);
        // On a second launch the stored preference skips the pager layout entirely, and the
        // activity goes straight on to the splash.
        assertNull(again.findViewById(R.id.guide_viewpager));
        next(again, WelcomeActivity.class);
    }

    @Test
    public void skipOnTheFirstGuidePageOpensTheSplash() throws Exception {
        GuideActivity guide = launch(GuideActivity.class, null);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The skip button is reached while page 0 is showing, without paging ahead.
        shown(pager, R.id.guide_jump_button).performClick();
        next(guide, WelcomeActivity.class);
        assertEquals("true", PrefsUtils.get(guide, "GUIDE_CUSTOM_KEY"));
    }

    @Test
    public void splashStoresAdsAndKnowledgeThenOpensTheMainTabs() throws Exception {
        MainTabActivity main = startApp();
        HomePageAdsData ads = DataSupport.findFirst(HomePageAdsData.class);
        // Each ad list is stored as URLs each followed by a comma. For example, three home ads
        // give "ad1,ad2,ad3," with the trailing comma kept.
        assertEquals(server.url("img/ad1.png") + "," + server.url("img/ad2.png") + "," + server.url("img/ad3.png") + ",", ads.getAdFile());
        assertEquals(server.url("img/ad2.png") + ",", ads.getClaerAdFile());
        assertEquals(server.url("img/ad3.png") + ",", ads.getMeAdFile());
        // Exactly one row of each type shows the splash stores its data once, not once per
        // request.
        assertEquals(1, DataSupport.count(HomePageAdsData.class));
        assertEquals(1, DataSupport.count(KnowlageData.class));
        assertFalse(main.isFinishing());
    }

    @Test
    public void splashGoesOnToTheMainTabsWhenTheServerIsUnreachable() throws Exception {
        server.offline = true;
        try {
            WelcomeActivity welcome = openSplash();
            // Time is advanced past the splash delay so the splash moves on by itself.
            advance(3500);
            next(welcome, MainTabActivity.class);
        } finally {
            server.offline = false;
        }
        // With the server offline, no ads are stored.
        assertNull(DataSupport.findFirst(HomePageAdsData.class));
    }

    @Test
    public void splashGoesOnToTheMainTabsWhenTheVersionCheckIsRefused() throws Exception {
        // `on` returns the endpoint it replaces, which the `finally` block puts back for other
        // tests.
        AppServer.Endpoint version = server.on("VERSION", request -> AppServer.fail("版本服务维护中"));
        try {
            WelcomeActivity welcome = openSplash();
            advance(3500);
            next(welcome, MainTabActivity.class);
        } finally {
            server.on("VERSION", version);
        }
        // The server's refusal message is shown as a toast, and start-up still continues.
        assertEquals("版本服务维护中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        WelcomeActivity welcome = openSplash();
        advance(3500);
        final VersionUpdateActivity update = next(welcome, VersionUpdateActivity.class);
        String shown = text(update.getWindow().getDecorView());
        // `shown` is passed as the failure message so a mismatch prints the whole screen text.
        assertTrue(shown, shown.contains("1.1") && shown.contains("新增洗车优惠券"));

        update.findViewById(R.id.version_update).performClick();
        // The download runs in the background, so the test waits for the screen to close.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return update.isFinishing();
            }
        });
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equal lengths show the whole stub APK reached the file handed to the installer.
        assertEquals(new File(install.getData().getPath()).length(),
                new File("stubs/server/files/app-update.apk").length());
        back(update, welcome);
        // After the update screen closes, the splash still goes on to the main tabs.
        next(welcome, MainTabActivity.class);
    }

    @Test
    public void aDownloadThatFailsSaysSoAndInstallsNothing() throws Exception {
        WelcomeActivity welcome = openSplash();
        advance(3500);
        final VersionUpdateActivity update = next(welcome, VersionUpdateActivity.class);
        // Only the download is cut off; the update screen itself was reached online.
        server.offline = true;
        try {
            update.findViewById(R.id.version_update).performClick();
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return update.isFinishing();
                }
            });
        } finally {
            server.offline = false;
        }
        assertEquals(update.getString(R.string.version_error_network), ShadowToast.getTextOfLatestToast());
        // A failed download starts no installer.
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void leavingAndComingBackDuringTheDownloadClosesTheUpdate() throws Exception {
        final WelcomeActivity welcome = openSplash();
        advance(3500);
        // A one-element array lets the anonymous callback hand the started intent back out.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                return (started[0] = shadowOf(welcome).getNextStartedActivity()) != null;
            }
        });
        // The update screen is built from the captured intent through a controller, so its
        // lifecycle can be stepped by hand.
        ActivityController<VersionUpdateActivity> screen = Robolectric.buildActivity(VersionUpdateActivity.class, started[0]).setup();
        VersionUpdateActivity update = screen.get();
        update.findViewById(R.id.version_update).performClick();
        // Fragment transactions queued by the click are run now, so they exist before the screen
        // is paused.
        update.getSupportFragmentManager().executePendingTransactions();
        // the user leaves and comes back while the download runs: the screen closes
        screen.pause().stop();
        screen.restart().resume();
        assertTrue(update.isFinishing());
        screen.pause().stop().destroy();
        // then the download ends
        final boolean[] downloaded = new boolean[1];
        // `SERIAL_EXECUTOR` runs tasks one at a time in order, so once this marker has run, every
        // task queued before it has ended.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                downloaded[0] = true;
            }
        });
        await(new Callable<Boolean>() {
            public Boolean call() {
                return downloaded[0];
            }
        });
        // Time is advanced so results posted back to the main thread are delivered.
        advance(100);
        // A destroyed update screen starts no installer even though the download ended.
        assertNull(shadowOf(update).getNextStartedActivity());
    }

    @Test
    public void homeTabOpensBeforeAnyLocationIsStored() throws Exception {
        WelcomeActivity welcome = openSplash();
        advance(3500);
        VersionUpdateActivity update = next(welcome, VersionUpdateActivity.class);
        update.findViewById(R.id.version_cancel).performClick();
        back(update, welcome);
        // Stored locations are cleared before the main screen opens, so the home tab has no city
        // to show.
        DataSupport.deleteAll(BaiduLocationData.class);
        MainTabActivity main = next(welcome, MainTabActivity.class);
        assertEquals("定位中", ((TextView) main.findViewById(R.id.main_top_city)).getText().toString());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainTabActivity main = startApp();
        // The `text` helper joins the tab labels, each followed by a space.
        assertEquals("首页 发现 活动 我 ", text(main.findViewById(android.R.id.tabs)));
        main.onBackPressed();
        assertEquals(main.getString(R.string.main_exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second back press after the toast closes the app.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeTabShowsAdsAndCityAndOpensEachEntry() throws Exception {
        MainTabActivity main = startApp();
        SliderLayout slider = main.findViewById(R.id.main_title_first);
        for (int i = 0; i < 3; i++) {
            // Each slide is selected without animation, so its URL can be read at once.
            slider.setCurrentPosition(i, false);
            assertEquals(server.url("img/ad" + (i + 1) + ".png"), slider.getCurrentSlider().getUrl());
        }
        assertEquals("宁波市", ((TextView) main.findViewById(R.id.main_top_city)).getText().toString());
        // `entries` and `screens` are parallel arrays matched by index. Two entries share
        // `LoginActivity` and two share `BaiduPoiDetailActivity`.
        int[] entries = {R.id.scan_qr_code, R.id.main_clean_car, R.id.main_check_car, R.id.main_insure_car,
                R.id.main_replace_drive, R.id.main_loan, R.id.main_car_product, R.id.main_lucky_money,
                R.id.main_car_desc, R.id.more_park_navi_layout};
        String[] screens = {"SimpleScannerActivity", "PrefWashActivity", "CityListActivity", "LoginActivity",
                "EDriveActivity", "LoanApplyActivity", "BaiduPoiDetailActivity", "LoginActivity", "KnowledgeActivity", "BaiduPoiDetailActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // Matching on "." plus the simple name keeps one screen name from matching a longer
            // class name that ends the same way.
            assertTrue(screens[i], opened.getComponent().getClassName().endsWith("." + screens[i]));
        }
    }

    @Test
    public void discoverAndActivityTabsListTheirItemsAndOpenThem() throws Exception {
        MainTabActivity main = startApp();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        String[][] expected = {{"宁波新开十家洗车店", "Page/found/1.html"}, {"洗车满减活动", "Page/huodong/1.html"}};
        // Tabs 1 and 2 both use the `discover_list` id, and `expected[tab - 1]` holds each tab's
        // first item.
        for (int tab = 1; tab <= 2; tab++) {
            tabs.setCurrentTab(tab);
            advance(100);
            final ListView list = main.findViewById(R.id.discover_list);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    // Each list loads asynchronously and must reach its two server items before
                    // the click.
                    return list.getAdapter() != null && list.getAdapter().getCount() == 2;
                }
            });
            String[] item = expected[tab - 1];
            // A row view made by the adapter is passed, rather than null, for a listener that
            // reads the clicked view.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(CommonWebActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(item[0], opened.getStringExtra("title"));
            // The URL extra's key is read from the `web_url_name` string resource.
            assertEquals(server.url(item[1]), opened.getStringExtra(main.getString(R.string.web_url_name)));
        }
    }

    /** The shown view of that id among the pages that the pager holds. */
    private static View shown(View view, int id) {
        // An invisible view prunes its whole subtree, so matches on hidden pages are skipped even
        // when they carry the id.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The search is depth-first in child order and returns the first visible match, or null
        // when none exists.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = shown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
