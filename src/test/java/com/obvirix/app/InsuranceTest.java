/*
 * Robolectric tests that drive the car-insurance flow screen by screen: the home tab's insure
 * button, the plate form, the car details, coverages, drivers, the quote comparison, the review,
 * the purchase and finally the order detail screen. Each test reaches its starting screen by
 * chaining the private step helpers, each of which taps the control that leaves the current screen
 * and returns the activity started next. Assertions compare what the screens show with what the
 * test server recorded, either in InsuranceEndpoints.quotes (keyed by the id passed between
 * screens under the CareBaseInfoResult class name) or in server.state.orders. The licenceDate
 * field is written by addDriver and read back when the drivers string of a quote is checked.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.netwrok.bean.result.CareBaseInfoResult;
import com.obvirix.app.netwrok.bean.result.UpdateInsuranceInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.ui.activity.*;
import com.obvirix.app.ui.widget.ActivityStack;
import com.obvirix.server.InsuranceEndpoints;

import net.qiujuer.genius.widget.GeniusCheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unqualified helpers used here, such as startApp, next, back, await, advance, text, launch,
 * recreate and server, come from AppTest, since the only static imports are Assert and Shadows.
 */
public class InsuranceTest extends AppTest {

    /**
     * The id number the purchase form accepts; the online-purchase test first passes a number that
     * differs only in its last digit and expects the id error.
     */
    private static final String ID_CARD = "330201199001011233";
    /**
     * Toast text that several forms show when a required field is empty or invalid; the details
     * form, the new-car form and the purchase form all produce it.
     */
    private static final String INCOMPLETE = "请输入完整信息~";

    /**
     * Main activity of the latest launch; it is reassigned by two() and by tests that restart the
     * app.
     */
    private MainTabActivity main;
    /**
     * Only the last addDriver call's value survives, and every driver picks the same offset, so it
     * matches each driver's licence date in the quote.
     */
    private String licenceDate;

    @Test
    public void insureCarAsksForLoginThenOffersAQuoteOrTheInsurers() throws Exception {
        // The app starts logged out here, so the first tap on insure must lead to the login screen
        // rather than the insurance flow.
        main = startApp();
        click(main, R.id.main_insure_car);
        LoginActivity login = next(main, LoginActivity.class);
        fill(login, R.id.login_username, DEMO_MOBILE, R.id.login_pass, DEMO_PASSWORD);
        click(login, R.id.login_commit_btn);
        // Login finishes asynchronously; going back before the activity finishes would leave main
        // without its resumed state.
        await(() -> login.isFinishing());
        back(login, main);
        // The second tap, now logged in, reaches the insurance entry screen directly.
        click(main, R.id.main_insure_car);
        CarInsuranceTwoActivity two = next(main, CarInsuranceTwoActivity.class);
        click(two, R.id.car_insurance_two_sec);
        MoreActivity insurers = next(two, MoreActivity.class);
        // The insurer list gets its adapter only after a network load, so the test waits for it
        // instead of asserting at once.
        await(() -> ((ListView) insurers.findViewById(R.id.layout_more_list)).getAdapter() != null);
        close(insurers, two);
        click(two, R.id.car_insurance_two_layout);
        next(two, CarInsuranceActivity.class);
    }

    @Test
    public void registeredCarFormPicksTheProvinceValidatesAndShowsTheAd() throws Exception {
        CarInsuranceActivity car = form(two());
        // The page tag holds the image URL, which shows the ad list came from the test server.
        assertEquals(server.url("img/ad2.png"), ((ViewPager) car.findViewById(R.id.car_insurance_viewpager)).getChildAt(0).getTag());
        // the one ad shows on every page the pager keeps, also after a swipe
        ViewPager ads = car.findViewById(R.id.car_insurance_viewpager);
        // Moving one page without animation lets the pager hold the current page and its
        // neighbours, three children, all tagged with the single ad.
        ads.setCurrentItem(ads.getCurrentItem() + 1, false);
        assertEquals(3, ads.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(server.url("img/ad2.png"), ads.getChildAt(i).getTag());
        }
        // With no choice made the province prefix defaults to the one shown here.
        assertEquals("京", value(car, R.id.car_insurance_num_province));
        click(car, R.id.car_insurance_num_province_btn);
        popupPick("浙");
        // A five-character plate is too short, so submitting starts no activity.
        fill(car, R.id.car_insurance_num, "b1234", R.id.car_insurance_name, "张三", R.id.car_insurance_phone, "13800000000");
        click(car, R.id.car_insurance_commit);
        assertNull(shadowOf(car).getNextStartedActivity());
        // A full plate with a seven-digit phone is still refused.
        fill(car, R.id.car_insurance_num, "b12345", R.id.car_insurance_phone, "1380000");
        click(car, R.id.car_insurance_commit);
        assertNull(shadowOf(car).getNextStartedActivity());
        fill(car, R.id.car_insurance_phone, "13800000000");
        click(car, R.id.car_insurance_commit);
        Intent details = next(car, CarInsuranceCarOldActivity.class).getIntent();
        // The plate is upper-cased and prefixed with the chosen province: the picked prefix plus
        // "b12345" becomes the prefix plus "B12345".
        assertEquals("浙B12345 张三 13800000000", details.getStringExtra("license") + " " + details.getStringExtra("name")
                + " " + details.getStringExtra("phone"));
    }

