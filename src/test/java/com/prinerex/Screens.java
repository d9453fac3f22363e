package com.prinerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.common.http.CouponHttp;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelOpenVideoDetailJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.shop.ShoppingCartListActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import app.shop.cart2.ShopCartManager;

import server.BackendServer;

/** Test helper of the commerce screens: a logged-in user, the main looper run while the server answers, and the texts shown. */
public final class Screens {
    private Screens() {
    }

    /** Starts the backend stand-in and logs the seed user in, as a login leaves the app. */
    public static void logIn(String userId) throws IOException {
        BackendServer.start();
        UserConfig.getInstance().updateUserInfo(HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew(userId));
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

    public static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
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

    /** Clicks the view that shows this text. */
    public static void click(View view, String text) {
        View found = find(view, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in:\n" + text(view));
        found.performClick();
    }

    private static View find(View view, String text) {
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

    /** The logged-in user receives these coupons, as their coupon page does. */
    public static void receiveCoupons(String... couponIds) {
        for (String id : couponIds) HttpHelper.getInstance().create(CouponHttp.class).getCoupon(null, id);
    }
}
