/*
 * Drives the general screens through Robolectric against the stub server of the AppTest base: the
 * knowledge article list and its web page, the in-app web screens, the insurer list and its
 * errors, feedback, the contact call prompt, sharing and the full-screen image pager. Tests reach
 * each screen by clicking through from the main tab screen with next, return with back, and poll
 * with await while network work finishes. A test that changes shared server data, the offline
 * switch or the static lists of GeneralEndpoints puts them back in a finally block so later tests
 * see the seeded state.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.ui.activity.CarInsuranceTwoActivity;
import com.obvirix.app.ui.activity.CheckCarOptionActivity;
import com.obvirix.app.ui.activity.CommonWeb2Activity;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.ContactActivity;
import com.obvirix.app.ui.activity.FeedbackActivity;
import com.obvirix.app.ui.activity.ImagePagerActivity;
import com.obvirix.app.ui.activity.KnowledgeActivity;
import com.obvirix.app.ui.activity.LoanApplyActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.MoreActivity;
import com.obvirix.app.ui.activity.SettingsActivity;
import com.obvirix.app.ui.activity.UserInfoActivity;
import com.obvirix.app.ui.widget.city.CityListActivity;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.server.GeneralEndpoints;
import com.obvirix.server.ServerState;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GeneralTest extends AppTest {

    @Test
    public void knowledgeListsArticlesAndOpensTheirPage() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.main_car_desc).performClick();
        KnowledgeActivity knowledge = next(main, KnowledgeActivity.class);
        final ListView list = knowledge.findViewById(R.id.discover_list);
        // The adapter arrives after the server answers, so rows are polled until three articles
        // are present.
        awaitRows(list, 3);
        View row = list.getAdapter().getView(1, null, list);
        // The row reads title, then time, then a trailing space.
        assertEquals("轮胎气压多少才合适 2026-11-12 15:00:00 ", text(row));
        final ImageView picture = row.findViewById(R.id.item_knowlage_icon);
        // The picture counts as loaded once its bitmap was decoded from a stream rather than from
        // a resource.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromStream() != null;
            }
        });

        // Tapping the row opens the details web screen on that article's page; served also checks
        // that the server answers at that address.
        list.performItemClick(row, 1, 1);
        CommonWebActivity web = next(knowledge, CommonWebActivity.class);
        assertEquals("详情", title(web));
        WebView page = web.findViewById(R.id.common_webview);
        assertEquals(server.url("Page/knowledge/2.html"), served(shadowOf(page).getLastLoadedUrl()));

        // with no earlier page Back leaves; unreachable, the list says so and its loading dialog goes away
        web.getActionBar().getCustomView().findViewById(R.id.action_back).performClick();
        back(web, knowledge);
        knowledge.getActionBar().getCustomView().findViewById(R.id.action_back).performClick();
        back(knowledge, main);
        // The finally block turns the server back on even when a check fails.
        server.offline = true;
        try {
            main.findViewById(R.id.main_car_desc).performClick();
            final KnowledgeActivity again = next(main, KnowledgeActivity.class);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return again.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast());
                }
            });
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void anArticleWithoutATimeShowsNoneInItsRow() throws Exception {
        // A copy of the first seeded article without its time field is appended, so the list gets
        // a fourth row.
        Map<String, Object> undated = new java.util.HashMap<String, Object>(server.state.seed.knowledge.get(0));
        undated.remove("time");
        server.state.seed.knowledge.add(undated);
        try {
            MainTabActivity main = startApp();
            main.findViewById(R.id.main_car_desc).performClick();
            KnowledgeActivity knowledge = next(main, KnowledgeActivity.class);
            ListView list = knowledge.findViewById(R.id.discover_list);
            awaitRows(list, 4);
            // Row 0 carries a time and row 3 has the same title, so reusing row 0's view for row 3
            // must clear the time text rather than keep it.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("冬季爱车保养要点 2026-11-20 09:30:00 ", text(row));
            // the same row view, reused for the article without a time
            assertEquals("冬季爱车保养要点 ", text(list.getAdapter().getView(3, row, list)));
        } finally {
            // Removes the added copy from the seed list even when an assertion fails.
            server.state.seed.knowledge.remove(undated);
        }
    }

    @Test
    public void webPagesKeepLinksInsideWalkBackAndTurnAlertsIntoWarnings() throws Exception {
        MainTabActivity main = startApp();
        // The loan screen's questions entry opens the common web screen on the questions page
        // under the app's base address.
        main.findViewById(R.id.main_loan).performClick();
        LoanApplyActivity loan = next(main, LoanApplyActivity.class);
        loan.findViewById(R.id.loan_apply_layout_wenti).performClick();
        CommonWebActivity web = next(loan, CommonWebActivity.class);
        assertEquals("常见问题", title(web));
        WebView page = web.findViewById(R.id.common_webview);
        assertEquals(ApiUrls.BASE_URL + "Page/changjianwenti/question.html", served(shadowOf(page).getLastLoadedUrl()));
        // the first page shows the loading dialog until it has loaded
        shadowOf(page).getWebViewClient().onPageStarted(page, page.getUrl(), null);
        // The page callbacks are invoked by hand on the shadow's web view client; loading is the
        // dialog they toggle.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
        assertFalse(loading.isShowing());
        browse(web, page);

        // The second web screen is reached through the city picker: searching the city name and
        // taking the first result opens the check screen, whose fast layout opens it.
        main.findViewById(R.id.main_check_car).performClick();
        CityListActivity cities = next(main, CityListActivity.class);
        ((TextView) cities.findViewById(R.id.activity_city_edittext)).setText("宁波");
        ListView found = cities.findViewById(R.id.activity_city_search_result);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        CheckCarOptionActivity check = next(cities, CheckCarOptionActivity.class);
        check.findViewById(R.id.check_car_city_option_fast_layout).performClick();
        CommonWeb2Activity web2 = next(check, CommonWeb2Activity.class);
        assertEquals("违章处理", title(web2));
        page = web2.findViewById(R.id.common_webview);
        // This screen loads its page from a fixed address rather than from the stub server, so
        // served is not applied.
        assertEquals("http://p.10086.cn/nbjjwx", shadowOf(page).getLastLoadedUrl());
        browse(web2, page);
    }

    /** JavaScript on, a link opens in the same page, Back (key or button) walks back, and an alert becomes the warning whose confirm closes the page. */
    private static void browse(Activity web, WebView page) {
        // Both web screens must enable JavaScript and DOM storage.
        assertTrue(page.getSettings().getJavaScriptEnabled());
        assertTrue(page.getSettings().getDomStorageEnabled());
        ShadowWebView shadow = shadowOf(page);
        String first = shadow.getLastLoadedUrl();
        // History entries are pushed by hand so that goBack has an earlier page to return to.
        shadow.pushEntryToHistory(first);
        String link = server.url("Page/knowledge/1.html");
        // Round one uses the hardware Back key and round two the action bar back button; each
        // round the client must return true and load the link in the same web view, and Back must
        // return to the first page.
        for (int i = 1; i <= 2; i++) {
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, link));
            assertEquals(link, shadow.getLastLoadedUrl());
            shadow.pushEntryToHistory(link);
            if (i == 1) {
                web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                web.getActionBar().getCustomView().findViewById(R.id.action_back).performClick();
            }
            // The goBack count equals the round number, so each Back press made exactly one call.
            assertEquals(i, shadow.getGoBackInvocations());
            assertEquals(first, page.getUrl());
        }
        // Back with history to walk never finished the screen.
        assertFalse(web.isFinishing());
        // A receiver that does nothing is enough, since the result is never inspected.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult result) {
            }
        });
        // onJsAlert must report the alert as handled by returning true; the dialog's title is the
        // alert message.
        assertTrue(shadow.getWebChromeClient().onJsAlert(page, first, "订单已支付", result));
        SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.WARNING_TYPE, alert.getAlerType());
        assertEquals("订单已支付", alert.getTitleText());
        alert.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(web.isFinishing());
    }

    /** The address, after checking that the server serves the page there. */
    private static String served(String url) throws Exception {
        // page is given the address and must succeed; the address is returned unchanged so the
        // call can sit inside assertEquals.
        page(url);
        return url;
    }

    @Test
    public void insurersListOpensACompanyOrItsServiceNote() throws Exception {
        MoreActivity more = openInsurers();
        final ListView list = more.findViewById(R.id.layout_more_list);
        // Two insurers come from the server; row 0 shows the first name.
        awaitRows(list, 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("平安保险 ", text(row));
        // The row's main area opens the company page in the common web screen with the company
        // name as title; its introduce button opens the service note page instead.
        row.findViewById(R.id.item_car_more_layout).performClick();
        Intent company = shadowOf(more).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), company.getComponent().getClassName());
        assertEquals(server.url("Page/baoxian/pingan.html"), served(company.getStringExtra(more.getString(R.string.web_url_name))));
        assertEquals("平安保险", company.getStringExtra("title"));
        row.findViewById(R.id.item_car_more_introduce).performClick();
        Intent note = shadowOf(more).getNextStartedActivity();
        assertEquals(server.url("Page/baoxian/fuwu.html"), served(note.getStringExtra(more.getString(R.string.web_url_name))));
        assertEquals("服务说明", note.getStringExtra("title"));
    }

    @Test
    public void insurersErrorsShowTheErrorDialogOrTheNetworkToast() throws Exception {
        CarInsuranceTwoActivity two = openInsuranceChoice();
        // The static insurer list is copied, emptied for the first half and refilled in finally.
        List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>(GeneralEndpoints.insurers);
        GeneralEndpoints.insurers.clear();
        try {
            two.findViewById(R.id.car_insurance_two_sec).performClick();
            MoreActivity more = next(two, MoreActivity.class);
            // An empty list yields an error-type alert, polled until it is the latest dialog.
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowDialog.getLatestDialog() instanceof SweetAlertDialog;
                }
            });
            SweetAlertDialog alert = (SweetAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(SweetAlertDialog.ERROR_TYPE, alert.getAlerType());
            assertEquals("暂无合作保险公司", alert.getTitleText());
            more.finish();
            back(more, two);
        } finally {
            GeneralEndpoints.insurers.addAll(kept);
        }
        // Offline, the same button yields the network toast instead; finally turns the server back
        // on.
        server.offline = true;
        try {
            two.findViewById(R.id.car_insurance_two_sec).performClick();
            final MoreActivity more = next(two, MoreActivity.class);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return more.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void feedbackIsPrefilledValidatedAndSent() throws Exception {
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_feedback_btn).performClick();
        final FeedbackActivity feedback = next(main, FeedbackActivity.class);
        TextView tel = feedback.findViewById(R.id.feedback_tel_et);
        TextView plate = feedback.findViewById(R.id.feedback_car_number_et);
        TextView comment = feedback.findViewById(R.id.feedback_comment_et);
        // The phone field comes prefilled with the demo user's number and the plate field with the
        // plate of the first server car whose yhid reads as 1.
        assertEquals("13800000000", tel.getText().toString());
        String firstCar = "";
        for (Map<String, Object> car : server.state.accounts.cars) {
            if (firstCar.isEmpty() && "1".equals(String.valueOf(car.get("yhid")))) {
                firstCar = String.valueOf(car.get("cphm"));
            }
        }
        assertEquals(firstCar, plate.getText().toString());

        // an empty comment is refused before anything is sent
        Dialog before = ShadowDialog.getLatestDialog();
        // The latest dialog is the same object after the click, so no dialog opened; the refusal
        // is an error on the comment field.
        feedback.findViewById(R.id.feedback_comment_btn).performClick();
        assertNotNull(comment.getError());
        assertSame(before, ShadowDialog.getLatestDialog());

        // the server refuses a number that is no mobile number, and the screen stays
        tel.setText("12345");
        // The comment is filled so only the phone number can cause the refusal, which shows as a
        // toast while the screen stays.
        comment.setText("洗车店排队太久");
        feedback.findViewById(R.id.feedback_comment_btn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(feedback.isFinishing());

        // With a valid number the feedback is sent, the screen finishes and a thanks toast shows.
        tel.setText("13800000000");
        feedback.findViewById(R.id.feedback_comment_btn).performClick();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server keeps feedback per user key; the last entry under 1 is the one just sent,
        // with the plate in carBrand.
        Map<String, String> held = GeneralEndpoints.feedback.get("1").get(GeneralEndpoints.feedback.get("1").size() - 1);
        assertEquals("洗车店排队太久", held.get("content"));
        assertEquals("13800000000", held.get("phone"));
        assertEquals(firstCar, held.get("carBrand"));
    }

    @Test
    public void contactAsksThenCallsTheNumber() throws Exception {
        MainTabActivity main = startLoggedIn();
        // Settings opens from the action bar of the main screen, and the contact screen from
        // settings.
        main.getActionBar().getCustomView().findViewById(R.id.me_settings_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.settings_call_servce_btn).performClick();
        ContactActivity contact = next(settings, ContactActivity.class);

        // Each number asks first; cancelling starts nothing.
        contact.findViewById(R.id.contact_phone).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认拨打13000000000？", ask.getTitleText());
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());

        contact.findViewById(R.id.contact_tel).performClick();
        ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认拨打4000000000？", ask.getTitleText());
        // Confirming starts a call intent whose data is the tel address of the number asked about.
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void shareOpensTheShareSheetWithTheScreensText() throws Exception {
        MainTabActivity main = startApp();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tabs 1 and 2 each give the action bar share button their own text.
        tabs.setCurrentTab(1);
        advance(100);
        main.getActionBar().getCustomView().findViewById(R.id.action_right_btn).performClick();
        assertTrue(shared(main).startsWith("我在" + main.getString(R.string.app_name) + "发现了不少用车好文章"));
        tabs.setCurrentTab(2);
        advance(100);
        main.getActionBar().getCustomView().findViewById(R.id.action_right_btn).performClick();
        assertTrue(shared(main).startsWith("快来和我一起参加"));

        // Each share type is paired by index with a word its text must contain, and every text
        // ends with the share page address on the base URL.
        int[] types = {ShareUtils.SHARE_APP, ShareUtils.TYPE_DEFAULT, ShareUtils.TYPE_CAR_INSURED,
                ShareUtils.CHECK_CAR_SHARE, ShareUtils.SHARE_CONTENT};
        String[] words = {"推荐你使用", "洗车店", "投保", "查违章", "购车分期"};
        for (int i = 0; i < types.length; i++) {
            ShareUtils.share(main, types[i]);
            String text = shared(main);
            assertTrue(text, text.contains(words[i]) && text.endsWith(ApiUrls.BASE_URL + "Page/fenxiang/act.html"));
        }
    }

    @Test
    public void fullScreenImagesShowRemoteOrLocalPicturesOrTheDefaultIcon() throws Exception {
        // The user's picture points at a server image only while logging in; finally restores the
        // server value right after, and the rest of the test reads what the app kept locally.
        ServerState.User user = server.state.user(DEMO_MOBILE);
        String kept = user.headPic;
        user.headPic = server.url("img/ad1.png");
        MainTabActivity main;
        try {
            main = startLoggedIn();
        } finally {
            user.headPic = kept;
        }
        final ImageView remote = preview(main);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // A bitmap not created from a resource id means the remote picture was shown, not
                // the default icon.
                return remote.getDrawable() instanceof BitmapDrawable && shadowOf(remote.getDrawable()).getCreatedFromResId() <= 0;
            }
        });

        // A real picture is copied to a temp file and the local user row points at it with a file
        // address; it must show as a bitmap not made from a resource.
        File png = File.createTempFile("head", ".png");
        Files.copy(new File("stubs/server/files/img/ad2.png").toPath(), png.toPath(), StandardCopyOption.REPLACE_EXISTING);
        UserInfoData stored = DataSupport.findFirst(UserInfoData.class);
        stored.setHeadPic("file:///" + png.getPath());
        stored.save();
        ImageView local = preview(main);
        assertTrue(local.getDrawable() instanceof BitmapDrawable);
        assertTrue(shadowOf(local.getDrawable()).getCreatedFromResId() <= 0);

        // A file address that does not exist falls back to the default user icon resource.
        stored.setHeadPic("file:///" + png.getPath() + ".missing");
        stored.save();
        assertEquals(R.drawable.me_user_icon, shadowOf(preview(main).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void fullScreenImagesPageThroughMorePicturesThanThePagerKeeps() throws Exception {
        String[] pictures = {server.url("img/ad1.png"), server.url("img/ad2.png"), server.url("img/ad3.png"),
                server.url("img/article.png")};
        // Four picture addresses are passed straight to the pager.
        ImagePagerActivity pager = launch(ImagePagerActivity.class, new Intent().putExtra(ImagePagerActivity.TAG, pictures));
        android.support.v4.view.ViewPager pages = pager.findViewById(R.id.pager);
        // Jumping to the last page without smooth scrolling leaves two page views, the current
        // page and its neighbour, not all four.
        pages.setCurrentItem(3, false);
        advance(100);
        assertEquals(3, pages.getCurrentItem());
        assertEquals(2, pages.getChildCount());
    }

    /** Opens the user's profile from the Me tab and taps the picture; returns the full-screen image. */
    private static ImageView preview(MainTabActivity main) throws Exception {
        // Takes the image view of the pager's first page, then finishes the profile screen and
        // returns to main, so each call starts from the main screen again.
        main.findViewById(R.id.me_user_btn).performClick();
        UserInfoActivity info = next(main, UserInfoActivity.class);
        info.findViewById(R.id.user_info_iv).performClick();
        ImagePagerActivity pager = next(info, ImagePagerActivity.class);
        ViewGroup pages = pager.findViewById(R.id.pager);
        ImageView image = pages.getChildAt(0).findViewById(R.id.image);
        info.finish();
        back(info, main);
        return image;
    }

    private static String shared(Activity activity) {
        // Reads the chooser the activity last started, checks it wraps a plain-text send intent
        // and returns that text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    private static MoreActivity openInsurers() throws Exception {
        // Opens the insurance choice and then its second option, which shows the insurer list.
        CarInsuranceTwoActivity two = openInsuranceChoice();
        two.findViewById(R.id.car_insurance_two_sec).performClick();
        return next(two, MoreActivity.class);
    }

    private static CarInsuranceTwoActivity openInsuranceChoice() throws Exception {
        // Logs in, switches to tab 0, which holds the insure-car button, and opens the insurance
        // choice screen.
        MainTabActivity main = startLoggedIn();
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        advance(100);
        main.findViewById(R.id.main_insure_car).performClick();
        return next(main, CarInsuranceTwoActivity.class);
    }

    /**
     * Polls until the list has an adapter with exactly the given number of rows; more rows never
     * satisfy it.
     */
    private static void awaitRows(final ListView list, final int rows) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * The title lives in the action bar's custom view.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.action_title)).getText().toString();
    }
}
