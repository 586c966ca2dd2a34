/*
 * Drives the account flows end to end through the real screens: registering with an SMS code and
 * the agreement, logging in, resetting and changing the password, editing the profile, rebinding
 * the phone, filling a code from an incoming SMS, and the Me and Settings rows. Each test starts
 * the app through AppTest's helpers, taps views by id, waits on the main looper, and checks both
 * the screens and the server's shared state or the LitePal tables. Tests that change an account
 * create their own user with newUser, so the seeded account keeps the values other tests expect.
 * Codes the app requests are read back with AccountEndpoints.lastCode, and wrong codes are picked
 * so that they always differ from the real one.
 */
package com.obvirix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.ui.activity.*;
import com.obvirix.app.utils.Md5Utils;
import com.obvirix.server.AccountEndpoints;
import com.obvirix.server.ServerState;
import com.wq.photo.MediaChoseActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static View bar(Activity activity, int id) {
        // Looks inside the action bar's custom view, where these screens keep their bar buttons,
        // rather than in the content view.
        return activity.getActionBar().getCustomView().findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" when no dialog exists or the latest one is closed, so awaitDialog keeps
        // polling until a matching dialog is showing.
        return dialog == null || !dialog.isShowing() ? "" : text(dialog.getWindow().getDecorView());
    }

    private static void confirm() {
        // Clicks the confirm button of the most recent dialog; this needs a dialog to have been
        // shown first.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    private static void awaitDialog(String text) throws Exception {
        await(() -> dialog().contains(text));
    }

    private static void awaitFinish(Activity activity) throws Exception {
        await(activity::isFinishing);
    }

    private static String newMobile() {
        // Eight random digits after 139 give an 11-digit number; for example, nextInt returning 42
        // gives "13900000042".
        return String.format("139%08d", new Random().nextInt(100000000));
    }

    /** A fresh account on the server, so that tests that change an account leave the seeded one alone. */
    private static ServerState.User newUser(String password) {
        ServerState.User user = new ServerState.User();
        user.idid = server.state.newId();
        user.mobile = newMobile();
        // Stored in the Md5Utils form, the same form the tests compare user.password against after
        // a password change.
        user.password = Md5Utils.encodeMd5(password, 16);
        user.name = "李四";
        user.sex = "1";
        // The head picture and driver number start empty, so later assertions can see the app or
        // the test fill them in.
        user.headPic = user.driverNo = "";
        user.jf = "5";
        // The server answers requests on other threads, so the user list is changed only while
        // holding the state's lock.
        synchronized (server.state) {
            server.state.accounts.users.add(user);
        }
        return user;
    }

    private static MainTabActivity meTab() throws Exception {
        MainTabActivity main = startApp();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        advance(2300);                                               // the Me tab's delayed refresh finds no user
        return main;
    }

    /** Logs in from the Me tab as that account, and waits for the header to show it. */
    private static MainTabActivity loggedInAs(ServerState.User user, String password) throws Exception {
        MainTabActivity main = meTab();
        // With nobody logged in, this header button leads to Login; after login the same button
        // opens the user info screen.
        tap(main, R.id.me_user_btn);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_username, user.mobile);
        type(login, R.id.login_pass, password);
        tap(login, R.id.login_commit_btn);
        awaitFinish(login);
        // back resumes the main screen, and the advance runs past the Me tab's delayed refresh
        // before the header is checked.
        back(login, main);
        advance(2300);
        // The test waits for the user's name instead of a fixed delay, because the header data
        // comes from a background request.
        await(() -> text(main.findViewById(R.id.me_mobile_phone)).contains(user.name));
        return main;
    }

    /** An SMS reaching the phone: a GSM SMS-DELIVER PDU with the text in UCS-2. */
    private static void receiveSms(String body) {
        // UTF-16BE uses two bytes per character here, and the last header byte written below is
        // set from this byte count, so a body has to stay under 256 bytes.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 1, (byte) 0x96, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0, (byte) ud.length}, 0, 16);
        pdu.write(ud, 0, ud.length);
        // The "pdus" array and the "format" extra are the extras an SMS_RECEIVED broadcast
        // carries, so a receiver reads this intent the way it reads a real message.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp");
        // Sent through the application context so any receiver registered by an open screen gets
        // it; delivery happens only when the looper is advanced or awaited.
        RuntimeEnvironment.getApplication().sendBroadcast(sms.putExtra("pdus", new Object[] {pdu.toByteArray()}));
    }

    /** The user's finger pulls the view down from its top and lets go. */
    private static void pull(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        // Touches down at y = 10, then moves 40 px at a time to y = 1200 over 1.2 s: a long, slow
        // drag downward from the top of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1200; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lifts at the last move's position, which ends the gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
    }

    @Test
    public void registersWithCodeAndAgreementThenLogsIn() throws Exception {
        MainTabActivity main = meTab();
        // The wallet row needs a logged-in user, so with nobody logged in it leads to Login.
        tap(main, R.id.me_wallet_btn);
        LoginActivity login = next(main, LoginActivity.class);
        bar(login, R.id.action_settings_btn).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        // Tapping the agreement link shows the pull-to-dismiss pager with the agreement text.
        tap(register, R.id.register_areement);
        advance(100);
        View pager = register.findViewById(R.id.pull_to_dismiss_pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(text(pager).contains("协议"));
        // Back first closes the agreement pager, and the register screen stays open.
        register.onBackPressed();
        assertEquals(View.GONE, pager.getVisibility());
        assertFalse(register.isFinishing());

        String mobile = newMobile();
        type(register, R.id.register_tel, mobile);
        tap(register, R.id.register_code_btn);                       // password still empty: no code sent
        assertNull(AccountEndpoints.lastCode(mobile));
        type(register, R.id.register_password, "abc123");
        tap(register, R.id.register_code_btn);
        Button codeButton = register.findViewById(R.id.register_code_btn);
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // before it checks the countdown button.
        await(() -> AccountEndpoints.lastCode(mobile) != null);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒"));

        String code = AccountEndpoints.lastCode(mobile);
        // Picks a six-digit code that can never equal the real one.
        type(register, R.id.register_code, code.equals("000000") ? "000001" : "000000");
        type(register, R.id.register_share, DEMO_MOBILE);
        tap(register, R.id.register_commit_btn);                     // agreement not ticked
        // The agreement is checked before any request, so the refusal appears as a toast and not
        // as a server dialog.
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.register_agreement_box)).setChecked(true);
        tap(register, R.id.register_commit_btn);
        awaitDialog("验证码错误");
        // A rejected code leaves no account on the server.
        assertNull(server.state.user(mobile));

        type(register, R.id.register_code, code);
        tap(register, R.id.register_commit_btn);
        awaitFinish(register);
        ServerState.User user = notNull(server.state.user(mobile));
        // The server keeps the Md5Utils form of the password that was typed.
        assertEquals(Md5Utils.encodeMd5("abc123", 16), user.password);

        back(register, login);                                       // fills the form and logs in after 1 s
        assertEquals(mobile, text(login.findViewById(R.id.login_username)).trim());
        advance(1100);
        awaitFinish(login);
        // The id saved locally is the one the server assigned, which shows the automatic login
        // used the new account.
        assertEquals(user.idid, DataSupport.findFirst(UserInfoData.class).getIdid());
    }

    @Test
    public void logsInAndTheMeHeaderShowsTheUser() throws Exception {
        MainTabActivity main = meTab();
        // A fresh start has no user saved locally.
        assertNull(DataSupport.findFirst(UserInfoData.class));
        tap(main, R.id.me_user_btn);
        LoginActivity login = next(main, LoginActivity.class);
        // Seven digits fail the client-side check, which puts an error on the field without
        // sending anything.
        type(login, R.id.login_username, "1380000");
        type(login, R.id.login_pass, DEMO_PASSWORD);
        tap(login, R.id.login_commit_btn);
        assertNotNull(((EditText) login.findViewById(R.id.login_username)).getError());
        type(login, R.id.login_username, DEMO_MOBILE);
        type(login, R.id.login_pass, "wrong99");
        tap(login, R.id.login_commit_btn);
        awaitDialog("手机号或密码错误");
        // A rejected login saves nothing locally.
        assertNull(DataSupport.findFirst(UserInfoData.class));

        type(login, R.id.login_pass, DEMO_PASSWORD);
        tap(login, R.id.login_commit_btn);
        awaitFinish(login);
        assertEquals("张三", DataSupport.findFirst(UserInfoData.class).getName());
        // Logging in also stores the user's car records from the server's answer.
        assertEquals("浙B12345", DataSupport.findFirst(CarInfoData.class).getCphm());
        back(login, main);
        advance(2300);
        // The points in the header appear only after the delayed refresh has read the saved user.
        await(() -> text(main.findViewById(R.id.me_user_btn)).contains("积分(120)"));
        assertTrue(text(main.findViewById(R.id.me_user_btn)).contains("张三"));
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        // Uses its own account so the seeded account's password never changes.
        ServerState.User user = newUser("old111");
        MainTabActivity main = meTab();
        tap(main, R.id.me_user_btn);
        LoginActivity login = next(main, LoginActivity.class);
        tap(login, R.id.login_forget);
        ResetPasswordActivity reset = next(login, ResetPasswordActivity.class);
        type(reset, R.id.reset_password_tel, user.mobile);
        tap(reset, R.id.reset_password_code_btn);
        await(() -> AccountEndpoints.lastCode(user.mobile) != null);
        String code = AccountEndpoints.lastCode(user.mobile);
        type(reset, R.id.reset_password_code, code);
        type(reset, R.id.reset_password_et1, "new222");
        type(reset, R.id.reset_password_et2, "new223");
        tap(reset, R.id.reset_password_commit_btn);                  // confirmation differs: nothing sent
        // getError returns a CharSequence; String.valueOf turns it into a String that can be
        // compared, and gives "null" if no error was set.
        assertEquals("两次密码不一致", String.valueOf(((EditText) reset.findViewById(R.id.reset_password_et2)).getError()));

        type(reset, R.id.reset_password_et2, "new222");
        tap(reset, R.id.reset_password_commit_btn);
        awaitFinish(reset);
        // user is the object held in the server state, so the server's change shows up on it
        // directly.
        assertEquals(Md5Utils.encodeMd5("new222", 16), user.password);

        // Opened directly with no intent, apart from the login flow, to reuse the code that was
        // already spent.
        ResetPasswordActivity again = launch(ResetPasswordActivity.class, null);   // the used code is spent
        type(again, R.id.reset_password_tel, user.mobile);
        type(again, R.id.reset_password_code, code);
        type(again, R.id.reset_password_et1, "new333");
        type(again, R.id.reset_password_et2, "new333");
        tap(again, R.id.reset_password_commit_btn);
        awaitDialog("验证码已失效");
        // The spent code changed nothing; the password is still the one from the first reset.
        assertEquals(Md5Utils.encodeMd5("new222", 16), user.password);
    }

    @Test
    public void changesPasswordFromSettings() throws Exception {
        ServerState.User user = newUser("old111");
        MainTabActivity main = loggedInAs(user, "old111");
        bar(main, R.id.me_settings_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        tap(settings, R.id.settings_change_password_btn);
        ChangePasswordActivity change = next(settings, ChangePasswordActivity.class);
        type(change, R.id.change_pass_old_pass_et, "bad111");
        type(change, R.id.change_pass_new_pass_et, "new222");
        type(change, R.id.change_pass_again_et, "new333");
        // The mismatch is caught on the device before the old password is ever sent.
        tap(change, R.id.change_pass_change_btn);
        assertEquals("两次密码不一致", String.valueOf(((EditText) change.findViewById(R.id.change_pass_again_et)).getError()));
        type(change, R.id.change_pass_again_et, "new222");
        tap(change, R.id.change_pass_change_btn);
        // The old password is checked by the server, and the result comes back as a dialog.
        awaitDialog("原密码错误");
        // The error dialog is closed before the next attempt, so awaitDialog later sees the new
        // dialog.
        confirm();

        type(change, R.id.change_pass_old_pass_et, "old111");
        tap(change, R.id.change_pass_change_btn);
        awaitDialog("修改成功");
        assertEquals(Md5Utils.encodeMd5("new222", 16), user.password);
        confirm();
        // Confirming the success dialog finishes the screen.
        assertTrue(change.isFinishing());
    }

    @Test
    public void editsProfileSexAndAvatarAndPreviewsIt() throws Exception {
        ServerState.User user = newUser("pass11");
        MainTabActivity main = loggedInAs(user, "pass11");
        tap(main, R.id.me_user_btn);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        String shown = text(info.getWindow().getDecorView());
        // The screen text is the assertion message, so a failure shows what was displayed; the
        // number appears masked by formatMobile.
        assertTrue(shown, shown.contains("男") && shown.contains("李四")
                && shown.contains(com.obvirix.app.utils.StringUtils.formatMobile(user.mobile)));

        // A small PNG in the public Pictures folder gives the media picker something to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"));
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        tap(info, R.id.user_info_icon_btn);
        MediaChoseActivity picker = next(info, MediaChoseActivity.class);
        // back hands any result the picker set to the user info screen before that screen resumes.
        back(picker, info);
        tap(info, R.id.user_info_sex_btn);
        advance(100);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser shows the second label, and after saving the server records sex
        // "2".
        shadowOf(chooser).clickOnItem(1);
        assertEquals("女", text(info.findViewById(R.id.user_info_sex_tv)).trim());

        tap(info, R.id.user_info_save_btn);
        // Saving uploads the avatar, and the server replaces headPic with an http address.
        await(() -> user.headPic.startsWith("http"));
        assertEquals("2", user.sex);
        await(() -> DataSupport.findFirst(UserInfoData.class).getHeadPic().startsWith("file:///"));
        String local = DataSupport.findFirst(UserInfoData.class).getHeadPic();
        assertEquals("2", DataSupport.findFirst(UserInfoData.class).getSex());

        tap(info, R.id.user_info_iv);
        ImagePagerActivity preview = next(info, ImagePagerActivity.class);
        assertEquals(local, "file:///" + preview.getIntent().getStringArrayExtra(ImagePagerActivity.TAG)[0]);
    }

    @Test
    public void changesNickname() throws Exception {
        ServerState.User user = newUser("pass11");
        MainTabActivity main = loggedInAs(user, "pass11");
        tap(main, R.id.me_user_btn);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        tap(info, R.id.user_info_nickname_btn);
        NickNameActivity nick = next(info, NickNameActivity.class);
        tap(nick, R.id.nickname_btn);                                // empty: refused on the spot
        // An empty nickname is refused on the device with an error on the field.
        assertNotNull(((EditText) nick.findViewById(R.id.nickname_content)).getError());
        type(nick, R.id.nickname_content, "小王");
        tap(nick, R.id.nickname_btn);
        awaitFinish(nick);
        // The server's record and the local record both take the new name.
        assertEquals("小王", user.name);
        assertEquals("小王", DataSupport.findFirst(UserInfoData.class).getName());
        back(nick, info);
        // Returning to the user info screen shows the new nickname.
        assertEquals("小王", text(info.findViewById(R.id.user_info_nickname_tv)).trim());
    }

    @Test
    public void changesTheBoundPhone() throws Exception {
        ServerState.User user = newUser("pass11");
        String old = user.mobile;
        MainTabActivity main = loggedInAs(user, "pass11");
        tap(main, R.id.me_user_btn);
        UserInfoActivity info = next(main, UserInfoActivity.class);
        tap(info, R.id.user_info_mobile_phone_btn);
        PhoneUnbindActivity unbind = next(info, PhoneUnbindActivity.class);
        type(unbind, R.id.phone_unbind_old_et, DEMO_MOBILE);         // not this user's number
        tap(unbind, R.id.phone_unbind_send_verfiy_bnt);
        // A number that is not the bound one is refused, and the refusal appears in a dialog.
        awaitDialog("与绑定的手机号不一致");
        confirm();
        advance(61000);                                              // the code button counts down first
        type(unbind, R.id.phone_unbind_old_et, old);
        tap(unbind, R.id.phone_unbind_send_verfiy_bnt);
        await(() -> AccountEndpoints.lastCode(old) != null);
        // Picks a code that always differs from the real one.
        type(unbind, R.id.phone_unbind_code_et, "999999".equals(AccountEndpoints.lastCode(old)) ? "999998" : "999999");
        tap(unbind, R.id.phone_unbind_unbind_btn);
        awaitDialog("验证码错误");
        confirm();
        type(unbind, R.id.phone_unbind_code_et, AccountEndpoints.lastCode(old));
        tap(unbind, R.id.phone_unbind_unbind_btn);
        PhoneBindActivity bind = next(unbind, PhoneBindActivity.class);
        // A correct code replaces the unbind screen with the bind screen.
        assertTrue(unbind.isFinishing());

        String mobile = newMobile();
        type(bind, R.id.phone_bind_tel_et, mobile);
        tap(bind, R.id.phone_bind_send_verfiy_bnt);
        await(() -> AccountEndpoints.lastCode(mobile) != null);
        type(bind, R.id.phone_bind_code_et, AccountEndpoints.lastCode(mobile));
        tap(bind, R.id.phone_bind_bind_btn);
        awaitFinish(bind);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The server's record and the local record both move to the new number.
        assertEquals(mobile, user.mobile);
        assertEquals(mobile, DataSupport.findFirst(UserInfoData.class).getMobile());
    }

    @Test
    public void smsCodeFillsTheOpenCodeField() throws Exception {
        MainTabActivity main = meTab();
        tap(main, R.id.me_user_btn);
        LoginActivity login = next(main, LoginActivity.class);
        bar(login, R.id.action_settings_btn).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.register_tel, newMobile());
        type(register, R.id.register_password, "abc123");
        tap(register, R.id.register_code_btn);
        Button codeButton = register.findViewById(R.id.register_code_btn);
        // After the request has been sent, the countdown is running, so the button is disabled.
        advance(1500);
        assertFalse(codeButton.isEnabled());

        receiveSms("【别的应用】您的验证码是111111，请勿泄露。");        // another sender's SMS is ignored
        advance(100);
        // The code field stays empty after the message from the other sender.
        assertEquals("", text(register.findViewById(R.id.register_code)).trim());
        receiveSms("【示例应用】您的验证码是654321，10分钟内有效。");
        await(() -> text(register.findViewById(R.id.register_code)).trim().equals("654321"));
        // Filling the code from the SMS also ends the countdown and enables the button again.
        assertTrue(codeButton.isEnabled());
        assertFalse(codeButton.getText().toString().endsWith("秒"));
    }

    @Test
    public void meTabRowsOpenTheirScreensAndPullRefreshesTheHeader() throws Exception {
        ServerState.User user = newUser("pass11");
        MainTabActivity main = loggedInAs(user, "pass11");
        int[] rows = {R.id.me_coupons_unused_btn, R.id.me_wallet_btn, R.id.me_my_car_btn, R.id.me_my_car_number_btn,
                R.id.me_my_order_btn, R.id.me_store_collect_btn, R.id.me_illegal_alert_btn, R.id.me_user_btn,
                R.id.me_feedback_btn, R.id.me_score_rule_btn};
        Class<?>[] screens = {MyCouponsActivity.class, WalletActivity.class, MyCarsListActivity.class, MyCarNumber.class,
                MyOrdersActivity.class, StoreCollectActivity.class, IllegalAlertActivity.class, UserInfoActivity.class,
                FeedbackActivity.class, ScoreRuleActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main, rows[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own tap started; none of these screens is actually opened.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // The server state is changed directly, so the new header values can only come from a
        // reload the pull starts.
        user.jf = "300";
        user.driverNo = "330203199001011234";
        pull(main.findViewById(R.id.me_scrollview));
        advance(1000);
        await(() -> text(main.findViewById(R.id.me_user_btn)).contains("积分(300)"));
        // An 18-character number keeps its first six and last four characters, and the eight in
        // between become "****".
        assertEquals("330203****1234", text(main.findViewById(R.id.me_my_car_number_text)).trim());
    }

    @Test
    public void settingsRowsAboutVersionAndLogout() throws Exception {
        ServerState.User user = newUser("pass11");
        MainTabActivity main = loggedInAs(user, "pass11");
        bar(main, R.id.me_settings_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        int[] rows = {R.id.settings_user_info_btn, R.id.settings_change_password_btn, R.id.settings_call_servce_btn};
        Class<?>[] screens = {UserInfoActivity.class, ChangePasswordActivity.class, ContactActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        tap(settings, R.id.settings_about_btn);
        AboutActivity about = next(settings, AboutActivity.class);
        assertTrue(text(about.getWindow().getDecorView()).contains("版本"));
        // The test finishes About itself because back requires an activity that is finishing.
        about.finish();
        back(about, settings);

        tap(settings, R.id.settings_version_update_btn);             // the server has version 2, this is 1
        VersionUpdateActivity update = next(settings, VersionUpdateActivity.class);
        // Declining the update finishes its screen, as back checks.
        update.findViewById(R.id.version_cancel).performClick();
        back(update, settings);

        tap(settings, R.id.settings_logout_btn);
        back(settings, main);
        // Logging out clears both local tables.
        assertNull(DataSupport.findFirst(UserInfoData.class));
        assertNull(DataSupport.findFirst(CarInfoData.class));
        String header = text(main.findViewById(R.id.me_user_btn));
        // After logout the header shows the anonymous state with zero points.
        assertTrue(header, header.contains("匿名") && header.contains("积分 ( 0 )"));
        tap(main, R.id.me_wallet_btn);
        // With nobody logged in, the wallet row leads to Login again.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
