package com.prinerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.shop.ShoppingCartListActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import app.shop.cart2.ShopCartManager;
import app.util.AppUtils;

import server.BackendServer;

/** The tests' one start-up helper: the backend stand-in, a logged-in user, the main looper run while the server answers, the texts shown and taps on them. */
public final class Screens {
    private Screens() {
    }

    /** Starts the backend stand-in and logs the seeded user in as the login does once the server has taken it: its profile is fetched and stored. */
    public static void logIn(String userId) throws IOException {
        BackendServer.start();
        touchMode();
        // the app's tap filter keeps the last tap's time, and every test starts the paused clock anew: no earlier test's tap is this test's last
        AppUtils.lastClickTime = Long.MIN_VALUE / 2;
        // the app measures the screen once and keeps it; a test may run on another screen size than the one before it
        AppUtils.screenWidth = AppUtils.screenHeight = 0;
        ModelUserInfoJava profile = HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew(userId);
        profile.data.userId = userId;
        if (!UserConfig.getInstance().updateUserInfo(profile)) throw new AssertionError("no profile of " + userId);
    }

    /**
     * Opens the screens that follow in touch mode, as a finger on a phone does: no view takes focus by itself, so a list
     * that loads before its screen's header does not scroll the header to itself.
     */
    public static void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /** Adds the courses to the cart through the app's cart manager and opens the cart. */
    public static ShoppingCartListActivity cartWith(String... courseIds) throws InterruptedException {
        ArrayList<ModelOpenVideoDetailJava.InfoModelJava> courses = new ArrayList<>();
        for (String id : courseIds) {
            ModelOpenVideoDetailJava.InfoModelJava course = new ModelOpenVideoDetailJava.InfoModelJava();
            course.courseId = id;
            courses.add(course);
        }
        ShopCartManager.getInstance().addToCart(courses, null);
        idle();
        ShoppingCartListActivity cart = Robolectric.buildActivity(ShoppingCartListActivity.class).setup().get();
        idle();
        return cart;
    }

    /** Runs the main looper for about a second, its clock with it, while the app's work threads answer. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Runs the main looper, its clock with it, until the condition holds (or about ten seconds have passed). */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Every text shown under a view, one a line. */
    public static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The text of the screen's text view with this id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the view that shows this text. */
    public static void click(View view, String text) {
        View found = find(view, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in:\n" + text(view));
        found.performClick();
    }

    /** The shown view whose text is this text, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under this one whose text holds this text, or null. */
    public static View withText(View view, String text) {
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first view of the screen whose text holds this text, or null. */
    public static View withText(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text);
    }

    /** True when a view under this one shows this text. */
    public static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** Types the number on an SMS-code screen, asks for the code and types the code the server sent. */
    public static void typeNumberAndSentCode(Activity screen, BackendServer server, String phone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.edit_phonenum)).setText(phone);
        screen.findViewById(R.id.text_sendcode).performClick();
        if (!idleUntil(() -> server.store.smsCodes.get(phone) != null)) throw new AssertionError("no code sent to " + phone);
        ((EditText) screen.findViewById(R.id.edit_code)).setText(server.store.smsCodes.get(phone));
    }

    /** Taps as a user does, past the screens' guard against a second tap within half a second. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
    }

    /** Touches the screen, down and up, at the centre of what shows of the view, as a finger does: a view of no size takes no touch. */
    public static void touch(View view) throws InterruptedException {
        Thread.sleep(600);
        android.graphics.Rect shown = new android.graphics.Rect();
        if (!view.getGlobalVisibleRect(shown)) throw new AssertionError("nothing of the view shows on screen: " + view);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        long t = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows the text in a dialog on screen. */
    public static void tapInDialog(String text) throws InterruptedException {
        View[] found = new View[1];
        idleUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && found[0] == null) found[0] = find(dialog.getWindow().getDecorView(), text);
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no dialog shows " + text);
        found[0].performClick();
        idle();
    }

    /** The logged-in user receives these coupons, as their coupon page does. */
    public static void receiveCoupons(String... couponIds) {
        for (String id : couponIds) HttpHelper.getInstance().create(CouponHttp.class).getCoupon(null, id);
    }

    /** Gives the stand-in's users the names a test reads (an earlier test may have renamed one), as "103", "兰亭". */
    public static void named(String... idsAndNames) throws IOException {
        for (int i = 0; i + 1 < idsAndNames.length; i += 2) BackendServer.start().store.user(idsAndNames[i]).addProperty("name", idsAndNames[i + 1]);
    }

    /**
     * Forgets the screens earlier tests left open: the app's activity stack outlives a test, and a screen the app
     * starts from one of those would go to that test's finished application instead of this one. Their event
     * handlers go too: they are never destroyed, so an event would also reach them (a game home left by an earlier
     * test shows its own unlock dialog, and its 确定 switches the task for that game home instead of this one).
     */
    public static void forgetEarlierScreens() {
        for (Activity screen : com.garletix.qsbase.common.utils.ScreenHelper.getInstance().getActivityStack()) {
            EventHelper.unregister(screen);
            if (screen instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) EventHelper.unregister(fragment);
            }
        }
        com.garletix.qsbase.common.utils.ScreenHelper.getInstance().getActivityStack().clear();
    }

    /** Draws one stroke on a writing paper: down at (x, y), then a move every 20 ms by (dx, dy), lifted at the last point. */
    public static void stroke(View paper, float x, float y, float dx, float dy, int steps) throws InterruptedException {
        long t = android.os.SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= steps; i++) {
            paper.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x + i * dx, y + i * dy, 0));
        }
        paper.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + (steps + 2) * 20, android.view.MotionEvent.ACTION_UP, x + steps * dx, y + steps * dy, 0));
        idle();
    }
}
