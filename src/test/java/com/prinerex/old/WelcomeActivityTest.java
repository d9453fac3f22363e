/*
 * Tests the welcome flow against the local test backend, starting each case from a first-start
 * state: privacy dialog not yet agreed, no user logged in. Each test first agrees to the privacy
 * dialog, after which the one-tap login fails here and leads to the failure screen. From there,
 * try-again and cancel are checked, and so is a third-party login that leads home. The helpers
 * share the application and a list of started screens: startWelcome must run before nextStarted,
 * which reads that application. Every screen built through start is destroyed after its test.
 */
package com.prinerex.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/**
 * The start: the privacy policy, the one-tap login that fails on this machine (no SIM card),
 * SytaRexFailedActivity's answers, and the ways in that lead home.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * Set by startWelcome; nextStarted reads it, so it is null until a welcome screen has been
     * started.
     */
    private Application app;
    /**
     * Holds the controller of each screen built through start, so closeScreens can destroy them
     * after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The backend is started once for the whole class, not once per test.
        BackendServer.start();
    }

    /** A new install: the settings kept in memory from an earlier test are those of a first start. */
    @Before
    public void firstStart() {
        // Clearing the agreement flag makes the welcome screen ask for the privacy policy again,
        // as on a new install.
        AppConfig.getInstance().isShowPrivacyPolicy2 = false;
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
    }

    @After
    public void closeScreens() {
        // Destroying each started screen ends its lifecycle so it does not carry into the next
        // test.
        for (ActivityController<?> controller : started) controller.destroy();
    }

    private <T extends android.app.Activity> T start(Class<T> activityClass, Intent intent) throws InterruptedException {
        // setup takes the screen through create, start and resume; idling then lets its posted
        // work run.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        started.add(controller);
        Screens.idle();
        return controller.get();
    }

    private WelcomeActivity startWelcome() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        return start(WelcomeActivity.class, null);
    }

    private void agreePrivacyPolicy() throws InterruptedException {
        // The privacy policy must be the newest dialog, or the assertion stops the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the privacy policy is asked first", dialog);
        dialog.findViewById(R.id.tv_positive).performClick();
        Screens.idle();
    }

    private Intent nextStarted() {
        // Each call takes the next recorded start and removes it, so a second call returns the one
        // after, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startAsksThePrivacyPolicyThenTheFailedOneTapLoginShowsSytaRexFailed() throws Exception {
        WelcomeActivity welcome = startWelcome();
        assertTrue(app instanceof FontApplication);
        // Nothing may start before the policy is agreed.
        assertEquals(null, nextStarted());
        agreePrivacyPolicy();
        assertTrue(AppConfig.getInstance().isShowPrivacyPolicy2);
        assertEquals(SytaRexFailedActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, welcome.vg_login.getVisibility());
    }

    @Test
    public void sytaRexFailedTryAgainLogsInAgainAndCancelShowsTheOtherWaysIn() throws Exception {
        WelcomeActivity welcome = startWelcome();
        agreePrivacyPolicy();
        // The failure screen is built from the intent the welcome screen recorded.
        SytaRexFailedActivity failed = start(SytaRexFailedActivity.class, nextStarted());
        failed.findViewById(R.id.tv_try_again).performClick();
        Screens.idle();
        assertTrue(failed.isFinishing());
        Intent again = nextStarted();
        assertEquals("try again runs the one-tap login, which fails again", SytaRexFailedActivity.class.getName(),
                again.getComponent().getClassName());

        failed = start(SytaRexFailedActivity.class, again);
        failed.findViewById(R.id.tv_cancel).performClick();
        Screens.idle();
        assertTrue(failed.isFinishing());
        assertEquals(View.VISIBLE, welcome.vg_login.getVisibility());
        // Cancel starts no screen; it only shows the welcome screen's login options.
        assertEquals(null, nextStarted());
    }

    @Test
    public void aThirdPartyLoginLogsInAndOpensHome() throws Exception {
        WelcomeActivity welcome = startWelcome();
        agreePrivacyPolicy();
        // The recorded start of the failed one-tap login is discarded, so the next read is the
        // start that follows the third-party login.
        nextStarted();
        welcome.findViewById(R.id.tv_login_wechat).performClick();
        Screens.idle();
        assertTrue(UserConfig.isLogin());
        assertEquals(WelcomeActivity.ACTIVITY_HOME, nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // A second welcome screen is built while the user is still logged in, and it must go
        // straight home and finish.
        WelcomeActivity again = startWelcome();
        assertEquals("a logged-in user goes home at once", WelcomeActivity.ACTIVITY_HOME, nextStarted().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