    @Test
    public void carDetailsPrefillQuoteTheModelsAndAreKeptAsADraft() throws Exception {
        CarInsuranceTwoActivity two = two();
        CarInsuranceActivity car = form(two);
        CarInsuranceCarOldActivity old = details(car, "张三");
        // The details screen is prefilled from the server for the submitted plate: date, brand,
        // engine number and frame number.
        assertEquals("2019-05-20 大众 123456 LSVAA4182E2123456", value(old, R.id.car_insurance_car_old_edit_date,
                R.id.car_insurance_car_old_edit_car, R.id.car_insurance_car_old_edit_pro, R.id.car_insurance_car_old_edit_che));
        GeniusCheckBox changed = old.findViewById(R.id.car_insurance_car_old_change);
        GeniusCheckBox unchanged = old.findViewById(R.id.car_insurance_car_old_no_change);
        // The two checkboxes act as a pair: tapping the layout of one checks it and clears the
        // other.
        assertTrue(unchanged.isChecked());
        click(old, R.id.car_insurance_car_old_change_layout);
        assertTrue(changed.isChecked() && !unchanged.isChecked());
        click(old, R.id.car_insurance_car_old_tip_2);
        assertTrue(popup().isShowing());
        // Clearing one required field is enough to get the incomplete-input toast.
        fill(old, R.id.car_insurance_car_old_edit_pro, "");
        click(old, R.id.car_insurance_car_old_commit);
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        fill(old, R.id.car_insurance_car_old_edit_pro, "EA111", R.id.car_insurance_car_old_edit_car, "特斯拉");
        click(old, R.id.car_insurance_car_old_commit);
        // A brand the server knows no model for yields a SweetAlert whose title says no model was
        // found.
        assertEquals("未查询到车型", sweetTitle());
        fill(old, R.id.car_insurance_car_old_edit_car, "大众 朗逸");
        // Row 1 of two models is chosen, and the quote below records its vid.
        CarInsuredActivity insured = pickModel(old, 1, 2);
        InsuranceEndpoints.Quote quote = quoteOf(insured);
        assertEquals("DZ002", insured.getIntent().getStringExtra("vid"));
        // The server stores userId 1, isNew 0 for a registered car and isChange 1 because the
        // changed box was ticked.
        assertEquals("1 浙B12345 0 1 大众 朗逸", quote.userId + " " + quote.carNo + " " + quote.isNew + " " + quote.isChange + " " + quote.brand);

        close(insured, old);
        close(old, car);
        close(car, two);
        // Reopening the plate form restores the name and phone saved as a draft from the previous
        // submission.
        car = form(two);
        assertEquals("张三 13800000000", value(car, R.id.car_insurance_name, R.id.car_insurance_phone));
        old = details(car, "张三");
        // The details draft keeps the ticked box and the edited brand and engine number, not the
        // server's prefill.
        assertTrue(((GeniusCheckBox) old.findViewById(R.id.car_insurance_car_old_change)).isChecked());
        assertEquals("大众 朗逸 EA111", value(old, R.id.car_insurance_car_old_edit_car, R.id.car_insurance_car_old_edit_pro));
        close(old, car);
        close(car, two);
        // Submitting details for another owner replaces the saved name, as the freshly opened form
        // shows.
        click(details(form(two), "李四"), R.id.car_insurance_car_old_commit);
        assertEquals("李四", value(form(two), R.id.car_insurance_name));
    }

