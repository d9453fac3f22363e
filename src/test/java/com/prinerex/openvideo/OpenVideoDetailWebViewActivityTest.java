package com.prinerex.openvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.prinerex.Screens;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.HomePages;

import com.prinerex.user.UserHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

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
        home.getTab().getTabsContainer().getChildAt(HomePages.OPEN_CLASS.index).performClick();
        View courses = home.getViewPagerAdapter().getModelPager(HomePages.OPEN_CLASS.index).fragment.getView();
        Screens.idleUntil(() -> Screens.shows(courses, "楷书公开课"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Screens.touch(Screens.find(courses, "楷书公开课"));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("401", intent.getStringExtra("bk_open_video_class_id"));
        OpenVideoDetailWebViewActivity activity = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.web_view);
        for (int i = 0; i < 40 && web.getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("/course/401.html"));

        web.getWebViewClient().onPageFinished(activity.web_view, web.getLastLoadedUrl());
        Object nativeSide = web.getJavascriptInterface("JsBridgeNative");
        Method send = nativeSide.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(nativeSide, "{\"handlerName\":\"openUserHome\",\"data\":\"{\\\"user_id\\\":\\\"102\\\"}\",\"callbackId\":\"js_cb_1\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("bundle_key_user_id"));
        assertTrue(web.getLastEvaluatedJavascript(), web.getLastEvaluatedJavascript().contains("js_cb_1")
                && web.getLastEvaluatedJavascript().contains("success"));
    }
}
