/*
 * Robolectric tests for the points screens: exchanging points, the paged points history and the
 * rules page, run against the stub server. Each test reaches the exchange screen through
 * `openExchange` from a logged-in main screen. The tests change shared server state (the user's
 * `jf` and `idid`, `server.offline`), and every change is undone in a `finally` block so later
 * tests start clean. `line` rebuilds the text a history row should show from one server movement
 * record, so each row can be compared with its source.
 */
package com.obvirix.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.ScoreDetailActivity;
import com.obvirix.app.ui.activity.ScorePayActivity;
import com.obvirix.app.ui.activity.ScoreRuleActivity;
import com.obvirix.server.PointsEndpoints;
import com.obvirix.server.ServerState;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.obvirix.app.WalletTest.awaitRows;
import static com.obvirix.app.WalletTest.awaitText;
import static com.obvirix.app.WalletTest.awaitToast;
import static com.obvirix.app.WalletTest.confirm;
import static com.obvirix.app.WalletTest.dialog;
import static com.obvirix.app.WalletTest.mine;
import static com.obvirix.app.WalletTest.pull;
import static com.obvirix.app.WalletTest.row;
import static com.obvirix.app.WalletTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTest {

    @Test
    public void exchangeTakesThePointsAndRefusesPastTheBalance() throws Exception {
        ServerState.User user = user();
        String points = user.jf;
        // With a balance of 3600, the 1500 option fits once and leaves 2100. The option at index 3
        // must then cost more than 2100 for the refusal below to appear.
        user.jf = "3600";
        try {
            ScorePayActivity exchange = openExchange(startLoggedIn());
            TextView balance = exchange.findViewById(R.id.score_pay_score);
            awaitText(balance, "3600");
            ListView options = exchange.findViewById(R.id.score_pay_list);
            assertEquals(6, options.getAdapter().getCount());
            assertEquals("1500 积分 兑换 15元 ", text(row(options, 0)));
            // The exchange count is taken first, so the new entry is found by index whatever
            // earlier tests recorded.
            int exchanges = PointsEndpoints.exchanges.size();

            // A null view is passed, so only the position decides the option.
            options.performItemClick(null, 0, 0);
            confirm(dialog("确认兑换？"));
            confirm(dialog("兑换成功~"));
            awaitText(balance, "2100");
            assertEquals("2100", user.jf);
            // The server records the points spent as the number 1500.
            assertEquals(1500, PointsEndpoints.exchanges.get(exchanges).get("jf"));

            options.performItemClick(null, 3, 0);
            confirm(dialog("确认兑换？"));
            confirm(dialog("积分不足，无法兑换"));
            assertEquals("2100", user.jf);
            // The refused exchange adds no server record, so the count has grown only by the first
            // exchange.
            assertEquals(exchanges + 1, PointsEndpoints.exchanges.size());
        } finally {
            // `user` is shared server state, so the original balance is put back even when an
            // assertion fails.
            user.jf = points;
        }
    }

    @Test
    public void exchangeOfflineShowsTheErrorAndCloses() throws Exception {
        MainTabActivity main = startLoggedIn();
        // Both the device's active network and the stub server are cut, so the error appears
        // whichever one the app consults.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.offline = true;
        try {
            ScorePayActivity exchange = openExchange(main);
            confirm(dialog("网络错误，请检测您的网络连接~"));
            // Once the error dialog is confirmed, the exchange screen closes itself.
            assertTrue(exchange.isFinishing());
        } finally {
            server.offline = false;
        }
    }

    @Test
    public void historyShowsEachPageOnceNewestFirst() throws Exception {
        ScorePayActivity exchange = openExchange(startLoggedIn());
        exchange.findViewById(R.id.score_pay_score_detail).performClick();
        ScoreDetailActivity history = next(exchange, ScoreDetailActivity.class);
        ListView list = history.findViewById(R.id.score_detail_list);
        // The movements come back oldest first, so they are reversed to match the list's
        // newest-first order.
        List<Map<String, Object>> mine = mine(PointsEndpoints.movements, "buyerId");
        Collections.reverse(mine);
        // Pages hold 5 rows, so 6 to 10 movements means two pages. For example, 8 movements load
        // as 5 and then 3, and a third pull finds nothing.
        assertTrue(mine.size() > 5 && mine.size() <= 10);
        awaitRows(list, 5);
        assertEquals(line(mine.get(0)), text(row(list, 0)));

        PullToRefreshScrollView scroll = history.findViewById(R.id.score_detail_scroll);
        // a page that fails on the network ends the pull and is asked for again
        server.offline = true;
        try {
            pull(scroll, false);
            awaitToast(history.getString(R.string.login_error_network));
        } finally {
            server.offline = false;
        }
        // The failed page must end the refresh state, or the next pull could not start.
        assertFalse(scroll.isRefreshing());
        pull(scroll, false);
        // The retried pull appends the second page only once, so the rows number exactly
        // `mine.size()` with no repeats.
        awaitRows(list, mine.size());
        for (int i = 0; i < mine.size(); i++) {
            assertEquals(line(mine.get(i)), text(row(list, i)));
        }
        pull(scroll, false);
        awaitToast("已经是最后一页了");
        // Reaching the last page adds no rows.
        assertEquals(mine.size(), list.getAdapter().getCount());
    }

    @Test
    public void historyWithNoMovementsShowsItsEmptyView() throws Exception {
        ServerState.User user = user();
        String id = user.idid;
        // A fresh id owns no movements, so the history has nothing to show.
        user.idid = server.state.newId();
        try {
            ScorePayActivity exchange = openExchange(startLoggedIn());
            exchange.findViewById(R.id.score_pay_score_detail).performClick();
            final ScoreDetailActivity history = next(exchange, ScoreDetailActivity.class);
            // The history loads asynchronously, so the test waits for the empty view rather than
            // checking at once.
            await(() -> history.findViewById(R.id.score_detail_none).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, history.findViewById(R.id.score_detail_scroll).getVisibility());
        } finally {
            user.idid = id;
        }
    }

    @Test
    public void rulesPageLoadsFromTheMeTabAndFromTheExchange() throws Exception {
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_score_rule_btn).performClick();
        ScoreRuleActivity rules = next(main, ScoreRuleActivity.class);
        assertEquals(ApiUrls.SCORE_RULE_URL, shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
        // The rules URL must also serve a page whose content holds the rules heading.
        assertTrue(page(ApiUrls.SCORE_RULE_URL).contains("积分规则"));
        rules.finish();
        // Returning to `main` lets the second route start from the same main screen.
        back(rules, main);

        ScorePayActivity exchange = openExchange(main);
        exchange.findViewById(R.id.score_pay_rule).performClick();
        rules = next(exchange, ScoreRuleActivity.class);
        assertEquals(ApiUrls.SCORE_RULE_URL, shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Home tab → lucky money. */
    private static ScorePayActivity openExchange(MainTabActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        // The tab switch needs time to settle before its entry views can be clicked.
        advance(100);
        main.findViewById(R.id.main_lucky_money).performClick();
        return next(main, ScorePayActivity.class);
    }

    private static String line(Map<String, Object> movement) {
        // Type 1 marks spent points and prints a minus; any other type prints a plus. For example,
        // name N, change 50, type 1 and balance 150 give "N -50 <time> 剩余积分：150 ", with the time's
        // 'T' turned into a space.
        boolean spent = ((Number) movement.get("type")).intValue() == 1;
        return movement.get("name") + " " + (spent ? "-" : "+") + movement.get("change") + " "
                + String.valueOf(movement.get("time")).replace('T', ' ') + " 剩余积分：" + movement.get("balance") + " ";
    }
}
