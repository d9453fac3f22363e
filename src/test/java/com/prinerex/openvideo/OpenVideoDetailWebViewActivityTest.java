/*
 * Drives the course detail web page, reached from the home screen's open class tab and through the
 * JS bridge. Tests get to the page either by touching a course on the tab, which starts
 * OpenVideoDetailWebViewActivity with the course id, or by building it straight from an intent.
 * They fire onPageFinished themselves and send bridge messages as JSON to JsBridgeNative by
 * reflection. Orders are created through OpenVideoHttp, and their status is set in the backend
 * store before the screens that list them load. The pay tests follow the buy flow to the pay page
 * and back, and check the loading state after a failed pay check.
 */
package com.prinerex.openvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.mvvm.MvIViewPager;
import com.prinerex.Screens;
import com.prinerex.common.http.OpenVideoHttp;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.HomePages;
import com.prinerex.openclass.OpenClassPayH5Activity;

import com.prinerex.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.bridge.handler.OpenClassPayPresenter;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class OpenVideoDetailWebViewActivityTest {

    /**
     * A course card of the course tab opens its page, which is loaded into the bridge web view; the page
     * asks the app through the JS bridge to open a teacher's home page, the app opens it and answers the page.
     */
    @Test
    public void thePageOpensAUsersHomeThroughTheBridge() throws Exception {
        Screens.logIn("101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab at HomePages.OPEN_CLASS.index selects the open class page; its fragment's view
        // is then read from the pager adapter at the same index.
        home.getTab().getTabsContainer().getChildAt(HomePages.OPEN_CLASS.index).performClick();
        View courses = home.getViewPagerAdapter().getModelPager(HomePages.OPEN_CLASS.index).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(courses, "楷书公开课"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The empty loop above drains every activity started so far, so the intent read after this
        // touch is the one the touch started.
        Screens.touch(Screens.find(courses, "楷书公开课"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The touched course card passes course 401 in bk_open_video_class_id.
        assertEquals("401", intent.getStringExtra("bk_open_video_class_id"));
        OpenVideoDetailWebViewActivity activity = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.web_view);
        // The URL is not loaded at once, so the test waits for it: up to 40 rounds of a 50 ms
        // sleep followed by a main-looper idle, about two seconds in all.
        for (int i = 0; i < 40 && web.getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The loaded URL is the assertion's message, so a failure shows what was actually loaded.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/course/401.html"));

        web.getWebViewClient().onPageFinished(activity.web_view, web.getLastLoadedUrl());
        Object nativeSide = web.getJavascriptInterface("JsBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The data field is itself a JSON string, hence the escaped quotes; it carries user_id
        // 102.
        send.invoke(nativeSide, "{\"handlerName\":\"openUserHome\",\"data\":\"{\\\"user_id\\\":\\\"102\\\"}\",\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The user home screen is read from this activity's queue and must carry the id in
        // bundle_key_user_id.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("bundle_key_user_id"));
        // The reply to the page is seen through the last evaluated script, which must name
        // callback js_cb_1 and contain success.
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("js_cb_1")
                && web.getLastEvaluatedJavascript().contains("success"));
    }

    /** A video course the user bought (the billing stand-in set to paid here) is listed under 上课, and a touch on it opens its page. */
    @Test
    public void aBoughtVideoCourseOpensFromTheClassTab() throws Exception {
        Screens.logIn("103");
        // Creates an order for video course 404 as user 103; the arguments are passed as they
        // stand, and only the order number is kept.
        String order = HttpHelper.getInstance().create(OpenVideoHttp.class).getOpenClassPayOrder("404", "0", "49", "1", "APP", "404", null, 0).data.orderNumber;
        // Sets the order's status in the store before the home screen is built, so 上课 lists the
        // course.
        BackendServer.start().store.find("orders", "number", order).addProperty("status", "0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getTab().getTabsContainer().getChildAt(HomePages.OPEN_CLASS.index).performClick();
        MvIViewPager courses = (MvIViewPager) home.getViewPagerAdapter().getModelPager(HomePages.OPEN_CLASS.index).fragment;
        Screens.idleUntil(() -> Screens.shows(courses.getTab(), "上课"));
        Screens.touch(Screens.find(courses.getTab(), "上课"));
        // The 上课 page is the inner pager's page at index 1.
        View classes = courses.getViewPagerAdapter().getModelPager(1).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(classes, "楷书视频课"));
        Screens.idle();
        courses.getViewPager().computeScroll(); // a pager moves on to its page as it draws a frame, which the host never draws
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The loop above has drained older intents, so the next started activity is the one this
        // touch opens.
        Screens.touch(Screens.find(classes, "楷书视频课"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OpenVideoDetailWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("404", intent.getStringExtra("bk_open_video_class_id"));
        OpenVideoDetailWebViewActivity page = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup().get();
        // mData is set once the course data has loaded; its courseName must match the name shown
        // in the list.
        Screens.idleUntil(() -> page.mData != null);
        assertEquals("楷书视频课", page.mData.data.courseName);
        assertTrue(shadowOf(page.web_view).getLastLoadedUrl().endsWith("/course/404.html"));
    }

    /** A course bought while 上课 says 还没有课程，去选课 is listed there once a finger pulls that empty page down. */
    @Test
    public void aPullOnTheEmptyClassTabListsACourseBoughtSince() throws Exception {
        Screens.logIn("107");
        // Removes every order of user 107 from the store, so the 上课 page opens empty.
        BackendServer.start().store.remove("orders", o -> "107".equals(Store.str(o, "user_id")));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getTab().getTabsContainer().getChildAt(HomePages.OPEN_CLASS.index).performClick();
        MvIViewPager courses = (MvIViewPager) home.getViewPagerAdapter().getModelPager(HomePages.OPEN_CLASS.index).fragment;
        Screens.idleUntil(() -> Screens.shows(courses.getTab(), "上课"));
        Screens.touch(Screens.find(courses.getTab(), "上课"));
        View classes = courses.getViewPagerAdapter().getModelPager(1).fragment.getView();
        // find returns null until the empty text exists, so this waits until it is shown.
        Screens.idleUntil(() -> Screens.find(classes, "还没有课程，去选课") != null);
        Screens.idle();
        courses.getViewPager().computeScroll();
        // The course is bought only after the empty page is showing, so it can appear only if the
        // pull fetches the list again.
        String order = HttpHelper.getInstance().create(OpenVideoHttp.class).getOpenClassPayOrder("404", "0", "49", "1", "APP", "404", null, 0).data.orderNumber;
        BackendServer.start().store.find("orders", "number", order).addProperty("status", "0");
        Rect empty = new Rect();
        Screens.find(classes, "还没有课程，去选课").getGlobalVisibleRect(empty);
        // The pull goes through the whole window's decor view and starts at the centre of the
        // empty text; the numbers are passed to Screens.stroke as they stand.
        Screens.stroke(home.getWindow().getDecorView(), empty.exactCenterX(), empty.exactCenterY(), 0, 20, 15);
        // Screens.text(classes) is the failure message, so a failure shows what the page held.
        assertTrue(Screens.text(classes), Screens.idleUntil(() -> Screens.shows(classes, "楷书视频课")));
    }

    /** The page's buy asks the app for the pay sheet; WeChat pay opens the pay page, and coming back from it unpaid asks 是否完成付款. */
    @Test
    public void comingBackUnpaidFromThePayPageAsksIfPaid() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVideoDetailWebViewActivity.class).putExtra("bk_open_video_class_id", "404");
        ActivityController<OpenVideoDetailWebViewActivity> controller = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup();
        OpenVideoDetailWebViewActivity page = controller.get();
        Screens.idleUntil(() -> page.mData != null);
        ShadowWebView web = shadowOf(page.web_view);
        // The page-finished callback is fired by hand on the URL the activity loaded, before the
        // bridge is used.
        web.getWebViewClient().onPageFinished(page.web_view, web.getLastLoadedUrl());
        Object nativeSide = web.getJavascriptInterface("JsBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // Sends applePayment with empty JSON data; the pay sheet it brings up is waited for, and
        // its 确认支付 button is touched.
        send.invoke(nativeSide, "{\"handlerName\":\"applePayment\",\"data\":\"{}\",\"callbackId\":\"js_cb_1\"}");
        View decor = page.getWindow().getDecorView();
        Screens.idleUntil(() -> Screens.shows(decor, "确认支付"));
        Screens.touch(Screens.find(decor, "确认支付"));
        // Waits until the pay tap has started an activity, then takes that intent and checks that
        // it targets OpenClassPayH5Activity.
        Screens.idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(OpenClassPayH5Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Pausing and then resuming the activity plays the return from the pay page; afterwards a
        // CommonDialog is expected.
        controller.pause().resume();
        Screens.idleUntil(() -> page.getSupportFragmentManager().findFragmentByTag("CommonDialog") != null);
        DialogFragment askIfPaid = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommonDialog");
        assertTrue(Screens.text(askIfPaid.getView()).contains("是否完成付款？"));
    }

    /** A pay check that the server answers with an error (here an order it does not know) says so and closes the page's loading (it stayed). */
    @Test
    public void aPayCheckAnsweredWithAnErrorClosesTheLoading() throws Exception {
        Screens.logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVideoDetailWebViewActivity.class).putExtra("bk_open_video_class_id", "404");
        OpenVideoDetailWebViewActivity page = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup().get();
        // Calls queryPayOrder directly with order number "0" and true; the error answer must show
        // the toast and leave no loading dialog.
        new OpenClassPayPresenter(page).queryPayOrder("0", true);
        Screens.idle();
        assertEquals("网络或服务器异常，请返回刷新", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isShowLoadingDialog());
    }
}