    @Test
    public void newCarIsQuotedAndKeptAsADraft() throws Exception {
        CarInsuranceActivity car = form(two());
        click(car, R.id.car_insurance_tip);
        CarInsuranceCarActivity fresh = next(car, CarInsuranceCarActivity.class);
        // The frame number here has sixteen characters, one short, so the commit is refused with
        // the incomplete toast.
        fill(fresh, R.id.car_insurance_car_edit_name, "王五", R.id.car_insurance_car_edit_phone, "13900000000",
                R.id.car_insurance_car_edit_num, "丰田卡罗拉", R.id.car_insurance_car_edit_car, "8ZR123",
                R.id.car_insurance_car_edit_che, "lvgbe40k8kg00000");
        click(fresh, R.id.car_insurance_car_commit);
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        fill(fresh, R.id.car_insurance_car_edit_che, "lvgbe40k8kg000001");
        click(fresh, R.id.car_insurance_car_edit_buy_date);
        // A purchase date three days back is accepted; the returned string is how the form shows
        // it.
        String bought = pickDate(-3);
        CarInsuredActivity insured = pickModel(fresh, 0, 1);
        InsuranceEndpoints.Quote quote = quoteOf(insured);
        assertEquals("FT001", insured.getIntent().getStringExtra("vid"));
        // For a new car the stored quote has isNew 1, an empty carNo (hence the double space) and
        // the frame number upper-cased.
        assertEquals("1 王五 1  LVGBE40K8KG000001", quote.userId + " " + quote.name + " " + quote.isNew + " " + quote.carNo + " " + quote.cjh);

        close(insured, fresh);
        close(fresh, car);
        click(car, R.id.car_insurance_tip);
        fresh = next(car, CarInsuranceCarActivity.class);
        // The new-car draft restores name, phone, purchase date and model when the screen is
        // opened again.
        assertEquals("王五 13900000000 " + bought + " 丰田卡罗拉", value(fresh, R.id.car_insurance_car_edit_name,
                R.id.car_insurance_car_edit_phone, R.id.car_insurance_car_edit_buy_date, R.id.car_insurance_car_edit_num));
    }

