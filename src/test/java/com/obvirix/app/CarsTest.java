/*
 * Drives the car screens end to end through Robolectric against the stub server held by the
 * AppTest base: the My Cars list, its add and edit screen with one child screen per field, date
 * pickers and province or city popups, the driving licence number screen, the city picker, the
 * violation check with its history, and the violation alerts. Tests open screens with next, step
 * back with back, and poll with await until asynchronous work has landed. A test may change the
 * server's car list, the demo user's driver number or the offline switch, so keepServerState
 * snapshots these before each test and restoreServerState puts them back after it.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvirix.app.db.data.*;
import com.obvirix.app.ui.activity.*;
import com.obvirix.app.ui.widget.city.City;
import com.obvirix.app.ui.widget.city.CityListActivity;
import com.obvirix.app.ui.widget.city.MyLetterListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class CarsTest extends AppTest {

    /**
     * A 17-character frame number; it is also the frame number of the seeded car shown in the edit
     * test, and the bad-input test drops one character to get a 16-character value the check
     * screen refuses.
     */
    private static final String VIN = "LSVAA4182E2123456";

    /**
     * Shallow copies of each server car map taken before a test, so entries a test changes in a
     * car map do not reach the snapshot; the values themselves are shared.
     */
    private final List<Map<String, Object>> keptCars = new ArrayList<Map<String, Object>>();
    /**
     * The demo user's driver number before the test, written back unchanged by restoreServerState
     * so the licence test's new number does not leak into later tests.
     */
    private String keptDriverNo;

    /**
     * Runs before every test; keptCars starts empty each time because JUnit builds a new instance
     * of the class for each test method.
     */
    @Before
    public void keepServerState() {
        for (Map<String, Object> car : server.state.accounts.cars) {
            keptCars.add(new LinkedHashMap<String, Object>(car));
        }
        keptDriverNo = server.state.user(DEMO_MOBILE).driverNo;
    }

    @After
    public void restoreServerState() {
        // The swap holds the monitor of server.state, so code that also synchronizes on that
        // object never sees the list between clear and addAll.
        synchronized (server.state) {
            server.state.accounts.cars.clear();
            server.state.accounts.cars.addAll(keptCars);
            server.state.user(DEMO_MOBILE).driverNo = keptDriverNo;
        }
        // Tests that switch the server offline would otherwise leave later tests without a
        // network.
        server.offline = false;
    }

    @Test
    public void myCarsListsTheStoredCarsByPlate() throws Exception {
        // As the expected string shows, the list's text is each row's label and plate followed by
        // a space, so one stored car gives one label, one plate and a trailing space.
        assertEquals("车牌号 浙B12345 ", text(openMyCars().findViewById(R.id.listview)));
    }

    @Test
    public void addedCarIsSavedFromEveryRowAndShowsInTheList() throws Exception {
        MyCarsListActivity list = openMyCars();
        // The settings button in the list's action bar opens an empty add screen.
        bar(list, R.id.action_settings_btn).performClick();
        MyCarsAddActivity add = next(list, MyCarsAddActivity.class);
        // For a new car the first child inside the settings button is gone; in the edit test the
        // button is visible and is used to delete.
        assertEquals(View.GONE, ((android.view.ViewGroup) bar(add, R.id.action_settings_btn)).getChildAt(0).getVisibility());
        // Each enter opens that field's own screen, types and confirms the value, then returns,
        // and the value shows in the add screen's row.
        enter(add, R.id.my_cars_name_btn, MyCarsAddNameActivity.class, "李四");
        enter(add, R.id.my_cars_brand_btn, MyCarsAddBrandActivity.class, "丰田卡罗拉");
        enter(add, R.id.my_cars_engine_number_btn, MyCarsAddEngineNumberActivity.class, "E7788");
        enter(add, R.id.my_cars_car_frame_number_btn, MyCarsAddCarFrameNumberActivity.class, "lfv2a21k0a3000002");
        // DatePicker months start at zero, so the arguments 0, 2 and 1 come out as months 01, 03
        // and 02 in the final server check.
        date(add, R.id.my_cars_register_time_btn, 2020, 0, 15);
        date(add, R.id.my_cars_insurance_start_time_btn, 2026, 2, 1);
        date(add, R.id.my_cars_insurance_end_time_btn, 2027, 1, 28);
        // The province button shows a popup whose list offers single province characters; pick
        // taps the one given.
        add.findViewById(R.id.my_cars_car_number_province_btn).performClick();
        pick(R.id.listview, "苏");
        // The city button shows a popup on which two successive picks are made in item_info_list:
        // first a province, then a city in it.
        add.findViewById(R.id.my_cars_city_btn).performClick();
        pick(R.id.item_info_list, "江苏");
        pick(R.id.item_info_list, "南京");
        ((TextView) add.findViewById(R.id.my_cars_car_number_dt)).setText("a12345");
        // The plate was typed in lower case; the saved plate is expected upper case and prefixed
        // with the picked province.
        add.findViewById(R.id.my_cars_save_btn).performClick();
        // Saving is asynchronous: the add screen finishes only after the save has gone through,
        // after which the success toast is the latest one.
        await(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(add, list);
        // The list reloads after the return, so the test polls until the new car's row follows the
        // stored one.
        await(() -> text(list.findViewById(R.id.listview)).equals("车牌号 浙B12345 车牌号 苏A12345 "));

        // get(1) is the new car, after the demo user's stored car; the frame number comes back
        // upper case and each picked date as year-month-day with months counted from one.
        assertEquals("苏A12345 李四 丰田卡罗拉 E7788 LFV2A21K0A3000002 2020-01-15 2026-03-01 2027-02-28 江苏 南京",
                join(serverCars().get(1), "cphm", "czxm", "clpp", "fdjh", "cjhm", "sprq", "ksrq", "bxdqrq", "city"));
    }

    @Test
    public void addScreenBlocksMissingOrInvalidFields() throws Exception {
        MyCarsListActivity list = openMyCars();
        bar(list, R.id.action_settings_btn).performClick();
        MyCarsAddActivity add = next(list, MyCarsAddActivity.class);
        // Saving with every field empty shows the required-fields dialog instead of sending
        // anything.
        add.findViewById(R.id.my_cars_save_btn).performClick();
        assertTrue(dialogText().contains("姓名，车牌号，品牌型号为必填项"));
        ShadowDialog.getLatestDialog().dismiss();

        enter(add, R.id.my_cars_name_btn, MyCarsAddNameActivity.class, "李四");
        enter(add, R.id.my_cars_brand_btn, MyCarsAddBrandActivity.class, "丰田");
        ((TextView) add.findViewById(R.id.my_cars_car_number_dt)).setText("12");
        // Name and brand are present, but a two-character plate still gets the same
        // required-fields dialog and the screen stays open.
        add.findViewById(R.id.my_cars_save_btn).performClick();
        assertTrue(dialogText().contains("姓名，车牌号，品牌型号为必填项"));
        assertFalse(add.isFinishing());

        // the frame number screen keeps an invalid value; its back button leaves without one
        add.findViewById(R.id.my_cars_car_frame_number_btn).performClick();
        Activity frame = next(add, MyCarsAddCarFrameNumberActivity.class);
        ((TextView) frame.findViewById(R.id.my_cars_add_content)).setText("LFV2A21K0A30");
        // Confirming a 12-character frame number does not finish the field screen.
        frame.findViewById(R.id.my_cars_add_btn).performClick();
        assertFalse(frame.isFinishing());
        bar(frame, R.id.action_back).performClick();
        back(frame, add);
        assertEquals("", values(add, R.id.my_cars_car_frame_number_value));
        // Nothing reached the server: the demo user still has only the car it started with.
        assertEquals(1, serverCars().size());
    }

    @Test
    public void editedCarComesFilledAndIsSavedUnderItsId() throws Exception {
        MyCarsListActivity list = openMyCars();
        // Tapping a stored car's row opens the same add screen, now filled for editing.
        tapRow(list.findViewById(R.id.listview), 0);
        MyCarsAddActivity edit = next(list, MyCarsAddActivity.class);
        // Every field comes from the stored car, with the plate split into a province field and a
        // number field.
        assertEquals("张三 浙 B12345 大众 123456 LSVAA4182E2123456 2019-05-20 宁波 2025-06-01 2026-05-31",
                values(edit, R.id.my_cars_name_value, R.id.my_cars_car_number_province, R.id.my_cars_car_number_dt,
                        R.id.my_cars_brand_value, R.id.my_cars_engine_number_value, R.id.my_cars_car_frame_number_value,
                        R.id.my_cars_register_time_value, R.id.my_cars_city_value, R.id.my_cars_insurance_start_time_value,
                        R.id.my_cars_insurance_end_time_value));
        // In edit mode the action bar settings button is visible; the delete test uses it to
        // delete the car.
        assertEquals(View.VISIBLE, bar(edit, R.id.action_settings_btn).getVisibility());
        enter(edit, R.id.my_cars_brand_btn, MyCarsAddBrandActivity.class, "大众帕萨特");
        edit.findViewById(R.id.my_cars_save_btn).performClick();
        await(edit::isFinishing);
        back(edit, list);
        // The local database copy is updated as well; it is polled since the update may land after
        // the list is back.
        await(() -> "大众帕萨特".equals(DataSupport.findFirst(CarInfoData.class).getClpp()));

        // The edit is saved under the car's existing id, so the server still holds one car with
        // the new brand and the list still shows one row.
        assertEquals(1, serverCars().size());
        assertEquals("浙B12345 张三 大众帕萨特", join(serverCars().get(0), "cphm", "czxm", "clpp"));
        assertEquals("车牌号 浙B12345 ", text(list.findViewById(R.id.listview)));
    }

    @Test
    public void deletingTheLastCarEmptiesTheList() throws Exception {
        MyCarsListActivity list = openMyCars();
        tapRow(list.findViewById(R.id.listview), 0);
        MyCarsAddActivity edit = next(list, MyCarsAddActivity.class);
        // a car the server no longer holds: its refusal shows and the screen stays
        server.state.accounts.cars.clear();
        // The action bar settings button on the edit screen asks to confirm the deletion.
        bar(edit, R.id.action_settings_btn).performClick();
        assertTrue(dialogText().contains("确认删除该车俩信息？"));
        // The first confirm answers the question and sends the delete; the server's refusal then
        // replaces the dialog.
        confirm();
        await(() -> dialogText().contains("车辆不存在"));
        // Dismissing the refusal leaves the edit screen open.
        confirm();
        assertFalse(edit.isFinishing());

        // With the car back on the server the same delete now succeeds and removes it there.
        server.state.accounts.cars.addAll(keptCars);
        bar(edit, R.id.action_settings_btn).performClick();
        confirm();
        await(() -> dialogText().contains("删除成功~"));
        assertEquals(0, serverCars().size());
        confirm();
        // Confirming the success dialog finishes the edit screen.
        assertTrue(edit.isFinishing());
        back(edit, list);
        // The local row is removed after the list is back; advance then lets the list redraw
        // before its text is read as empty.
        await(() -> DataSupport.count(CarInfoData.class) == 0);
        advance(100);
        assertEquals("", text(list.findViewById(R.id.listview)));
    }

    @Test
    public void everyQuestionMarkOpensTheInfoPopup() throws Exception {
        MyCarsListActivity list = openMyCars();
        bar(list, R.id.action_settings_btn).performClick();
        MyCarsAddActivity add = next(list, MyCarsAddActivity.class);
        // Brand, engine number, frame number and register time each have a question mark; each
        // must open the info popup, whose close button must hide it before the next one is
        // checked.
        for (int id : new int[]{R.id.my_cars_brand_question, R.id.my_cars_engine_number_question,
                R.id.my_cars_car_frame_number_question, R.id.my_cars_register_time_question}) {
            add.findViewById(id).performClick();
            // The shadow application reports the latest popup window, so each round looks at the
            // popup just opened.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.car_info_close).performClick();
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void licenceNumberIsCheckedSavedAndShownNextTime() throws Exception {
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_my_car_number_btn).performClick();
        MyCarNumber screen = next(main, MyCarNumber.class);
        // The stored-number section is hidden on the first visit; it shows only after a number has
        // been saved.
        assertEquals(View.GONE, screen.findViewById(R.id.my_car_number_layout).getVisibility());
        TextView input = screen.findViewById(R.id.my_car_number_et);
        // This 18-character value is refused with an error on the input field and the screen
        // stays.
        input.setText("110105194912310021");
        screen.findViewById(R.id.my_car_number_btn).performClick();
        assertEquals("请输入正确的驾照号~", String.valueOf(input.getError()));
        // This one is accepted; its lower-case last letter is stored upper case both on the server
        // and in the local user row.
        input.setText("11010519491231002x");
        screen.findViewById(R.id.my_car_number_btn).performClick();
        await(() -> dialogText().contains("修改成功~"));
        confirm();
        assertTrue(screen.isFinishing());
        assertEquals("11010519491231002X", server.state.user(DEMO_MOBILE).driverNo);
        assertEquals("11010519491231002X", DataSupport.findFirst(UserInfoData.class).getDriverNo());
        back(screen, main);

        main.findViewById(R.id.me_my_car_number_btn).performClick();
        MyCarNumber again = next(main, MyCarNumber.class);
        // Opening the screen again shows the saved number in its stored-number section.
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_car_number_layout).getVisibility());
        assertEquals("11010519491231002X", ((TextView) again.findViewById(R.id.my_car_number_real)).getText().toString());
    }

    @Test
    public void cityPickerListsHotAndAllCitiesWithLetterIndexAndSearch() throws Exception {
        MainTabActivity main = startApp();
        CityListActivity cities = openCities(main);
        ListView all = cities.findViewById(R.id.activity_city_list_view);
        // Three rows precede the city entries, so the adapter holds 3 + 362 items and getItem(3)
        // is the first city.
        assertEquals(3 + 362, all.getAdapter().getCount());
        // Row 0 is the location header, naming the city held in the local location row.
        View header = all.getChildAt(0);
        String located = DataSupport.findFirst(BaiduLocationData.class).getCity();
        assertTrue(text(header), text(header).contains(located));
        header.findViewById(R.id.item_city_first_lng_city).performClick();
        // Tapping the located city starts the next screen with the city name as an extra keyed by
        // the CityListActivity class name.
        assertEquals(located, shadowOf(cities).getNextStartedActivity().getStringExtra(CityListActivity.class.getName()));
        BaiduLocationData fix = DataSupport.findFirst(BaiduLocationData.class);
        // A location row with a null city, and then no row at all, both make the header show the
        // location-failed text; getView with a null convert view builds a fresh header, so the
        // changed data is read.
        fix.setCity(null);
        fix.save();
        String failed = text(all.getAdapter().getView(0, null, all));
        assertTrue(failed, failed.contains(cities.getString(R.string.check_location_fail)));
        DataSupport.deleteAll(BaiduLocationData.class);
        String none = text(all.getAdapter().getView(0, null, all));
        assertTrue(none, none.contains(cities.getString(R.string.check_location_fail)));
        // Row 1 lists the hot cities in a fixed order.
        String hot = text(all.getChildAt(1));
        assertTrue(hot, hot.startsWith("热门城市 上海 北京 广州 深圳 武汉 天津 西安 南京 杭州 成都 重庆"));
        assertEquals("阿坝藏族羌族自治州", ((City) all.getAdapter().getItem(3)).getName());

        MyLetterListView letters = cities.findViewById(R.id.activity_city_myLetterListView);
        // The letter bar is split evenly among LETTERS, so a touch at rowHeight * (n + 0.5) lands
        // in the middle of the N slot; for instance a bar 270 high with 27 letters gives rowHeight
        // 10, and with n = 14 the touch is at y = 145.
        float rowHeight = (float) letters.getHeight() / MyLetterListView.LETTERS.length;
        int n = Arrays.asList(MyLetterListView.LETTERS).indexOf("N");
        letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, rowHeight * (n + 0.5f), 0));
        advance(100);
        // After the touch the full list scrolls so that its first visible city has a code starting
        // with n.
        String firstN = ((City) all.getAdapter().getItem(all.getFirstVisiblePosition())).getCode();
        assertTrue(firstN, firstN.startsWith("n"));

        TextView search = cities.findViewById(R.id.activity_city_edittext);
        // A query matching nothing shows the no-result view.
        search.setText("zzzz");
        assertEquals(View.VISIBLE, cities.findViewById(R.id.activity_city_tv_noresult).getVisibility());
        // A partial pinyin query shows the search list in place of the full list, here with one
        // match; tapping it opens the check screen with that city.
        search.setText("ningb");
        ListView found = cities.findViewById(R.id.activity_city_search_result);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(View.GONE, all.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        tapRow(found, 0);
        CheckCarOptionActivity check = next(cities, CheckCarOptionActivity.class);
        assertEquals("宁波", ((TextView) check.findViewById(R.id.check_car_city_option_location)).getText().toString());
    }

    @Test
    public void violationCheckShowsTheRecordsWithTheirSumsAndKeepsTheQuery() throws Exception {
        // Opens the check screen for the city found by this pinyin, then picks the province from
        // the popup.
        CheckCarOptionActivity check = openCheck("ningbo");
        check.findViewById(R.id.check_car_city_option_province_btn).performClick();
        pick(R.id.listview, "浙");
        // Plate and frame number are typed in lower case; the saved history row holds them upper
        // case.
        query(check, "b12345", VIN.toLowerCase(), "123456");
        CheckResultActivity result = next(check, CheckResultActivity.class);
        // With records found the no-violation layout stays hidden.
        assertEquals(View.GONE, result.findViewById(R.id.check_result_doge_layout).getVisibility());
        String shown = text(result.findViewById(R.id.check_result_scroll));
        // The scroll view shows the plate, the record count in the city and the summed fine and
        // points.
        for (String line : new String[]{"浙B12345 ", "浙B12345在宁波共有2条违章记录", "累计罚款350元", "累计扣分6分"}) {
            assertTrue(shown, shown.contains(line));
        }
        // Two records, matching the count line.
        assertEquals(2, ((ListView) result.findViewById(R.id.check_result_list)).getAdapter().getCount());
        List<FindIllegalData> history = DataSupport.findAll(FindIllegalData.class);
        assertEquals(1, history.size());
        // Exactly one history row holds the province, plate, frame number and engine number of the
        // query.
        assertEquals("浙 B12345 " + VIN + " 123456", history.get(0).getPro() + " " + history.get(0).getLpn() + " "
                + history.get(0).getVin() + " " + history.get(0).getVfn());

        // history: a past query runs again without a second row, and delete clears it
        result.finish();
        // The result screen is finished by hand before back returns to the check screen, which now
        // shows its history grid.
        back(result, check);
        View grid = check.findViewById(R.id.check_car_city_option_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        advance(100);
        // advance lets the grid fill before its text is read.
        assertEquals("浙B12345 ", text(grid));
        tapRow((AdapterView<?>) grid, 0);
        CheckResultActivity again = next(check, CheckResultActivity.class);
        assertTrue(text(again.findViewById(R.id.check_result_scroll)).contains("累计罚款350元"));
        assertEquals(1, DataSupport.count(FindIllegalData.class));
        again.finish();
        back(again, check);
        check.findViewById(R.id.check_car_city_option_delete).performClick();
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(0, DataSupport.count(FindIllegalData.class));
    }

    @Test
    public void violationCheckRefusesBadInputAndShowsNoRecordsAndErrors() throws Exception {
        CheckCarOptionActivity check = openCheck("hangzhou");
        // Outside the fast-handling city the fast layout is hidden.
        assertEquals(View.GONE, check.findViewById(R.id.check_car_city_option_fast_layout).getVisibility());
        // a frame number that is not 17 characters, then an empty plate: nothing is sent
        query(check, "B12345", "LSVAA4182E212345", "123456");
        // That refusal shows as a toast.
        assertEquals("请输入完整信息~", ShadowToast.getTextOfLatestToast());
        query(check, "", VIN, "123456");
        assertNull(shadowOf(check).getNextStartedActivity());

        // the engine number does not match: the server's refusal shows
        query(check, "B12345", VIN, "654321");
        // The refusal arrives after the request, so it is polled; dismissing the dialog keeps
        // later polls from reading it.
        await(() -> dialogText().contains("车辆信息有误"));
        ShadowDialog.getLatestDialog().dismiss();

        // no server: the network error shows
        server.offline = true;
        query(check, "B12345", VIN, "123456");
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast()));
        // Switched back on before the final query so that it reaches the server.
        server.offline = false;
        // None of the refused or failed queries left a history row.
        assertEquals(0, DataSupport.count(FindIllegalData.class));

        // a plate with no records in this city shows the no-violation view
        check.findViewById(R.id.check_car_city_option_commit).performClick();
        CheckResultActivity result = next(check, CheckResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.check_result_doge_layout).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.check_result_success_layout).getVisibility());
    }

    @Test
    public void fastHandlingIsOfferedInNingboOnlyAndShareOpensTheShareSheet() throws Exception {
        CheckCarOptionActivity ningbo = openCheck("ningbo");
        View fast = ningbo.findViewById(R.id.check_car_city_option_fast_layout);
        // In this city the fast layout shows and opens the web screen with the violation page
        // address and title.
        assertEquals(View.VISIBLE, fast.getVisibility());
        fast.performClick();
        Intent web = shadowOf(ningbo).getNextStartedActivity();
        assertEquals(CommonWeb2Activity.class.getName(), web.getComponent().getClassName());
        assertEquals(StaticHtmlActivity.nbjjwxUrl, web.getStringExtra(ningbo.getString(R.string.web_url_name)));
        assertEquals(StaticHtmlActivity.violationTitle, web.getStringExtra("title"));
        // The action bar right button wraps a send intent in a chooser.
        bar(ningbo, R.id.action_right_btn).performClick();
        Intent share = shadowOf(ningbo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void violationAlertsShowTheirTwoTabs() throws Exception {
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_illegal_alert_btn).performClick();
        IllegalAlertActivity alerts = next(main, IllegalAlertActivity.class);
        // advance lets the tab contents appear before the whole window's text is read; the message
        // for no handled records shows.
        advance(100);
        String shown = text(alerts.getWindow().getDecorView());
        assertTrue(shown, shown.contains("已处理") && shown.contains("未处理"));
        assertTrue(shown, shown.contains("暂无已处理的违章记录"));
    }


    /**
     * Logs in, opens My Cars from the Me screen and advances once more before returning so the
     * list's pending work has run.
     */
    private static MyCarsListActivity openMyCars() throws Exception {
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_my_car_btn).performClick();
        MyCarsListActivity list = next(main, MyCarsListActivity.class);
        advance(100);
        return list;
    }

    /**
     * Switches to tab 0, which holds the check-car button, opens the city picker from it, and
     * advances after each step so pending UI work runs.
     */
    private static CityListActivity openCities(MainTabActivity main) throws Exception {
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        advance(100);
        main.findViewById(R.id.main_check_car).performClick();
        CityListActivity cities = next(main, CityListActivity.class);
        advance(100);
        return cities;
    }

    /** Home → check car → the city found by its pinyin → the check screen. */
    private static CheckCarOptionActivity openCheck(String pinyin) throws Exception {
        // The pinyin must match at least one city, since the first search result is tapped.
        CityListActivity cities = openCities(startApp());
        ((TextView) cities.findViewById(R.id.activity_city_edittext)).setText(pinyin);
        tapRow(cities.findViewById(R.id.activity_city_search_result), 0);
        return next(cities, CheckCarOptionActivity.class);
    }

    /**
     * Fills plate, frame number and engine number, then commits; callers read the outcome from
     * toasts, dialogs or the next started screen.
     */
    private static void query(Activity check, String plate, String vin, String engine) {
        ((TextView) check.findViewById(R.id.check_car_city_option_num)).setText(plate);
        ((TextView) check.findViewById(R.id.check_car_city_option_car)).setText(vin);
        ((TextView) check.findViewById(R.id.check_car_city_option_che)).setText(engine);
        check.findViewById(R.id.check_car_city_option_commit).performClick();
    }

    /**
     * Back, settings and share buttons live in the action bar's custom view, not in the activity's
     * content.
     */
    private static View bar(Activity activity, int id) {
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    /** Opens a field's own screen from the add/edit screen, types the value and confirms it. */
    private static void enter(MyCarsAddActivity add, int row, Class<? extends Activity> type, String value) throws Exception {
        // Every field screen uses the same content and confirm ids, so one helper serves all of
        // them.
        add.findViewById(row).performClick();
        Activity child = next(add, type);
        ((TextView) child.findViewById(R.id.my_cars_add_content)).setText(value);
        child.findViewById(R.id.my_cars_add_btn).performClick();
        back(child, add);
    }

    /**
     * Opens the date picker dialog of a row, sets the date with a zero-based month, confirms with
     * the positive button and advances the clock slightly.
     */
    private static void date(Activity activity, int row, int year, int month, int day) {
        activity.findViewById(row).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(10);
    }

    /** Taps the item in the list of the popup that is showing. */
    private static void pick(int listId, String item) {
        // Fails the test if no popup is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the string, so the adapter must hold the item
            // strings themselves; when none matches the test fails naming the item.
            if (item.equals(list.getAdapter().getItem(i))) {
                tapRow(list, i);
                return;
            }
        }
        fail(item + " not offered");
    }

    /**
     * Clicks a row using a view freshly built by the adapter, so rows not yet laid out can be
     * tapped; the id passed is the position.
     */
    private static void tapRow(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
    }

    /**
     * Reads each view's text and joins them with single spaces and no leading space, so a name and
     * a brand give two words.
     */
    private static String values(Activity activity, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() == 0 ? "" : " ").append(((TextView) activity.findViewById(id)).getText());
        }
        return out.toString();
    }

    /**
     * Joins the car map's values for the keys in order; a missing key appears as null.
     */
    private static String join(Map<String, Object> car, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(out.length() == 0 ? "" : " ").append(car.get(key));
        }
        return out.toString();
    }

    /**
     * Returns the latest dialog's whole text, or an empty string when no dialog exists or it is
     * hidden, so await conditions built on it stay false until a dialog shows.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    /**
     * Presses the confirm button of the latest dialog, which must be a SweetAlert dialog that has
     * one.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * Keeps only cars whose yhid reads as 1; String.valueOf lets a number 1 and a string "1" both
     * match, and the tests count these as the demo user's cars.
     */
    private static List<Map<String, Object>> serverCars() {
        List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> car : server.state.accounts.cars) {
            if ("1".equals(String.valueOf(car.get("yhid")))) {
                cars.add(car);
            }
        }
        return cars;
    }
}
