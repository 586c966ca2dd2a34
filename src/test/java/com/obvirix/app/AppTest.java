/*
 * Shared base for Robolectric tests that run with a paused main looper: one local HTTP server
 * started once per JVM, and helpers that move the app between activities the way the system would.
 * launch takes an activity through its full start-up and records its controller. next waits for an
 * activity to start another, pauses and stops the sender, and launches the target. back delivers
 * any result, destroys the child, and restarts and resumes the parent. Time passes only through
 * await, which idles the looper in real time while network answers arrive, and advance, which
 * moves the looper's clock.
 */
package com.obvirix.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvirix.app.ui.activity.GuideActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.ui.activity.MainTabActivity;
import com.obvirix.app.ui.activity.VersionUpdateActivity;
import com.obvirix.app.ui.activity.WelcomeActivity;
import com.obvirix.server.AppServer;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the server stand-in on this machine, and steps that drive the app from its start. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    /**
     * Started in the static initializer, so every test class in the JVM shares one server and its
     * state; if startup fails, loading the class fails.
     */
    protected static final AppServer server;

    /**
     * Maps each live activity to its controller so that next, back and recreate can drive its
     * lifecycle.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

    static {
        try {
            server = AppServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void forgetActivities() {
        // Only the map is cleared before each test; activities left over from the previous test
        // are not destroyed.
        controllers.clear();
    }

    /** Runs the main looper until the condition holds (background requests post their answers there). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Allows 15 s of wall-clock time, since background threads answer in real time; the looper
        // is idled and the loop sleeps 20 ms between checks.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks that are already due and does not move the clock, so delayed
            // posts wait for advance.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Failing here keeps a test from hanging when the condition never comes true.
        fail("condition not reached");
    }

    /** Lets the main looper's clock run, e.g. through an animation. */
    protected static void advance(long millis) {
        // Runs, in time order, every task scheduled within the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start the next one, checks its class and brings it up as the app would. */
    protected static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each started intent is
                // taken only once.
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        ActivityController<?> previous = controllers.get(from);
        if (previous != null) {
            // The sender is paused and stopped, as when another activity covers it, but its
            // controller stays in the map for back.
            previous.pause().stop();
        }
        return launch(type, started[0]);
    }

    /** Brings the activity up as the system would for that intent. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * The finished activity goes away and the one below comes back: it receives the result if it
     * asked for one, then resumes.
     */
    protected static void back(Activity child, Activity parent) {
        assertEquals(true, child.isFinishing());
        // A result is delivered only if one was set; a code of 0 with no data is treated as no
        // result.
        if (shadowOf(child).getResultCode() != 0 || shadowOf(child).getResultIntent() != null) {
            // The child's own intent is passed as the request that the result answers.
            shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        }
        ActivityController<?> gone = controllers.remove(child);
        if (gone != null) {
            // The child goes through its full teardown and leaves the map.
            gone.pause().stop().destroy();
        }
        ActivityController<?> below = controllers.get(parent);
        if (below != null) {
            // Restart then resume brings the parent back to the front, which runs its
            // return-to-front callbacks.
            below.restart().resume();
        }
    }

    /** The system re-creates the activity from its saved state, as after a rotation; returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreate(T activity) {
        ActivityController<T> controller = (ActivityController<T>) controllers.remove(activity);
        controller.recreate();
        // recreate makes a new instance, so the map is keyed by the new activity and callers must
        // use the returned one.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Starts the app from its launcher as a returning user (the guide seen): returns the splash it opens. */
    protected static WelcomeActivity openSplash() throws Exception {
        // With this preference set, GuideActivity skips the guide and starts the splash right
        // away.
        com.obvirix.app.utils.PrefsUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "GUIDE_CUSTOM_KEY", true);
        return next(launch(GuideActivity.class, null), WelcomeActivity.class);
    }

    /** Starts the app from its launcher as a returning user, past the splash (update declined), to the main tabs. */
    protected static MainTabActivity startApp() throws Exception {
        WelcomeActivity welcome = openSplash();
        // 3.5 s of looper time covers the splash's delay before it opens the update screen.
        advance(3500);
        VersionUpdateActivity update = next(welcome, VersionUpdateActivity.class);
        // Declining the update lets the splash move on to the main tabs.
        update.findViewById(R.id.version_cancel).performClick();
        back(update, welcome);
        return next(welcome, MainTabActivity.class);
    }

    /** The seeded account that startLoggedIn uses. */
    protected static final String DEMO_MOBILE = "13800000000";
    /**
     * These must match the account the server seeds.
     */
    protected static final String DEMO_PASSWORD = "123456";

    /** Starts the app and logs in as the seeded account from the Me tab, as a user would; returns the main tabs on the Me tab. */
    protected static MainTabActivity startLoggedIn() throws Exception {
        MainTabActivity main = startApp();
        android.support.v4.app.FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Index 3 is the Me tab, as meTab in AccountTest also uses.
        tabs.setCurrentTab(3);
        advance(100);
        main.findViewById(R.id.me_user_btn).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        ((TextView) login.findViewById(R.id.login_username)).setText(DEMO_MOBILE);
        ((TextView) login.findViewById(R.id.login_pass)).setText(DEMO_PASSWORD);
        login.findViewById(R.id.login_commit_btn).performClick();
        final LoginActivity done = login;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return done.isFinishing();
            }
        });
        // A successful login leaves the user saved locally.
        assertNotNull(org.litepal.crud.DataSupport.findFirst(com.obvirix.app.db.data.UserInfoData.class));
        back(login, main);
        return main;
    }

    /** The visible text below a view, joined by spaces. */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing, so they never add extra spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The page that the server serves at that address (it must answer 200). */
    protected static String page(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter makes the whole body one token; an empty body would make next throw.
        return new java.util.Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    protected static <T> T notNull(T value) {
        // Returns the value, so a lookup can be checked and used in one expression.
        assertNotNull(value);
        return value;
    }
}
