/*
 * Robolectric tests drive the loan screens from the home tab's loan entry. They check the first
 * apply step's form checks and its login gate, the detail form's list pickers and what it sends to
 * the server, the fee estimate's figures per term, and the web pages linked from the loan screen.
 * Each test starts the app through `startApp` or `startLoggedIn` and follows one screen to the
 * next with `next`. The `pick` helper and `actionBar` are shared so the same popup and title-bar
 * lookups work on every screen.
 */
package com.obvirix.app;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.activity.LoanApplyActivity;
import com.obvirix.app.ui.activity.LoanApplyDetailActivity;
import com.obvirix.app.ui.activity.LoanApplyPromptActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.RateOutlayActivity;
import com.obvirix.app.ui.activity.StaticHtmlActivity;
import com.obvirix.server.LoanEndpoints;

import net.qiujuer.genius.widget.GeniusCheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanTest extends AppTest {

    /** From the home tab's loan entry to the first apply step. */
    private static LoanApplyActivity openLoan(MainTabActivity main) throws Exception {
        // Tab 0 is selected first so the home layout holding `main_loan` is the one shown, and
        // `advance` lets the switch settle before the click.
        android.support.v4.app.FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0);
        advance(100);
        main.findViewById(R.id.main_loan).performClick();
        return next(main, LoanApplyActivity.class);
    }

    /** Taps the item of that text in the list picker on show. */
    private static void pick(String item) throws Exception {
        // A one-element array lets the anonymous `Callable` store the popup it finds, since a
        // captured local cannot be reassigned.
        final PopupWindow[] popup = new PopupWindow[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return popup[0] != null && popup[0].isShowing();
            }
        });
        // Each picker level opens a new popup, so the popup is looked up again on every call
        // rather than kept between calls.
        ListView list = popup[0].getContentView().findViewById(R.id.item_info_list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adapter items are compared with `String.equals`, so this only matches when the
            // picker's adapter holds plain strings.
            if (item.equals(adapter.getItem(i))) {
                // Position and id are both passed as `i`, and no row view is needed for the item
                // listener to fire.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here, rather than returning quietly, makes a missing option show up as a test
        // failure instead of a later mismatch.
        throw new AssertionError(item + " not offered");
    }

    private static View actionBar(android.app.Activity activity) {
        // The screens use a custom action bar view, so the title and the right-hand button are
        // found inside it and not in the content layout.
        return activity.getActionBar().getCustomView();
    }

    @Test
    public void applyFirstStepValidatesShowsTheBannerAndAsksALoggedOutUserToLogIn() throws Exception {
        LoanApplyActivity loan = openLoan(startApp());
        // The banner's pages are tagged with their image URL, so finding that tag shows the first
        // ad image was loaded from the server.
        assertNotNull(((View) loan.findViewById(R.id.loan_apply_viewpager)).findViewWithTag(server.url("img/ad1.png")));
        FormEditText name = loan.findViewById(R.id.loan_apply_name);
        FormEditText phone = loan.findViewById(R.id.loan_apply_phone);
        View commit = loan.findViewById(R.id.loan_apply_commit);

        // With both fields empty, only the name is checked for an error here; the phone is checked
        // on its own below.
        commit.performClick();
        assertNotNull(name.getError());
        name.setText("李四");
        phone.setText("1380000");
        commit.performClick();
        assertNotNull(phone.getError());
        // Invalid input must not leave the screen, so no activity may have been started.
        assertNull(shadowOf(loan).getNextStartedActivity());

        phone.setText("13900000001");
        commit.performClick();
        // Both fields are valid but there is no session, so the commit leads to login instead of
        // the detail step.
        next(loan, LoginActivity.class);
    }

    @Test
    public void applyDetailsSendTheApplicationAndShowTheEstimate() throws Exception {
        LoanApplyActivity loan = openLoan(startLoggedIn());
        ((TextView) loan.findViewById(R.id.loan_apply_name)).setText("张三");
        ((TextView) loan.findViewById(R.id.loan_apply_phone)).setText("13800000000");
        loan.findViewById(R.id.loan_apply_commit).performClick();
        LoanApplyDetailActivity detail = next(loan, LoanApplyDetailActivity.class);
        // The detail screen greets the applicant with the name and phone carried over from the
        // first step.
        assertEquals("张三(13800000000)，您好！", text(detail.findViewById(R.id.loan_apply_detail_name)).trim());

        actionBar(detail).findViewById(R.id.action_right_btn).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share button wraps its text intent in a chooser, so the text is read from the inner
        // intent in `EXTRA_INTENT`.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("分期"));

        detail.findViewById(R.id.loan_apply_detail_license_right).performClick();
        // The car picker is nested: brand, then model, then trim. Each `pick` waits for the next
        // popup to show.
        pick("奥迪");
        pick("A4L");
        pick("45 TFSI 豪华型");
        // The three picks are joined with spaces into the car name field.
        assertEquals("奥迪 A4L 45 TFSI 豪华型", ((TextView) detail.findViewById(R.id.loan_apply_detail_car_name)).getText().toString());
        ((TextView) detail.findViewById(R.id.loan_apply_detail_chejia)).setText("lsvaa4182e2123456");
        detail.findViewById(R.id.loan_apply_detail_car_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // `DatePicker` months are zero-based, so month 4 here is sent below as month 05.
        date.updateDate(2019, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        detail.findViewById(R.id.loan_apply_detail_car_city).performClick();
        pick("浙江");
        pick("宁波");
        detail.findViewById(R.id.loan_apply_detail_car_dis).performClick();
        pick("2~4万公里");
        detail.findViewById(R.id.loan_apply_detail_car_date).performClick();
        pick("2年");
        detail.findViewById(R.id.loan_apply_detail_car_rec).performClick();
        pick("信用良好");
        ((TextView) detail.findViewById(R.id.loan_apply_detail_car_price)).setText("200000");
        // Tapping the row, not the box itself, toggles the mortgage checkbox.
        detail.findViewById(R.id.loan_apply_detail_mortgage).performClick();
        assertTrue(((GeniusCheckBox) detail.findViewById(R.id.loan_apply_detail_mortgage_checkbox)).isChecked());
        detail.findViewById(R.id.loan_apply_detail_commit).performClick();

        LoanApplyPromptActivity prompt = next(detail, LoanApplyPromptActivity.class);
        // With a 200000 price the estimate shows 170000, 85% of the price, and a loan of 85000,
        // half of that.
        assertEquals("¥170000.00", ((TextView) prompt.findViewById(R.id.promot_price)).getText().toString());
        assertEquals("¥85000.00", ((TextView) prompt.findViewById(R.id.promot_price_loan)).getText().toString());
        // The server keeps each application list under a key; the last entry under "1" is the one
        // this commit just sent.
        List<Map<String, Object>> mine = LoanEndpoints.applications.get("1");
        Map<String, Object> sent = mine.get(mine.size() - 1);
        // The sent form changes several inputs. The chassis number is upper-cased, the car name is
        // split into brand (`qcpp`) and the rest (`cxing`), the term "2年" becomes 24, and the
        // checked mortgage box becomes 1.
        assertEquals("张三|13800000000|奥迪|A4L 45 TFSI 豪华型|LSVAA4182E2123456|2019-05-20|浙江 宁波|2~4万公里|24|信用良好|1|200000",
                sent.get("sqr") + "|" + sent.get("phone") + "|" + sent.get("qcpp") + "|" + sent.get("cxing") + "|" + sent.get("cjh")
                        + "|" + sent.get("spsj") + "|" + sent.get("spcs") + "|" + sent.get("xslc") + "|" + sent.get("dkqx")
                        + "|" + sent.get("xyjl") + "|" + sent.get("dyzt") + "|" + sent.get("lcjg"));

        // The back-home button unwinds the whole flow, so the prompt, the detail screen and the
        // first step all finish in turn.
        prompt.findViewById(R.id.promot_back_home).performClick();
        back(prompt, detail);
        back(detail, loan);
        assertTrue(loan.isFinishing());
    }

    @Test
    public void anIncompleteApplicationIsNotSent() throws Exception {
        LoanApplyActivity loan = openLoan(startLoggedIn());
        ((TextView) loan.findViewById(R.id.loan_apply_name)).setText("张三");
        ((TextView) loan.findViewById(R.id.loan_apply_phone)).setText("13800000000");
        loan.findViewById(R.id.loan_apply_commit).performClick();
        LoanApplyDetailActivity detail = next(loan, LoanApplyDetailActivity.class);
        List<Map<String, Object>> before = LoanEndpoints.applications.get("1");
        // The list is null until this key has received an application, so a null list counts as
        // zero.
        int count = before == null ? 0 : before.size();
        ((TextView) detail.findViewById(R.id.loan_apply_detail_car_name)).setText("大众 朗逸");
        ((TextView) detail.findViewById(R.id.loan_apply_detail_chejia)).setText("LSVAA4182E212345");
        detail.findViewById(R.id.loan_apply_detail_commit).performClick();
        assertEquals("请输入完整信息~", ShadowToast.getTextOfLatestToast());
        assertNotNull(((FormEditText) detail.findViewById(R.id.loan_apply_detail_chejia)).getError());
        // Time is advanced so that any request wrongly sent would have landed before the count is
        // compared.
        advance(500);
        List<Map<String, Object>> after = LoanEndpoints.applications.get("1");
        assertEquals(count, after == null ? 0 : after.size());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void feeEstimateShowsTheFeesForEachTermAndNeedsAnAmount() throws Exception {
        LoanApplyActivity loan = openLoan(startApp());
        loan.findViewById(R.id.loan_apply_layout_feiyong).performClick();
        // The fee estimate is reachable without logging in.
        final RateOutlayActivity rate = next(loan, RateOutlayActivity.class);
        FormEditText money = rate.findViewById(R.id.rate_outlay_money);
        FormEditText months = rate.findViewById(R.id.rate_outlay_date);
        final TextView deposit = rate.findViewById(R.id.rate_outlay_deposit);
        final TextView interest = rate.findViewById(R.id.rate_outlay_interest);
        TextView service = rate.findViewById(R.id.rate_outlay_service);
        final TextView insurance = rate.findViewById(R.id.rate_outlay_mortgage);

        months.setText("12");
        rate.findViewById(R.id.rate_outlay_money_commit).performClick();
        assertNotNull(money.getError());
        // With no amount, no request goes out and the deposit keeps its "--" placeholder.
        advance(500);
        assertEquals("--", deposit.getText().toString());

        money.setText("100000");
        rate.findViewById(R.id.rate_outlay_money_commit).performClick();
        // The result arrives asynchronously, so the test waits for the placeholder to be replaced.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !"--".equals(deposit.getText().toString());
            }
        });
        // For 100000 over 12 months the figures are: deposit 10000 (10%), interest 7200, service
        // 2000 and insurance 3500.
        assertEquals("10000.00 7200.00 2000.00 3500.00", deposit.getText() + " " + interest.getText() + " " + service.getText() + " " + insurance.getText());

        months.setText("18");
        rate.findViewById(R.id.rate_outlay_money_commit).performClick();
        // Deposit does not change with the term, so the wait keys on the insurance figure, which
        // moves from 3500 to 7000.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "7000.00".equals(insurance.getText().toString());
            }
        });
        // Interest scales with the months: 7200 for 12 months becomes 10800 for 18, that is 600
        // per month on 100000. Deposit and service stay the same.
        assertEquals("10000.00 10800.00 2000.00", deposit.getText() + " " + interest.getText() + " " + service.getText());

        months.setText("0");
        rate.findViewById(R.id.rate_outlay_money_commit).performClick();
        // A zero term passes the field check but is refused with a toast, which the test waits
        // for.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "请输入正确的贷款金额和期数".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void loanPagesOpenInTheWebScreen() throws Exception {
        LoanApplyActivity loan = openLoan(startApp());
        // The web screen reads its address from an intent extra whose key is a string resource, so
        // the key is resolved the same way here.
        String key = loan.getString(R.string.web_url_name);
        int[] rows = {R.id.loan_apply_layout_liucheng, R.id.loan_apply_layout_tiaojian, R.id.loan_apply_layout_wenti};
        // Two rows use URLs held by the web activities, while the conditions page is a bundled
        // asset.
        String[] urls = {CommonWebActivity.loanFlowUrl, "file:///android_asset/loan_condition.htm", StaticHtmlActivity.faqUrl};
        String[] titles = {"贷款流程", "贷款条件", "常见问题"};
        for (int i = 0; i < rows.length; i++) {
            loan.findViewById(rows[i]).performClick();
            CommonWebActivity web = next(loan, CommonWebActivity.class);
            assertEquals(urls[i], web.getIntent().getStringExtra(key));
            assertEquals(titles[i], ((TextView) actionBar(web).findViewById(R.id.action_title)).getText().toString());
            // The web screen is finished before stepping back so that the next row's click starts
            // from the loan screen again.
            web.finish();
            back(web, loan);
        }
        assertTrue(page(CommonWebActivity.loanFlowUrl).contains("<h3>贷款流程</h3>"));
        // A `\A` delimiter makes `Scanner` return the whole asset as one token, so `contains` sees
        // the full page.
        assertTrue(new java.util.Scanner(loan.getAssets().open("loan_condition.htm"), "UTF-8").useDelimiter("\\A").next().contains("申请人条件"));
    }
}
