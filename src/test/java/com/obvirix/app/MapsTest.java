/*
 * Robolectric tests cover the map features reached from the home screen. These are car-wash shops
 * on a map, nearby petrol stations and car parks listed page by page with call and navigation,
 * behaviour when the stored location is missing, lacks an address or is elsewhere, the map
 * fragments surviving recreation, QR scan handling, and the designated-driver price page. Location
 * comes from a system property read on the next two-minute fix, and `server.offline` makes
 * requests fail. Both are restored in `finally` blocks so later tests see the default location and
 * a working server. Shared helpers read markers straight from the `BaiduMap` overlays and answer
 * the navigation-choice dialog.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.baidu.mapapi.model.LatLng;
import com.obvirix.app.baidumap.BaiduMapFragment;
import com.obvirix.app.baidumap.NaviBottomFragment;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.netwrok.bean.result.obj.ClearCarObj;
import com.obvirix.app.ui.activity.BaiduPoiDetailActivity;
import com.obvirix.app.ui.activity.EDriveActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.MerchantDetailActivity;
import com.obvirix.app.ui.activity.NaviActivity;
import com.obvirix.app.ui.activity.PrefWashActivity;
import com.obvirix.app.ui.activity.SimpleScannerActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obvirix.app.WalletTest.awaitRows;
import static com.obvirix.app.WalletTest.awaitToast;
import static com.obvirix.app.WalletTest.confirm;
import static com.obvirix.app.WalletTest.dialog;
import static com.obvirix.app.WalletTest.pull;
import static com.obvirix.app.WalletTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapsTest extends AppTest {

    /** The stand-in device's fix is in Ningbo (29.8683,121.5440) unless a test moves it. */
    private static final String SHANGHAI = "31.2304,121.4737,上海市,上海市,黄浦区,南京东路,289";

    @Test
    public void washShopsShowOnTheMapAndATappedOneOffersNavigation() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.main_clean_car).performClick();
        PrefWashActivity wash = next(main, PrefWashActivity.class);
        final ListView list = wash.findViewById(R.id.layout_prefwash_list);
        // The shop list fills asynchronously, so the test waits until all four shops are loaded
        // before reading them.
        await(() -> shops(list).size() == 4);
        List<ClearCarObj> shops = shops(list);
        wash.findViewById(R.id.action_right_btn).performClick();
        NaviActivity navi = next(wash, NaviActivity.class);
        View panel = navi.findViewById(R.id.baidu_bottom_layout);
        // one marker per loaded shop, at its point ("lng,lat"); the first shop shows in the panel
        List<Marker> markers = markers(navi);
        assertEquals(4, markers.size());
        for (int i = 0; i < 4; i++) {
            // `getShzb` gives "lng,lat", so the two halves are swapped to build the `LatLng`.
            String[] point = shops.get(i).getShzb().split(",");
            assertEquals(new LatLng(Double.parseDouble(point[1]), Double.parseDouble(point[0])), markers.get(i).getPosition());
        }
        // Panel text is numbered from 1, so the first shop shows as "1." and the third tapped
        // below as "3.".
        assertEquals("1." + shops.get(0).getShmc() + " " + shops.get(0).getShdz() + " 导航 ", text(panel));

        assertTrue(map(navi).performMarkerClick(markers.get(2)));
        advance(500);
        assertEquals("3." + shops.get(2).getShmc() + " " + shops.get(2).getShdz() + " 导航 ", text(panel));
        // Tapping a marker also centres the map on it.
        assertEquals(markers.get(2).getPosition(), map(navi).getMapStatus().target);
        LatLng at = markers.get(2).getPosition();
        // Choice 1 is the web route; the coordinates in its `destination` are the marker's own,
        // printed with Java's double formatting.
        Uri route = chooseNavigation(navi, panel.findViewById(R.id.navi_tap_navi), 1).getData();
        assertEquals("latlng:" + at.latitude + "," + at.longitude + "|name:到这里结束", route.getQueryParameter("destination"));

        // a shop's address row shows that shop alone
        navi.finish();
        back(navi, wash);
        // Position 1 is the second shop, so its detail screen must show that shop's address.
        list.performItemClick(null, 1, 1);
        final MerchantDetailActivity detail = next(wash, MerchantDetailActivity.class);
        await(() -> text(detail.findViewById(R.id.merchant_map)).contains(shops.get(1).getShdz()));
        detail.findViewById(R.id.merchant_map).performClick();
        navi = next(detail, NaviActivity.class);
        // Opening the map from one shop's detail screen places a single marker for that shop,
        // numbered "1.".
        assertEquals(1, markers(navi).size());
        assertEquals("1." + shops.get(1).getShmc() + " " + shops.get(1).getShdz() + " 导航 ",
                text(navi.findViewById(R.id.baidu_bottom_layout)));
    }

    @Test
    public void withNoShopsLoadedTheWashMapIsNotOpened() throws Exception {
        MainTabActivity main = startApp();
        // The flag is reset in `finally` so a failed assertion cannot leave later tests offline.
        server.offline = true;
        try {
            main.findViewById(R.id.main_clean_car).performClick();
            PrefWashActivity wash = next(main, PrefWashActivity.class);
            awaitToast(wash.getString(R.string.login_error_network));
            wash.findViewById(R.id.action_right_btn).performClick();
            // With the list empty after the network error, the map button shows a dialog instead
            // of starting the map.
            dialog("暂时还没有相关数据哦~");
            assertEquals(null, shadowOf(wash).getNextStartedActivity());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void petrolStationsNearbyAreListedAPageAtATimeWithNavigationAndACall() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.main_car_product).performClick();
        BaiduPoiDetailActivity places = next(main, BaiduPoiDetailActivity.class);
        assertEquals("加油站", places.getTitle().toString());
        PullToRefreshListView pullList = places.findViewById(R.id.poi_detail_listview);
        ListView list = pullList.getRefreshableView();
        // the first page: the ten nearest of the eleven stations within 10 km (Cicheng, 21 km away, is left out)
        awaitRows(list, 10);
        assertEquals("1.中石化望京路加油站 宁波市海曙区望京路288号 电话： 0574-87310021 导航 电话 ", text(row(list, 0)));
        View noPhone = row(list, 4);
        // The fifth row has no phone line in its text, and its call button only toasts.
        assertEquals("5.中海油机场路加油站 宁波市海曙区机场路1055号 导航 电话 ", text(noPhone));
        noPhone.findViewById(R.id.gas_station_tel).performClick();
        assertEquals("暂时没有电话呢~", ShadowToast.getTextOfLatestToast());
        row(list, 2).findViewById(R.id.gas_station_tel).performClick();
        // A call is placed only after the confirmation dialog is accepted.
        confirm(dialog("确认拨打0574-87655102？"));
        Intent call = shadowOf(places).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0574-87655102", call.getDataString());
        Uri route = chooseNavigation(places, row(list, 2).findViewById(R.id.gas_station_navi), 1).getData();
        assertEquals("latlng:29.8901,121.5627|name:到这里结束", route.getQueryParameter("destination"));

        // at the list's end, pulling up brings the next page; past the last one nothing is found
        list.setSelection(list.getHeaderViewsCount() + 9);
        pull(pullList, false);
        awaitRows(list, 11);
        assertTrue(text(row(list, 10)).startsWith("11.中石油高桥加油站 "));
        pull(pullList, false);
        awaitToast("未找到结果");
        // A pull past the last page toasts and keeps the eleven rows already shown.
        awaitRows(list, 11);

        // the map shows the page that the list loaded last
        places.findViewById(R.id.action_right_btn).performClick();
        final NaviActivity navi = next(places, NaviActivity.class);
        // Only the one station of the last-loaded page is on the map, numbered "1." again.
        await(() -> markers(navi).size() == 1);
        assertTrue(text(navi.findViewById(R.id.baidu_station_bottom_layout)).startsWith("1.中石油高桥加油站 "));
    }

    @Test
    public void petrolStationsNearbyShowOnTheMapAndOfferACall() throws Exception {
        NaviActivity navi = openMap(R.id.main_car_product, "加油站", 10);
        final View panel = navi.findViewById(R.id.baidu_station_bottom_layout);
        await(() -> text(panel).contains("1.中石化望京路加油站"));
        assertEquals("1.中石化望京路加油站 宁波市海曙区望京路288号 电话： 0574-87310021 导航 电话 ", text(panel));
        // the first page of stations, nearest first
        List<Marker> markers = markers(navi);
        assertEquals(10, markers.size());

        assertTrue(map(navi).performMarkerClick(markers.get(2)));
        advance(500);
        // The panel text is passed as the message so a failure shows what was displayed.
        assertTrue(text(panel), text(panel).startsWith("3.中石化江东北路加油站 宁波市江北区江东北路56号"));
        assertEquals(markers.get(2).getPosition(), map(navi).getMapStatus().target);

        panel.findViewById(R.id.gas_station_tel).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认拨打0574-87655102？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The call intent is started after the dialog's click is handled, so time is advanced
        // before reading it.
        advance(100);
        Intent call = shadowOf(navi).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0574-87655102", call.getDataString());

        // a station without a number offers no call
        map(navi).performMarkerClick(markers.get(4));
        advance(500);
        assertTrue(text(panel).startsWith("5.中海油机场路加油站"));
        panel.findViewById(R.id.gas_station_tel).performClick();
        assertEquals("暂时没有电话呢~", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(navi).getNextStartedActivity());
    }

    @Test
    public void navigationToACarParkOffersTheAppOrTheWebRoute() throws Exception {
        NaviActivity navi = openMap(R.id.more_park_navi_layout, "停车场", 6);
        final View panel = navi.findViewById(R.id.baidu_station_bottom_layout);
        await(() -> text(panel).startsWith("1.月湖西区停车场"));
        assertEquals(6, markers(navi).size());

        // the Baidu Maps app is missing here: the app prompts to download it
        assertEquals(null, chooseNavigation(navi, panel.findViewById(R.id.gas_station_navi), 0));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("赶快去下载最新版百度地图吧！", shadowOf(prompt).getMessage().toString());

        // the web route opens in the browser, from the stored location to the car park
        Intent web = chooseNavigation(navi, panel.findViewById(R.id.gas_station_navi), 1);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        Uri route = web.getData();
        assertEquals("api.map.baidu.com", route.getHost());
        // The origin is the stored fix 29.8683,121.5440; as a double it prints as 121.544.
        assertEquals("latlng:29.8683,121.544|name:从这里开始", route.getQueryParameter("origin"));
        assertEquals("latlng:29.8683,121.5402|name:到这里结束", route.getQueryParameter("destination"));
    }

    @Test
    public void withNoFixStoredYetNothingIsFoundAndTheMapOpens() throws Exception {
        MainTabActivity main = startApp();
        // as on a first start before the device's first fix has come
        DataSupport.deleteAll(BaiduLocationData.class);
        main.findViewById(R.id.main_car_product).performClick();
        openTheMapWithNothingFound(next(main, BaiduPoiDetailActivity.class));
    }

    @Test
    public void aFixWithoutAnAddressStillShowsTheStationsOnTheMap() throws Exception {
        MainTabActivity main = startApp();
        // the device's next fix (every two minutes) comes without an address
        System.setProperty(LocationClient.LOCATION_PROPERTY, "29.8683,121.5440");
        try {
            // Two minutes are advanced so the next fix, read from the property, is taken and
            // stored.
            advance(120000);
            main.findViewById(R.id.main_car_product).performClick();
            BaiduPoiDetailActivity places = next(main, BaiduPoiDetailActivity.class);
            awaitRows(((PullToRefreshListView) places.findViewById(R.id.poi_detail_listview)).getRefreshableView(), 10);
            places.findViewById(R.id.action_right_btn).performClick();
            final NaviActivity navi = next(places, NaviActivity.class);
            await(() -> markers(navi).size() == 10);
            assertTrue(text(navi.findViewById(R.id.baidu_station_bottom_layout)).startsWith("1.中石化望京路加油站 "));
        } finally {
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
        }
    }

    @Test
    public void mapFragmentsMadeByTheirMakersAndAgainAfterARotation() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The last argument to `create` is the number shown before the name, hence "2." in the
        // panel.
        NaviBottomFragment bar = new NaviBottomFragment().create("海曙精洗坊", "药行街12号", new LatLng(29.87, 121.552), 2);
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new BaiduMapFragment("加油站", new ArrayList<LatLng>()))
                .add(android.R.id.content, bar).commit();
        advance(100);
        assertEquals("2.海曙精洗坊 药行街12号 导航 ", text(bar.getView()));
        // the system makes the fragments again from their classes alone
        host.recreate();
        advance(100);
        boolean map = false;
        for (Fragment fragment : host.get().getSupportFragmentManager().getFragments()) {
            // `|=` keeps the flag set once any fragment matches.
            map |= fragment instanceof BaiduMapFragment;
        }
        assertTrue(map);
    }

    @Test
    public void scannedTextOpensAsALinkAndTheScannerCloses() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.scan_qr_code).performClick();
        SimpleScannerActivity scanner = next(main, SimpleScannerActivity.class);
        // the camera is a device: the scan result is handed over as the scanner view would
        scanner.handleResult(new Result("http://weixin.qq.com/r/abc", null, null, BarcodeFormat.QR_CODE));
        Intent opened = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://weixin.qq.com/r/abc", opened.getDataString());
        // After handing the text on, the scanner finishes whether or not a link opened.
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedPlainTextThatNoAppOpensIsShown() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.scan_qr_code).performClick();
        SimpleScannerActivity scanner = next(main, SimpleScannerActivity.class);
        // no installed app views this text
        shadowOf(scanner.getApplication()).checkActivities(true);
        scanner.handleResult(new Result("洗车券 WX2026", null, null, BarcodeFormat.QR_CODE));
        assertEquals("洗车券 WX2026", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void designatedDriverPageLoadsWithTheLocalPrices() throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(R.id.main_replace_drive).performClick();
        EDriveActivity edrive = next(main, EDriveActivity.class);
        final ListView prices = edrive.findViewById(R.id.list_price);
        // Prices load asynchronously; the list adapter is set only once they arrive.
        await(() -> prices.getAdapter() != null);
        WebView web = edrive.findViewById(R.id.webview1);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://h5.edaijia.cn/app/index.html"));
        TextView start = edrive.findViewById(R.id.startPrice);
        // The start price line shows the first period's price and its included distance.
        assertEquals("当前价格：39元(10公里)", start.getText().toString());

        start.performClick();
        View content = edrive.findViewById(R.id.priceContent);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(4, prices.getAdapter().getCount());
        View first = prices.getAdapter().getView(0, null, prices);
        // Each price row shows the time range followed by the price.
        assertEquals("07:00-22:00 39 ", text(first));
        assertTrue(text(content).contains("起步价含10公里"));
        start.performClick();
        assertEquals(View.GONE, content.getVisibility());

        // the page's own site may locate the user, another site it links to may not
        boolean[] allowed = new boolean[2];
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // The callback's second argument records whether location access was granted for that
        // origin.
        chrome.onGeolocationPermissionsShowPrompt("http://h5.edaijia.cn/", (origin, allow, retain) -> allowed[0] = allow);
        chrome.onGeolocationPermissionsShowPrompt("http://www.example.com/", (origin, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0] && !allowed[1]);
    }

    @Test
    public void awayFromNingboNothingIsFoundAndNoPricesAreServed() throws Exception {
        MainTabActivity main = startApp();
        // the device moves to Shanghai: its next fix (every two minutes) is stored
        System.setProperty(LocationClient.LOCATION_PROPERTY, SHANGHAI);
        try {
            advance(120000);
            main.findViewById(R.id.main_car_product).performClick();
            BaiduPoiDetailActivity places = next(main, BaiduPoiDetailActivity.class);
            // The helper waits for the empty search on the list, then opens the map and waits for
            // its empty search too.
            NaviActivity navi = openTheMapWithNothingFound(places);
            awaitRows(((PullToRefreshListView) places.findViewById(R.id.poi_detail_listview)).getRefreshableView(), 0);
            // With no station found the panel holds only its fixed labels.
            assertEquals("电话： 导航 电话 ", text(navi.findViewById(R.id.baidu_station_bottom_layout)));
            navi.finish();
            back(navi, places);
            places.finish();
            back(places, main);

            main.findViewById(R.id.main_replace_drive).performClick();
            EDriveActivity edrive = next(main, EDriveActivity.class);
            // There is no text to wait for when nothing is served, so `settle` gives the request
            // time to return.
            settle();
            // A null adapter and a bare "当前价格：" show that no prices were served away from Ningbo.
            assertEquals(null, ((ListView) edrive.findViewById(R.id.list_price)).getAdapter());
            assertEquals("当前价格：", ((TextView) edrive.findViewById(R.id.startPrice)).getText().toString());
            edrive.finish();
            back(edrive, main);

            server.offline = true;
            main.findViewById(R.id.main_replace_drive).performClick();
            next(main, EDriveActivity.class);
            // When the server is offline, the price page shows the network error toast instead.
            await(() -> main.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.offline = false;
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
        }
    }

    /** Waits for the places to find nothing, opens the map from them and sees it find nothing either. */
    private static NaviActivity openTheMapWithNothingFound(BaiduPoiDetailActivity places) throws Exception {
        awaitToast("未找到结果");
        // The loading dialog must be dismissed once the empty result arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Toasts are cleared so the second `awaitToast` can only pass on a toast raised by the
        // map.
        ShadowToast.reset();
        places.findViewById(R.id.action_right_btn).performClick();
        NaviActivity navi = next(places, NaviActivity.class);
        awaitToast("未找到结果");
        assertEquals(0, markers(navi).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return navi;
    }

    /** Lets a request to the server stand-in come back (it answers within milliseconds). */
    private static void settle() throws Exception {
        // This runs 25 rounds of about 20 ms, roughly half a second. Idling the main looper each
        // round runs callbacks posted from the request's thread.
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Taps the navigate button and picks a choice (0 the app, 1 the web); returns the browser intent, if any. */
    private static Intent chooseNavigation(Activity navi, View button, int choice) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("选择导航方式", shadowOf(dialog).getTitle().toString());
        // The item order fixes the meaning of `choice`: 0 is the app and 1 is the web.
        assertEquals("[百度客户端导航, 百度网页导航]", java.util.Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(choice);
        // The started intent is read only after time is advanced, since the choice is handled
        // after the click.
        advance(100);
        // Returns null when the choice started nothing, as when the maps app is missing.
        return shadowOf(navi).getNextStartedActivity();
    }

    /** Home → petrol stations or car parks: the list of the nearest (titled by its kind), then its map button. */
    private static NaviActivity openMap(int entry, String title, int rows) throws Exception {
        MainTabActivity main = startApp();
        main.findViewById(entry).performClick();
        BaiduPoiDetailActivity places = next(main, BaiduPoiDetailActivity.class);
        assertEquals(title, places.getTitle().toString());
        awaitRows(((PullToRefreshListView) places.findViewById(R.id.poi_detail_listview)).getRefreshableView(), rows);
        places.findViewById(R.id.action_right_btn).performClick();
        return next(places, NaviActivity.class);
    }

    private static List<ClearCarObj> shops(ListView list) {
        List<ClearCarObj> shops = new ArrayList<ClearCarObj>();
        // The adapter is null until the list loads, and items other than `ClearCarObj` are
        // skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ClearCarObj) {
                shops.add((ClearCarObj) list.getAdapter().getItem(i));
            }
        }
        return shops;
    }

    private static BaiduMap map(NaviActivity navi) {
        return ((MapView) navi.findViewById(R.id.baidu_mapview)).getMap();
    }

    private static List<Marker> markers(NaviActivity navi) {
        List<Marker> markers = new ArrayList<Marker>();
        // Overlays come back in the order they were added, so marker indexes line up with the list
        // order used by the tests.
        for (Overlay overlay : map(navi).getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }
}
