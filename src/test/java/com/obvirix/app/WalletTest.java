/*
 * Robolectric tests of the wallet screens, driven against the test server's state: the balance,
 * recharge orders, the transactions list, withdrawals, and adding Alipay or bank-card accounts.
 * Each test starts from openWallet and works the screens with clicks and typed text. It then
 * checks both the views and the server's lists (recharges, movements, withdrawals, accounts) and
 * the seeded user's balance. Asynchronous work is waited out with await and advance from AppTest,
 * so an assertion runs only once its condition holds. WashTest also uses the static pull helper
 * for real touch gestures.
 */
package com.obvirix.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.WalletActivity;
import com.obvirix.app.ui.activity.WalletDetailsActivity;
import com.obvirix.app.ui.activity.WalletPayActivity;
import com.obvirix.app.ui.activity.WithdrawalsActivity;
import com.obvirix.app.ui.activity.WithdrawalsAlipayActivity;
import com.obvirix.app.ui.activity.WithdrawalsBankDetailActivity;
import com.obvirix.app.ui.activity.WithdrawalsCardAddActivity;
import com.obvirix.app.ui.activity.WithdrawalsCardBindActivity;
import com.obvirix.app.ui.activity.WithdrawalsTypeActivity;
import com.obvirix.server.AccountEndpoints;
import com.obvirix.server.ServerState;
import com.obvirix.server.WalletEndpoints;