    @Test
    public void coveragesWithTheirCategoriesAndTermsAreSentAndShared() throws Exception {
        CarInsuredActivity insured = coverages();
        List<String> categories = new ArrayList<String>();
        // The screen has eleven coverage rows, found by the generated ids
        // car_insured_checkbox_0_layout through car_insured_checkbox_10_layout.
        for (int n = 0; n < 11; n++) {
            categories.add(((TextView) row(insured, n).findViewById(R.id.car_insured_type_text)).getText().toString());
        }
        // Rows 0 to 4 are basic covers, 5 to 9 add-ons and row 10 the compulsory cover.
        assertEquals("基本 基本 基本 基本 基本 附加 附加 附加 附加 附加 交强险", String.join(" ", categories));
        // the scratch amount picker dims the screen; closed by a tap outside it, the screen is bright again
        click(row(insured, 7), R.id.car_insured_cut_text);
        // The amount popup sets the window alpha to 0.7; dismissing it must restore 1.
        assertEquals(0.7f, insured.getWindow().getAttributes().alpha, 0.001f);
        popup().dismiss();
        assertEquals(1f, insured.getWindow().getAttributes().alpha, 0.001f);
        choose(insured);
        click(insured, R.id.car_insured_date_layout);
        // A start date equal to today is rejected with a SweetAlert; only a later day passes.
        pickDate(0);
        click(insured, R.id.car_insurance_insured_commit);
        assertEquals("保险起期要大于投保日期哦~", sweetTitle());
        click(insured, R.id.car_insured_date_layout);
        String start = pickDate(1);
        click(insured, R.id.car_insurance_insured_commit);
        InsuredDriverActivity drivers = next(insured, InsuredDriverActivity.class);
        InsuranceEndpoints.Quote quote = quoteOf(insured);
        // The drivers screen receives the same quote id that keys the server's record.
        assertEquals(quote.id, drivers.getIntent().getStringExtra(CareBaseInfoResult.class.getName()));
        // Province and city come from the two-step dialog, claims 1 from the popup's one-claim
        // item, and the vid is that of model row 0.
        assertEquals("浙江 宁波 1 " + start + " DZ001", quote.province + " " + quote.city + " " + quote.claims + " "
                + quote.startTimes + " " + quote.model.get("vid"));
        // Only the four ticked rows appear, joined by "||", each as name, amount and two more
        // fields joined by "--"; the 50万 pick arrives as 500000.
        assertEquals("车辆损失险--0--1--2||第三者责任险--500000--0--2||玻璃破碎险--0--0--1||"
                + "交强险（同时投保交强险并缴纳车船使用税）--0--0--2", quote.kinds);

        // The share button sits in the action bar's custom view and starts a chooser that wraps a
        // text intent.
        insured.getActionBar().getCustomView().findViewById(R.id.action_right_btn).performClick();
        Intent share = shadowOf(insured).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("投保"));
    }

    @Test
    public void driversAreAddedEditedAndRemovedThenQuoted() throws Exception {
        InsuredDriverActivity drivers = drivers();
        View named = drivers.findViewById(R.id.insured_driver_is_layout);
        // Choosing the non-named option hides the named-driver slots, and choosing the named
        // option shows them again.
        click(drivers, R.id.insured_driver_non_convention);
        assertEquals(View.GONE, named.getVisibility());
        click(drivers, R.id.insured_driver_convention);
        assertEquals(View.VISIBLE, named.getVisibility());
        addDriver(drivers, R.id.insured_driver_fragment_0, "李四", true, "A100");
        addDriver(drivers, R.id.insured_driver_fragment_1, "王五", false, "B200");
        addDriver(drivers, R.id.insured_driver_fragment_2, "赵六", false, "C300");
        assertEquals("李四 王五 赵六", value(drivers, R.id.insured_driver_fragment_name_0, R.id.insured_driver_fragment_name_1,
                R.id.insured_driver_fragment_name_2));
        // Tapping a filled slot reopens the add screen with the saved name, licence number and
        // sex.
        click(drivers, R.id.insured_driver_fragment_0);
        InsuredDriverAddActivity edit = next(drivers, InsuredDriverAddActivity.class);
        assertEquals("李四 A100", value(edit, R.id.insured_driver_add_driver_name, R.id.insured_driver_add_license_num));
        assertTrue(((CheckBox) edit.findViewById(R.id.insured_driver_add_checkbox_female)).isChecked());
        fill(edit, R.id.insured_driver_add_driver_name, "李四四");
        click(edit, R.id.insured_driver_add_commit);
        back(edit, drivers);
        click(drivers, R.id.insured_driver_fragment_1);
        InsuredDriverAddActivity remove = next(drivers, InsuredDriverAddActivity.class);
        // The action bar's settings button on the add screen removes that driver, which leaves
        // slot 1 blank.
        remove.getActionBar().getCustomView().findViewById(R.id.action_settings_btn).performClick();
        back(remove, drivers);
        assertEquals("", value(drivers, R.id.insured_driver_fragment_name_1));
        result(drivers);
        InsuranceEndpoints.Quote quote = InsuranceEndpoints.quotes.get(drivers.getIntent().getStringExtra(CareBaseInfoResult.class.getName()));
        // Each remaining driver is name, a sex flag (1 for the female pick, 0 for the male one),
        // licence number and licence date; the removed driver is absent.
        assertEquals("李四四--1--A100--" + licenceDate + "||赵六--0--C300--" + licenceDate, quote.drivers);
        assertEquals(3, quote.answers.size());
    }

    @Test
    public void compareShowsTheQuotesTheDeclinesAndCallsAnInsurer() throws Exception {
        CarInsuranceResultActivity result = result(drivers());
        // The summary line counts the insurers that returned a quote, matching the group count
        // below.
        assertEquals("查询完毕，总共2家公司给出报价", value(result, R.id.car_insurance_result_info));
        ExpandableListAdapter quotes = ((ExpandableListView) result.findViewById(R.id.car_insurance_result_expand_list)).getExpandableListAdapter();
        assertEquals(2, quotes.getGroupCount());
        // Group rows show insurer, promise and total; text() joins their text views, each followed
        // by a space.
        assertEquals("平安保险 当日出单，次日配送 5163.30 ", text(quotes.getGroupView(0, false, null, null)));
        assertEquals("人保财险 老客户续保九五折 4952.64 ", text(quotes.getGroupView(1, false, null, null)));
        View child = quotes.getChildView(0, 0, true, null, null);
        ListAdapter lines = ((ListView) child.findViewById(R.id.item_car_insurance_result_lsit)).getAdapter();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < lines.getCount(); i++) {
            shown.append(text(lines.getView(i, null, null)));
        }
        // The first quote's four lines, 2229.62 + 1600.00 + 383.68 + 950.00, add up to 5163.30,
        // the total in its group row.
        assertEquals("基本险 车辆损失险(不计免赔) 2229.62 基本险 第三者责任险(500000.0) 1600.00 附加险 玻璃破碎险 383.68 "
                + "基本险 交强险 950.00 ", shown.toString());
        ListView declined = result.findViewById(R.id.car_insurance_result_error_list);
        // Insurers that declined are listed separately with their reason.
        assertEquals("太平洋保险 上年出险记录不符合在线承保条件 (＞﹏＜) ", text(declined.getAdapter().getView(0, null, declined)));

        // The appointment button asks for confirmation before anything is dialled.
        click(child, R.id.item_car_insurance_result_appoint);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认呼叫4008000000？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent starts a moment after the positive button, so the clock is advanced
        // before it is read.
        advance(10);
        Intent call = shadowOf(result).getNextStartedActivity();
        // The call uses ACTION_CALL with a tel: URI of the number shown in the confirmation.
        assertEquals(Intent.ACTION_CALL + " tel:4008000000", call.getAction() + " " + call.getData());
    }

    @Test
    public void reviewShowsTheChosenQuoteTheOwnerAndThePolicies() throws Exception {
        InsuredCommitActivity commit = review(result(drivers()));
        // The review screen gets the server's UpdateInsuranceInfoResult, whose id the policy
        // numbers embed.
        String id = ((UpdateInsuranceInfoResult) commit.getIntent().getSerializableExtra(UpdateInsuranceInfoResult.class.getName())).getId();
        assertEquals("平安保险 当日出单，次日配送 5163.30 ", text(commit.findViewById(R.id.insured_commit_top)));
        // Policy numbers are the id with the PASY and PAJQ prefixes; owner, city, plate and frame
        // number come from the earlier steps.
        assertEquals("张三 13800000000 宁波 浙B12345 LSVAA4182E2123456 PASY" + id + " PAJQ" + id, value(commit,
                R.id.insured_commit_name, R.id.insured_commit_phone, R.id.insured_commit_city, R.id.insured_commit_car_num,
                R.id.insured_commit_cj, R.id.insured_commit_order_0_no, R.id.insured_commit_order_no));
        assertEquals(View.GONE, commit.findViewById(R.id.insured_commit_order_no_2_layout).getVisibility());
        View details = commit.findViewById(R.id.insured_commit_bottom);
        // The insurer details stay empty until the top row is tapped; 500 ms lets them load and
        // show.
        assertEquals("", text(details));
        click(commit, R.id.insured_commit_top);
        advance(500);
        assertTrue(text(details).contains("全国通赔"));
        // recreated by the system (as on rotation), the screen keeps the company and its details
        commit = recreate(commit);
        assertTrue(text(commit.findViewById(R.id.insured_commit_top)).startsWith("平安保险 当日出单，次日配送 5163.30 "));
        assertTrue(text(commit.findViewById(R.id.insured_commit_bottom)).contains("全国通赔"));
        click(commit, R.id.insured_commit_commit);
        Intent buy = next(commit, InsuredGuaranteeActivity.class).getIntent();
        // The purchase screen receives the policy id and the insurer's company id as string
        // extras.
        assertEquals(id + " 11", buy.getStringExtra("id") + " " + buy.getStringExtra("companyId"));
    }

    @Test
    public void buyingOnlineOpensThePaymentPageAndByDeliveryClosesTheFlow() throws Exception {
        InsuredGuaranteeActivity buy = guarantee("330201199001011234");
        // Orders placed from here on are found by index from this count.
        int orders = server.state.orders.size();
        click(buy, R.id.insured_guarantee_commit);
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        // Besides the toast, an invalid id sets an error on its field.
        assertEquals("请输入正确的身份证号", String.valueOf(((TextView) buy.findViewById(R.id.insured_guarantee_get_id)).getError()));
        fill(buy, R.id.insured_guarantee_get_id, ID_CARD);
        click(buy, R.id.insured_guarantee_online_layout);
        click(buy, R.id.insured_guarantee_commit);
        CommonWebActivity web = next(buy, CommonWebActivity.class);
        Map<String, Object> order = server.state.orders.get(orders);
        // The payment page opens the order's payUrl under the web URL extra name, titled for
        // insurance payment.
        assertEquals(order.get("payUrl") + " 保险支付", web.getIntent().getStringExtra(buy.getString(R.string.web_url_name))
                + " " + web.getIntent().getStringExtra("title"));
        // The stored order keeps buyer, insurer, total, the online flag as payAgain true, the sex
        // and an address of province, city and street.
        assertEquals("5 1 平安保险 5163.30 3 true 1 浙江宁波中山路1号", order.get("type") + " " + order.get("buyerId") + " "
                + order.get("shopName") + " " + order.get("totalMoney") + " " + order.get("orderStatus") + " "
                + order.get("payAgain") + " " + order.get("insuredSex") + " " + order.get("address"));

        close(web, buy);
        click(buy, R.id.insured_guarantee_offline_layout);
        click(buy, R.id.insured_guarantee_commit);
        assertEquals("投保声明", sweetTitle());
        // The delivery choice stores its order with payAgain false.
        assertEquals(false, server.state.orders.get(orders + 1).get("payAgain"));
        List<Activity> flow = new ArrayList<Activity>(ActivityStack.activities);
        // The last eight tracked activities are exactly the flow: entry, plate form, details,
        // coverages, drivers, results, review and purchase.
        flow = flow.subList(flow.size() - 8, flow.size());
        assertEquals(CarInsuranceTwoActivity.class, flow.get(0).getClass());
        assertEquals(buy, flow.get(7));
        // Confirming the declaration dialog finishes every screen of the flow, not only the
        // purchase screen.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        for (Activity screen : flow) {
            assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
        }

        // A fresh purchase screen with an empty intent restores recipient, id number and city, and
        // keeps the delivery option checked.
        InsuredGuaranteeActivity again = launch(InsuredGuaranteeActivity.class, new Intent());
        assertEquals("张三 " + ID_CARD + " 宁波", value(again, R.id.insured_guarantee_get, R.id.insured_guarantee_get_id,
                R.id.insured_guarantee_get_city_text));
        assertTrue(((CheckBox) again.findViewById(R.id.insured_guarantee_offline)).isChecked());
    }

    @Test
    public void insuranceOrderShowsItsDetailsPaysAgainAndIsDeleted() throws Exception {
        InsuredGuaranteeActivity buy = guarantee(ID_CARD);
        click(buy, R.id.insured_guarantee_online_layout);
        click(buy, R.id.insured_guarantee_commit);
        next(buy, CommonWebActivity.class);
        // The newest order is the one just placed online.
        Map<String, Object> order = server.state.orders.get(server.state.orders.size() - 1);
        String orderId = String.valueOf(order.get("orderId"));
        main = startApp();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        advance(100);
        click(main, R.id.me_my_order_btn);
        MyOrdersActivity orders = next(main, MyOrdersActivity.class);
        // The order list loads asynchronously, so the test waits for the new order's row.
        await(() -> orderRow(orders, orderId) >= 0);
        ListView list = insuranceList(orders);
        // while the order has not loaded there is nothing to delete
        server.offline = true;
        try {
            list.performItemClick(null, orderRow(orders, orderId), 0);
            OrderDetailInsuranceActivity failed = next(orders, OrderDetailInsuranceActivity.class);
            await(() -> failed.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast()));
            Object before = ShadowDialog.getLatestDialog();
            click(failed, R.id.order_detail_insurance_delete);
            assertSame(before, ShadowDialog.getLatestDialog());
            failed.finish();
            back(failed, orders);
        } finally {
            // Restored in finally so a failing assertion cannot leave the shared server offline
            // for later tests.
            server.offline = false;
        }
        list.performItemClick(null, orderRow(orders, orderId), 0);
        OrderDetailInsuranceActivity detail = next(orders, OrderDetailInsuranceActivity.class);
        // The order number is filled only after the detail load, so the wait guards the assertions
        // below.
        await(() -> !value(detail, R.id.order_detail_insurance_order_num).isEmpty());
        // The order time is shown with the ISO "T" replaced by a space.
        assertEquals("订单未完成 订单号：" + order.get("orderNo") + " " + String.valueOf(order.get("time")).replace('T', ' '),
                value(detail, R.id.order_detail_insurance_type, R.id.order_detail_insurance_order_num, R.id.order_detail_insurance_time));
        assertTrue(value(detail, R.id.order_detail_insurance_no, R.id.order_detail_insurance_no_2).matches("PASY\\d+ PAJQ\\d+"));
        assertEquals("张三 浙B12345", value(detail, R.id.order_detail_insurance_name, R.id.order_detail_insurance_car_num));
        assertEquals("平安保险 当日出单，次日配送 5163.30 ", text(detail.findViewById(R.id.order_detail_insurance_top)));

        click(detail, R.id.order_detail_insurance_pay_again);
        // Paying again opens the same payUrl the order was created with.
        assertEquals(order.get("payUrl"), shadowOf(detail).getNextStartedActivity().getStringExtra(detail.getString(R.string.web_url_name)));

        click(detail, R.id.order_detail_insurance_delete);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Deleting needs a confirmation, then shows a success SweetAlert, by which time the server
        // has dropped the order.
        assertEquals("删除成功~", sweetTitle());
        assertFalse(server.state.orders.contains(order));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        back(detail, orders);
        // Back on the list, the row disappears once the list reloads.
        await(() -> orderRow(orders, orderId) < 0);
    }

    // ---- the flow, step by step, as the user goes ----

    private CarInsuranceTwoActivity two() throws Exception {
        // The first tab holds the insure button; the 100 ms advance lets the tab switch finish
        // before it is clicked.
        main = startLoggedIn();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        advance(100);
        click(main, R.id.main_insure_car);
        return next(main, CarInsuranceTwoActivity.class);
    }

    /**
     * Opens the registered-car plate form from the entry screen.
     */
    private static CarInsuranceActivity form(CarInsuranceTwoActivity two) throws Exception {
        click(two, R.id.car_insurance_two_layout);
        return next(two, CarInsuranceActivity.class);
    }

    /**
     * Fills the plate form with a valid province, plate and phone for the given owner and submits;
     * the owner varies so tests can see which draft was kept.
     */
    private static CarInsuranceCarOldActivity details(CarInsuranceActivity car, String owner) throws Exception {
        click(car, R.id.car_insurance_num_province_btn);
        popupPick("浙");
        fill(car, R.id.car_insurance_num, "b12345", R.id.car_insurance_name, owner, R.id.car_insurance_phone, "13800000000");
        click(car, R.id.car_insurance_commit);
        return next(car, CarInsuranceCarOldActivity.class);
    }

    /** Submits the car, waits for the model list, checks its size, picks a row and confirms. */
    private static CarInsuredActivity pickModel(Activity form, int row, int models) throws Exception {
        // The earlier popup is kept so the wait below can tell the model popup from any popup
        // shown before.
        PopupWindow before = popup();
        // The new-car and registered-car screens have different commit buttons, so the screen's
        // class picks the id.
        click(form, form instanceof CarInsuranceCarActivity ? R.id.car_insurance_car_commit : R.id.car_insurance_car_old_commit);
        await(() -> popup() != before && popup().isShowing());
        ListView list = popup().getContentView().findViewById(R.id.item_info_list_2);
        assertEquals(models, list.getAdapter().getCount());
        list.performItemClick(null, row, row);
        // Choosing a row only selects it; the popup's confirm button is what starts the coverage
        // screen.
        click(popup().getContentView(), R.id.item_info_list_2_yep);
        return next(form, CarInsuredActivity.class);
    }

    /**
     * The brand without a space still returns two models; row 0 gives the DZ001 vid that later
     * quotes carry.
     */
    private CarInsuredActivity coverages() throws Exception {
        CarInsuranceCarOldActivity old = details(form(two()), "张三");
        fill(old, R.id.car_insurance_car_old_edit_car, "大众朗逸");
        return pickModel(old, 0, 2);
    }

    /** Loss with no deductible, third party 50万, imported glass, the compulsory cover; Zhejiang Ningbo, one claim. */
    private static void choose(CarInsuredActivity insured) throws Exception {
        // Each row is ticked through its checkbox layout before its option (no deductible, amount,
        // imported glass) is set; rows 0, 1, 5 and 10 become the four entries of the quote's
        // kinds.
        click(row(insured, 0), R.id.car_insured_checkbox_layout);
        click(row(insured, 0), R.id.car_insured_checkbox_right_layout);
        click(row(insured, 1), R.id.car_insured_checkbox_layout);
        click(row(insured, 1), R.id.car_insured_pop_layout);
        popupPick("50万");
        click(row(insured, 5), R.id.car_insured_checkbox_layout);
        click(row(insured, 5), R.id.fragment_insured_item_import_layout);
        click(row(insured, 10), R.id.car_insured_checkbox_layout);
        click(insured, R.id.car_insured_province_layout);
        dialogPick("浙江", "宁波");
        click(insured, R.id.car_insured_num_layout);
        popupPick("1次");
    }

    /**
     * Tomorrow is the earliest start date the coverage screen accepts.
     */
    private InsuredDriverActivity drivers() throws Exception {
        CarInsuredActivity insured = coverages();
        choose(insured);
        click(insured, R.id.car_insured_date_layout);
        pickDate(1);
        click(insured, R.id.car_insurance_insured_commit);
        return next(insured, InsuredDriverActivity.class);
    }

    /**
     * Fills one driver slot through the add screen; the licence date goes back 800 days and is
     * kept in licenceDate.
     */
    private void addDriver(InsuredDriverActivity drivers, int slot, String name, boolean female, String licence) throws Exception {
        click(drivers, slot);
        InsuredDriverAddActivity add = next(drivers, InsuredDriverAddActivity.class);
        fill(add, R.id.insured_driver_add_driver_name, name, R.id.insured_driver_add_license_num, licence);
        click(add, female ? R.id.insured_driver_add_checkbox_female_layout : R.id.insured_driver_add_checkbox_male_layout);
        click(add, R.id.insured_driver_add_license_date);
        licenceDate = pickDate(-800);
        click(add, R.id.insured_driver_add_commit);
        back(add, drivers);
    }

    /**
     * Submits the drivers and returns the quote comparison screen.
     */
    private static CarInsuranceResultActivity result(InsuredDriverActivity drivers) throws Exception {
        click(drivers, R.id.insured_driver_commit);
        return next(drivers, CarInsuranceResultActivity.class);
    }

    /**
     * Builds the first quote's first child view and taps its commit button to reach the review.
     */
    private static InsuredCommitActivity review(CarInsuranceResultActivity result) throws Exception {
        ExpandableListView list = result.findViewById(R.id.car_insurance_result_expand_list);
        click(list.getExpandableListAdapter().getChildView(0, 0, true, null, list), R.id.item_car_insurance_result_commit);
        return next(result, InsuredCommitActivity.class);
    }

    /**
     * Runs the whole flow to the purchase screen and fills every recipient field with the given id
     * number, then picks the province and city.
     */
    private InsuredGuaranteeActivity guarantee(String idCard) throws Exception {
        InsuredCommitActivity commit = review(result(drivers()));
        click(commit, R.id.insured_commit_commit);
        InsuredGuaranteeActivity buy = next(commit, InsuredGuaranteeActivity.class);
        fill(buy, R.id.insured_guarantee_get, "张三", R.id.insured_guarantee_get_phone, "13800000000",
                R.id.insured_guarantee_get_id, idCard, R.id.insured_guarantee_get_mail, "zs@example.com",
                R.id.insured_guarantee_get_adress, "中山路1号");
        click(buy, R.id.insured_guarantee_get_province);
        dialogPick("浙江", "宁波");
        return buy;
    }

    // ---- small steps ----

    private static InsuranceEndpoints.Quote quoteOf(CarInsuredActivity insured) {
        // The quote is looked up by the id passed under the CareBaseInfoResult class name, the
        // same key the server stores it under.
        return InsuranceEndpoints.quotes.get(insured.getIntent().getStringExtra(CareBaseInfoResult.class.getName()));
    }

    /**
     * The insurance orders sit in the third fragment the manager holds; the pull-to-refresh view
     * wraps the real ListView.
     */
    private static ListView insuranceList(MyOrdersActivity orders) {
        Fragment unpaid = orders.getSupportFragmentManager().getFragments().get(2);
        return ((PullToRefreshListView) unpaid.getView().findViewById(R.id.my_orders_listview)).getRefreshableView();
    }

    /**
     * Answers the row index of the order, or -1 when it is absent or the adapter is not set yet.
     */
    private static int orderRow(MyOrdersActivity orders, String orderId) {
        ListAdapter rows = insuranceList(orders).getAdapter();
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof MyOrdersObj && orderId.equals(((MyOrdersObj) item).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finishes the child and returns to the parent, as leaving with the back button would.
     */
    private static void close(Activity child, Activity parent) {
        child.finish();
        back(child, parent);
    }

    /** Waits for a SweetAlert dialog to come up and answers its title. */
    private static String sweetTitle() throws Exception {
        // Both checks are needed: the latest dialog may still be an older one, or a SweetAlert not
        // yet showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    /**
     * Looks up the generated id by name through reflection; for n = 7 the field is
     * car_insured_checkbox_7_layout, and a missing field throws NoSuchFieldException.
     */
    private static View row(Activity insured, int n) throws Exception {
        return insured.findViewById(R.id.class.getField("car_insured_checkbox_" + n + "_layout").getInt(null));
    }

    /**
     * Takes an Object so the same helper can tap inside activities, popup contents and list child
     * views.
     */
    private static void click(Object screen, int id) {
        (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((View) screen).findViewById(id)).performClick();
    }

    /**
     * Each text is trimmed and joined by one space, so an empty field still adds its separator, as
     * in "a  b".
     */
    private static String value(Activity activity, int... ids) {
        List<String> values = new ArrayList<String>();
        for (int id : ids) {
            values.add(((TextView) activity.findViewById(id)).getText().toString().trim());
        }
        return String.join(" ", values);
    }

    /**
     * Arguments alternate as id and text; an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity activity, Object... idsAndValues) {
        for (int i = 0; i < idsAndValues.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
        }
    }

    /**
     * Robolectric's shadow application tracks the most recently shown popup window.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the showing popup's list whose text is the given one. */
    private static void popupPick(String item) {
        View content = popup().getContentView();
        // Popups use one of two list layouts, so the id is chosen by which one the content holds.
        ListView list = content.findViewById(content.findViewById(R.id.listview) != null ? R.id.listview : R.id.item_info_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared after trimming, and the first match wins.
            if (String.valueOf(adapter.getItem(i)).trim().equals(item)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps each item in turn in the alert dialog's list that shows then. */
    private static void dialogPick(String... items) {
        for (String item : items) {
            // The dialog is fetched again for every item because picking a province opens a new
            // dialog for the city.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ListAdapter adapter = dialog.getListView().getAdapter();
            int i = 0;
            // The match is exact, with no trimming, unlike popupPick.
            while (!String.valueOf(adapter.getItem(i)).equals(item)) {
                i++;
            }
            shadowOf(dialog).clickOnItem(i);
        }
    }

    /** Picks the day that many days from today in the showing date picker; answers it as the app writes it. */
    private static String pickDate(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so -800 days lands about two years back.
        day.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar and DatePickerDialog both count months from zero, so the month passes through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's result is applied a moment after the click, so the clock is advanced first.
        advance(10);
        // The same year-month-day pattern the screens show, so the returned string can be compared
        // with field text.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
    }
}
