/*
 * Robolectric tests of the car wash flows. They cover the shop list with paging, sorting, district
 * filter and search, and a shop's details with services, calls, sharing and favourites. They also
 * cover paying an order by coupon, balance and third-party methods, favourite shops, the My Orders
 * tabs and order details, and My Coupons. Tests set or read the test server's state (orders,
 * users, WashEndpoints) and wait on it with await and advance from AppTest. The helpers at the end
 * open screens, tap rows as a user would, and start a refresh by calling the pull-to-refresh
 * listener directly. Unlike WalletTest.pull, whose flag means a pull down, this file's pull(view,
 * true) asks for the next page.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.baidumap.BaiduLocationProvider;
import com.obvirix.app.netwrok.bean.result.obj.ClearCarObj;
import com.obvirix.app.netwrok.bean.result.obj.CountAndBalanceObj;
import com.obvirix.app.netwrok.bean.result.obj.MyOrdersObj;
import com.obvirix.app.ui.activity.ClearPayCenterActivity;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.MerchantDetailActivity;
import com.obvirix.app.ui.activity.MyCouponsActivity;
import com.obvirix.app.ui.activity.MyOrdersActivity;
import com.obvirix.app.ui.activity.OrderDetailInsuranceActivity;
import com.obvirix.app.ui.activity.OrderDetailWashActivity;
import com.obvirix.app.ui.activity.PayCenterCouponsActivity;
import com.obvirix.app.ui.activity.PrefWashActivity;
import com.obvirix.app.ui.activity.StoreCollectActivity;
import com.obvirix.server.ServerState;
import com.obvirix.server.WashEndpoints;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WashTest extends AppTest {

    @Test
    public void shopsNearTheStoredLocationPageByPage() throws Exception {
        PrefWashActivity wash = openWash(startApp());
        ListView list = wash.findViewById(R.id.layout_prefwash_list);
        assertEquals("洁诚洗车(中山店) 海曙精洗坊 车之美汽车美容 江北爱车坊", names(list));
        assertTrue(((SliderLayout) wash.findViewById(R.id.prefwash_viewpager)).getCurrentSlider().getUrl().endsWith("img/ad2.png"));
        PullToRefreshBase<?> scroll = wash.findViewById(R.id.prefwash_scroll_view);
        // This file's pull with true asks for the next page, which brings the list to 6 shops.
        pull(scroll, true);
        awaitRows(list, 6);
        assertEquals("鄞州快洗中心", ((ClearCarObj) list.getAdapter().getItem(4)).getShmc());
        pull(scroll, true);
        // The toast is checked at once, with no await.
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
        // A pull down reloads from the start, back to the first page of 4.
        pull(scroll, false);
        awaitRows(list, 4);
    }

    @Test
    public void aCityOutsideNingboIsComingSoon() throws Exception {
        // The property holds the fix this test wants reported. It is cleared in finally so that
        // later tests do not start with it.
        System.setProperty("obvirix.location", "31.2304,121.4737,上海市,上海市,黄浦区,南京东路,289");
        try {
            MainTabActivity main = startApp();
            // the device reports a new fix, in Shanghai
            BaiduLocationProvider.getInstance(main).startLocation();
            advance(100);
            click(main, R.id.main_clean_car);
            PrefWashActivity wash = next(main, PrefWashActivity.class);
            // With the fix in another city, the car wash screen shows a coming-soon dialog, and
            // confirming it closes the screen.
            assertTrue(dialogText().contains("敬请期待~"));
            confirm();
            assertTrue(wash.isFinishing());
        } finally {
            System.clearProperty("obvirix.location");
        }
    }

    @Test
    public void sortFilterByDistrictAndSearchByNameFromTheFirstTap() throws Exception {
        MainTabActivity main = startApp();
        // leaving at once leaves nothing behind that fails later
        click(main, R.id.main_clean_car);
        PrefWashActivity left = next(main, PrefWashActivity.class);
        left.finish();
        back(left, main);
        // Advancing 1000 ms gives the abandoned screen's pending work time to run, so anything it
        // throws fails this test.
        advance(1000);
        PrefWashActivity wash = openWash(main);
        ListView list = wash.findViewById(R.id.layout_prefwash_list);
        click(wash, R.id.layout_prefwash_distance);
        pick(wash, R.id.prefwash_distance_pick_layout, "订单-从多到少");
        await(() -> names(list).startsWith("车之美汽车美容 江北爱车坊 鄞州车美仕"));
        // After the pick, the sort button shows the chosen sort's short label.
        assertEquals("订单", text(wash, R.id.layout_prefwash_distance_text));
        click(wash, R.id.layout_prefwash_area);
        pick(wash, R.id.prefwash_area_pick_layout, "海曙区");
        // The district filter leaves two shops, and the search below narrows within that filter.
        await(() -> names(list).equals("洁诚洗车(中山店) 海曙精洗坊"));
        search(wash, "精洗");
        await(() -> names(list).equals("海曙精洗坊"));
        search(wash, "没有这家");
        // A search with no match shows a toast and leaves the previous rows in place.
        await(() -> "暂时还没有相关店铺哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("海曙精洗坊", names(list));
    }

    @Test
    public void aPullThatFindsNoShopsStopsSpinning() throws Exception {
        PrefWashActivity wash = openWash(startApp());
        click(wash, R.id.layout_prefwash_area);
        pick(wash, R.id.prefwash_area_pick_layout, "北仑区");
        await(() -> "暂时还没有相关店铺哦".equals(ShadowToast.getTextOfLatestToast()));
        // Toasts are cleared so that the next await must see a new toast, one the pull itself
        // caused.
        ShadowToast.reset();
        PullToRefreshBase<?> scroll = wash.findViewById(R.id.prefwash_scroll_view);
        // WalletTest.pull makes a real gesture, which puts the view into refreshing; the empty
        // answer must take it out again.
        WalletTest.pull(scroll, true);
        await(() -> "暂时还没有相关店铺哦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(scroll.isRefreshing());
    }

    @Test
    public void shopDetailsCallAndShare() throws Exception {
        MerchantDetailActivity shop = openShop(openWash(startApp()), 0);
        assertEquals("海曙区中山西路88号", text(shop, R.id.merchant_adress));
        assertTrue(((SliderLayout) shop.findViewById(R.id.merchant_viewpager)).getCurrentSlider().getUrl().matches(".*/img/ad[12].png"));
        ExpandableListView services = shop.findViewById(R.id.merchant_detail_expand_list);
        assertEquals(2, services.getExpandableListAdapter().getGroupCount());
        assertTrue(text(services.getExpandableListAdapter().getGroupView(1, false, null, services)).startsWith("精致洗车 ¥ 45.0 60.0"));
        // Ticking group 1 alone gives a total of 45.0.
        tick(services, 1);
        assertEquals("合计：¥ 45.0", text(shop, R.id.merchant_price));
        // a row keeps its service's tick, and a row view reused for the other service shows that one's
        View row = services.getExpandableListAdapter().getGroupView(1, false, null, services);
        assertTrue(((CheckBox) row.findViewById(R.id.merchant_detail_check)).isChecked());
        // Group 1's row is passed as the convertView for group 0; the check box must be reset to
        // group 0's own state.
        View reused = services.getExpandableListAdapter().getGroupView(0, false, row, services);
        assertFalse(((CheckBox) reused.findViewById(R.id.merchant_detail_check)).isChecked());
        reused.findViewById(R.id.merchant_detail_expand_check_layout).performClick();
        // Ticking group 0 through the reused view raises the total from 45.0 to 70.0, so that
        // service costs 25.0.
        assertEquals("合计：¥ 70.0", text(shop, R.id.merchant_price));
        click(shop, R.id.merchant_phone);
        assertEquals("tel:13905740001", callFromChooser(shop, 1));
        click(shop, R.id.action_right_btn);
        // Sharing goes through a chooser rather than straight to an app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shop).getNextStartedActivity().getAction());
    }

    @Test
    public void favouriteAShopAfterLoggingIn() throws Exception {
        MerchantDetailActivity shop = openShop(openWash(startApp()), 1);
        // While logged out, the first tap opens the login screen instead of adding a favourite.
        click(shop, R.id.merchant_collect);
        logInFrom(shop);
        ImageView star = shop.findViewById(R.id.merchant_collect_image);
        click(shop, R.id.merchant_collect);
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.merchant_shoucang_c, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Favourites are kept per user id: user "1" now lists shop "4" first.
        assertEquals("4", WashEndpoints.favourites.get("1").get(0));
        click(shop, R.id.merchant_collect);
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.merchant_shoucang, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertFalse(WashEndpoints.favourites.get("1").contains("4"));
    }

    @Test
    public void aShopWhoseDetailFailedToLoadIgnoresItsButtons() throws Exception {
        PrefWashActivity wash = openWash(startLoggedIn());
        server.offline = true;
        try {
            // Offline before the tap, so the shop's details fail to load and the network error
            // toast appears.
            tap(wash.findViewById(R.id.layout_prefwash_list), 0);
            MerchantDetailActivity shop = next(wash, MerchantDetailActivity.class);
            await(() -> shop.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast()));
            // Map, commit and favourite are all tapped; none may start a screen.
            click(shop, R.id.merchant_map, R.id.merchant_commit, R.id.merchant_collect);
            advance(100);
            assertEquals(null, shadowOf(shop).getNextStartedActivity());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void servicesPickedBeforeLoggingInAreClearedWithTheReloadedList() throws Exception {
        MerchantDetailActivity shop = openShop(openWash(startApp()), 0);
        tick((ExpandableListView) shop.findViewById(R.id.merchant_detail_expand_list), 0);
        // While logged out, committing opens the login screen instead of placing an order.
        click(shop, R.id.merchant_commit);
        logInFrom(shop);
        // the reloaded list shows every service unticked, and so does the order
        assertEquals("合计：¥ 0.0", text(shop, R.id.merchant_price));
        click(shop, R.id.merchant_commit);
        assertEquals("您还没有选择服务哟~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderServicesThenPayByCouponAndBalance() throws Exception {
        ServerState.User user = server.state.user(DEMO_MOBILE);
        // A balance of 200 covers whatever the coupon leaves.
        user.balance = 200;
        MerchantDetailActivity shop = openShop(openWash(startLoggedIn()), 0);
        click(shop, R.id.merchant_commit);
        assertEquals("您还没有选择服务哟~", ShadowToast.getTextOfLatestToast());
        ExpandableListView services = shop.findViewById(R.id.merchant_detail_expand_list);
        // Both services are ticked: 25 + 45 = 70.
        tick(services, 0);
        tick(services, 1);
        assertEquals("合计：¥ 70.0", text(shop, R.id.merchant_price));
        click(shop, R.id.merchant_commit);
        ClearPayCenterActivity pay = next(shop, ClearPayCenterActivity.class);
        // Committing creates the order on the server, joining the service names with "+".
        Map<String, Object> order = server.state.orders.get(server.state.orders.size() - 1);
        assertEquals("普通洗车+精致洗车", order.get("xfxmMc"));
        assertEquals("洁诚洗车(中山店) 普通洗车+精致洗车 70.00", text(pay.findViewById(R.id.clear_pay_center_merchant_name)) + text(pay.findViewById(R.id.clear_pay_center_products)) + text(pay, R.id.clear_pay_center_sum));
        assertEquals("￥200.0", text(pay, R.id.clear_pay_center_user_money_value));

        click(pay, R.id.clear_pay_center_ticket_rl);
        PayCenterCouponsActivity coupons = next(pay, PayCenterCouponsActivity.class);
        ListView list = coupons.findViewById(R.id.pay_center_code_coupons_list);
        CountAndBalanceObj coupon = (CountAndBalanceObj) list.getAdapter().getItem(0);
        tap(list, 0);
        click(coupons, R.id.pay_center_code_coupons_commit);
        back(coupons, pay);
        assertEquals("￥" + coupon.getMoney(), text(pay, R.id.clear_pay_center_ticket_value));
        // The amount due by third party is 70 minus the coupon.
        assertEquals("￥" + (70 - coupon.getMoney()), text(pay, R.id.clear_pay_center_type_alipay_value));
        click(pay, R.id.balance_switch_view);
        // The balance switch covers the rest. For example, a coupon of 10 leaves 60, which is
        // taken from the balance, so the third-party amount drops to 0.
        assertEquals("￥0.0", text(pay, R.id.clear_pay_center_type_alipay_value));
        click(pay, R.id.clear_pay_center_commit_btn);
        await(() -> dialogText().contains("支付成功！"));
        confirm();
        assertTrue(pay.isFinishing());
        assertEquals(1, order.get("orderStatus"));
        assertEquals(coupon.getNo(), order.get("couponsNumber"));
        // 200 − (70 − c) = 130 + c; a coupon of 10 leaves a balance of 140.
        assertEquals(130 + coupon.getMoney(), user.balance, 0.001);
    }

    @Test
    public void aThirdPartyPartIsLeftUnpaid() throws Exception {
        ServerState.User user = server.state.user(DEMO_MOBILE);
        // A balance of 10 against this order leaves 30 for a third-party method once the balance
        // is switched on.
        user.balance = 10;
        MerchantDetailActivity shop = openShop(openWash(startLoggedIn()), 1);
        tick((ExpandableListView) shop.findViewById(R.id.merchant_detail_expand_list), 0);
        click(shop, R.id.merchant_commit);
        ClearPayCenterActivity pay = next(shop, ClearPayCenterActivity.class);
        Map<String, Object> order = server.state.orders.get(server.state.orders.size() - 1);
        click(pay, R.id.balance_switch_view);
        assertEquals("￥30.0", text(pay, R.id.clear_pay_center_type_alipay_value));
        // the balance alone does not cover it: nothing is sent until a method is chosen for the rest
        click(pay, R.id.clear_pay_center_commit_btn);
        assertEquals("请选择支付方式~", ShadowToast.getTextOfLatestToast());
        assertEquals(10, user.balance, 0.001);

        click(pay, R.id.alipay_switch_view, R.id.clear_pay_center_commit_btn);
        // With Alipay chosen, the balance part is taken, bringing it to 0. The order stays in
        // status 3 with "30.00" due, and the pay screen stays open.
        await(() -> user.balance == 0 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, order.get("orderStatus"));
        assertEquals("30.00", order.get("due"));
        assertFalse(pay.isFinishing());

        click(pay, R.id.weixin_switch_view, R.id.clear_pay_center_commit_btn);
        await(() -> "微信支付暂不可用，请选择其他支付方式".equals(ShadowToast.getTextOfLatestToast()));

        click(pay, R.id.abc_switch_view, R.id.clear_pay_center_commit_btn);
        Intent bank = started(pay);
        assertEquals(CommonWebActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("农业银行", bank.getStringExtra("title"));
        // The URL extra's key comes from the string resources, not a literal.
        String abc = bank.getStringExtra(pay.getString(R.string.web_url_name));
        assertTrue(abc.endsWith("orderNo=" + order.get("orderNo")));
        // the bank's page shows the order and what is due; no payment is made there
        assertTrue(page(abc).contains("订单号：" + order.get("orderNo") + "</h3><p>应付金额：30.00 元"));
        assertEquals(3, order.get("orderStatus"));
        // Appending "0" to the URL changes the order number to one the server does not know.
        assertTrue(page(abc + "0").contains("订单不存在"));
    }

    @Test
    public void favouriteShopsPageByPage() throws Exception {
        StoreCollectActivity collect = openFavourites();
        PullToRefreshListView list = collect.findViewById(R.id.store_collect_listview);
        // Asking for the next page brings in the fifth favourite, and the end toast follows.
        pull(list, true);
        awaitRows(list, 5);
        assertEquals("加载完毕", ShadowToast.getTextOfLatestToast());
        tap(list, 4);
        MerchantDetailActivity shop = next(collect, MerchantDetailActivity.class);
        await(() -> text(shop, R.id.merchant_name).equals("车之美汽车美容"));
    }

    @Test
    public void aFailedPullOnTheFavouritesStopsSpinningAndShowsTheClearedList() throws Exception {
        StoreCollectActivity collect = openFavourites();
        PullToRefreshListView list = collect.findViewById(R.id.store_collect_listview);
        server.offline = true;
        try {
            WalletTest.pull(list, true);
            // while page one is asked for again, the list shows the cleared rows, not stale ones
            assertEquals(list.getRefreshableView().getAdapter().getCount(), list.getRefreshableView().getCount());
            // showedToast matches any toast shown since the reset, not only the latest one.
            await(() -> ShadowToast.showedToast(collect.getString(R.string.store_collect_error_network)));
            advance(1000);
            assertFalse(list.isRefreshing());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void myOrdersByStatusPageByPage() throws Exception {
        // an unpaid insurance order, as the insurance screens leave one
        server.state.orders.add(new HashMap<String, Object>(new com.google.gson.Gson().fromJson("{type: 5, orderId: I900, buyerId: '1', "
                + "shopName: 平安车险, orderNo: BX900, totalMoney: '950.00', time: '2026-12-10T09:00:00', orderStatus: '3'}", Map.class)));
        MyOrdersActivity orders = openOrders();
        PullToRefreshListView paidList = ordersTab(orders, 0);
        awaitRows(paidList, 4);
        pull(paidList, true);
        // A pull for the next page must bring the count above the first 4 rows.
        await(() -> rows(paidList).getCount() > 4);
        tap(paidList, 0);
        assertEquals(OrderDetailWashActivity.class.getName(), started(orders).getComponent().getClassName());
        PullToRefreshListView unpaid = ordersTab(orders, 2);
        await(() -> rows(unpaid) != null);
        assertEquals("BX900", ((MyOrdersObj) rows(unpaid).getItem(0)).getOrderNo());
        tap(unpaid, 0);
        Intent detail = started(orders);
        assertEquals(OrderDetailInsuranceActivity.class.getName(), detail.getComponent().getClassName());
        // The insurance detail gets the order's orderId, not its order number.
        assertEquals("I900", detail.getStringExtra("OrderId"));

        // recreated by the system (as on rotation), each tab keeps its own orders
        MyOrdersActivity again = recreate(orders);
        // After recreate, the pager adapter's getItem may not return the fragment on screen, so
        // page() looks up the restored one.
        PullToRefreshListView unpaidAgain = page(again, 2).getView().findViewById(R.id.my_orders_listview);
        await(() -> rows(unpaidAgain) != null);
        assertEquals("BX900", ((MyOrdersObj) rows(unpaidAgain).getItem(0)).getOrderNo());
    }

    @Test
    public void myOrdersPullsEndTheirSpinnerAndLoadingDialog() throws Exception {
        MyOrdersActivity orders = openOrders();
        PullToRefreshListView paid = ordersTab(orders, 0);
        awaitRows(paid, 4);
        // the server refuses a pull down: the list stops refreshing
        ServerState.User user = server.state.user(DEMO_MOBILE);
        // Removing the user makes the server refuse; it goes back at the same index in finally.
        int index = server.state.accounts.users.indexOf(user);
        server.state.accounts.users.remove(user);
        try {
            // setRefreshing(false) puts the view into refreshing without scrolling. The direct
            // listener call in pull does not do that, as a real pull would.
            paid.setRefreshing(false);
            pull(paid, false);
            assertTrue(paid.isRefreshing());
            await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(paid.isRefreshing());
        } finally {
            server.state.accounts.users.add(index, user);
        }
        // two pulls in a row: one loading dialog at a time, none left once they have answered
        pull(paid, false);
        // The pull down's dialog is kept; once the later pull's dialog has closed, this first one
        // must be closed too.
        Dialog first = ShadowDialog.getLatestDialog();
        pull(paid, true);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(first.isShowing());
    }

    @Test
    public void washOrderDetailCallPayAgainAndDelete() throws Exception {
        MyOrdersActivity orders = openOrders();
        PullToRefreshListView failed = ordersTab(orders, 1);
        await(() -> rows(failed) != null);
        int row = 0;
        // Scans the failed tab for order "506". There is no bounds check, so the order must be on
        // this tab.
        while (!"506".equals(((MyOrdersObj) rows(failed).getItem(row)).getOrderId())) {
            row++;
        }
        tap(failed, row);
        OrderDetailWashActivity detail = next(orders, OrderDetailWashActivity.class);
        await(() -> text(detail, R.id.order_detail_type).equals("订单失败"));
        // The total is followed by the coupon discount, here zero.
        assertEquals("¥70.00 -¥0.00", text(detail.findViewById(R.id.order_detail_sum)) + text(detail, R.id.order_detail_coupons_money));
        assertEquals(2, rows(detail.findViewById(R.id.order_detail_list)).getCount());
        click(detail, R.id.order_detail_tel);
        assertEquals("tel:0574-87001001", callFromChooser(detail, 0));

        click(detail, R.id.order_detail_pay_again);
        ClearPayCenterActivity pay = next(detail, ClearPayCenterActivity.class);
        // Paying again opens the pay screen with the same services and total.
        assertEquals("普通洗车+精致洗车 70.00", text(pay.findViewById(R.id.clear_pay_center_products)) + text(pay, R.id.clear_pay_center_sum));
        pay.finish();
        back(pay, detail);

        click(detail, R.id.order_detail_delete);
        // The first confirm agrees to the delete; the second closes the success dialog.
        confirm();
        await(() -> dialogText().contains("删除成功~"));
        confirm();
        for (Map<String, Object> order : server.state.orders) {
            assertFalse("506".equals(order.get("id")));
        }
        back(detail, orders);
        // Back on the list, the failed tab must be either hidden or empty.
        await(() -> failed.getVisibility() == View.GONE || rows(failed).getCount() == 0);
    }

    @Test
    public void anOrderThatFailedToLoadIgnoresItsButtons() throws Exception {
        MyOrdersActivity orders = openOrders();
        PullToRefreshListView paid = ordersTab(orders, 0);
        awaitRows(paid, 4);
        server.offline = true;
        try {
            tap(paid, 0);
            OrderDetailWashActivity detail = next(orders, OrderDetailWashActivity.class);
            await(() -> detail.getString(R.string.login_error_network).equals(ShadowToast.getTextOfLatestToast()));
            // All five buttons are tapped on the detail that failed to load; none may start a
            // screen or leave a dialog showing.
            click(detail, R.id.order_detail_merchant, R.id.order_detail_again, R.id.order_detail_tel, R.id.order_detail_pay_again, R.id.order_detail_delete);
            advance(100);
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void myCouponsUnusedUsedAndExpired() throws Exception {
        MainTabActivity main = startLoggedIn();
        click(main, R.id.me_coupons_unused_btn);
        MyCouponsActivity coupons = next(main, MyCouponsActivity.class);
        int[] counts = new int[3];
        for (Map<String, Object> coupon : WashEndpoints.seed.coupons) {
            // Buckets by tab: a used coupon goes to tab 1; otherwise an endTime that sorts before
            // the cutoff goes to tab 2, and the rest to tab 0. Plain string comparison works
            // because endTime starts with the year.
            counts[Boolean.TRUE.equals(coupon.get("used")) ? 1 : String.valueOf(coupon.get("endTime")).compareTo("2027") < 0 ? 2 : 0]++;
        }
        View[] lists = new View[3];
        for (int tab = 0; tab < 3; tab++) {
            lists[tab] = tab(coupons, tab).getView().findViewById(R.id.item_coupons_info_list);
            awaitRows(lists[tab], counts[tab]);
        }
        // The first row on the expired tab starts with that coupon's amount.
        assertTrue(text(rows(lists[2]).getView(0, null, null)).startsWith("8.00"));

        // recreated by the system (as on rotation), each tab keeps its own coupons
        MyCouponsActivity again = recreate(coupons);
        for (int tab = 0; tab < 3; tab++) {
            awaitRows(page(again, tab).getView().findViewById(R.id.item_coupons_info_list), counts[tab]);
        }
    }

    // ---- steps

    private static MerchantDetailActivity openShop(PrefWashActivity wash, int row) throws Exception {
        ListView list = wash.findViewById(R.id.layout_prefwash_list);
        tap(list, row);
        MerchantDetailActivity shop = next(wash, MerchantDetailActivity.class);
        // Returns once the shop's name matches the tapped row's shmc.
        await(() -> text(shop, R.id.merchant_name).equals(((ClearCarObj) list.getAdapter().getItem(row)).getShmc()));
        return shop;
    }

    /** Ticks the service in the shop's list. */
    private static void tick(ExpandableListView services, int group) {
        // Builds a new row view for the group instead of finding the one on screen, then clicks
        // its check area; the total checks in the tests show the click takes effect.
        services.getExpandableListAdapter().getGroupView(group, false, null, services)
                .findViewById(R.id.merchant_detail_expand_check_layout).performClick();
    }

    /** Picks the number in the phone chooser just shown; returns the number the call intent dials. */
    private static String callFromChooser(Activity activity, int index) {
        // The phone chooser is a PopupWindow, found through the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView phones = popup.getContentView().findViewById(R.id.tel_pop_list);
        tap(phones, index);
        Intent call = shadowOf(activity).getNextStartedActivity();
        // The chosen number must start a direct call, not a dial.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call.getDataString();
    }

    /** Me → my orders. */
    private static MyOrdersActivity openOrders() throws Exception {
        MainTabActivity main = startLoggedIn();
        click(main, R.id.me_my_order_btn);
        return next(main, MyOrdersActivity.class);
    }

    private static Fragment tab(FragmentActivity activity, int index) {
        // Goes through the pager adapter's getItem; page() covers a re-created activity.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    /** The fragment that the pager shows at that index (after a re-creation, the one the system restored). */
    private static Fragment page(FragmentActivity activity, int index) {
        // The tag follows FragmentPagerAdapter's naming: "android:switcher:", the pager's id, then
        // the index.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
    }

    private static PullToRefreshListView ordersTab(MyOrdersActivity orders, int index) {
        return tab(orders, index).getView().findViewById(R.id.my_orders_listview);
    }

    /** The next activity that the activity starts, not brought up. */
    private static Intent started(final Activity activity) throws Exception {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the array the
        // lambda assigns.
        await(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Home → car wash; waits for the first page of shops. */
    private static PrefWashActivity openWash(MainTabActivity main) throws Exception {
        android.support.v4.app.FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Selects the first tab before tapping the car wash button, and advances 100 ms to let the
        // switch apply.
        tabs.setCurrentTab(0);
        advance(100);
        click(main, R.id.main_clean_car);
        PrefWashActivity wash = next(main, PrefWashActivity.class);
        // Returns only once the first page of 4 shops is shown.
        awaitRows(wash.findViewById(R.id.layout_prefwash_list), 4);
        return wash;
    }

    private static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        // Trimmed, so the checks ignore leading and trailing spaces in a view's text.
        return text(activity.findViewById(id)).trim();
    }

    private static void search(PrefWashActivity wash, String name) {
        // Taps search, types the name, then taps search again.
        click(wash, R.id.layout_prefwash_search);
        ((TextView) wash.findViewById(R.id.prefwash_search_edit)).setText(name);
        click(wash, R.id.layout_prefwash_search);
    }

    private static String dialogText() {
        // Collects all the text under the latest dialog's window, so the checks can look for a
        // phrase anywhere in it.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void confirm() {
        // Unlike WalletTest.confirm, this neither advances time nor checks that the dialog closed.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /** Taps the row with that text in the drop-down picker shown in the container. */
    private static void pick(FragmentActivity activity, int container, String choice) {
        // The picker's ListView is the first child of the container's first child. The loop scans
        // its items by equality with the choice.
        ListView picker = (ListView) ((ViewGroup) ((ViewGroup) activity.findViewById(container)).getChildAt(0)).getChildAt(0);
        int i = 0;
        while (!choice.equals(picker.getAdapter().getItem(i))) {
            i++;
        }
        tap(picker, i);
    }

    /** A pull on the list, as the user's finger gives it: down reloads, up asks for the next page. */
    /** Five favourite shops, newest first; opens them from the Me tab, with the first page of four shown. */
    private static StoreCollectActivity openFavourites() throws Exception {
        // Five favourite shop ids for user "1", newest first; the first page shows four of them.
        WashEndpoints.favourites.put("1", new ArrayList<String>(Arrays.asList("6", "5", "4", "3", "2")));
        MainTabActivity main = startLoggedIn();
        click(main, R.id.me_store_collect_btn);
        StoreCollectActivity collect = next(main, StoreCollectActivity.class);
        awaitRows(collect.findViewById(R.id.store_collect_listview), 4);
        return collect;
    }

    /** Logs in as the seeded account on the login screen that the shop opened, back to the shop once it has reloaded. */
    private static void logInFrom(MerchantDetailActivity shop) throws Exception {
        LoginActivity login = next(shop, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_username)).setText(DEMO_MOBILE);
        ((TextView) login.findViewById(R.id.login_pass)).setText(DEMO_PASSWORD);
        click(login, R.id.login_commit_btn);
        // Waits for the login screen to finish, then goes back to the shop. The shop's reload
        // dialog is caught straight away and waited on until it closes.
        await(login::isFinishing);
        back(login, shop);
        final Dialog reloading = ShadowDialog.getLatestDialog();
        await(() -> !reloading.isShowing());
    }

    private static void pull(PullToRefreshBase<?> view, boolean up) throws Exception {
        // The private listener field is read by reflection and called directly. No touch is made,
        // so the view's refreshing state is left as it was. true asks for the next page; false
        // reloads.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /** The list's own rows (a pull-to-refresh list adds a header row before them). */
    private static Adapter rows(View view) {
        Adapter adapter = (view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (AdapterView<?>) view).getAdapter();
        // A pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it gives
        // only the data rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the row as the user does. */
    private static void tap(View view, int row) {
        // On a pull-to-refresh list, the position is shifted by one for its header row; no row
        // view is passed.
        if (view instanceof PullToRefreshListView) {
            ((PullToRefreshListView) view).getRefreshableView().performItemClick(null, row + 1, row + 1);
        } else {
            ((AdapterView<?>) view).performItemClick(null, row, row);
        }
    }

    private static void awaitRows(final View list, final int count) throws Exception {
        await(() -> rows(list) != null && rows(list).getCount() == count);
    }

    private static String names(View list) {
        StringBuilder out = new StringBuilder();
        // Joins the shop names with single spaces. It gives an empty string while there is no
        // adapter, and every item must be a ClearCarObj.
        for (int i = 0; rows(list) != null && i < rows(list).getCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((ClearCarObj) rows(list).getItem(i)).getShmc());
        }
        return out.toString();
    }
}