import net.qiujuer.genius.widget.GeniusCheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;
import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    @Test
    public void balanceIsReadOnEveryReturnAndARefusalShowsDashes() throws Exception {
        WalletActivity wallet = openWallet();
        ServerState.User user = user();
        // Removing the seeded user makes the server refuse the balance read. The index is kept so
        // that finally can put the user back in the same place for later tests.
        int index = server.state.accounts.users.indexOf(user);
        server.state.accounts.users.remove(user);
        try {
            // Going into the details screen and back brings the wallet to the front again, which
            // must read the balance again; this time the read meets the refusal.
            wallet.findViewById(R.id.wallet_wallets_btn).performClick();
            WalletDetailsActivity details = next(wallet, WalletDetailsActivity.class);
            details.finish();
            back(details, wallet);
            awaitText((TextView) wallet.findViewById(R.id.wallet_pay_balance), "￥--");
            dialog("用户不存在");
        } finally {
            server.state.accounts.users.add(index, user);
        }
    }

    @Test
    public void rechargeMakesAnUnpaidOrderWhicheverWayAndLeavesTheBalance() throws Exception {
        WalletActivity wallet = openWallet();
        double before = user().balance;
        wallet.findViewById(R.id.wallet_pay_btn).performClick();
        WalletPayActivity pay = next(wallet, WalletPayActivity.class);
        // The order count is taken before the first tap: with no amount typed, no order may appear
        // even after 500 ms.
        int orders = WalletEndpoints.recharges.size();
        pay.findViewById(R.id.pay_btn).performClick();
        advance(500);
        assertEquals(orders, WalletEndpoints.recharges.size());

        ((TextView) pay.findViewById(R.id.pay_et)).setText("50");
        pay.findViewById(R.id.pay_btn).performClick();
        final int before50 = orders;
        // Waits until the new order is on the server and the loading dialog has closed; the pay
        // screen must then still be open.
        await(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return WalletEndpoints.recharges.size() > before50
                        && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing();
            }
        });
        advance(500);
        assertFalse(pay.isFinishing());
        // orderNote carries the payment method: "2" for the first box (the default), "7" for the
        // second and "3" for the third, as the checks below trace.
        assertOrder("50.00", "2");

        pay.findViewById(R.id.wallet_pay_weixin).performClick();
        assertChecked(pay, false, true, false);
        pay.findViewById(R.id.pay_btn).performClick();
        // The second method is refused with a toast, yet the order is still recorded first, with
        // that method's code.
        awaitToast("微信支付暂不可用，请选择其他支付方式");
        assertOrder("50.00", "7");

        pay.findViewById(R.id.checkbox3).performClick();
        assertChecked(pay, false, false, true);
        ((TextView) pay.findViewById(R.id.pay_et)).setText("0.29");
        pay.findViewById(R.id.pay_btn).performClick();
        // The third method opens a web screen for the order instead of paying. Its URL ends with
        // the order number, its page shows that number and the amount due, and the order stays
        // unpaid.
        Intent bank = started(pay);
        assertEquals(CommonWebActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("农业银行", bank.getStringExtra("title"));
        Map<String, Object> order = assertOrder("0.29", "3");
        assertTrue(bank.getStringExtra("web_url").endsWith("orderNo=" + order.get("orderNo")));
        assertTrue(page(bank.getStringExtra("web_url")).contains("订单号：" + order.get("orderNo") + "</h3><p>应付金额：0.29 元"));
        assertEquals(false, order.get("paid"));

        pay.finish();
        back(pay, wallet);
        // Returning to the wallet reads the balance again; no recharge was paid, so it matches the
        // value before, to the cent.
        awaitText((TextView) wallet.findViewById(R.id.wallet_pay_balance), "¥" + money(before));
        assertEquals(before, user().balance, 0.001);
    }

    @Test
    public void transactionsPageNewestFirstWithSignBalanceAndTime() throws Exception {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.wallet_wallets_btn).performClick();
        WalletDetailsActivity details = next(wallet, WalletDetailsActivity.class);
        PullToRefreshListView view = details.findViewById(R.id.wallet_detail_listview);
        final ListView list = view.getRefreshableView();
        // mine keeps the server's order; reversed, it gives the order the list is expected to
        // show.
        List<Map<String, Object>> mine = mine(WalletEndpoints.movements, "buyerId");
        java.util.Collections.reverse(mine);
        // Between 6 and 10 movements: the first page shows 5, so one pull up must bring in all the
        // rest.
        assertTrue(mine.size() > 5 && mine.size() <= 10);
        awaitRows(list, 5);
        // Rows 0 and 4 are checked in full. A movement of type "1" shows "-" and any other type
        // shows "+". The time's 'T' becomes a space and is cut to 16 characters, down to the
        // minute.
        for (int i : new int[] {0, 4}) {
            Map<String, Object> m = mine.get(i);
            assertEquals(m.get("wayString") + " " + ("1".equals(m.get("type")) ? "-" : "+") + m.get("money") + " "
                    + String.valueOf(m.get("time")).replace('T', ' ').substring(0, 16) + " " + m.get("balance") + " ",
                    text(row(list, i)));
        }

        // down=false is a pull up, which loads the next page; the end toast shows nothing is left.
        pull(view, false);
        awaitRows(list, mine.size());
        awaitToast("加载完毕");
        // Only the second space-separated field of the sixth row (sign and amount) is compared.
        assertEquals(text(row(list, 5)).split(" ")[1], ("1".equals(mine.get(5).get("type")) ? "-" : "+") + mine.get(5).get("money"));

        // A pull down reloads from the start, so only the first page of 5 remains.
        pull(view, true);
        awaitRows(list, 5);
        awaitToast("最新数据");

        // a pull that fails on the network ends, so the list can be pulled again
        server.offline = true;
        try {
            pull(view, true);
            awaitToast(details.getString(R.string.wallet_detail_error_network));
        } finally {
            server.offline = false;
        }
        assertFalse(view.isRefreshing());
    }

    @Test
    public void withdrawalTakesTheAmountFromTheBalanceAboveTenAndWithinIt() throws Exception {
        WalletActivity wallet = openWallet();
        ServerState.User user = user();
        double before = user.balance;
        WithdrawalsActivity withdraw = openWithdrawals(wallet);
        TextView balance = withdraw.findViewById(R.id.withdrawals_balance);
        // The balance is shown with two decimals, as money() formats it.
        assertEquals("¥" + money(before), balance.getText().toString());
        ListView cards = withdraw.findViewById(R.id.withdrawals_card_list);
        // The first saved account is preselected; the withdrawal made below must be made against
        // it.
        assertTrue(((GeniusCheckBox) row(cards, 0).findViewById(R.id.item_withdrawals_check)).isChecked());
        int done = WalletEndpoints.withdrawals.size();
        TextView amount = withdraw.findViewById(R.id.withdrawals_money);

        // Two refusals come first: 9.5 is under the minimum of 10, and before + 1 is more than the
        // balance. Neither leaves a withdrawal on the server or changes the balance.
        amount.setText("9.5");
        withdraw.findViewById(R.id.withdrawals_commit).performClick();
        confirm(dialog("提现金额不能小于10元哦"));
        amount.setText(money(before + 1));
        withdraw.findViewById(R.id.withdrawals_commit).performClick();
        confirm(dialog("余额不足"));
        assertEquals(done, WalletEndpoints.withdrawals.size());
        assertEquals(before, user.balance, 0.001);

        // 10.5 passes both rules. The balance drops by exactly that amount (for example 100.00
        // becomes 89.50), and the server stores "10.50" against the preselected account.
        amount.setText("10.5");
        withdraw.findViewById(R.id.withdrawals_commit).performClick();
        confirm(dialog("申请成功"));
        awaitText(balance, "¥" + money(before - 10.5));
        assertEquals(before - 10.5, user.balance, 0.001);
        Map<String, Object> applied = WalletEndpoints.withdrawals.get(done);
        assertEquals("10.50", applied.get("money"));
        assertEquals(mine(WalletEndpoints.accounts, "userId").get(0).get("id"), applied.get("accountId"));

        withdraw.finish();
        back(withdraw, wallet);
        awaitText((TextView) wallet.findViewById(R.id.wallet_pay_balance), "¥" + money(before - 10.5));
    }

    @Test
    public void alipayAccountIsAddedWithTheCodeSentToThePhone() throws Exception {
        WithdrawalsActivity withdraw = openWithdrawals(openWallet());
        ListView cards = withdraw.findViewById(R.id.withdrawals_card_list);
        // The row count is taken before adding; the new account must show up as one more row, at
        // the end.
        int rows = cards.getAdapter().getCount();
        withdraw.findViewById(R.id.withdrawals_card_add).performClick();
        WithdrawalsTypeActivity type = next(withdraw, WithdrawalsTypeActivity.class);
        type.findViewById(R.id.withdrawals_bank_type_alipay).performClick();
        WithdrawalsAlipayActivity alipay = next(type, WithdrawalsAlipayActivity.class);
        ((TextView) alipay.findViewById(R.id.withdrawals_alipay_account)).setText("zhangsan@example.com");
        ((TextView) alipay.findViewById(R.id.withdrawals_alipay_phone)).setText(DEMO_MOBILE);
        String code = sendCode(alipay, R.id.withdrawals_alipay_code_btn);

        TextView codeField = alipay.findViewById(R.id.withdrawals_alipay_code);
        // A wrong code is refused, and the server's account count for the user stays the same.
        codeField.setText(wrong(code));
        alipay.findViewById(R.id.withdrawals_alipay_commit).performClick();
        confirm(dialog("验证码错误"));
        assertEquals(rows, mine(WalletEndpoints.accounts, "userId").size());
        codeField.setText(code);
        alipay.findViewById(R.id.withdrawals_alipay_commit).performClick();
        confirm(dialog("添加成功~"));

        // Going back through the type screen to the withdrawals list must reload it with the new
        // row.
        back(alipay, type);
        back(type, withdraw);
        awaitRows(cards, rows + 1);
        assertEquals("支付宝支付 zhangsan@example.com ", text(row(cards, rows)));
    }

    @Test
    public void bankCardIsTypedOrScannedAndBoundOnlyForASupportedBank() throws Exception {
        WithdrawalsActivity withdraw = openWithdrawals(openWallet());
        ListView cards = withdraw.findViewById(R.id.withdrawals_card_list);
        int rows = cards.getAdapter().getCount();
        withdraw.findViewById(R.id.withdrawals_card_add).performClick();
        WithdrawalsTypeActivity type = next(withdraw, WithdrawalsTypeActivity.class);
        type.findViewById(R.id.withdrawals_bank_type_card).performClick();
        WithdrawalsCardAddActivity add = next(type, WithdrawalsCardAddActivity.class);
        ((TextView) add.findViewById(R.id.withdrawals_card_add_name)).setText("张三");
        ((TextView) add.findViewById(R.id.withdrawals_card_add_palce)).setText("宁波分行");
        TextView number = add.findViewById(R.id.withdrawals_card_add_num);
        // A 16-digit number is refused before any bind screen opens; the null next activity proves
        // this.
        number.setText("1234567890123456");
        add.findViewById(R.id.withdrawals_card_add_commit).performClick();
        confirm(dialog("请输入正确的卡号~"));
        assertNull(shadowOf(add).getNextStartedActivity());

        // The scan path starts card.io with the expiry required. The result fills the number
        // field, which is shown grouped with spaces and so is compared with the spaces removed.
        add.findViewById(R.id.withdrawals_card_add_photo).performClick();
        Intent scan = started(add);
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("io.card.payment.requireExpiry", false));
        // card.io answers with its RESULT_CARD_INFO (0xCA8D10, set in a static block the host cannot run)
        shadowOf(add).receiveResult(scan, 0xCA8D10, new Intent().putExtra(
                "io.card.payment.scanResult", new CreditCard("6225880123456789", 12, 2030, null, null, null)));
        assertEquals("6225880123456789", number.getText().toString().replace(" ", ""));
        add.findViewById(R.id.withdrawals_card_add_commit).performClick();
        // The scanned number is accepted, and the bind screen names the bank it matched.
        WithdrawalsCardBindActivity bind = next(add, WithdrawalsCardBindActivity.class);
        assertEquals("招商银行", ((TextView) bind.findViewById(R.id.withdrawals_bind_type)).getText().toString());
        final View tips = bind.findViewById(R.id.withdrawals_bank_tips);
        // Committing without a phone number or code pulses the tips background; the second tap
        // comes while the first pulse is still running.
        bind.findViewById(R.id.withdrawals_bind_commit).performClick();
        await(() -> tips.getBackground() instanceof ColorDrawable && ((ColorDrawable) tips.getBackground()).getAlpha() > 0);
        bind.findViewById(R.id.withdrawals_bind_commit).performClick();
        // 3100 ms of scheduler time lets the pulse run out.
        advance(3100);
        // the tip fades out and stays clear, whichever tap pulsed it
        await(() -> ((ColorDrawable) tips.getBackground()).getColor() == 0);
        // A real 300 ms sleep plus a short advance gives late animation work a chance to run; the
        // colour must still be clear afterwards.
        Thread.sleep(300);
        advance(10);
        assertEquals(0, ((ColorDrawable) tips.getBackground()).getColor());
        // Neither failed bind added an account.
        assertEquals(rows, mine(WalletEndpoints.accounts, "userId").size());
        bind.finish();
        back(bind, add);

        // The field is emptied and then given a 19-digit number. The display groups it by four,
        // which leaves a last group of three.
        number.setText("");
        number.setText("6228481234567890123");
        assertEquals("6228 4812 3456 7890 123", number.getText().toString());
        add.findViewById(R.id.withdrawals_card_add_commit).performClick();
        bind = next(add, WithdrawalsCardBindActivity.class);
        assertEquals("农业银行", ((TextView) bind.findViewById(R.id.withdrawals_bind_type)).getText().toString());
        ((TextView) bind.findViewById(R.id.withdrawals_bind_phone)).setText(DEMO_MOBILE);
        ((TextView) bind.findViewById(R.id.withdrawals_bind_code)).setText(sendCode(bind, R.id.withdrawals_bind_code_btn));
        bind.findViewById(R.id.withdrawals_bind_commit).performClick();
        confirm(dialog("添加成功~"));
        back(bind, add);
        back(add, type);
        back(type, withdraw);
        awaitRows(cards, rows + 1);
        // The row shows the bank and the last three digits. The server stores the number without
        // spaces, along with the name and branch typed on the add screen.
        assertEquals("农业银行 尾号123 ", text(row(cards, rows)));
        Map<String, Object> card = WalletEndpoints.accounts.get(WalletEndpoints.accounts.size() - 1);
        assertEquals("6228481234567890123 张三 宁波分行", card.get("account") + " " + card.get("name") + " " + card.get("branches"));
    }

    @Test
    public void savedCardsListWithADeleteOnEachRow() throws Exception {
        WalletActivity wallet = openWallet();
        wallet.findViewById(R.id.wallet_pay_manager_btn).performClick();
        WithdrawalsBankDetailActivity saved = next(wallet, WithdrawalsBankDetailActivity.class);
        SwipeMenuListView list = saved.findViewById(R.id.withdrawals__bank_detail_list);
        int count = mine(WalletEndpoints.accounts, "userId").size();
        awaitRows(list, count);
        assertEquals("工商银行 尾号123 ", text(row(list, 0)));
        // The long-click listener is called directly for row 0. The count is checked without
        // waiting, so the row must be gone by the time the listener returns.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertEquals(count - 1, list.getAdapter().getCount());
    }

    // ---- steps

    private static WalletActivity openWallet() throws Exception {
        // Logs in, opens the wallet from the Me tab, and returns only once the balance has loaded
        // in money()'s format, for example ¥123.40.
        MainTabActivity main = startLoggedIn();
        main.findViewById(R.id.me_wallet_btn).performClick();
        WalletActivity wallet = next(main, WalletActivity.class);
        awaitText((TextView) wallet.findViewById(R.id.wallet_pay_balance), "¥" + money(user().balance));
        return wallet;
    }

    private static WithdrawalsActivity openWithdrawals(WalletActivity wallet) throws Exception {
        wallet.findViewById(R.id.wallet_withdrawals_btn).performClick();
        WithdrawalsActivity withdraw = next(wallet, WithdrawalsActivity.class);
        // Returns once the card list shows as many rows as the user has accounts on the server.
        awaitRows((ListView) withdraw.findViewById(R.id.withdrawals_card_list), mine(WalletEndpoints.accounts, "userId").size());
        return withdraw;
    }

    /** Taps "get code": the countdown starts and the server sends a new code to the phone, which is returned. */
    static String sendCode(Activity screen, int button) throws Exception {
        // The old code is read before the tap; without it, a code left by an earlier send would
        // satisfy the wait at once.
        final String old = AccountEndpoints.lastCode(DEMO_MOBILE);
        final TextView codeButton = screen.findViewById(button);
        codeButton.performClick();
        await(() -> !codeButton.isEnabled() && codeButton.getText().toString().endsWith("秒")
                && AccountEndpoints.lastCode(DEMO_MOBILE) != null && !AccountEndpoints.lastCode(DEMO_MOBILE).equals(old));
        return AccountEndpoints.lastCode(DEMO_MOBILE);
    }

    static String wrong(String code) {
        // Keeps the first five characters and adds one to the sixth digit, wrapping 9 to 0:
        // "123459" becomes "123450". The code needs at least six characters with a digit in sixth
        // place, and anything after the sixth is dropped.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    static ServerState.User user() {
        // Looked up on every call, so it reflects the server's current state.
        return server.state.user(DEMO_MOBILE);
    }

    /** The seeded user's items on the server, in the order kept. */
    static List<Map<String, Object>> mine(List<Map<String, Object>> items, String owner) {
        // Keeps each item whose owner field equals the seeded user's idid. user() is looked up
        // again for every item.
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : items) {
            if (user().idid.equals(item.get(owner))) {
                mine.add(item);
            }
        }
        return mine;
    }

    static String money(double amount) {
        // Locale.US fixes the decimal point whatever the default locale is; 10.5 gives "10.50".
        return String.format(Locale.US, "%.2f", amount);
    }

    private static Map<String, Object> assertOrder(String amount, String way) {
        // The latest recharge is checked as one joined string, so a mismatch shows all four fields
        // at once. paid must be false.
        Map<String, Object> order = WalletEndpoints.recharges.get(WalletEndpoints.recharges.size() - 1);
        assertEquals(user().idid + " " + amount + " " + way + " false",
                order.get("buyerId") + " " + order.get("money") + " " + order.get("orderNote") + " " + order.get("paid"));
        return order;
    }

    private static void assertChecked(Activity pay, boolean... checked) {
        // The three boxes are checked in order, so checked must hold at least three values.
        int[] boxes = {R.id.checkbox1, R.id.checkbox2, R.id.checkbox3};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(checked[i], ((GeniusCheckBox) pay.findViewById(boxes[i])).isChecked());
        }
    }

    static void awaitText(final TextView view, final String expected) throws Exception {
        await(() -> expected.equals(view.getText().toString()));
    }

    static void awaitToast(final String expected) throws Exception {
        await(() -> expected.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits until the list shows that many rows of its own (headers and footers aside). */
    static void awaitRows(final ListView list, final int rows) throws Exception {
        // When the list has header or footer rows, the adapter count includes them; subtracting
        // both leaves the data rows. A null adapter counts as not ready yet.
        await(() -> list.getAdapter() != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
    }

    static View row(ListView list, int i) {
        ListAdapter adapter = list.getAdapter();
        // The index is shifted past the header rows. The null convertView makes the adapter build
        // a new row view each time, not reuse one the list is showing.
        return adapter.getView(i + list.getHeaderViewsCount(), null, list);
    }

    static Intent started(final Activity from) throws Exception {
        final Intent[] intent = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in the one-element
        // array, which the lambda is able to assign.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** Waits for the SweetAlert dialog with that title to show. */
    static SweetAlertDialog dialog(final String title) throws Exception {
        // The latest dialog must be a SweetAlertDialog, be showing, and carry that title.
        await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm(SweetAlertDialog dialog) {
        // Advancing 1000 ms lets the dismissal finish before the dialog is checked as closed.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        advance(1000);
        assertFalse(dialog.isShowing());
    }

    /** A finger's pull on the list: down to refresh, or up for more; it scrolls first until the list's edge is reached. */
    static void pull(PullToRefreshBase<?> view, boolean down) {
        // Up to four gestures are made. Each starts 200 ms later at x=100, at y=50 for a pull down
        // or y=400 for a pull up, and moves 30 steps of 10 px, 300 px in all, ending at y=350 or
        // y=100. Early gestures may only scroll the list to its edge, hence the retries.
        boolean released = false;
        for (int tries = 0; tries < 4 && !released; tries++) {
            advance(200);
            long t = SystemClock.uptimeMillis();
            float y = down ? 50 : 400;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
            for (int i = 1; i <= 30; i++) {
                y += down ? 10 : -10;
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            // The state is read before ACTION_UP, because lifting the finger moves the view on
            // from the release state.
            released = view.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH;
            // The up event comes 700 ms after the down, after the last move at 600 ms.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, y, 0));
        }
        // Fails if none of the four gestures reached the release state.
        assertTrue(released);
    }
}
