/*
 * Loads the course list page served by the test backend into the web view, then plays the page's
 * side of the JS bridge by hand. It fires the page-finished callback itself and sends a message
 * for the openCourseCart handler to the native interface. The test passes if the shopping cart
 * screen is started.
 */
package com.prinerex.openvideo;

import static com.prinerex.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prinerex.shop.ShoppingCartListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OpenVideoClasslistWebViewActivityTest {

    /** The class list page is loaded, and its cart button opens the cart through the JS bridge. */
    @Test
    public void theClassListOpensTheCart() throws Exception {
        String page = BackendServer.start().url() + "/course/list.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVideoClasslistWebViewActivity.class).putExtra("bk_open_video_url", page);
        OpenVideoClasslistWebViewActivity list = Robolectric.buildActivity(OpenVideoClasslistWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(list.web_view);
        // The activity must load exactly the URL passed in bk_open_video_url.
        assertEquals(page, web.getLastLoadedUrl());

        // Robolectric's web view does not run pages, so onPageFinished is called directly before
        // the bridge is used.
        web.getWebViewClient().onPageFinished(list.web_view, page);
        Object nativeSide = web.getJavascriptInterface("JsBridgeNative");
        // The object registered as JsBridgeNative is reached by reflection, and setAccessible lets
        // the call through even if its class is not public.
        Method send = nativeSide.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        // The message is JSON with the handler name, its data (empty here) and a callback id.
        send.invoke(nativeSide, "{\"handlerName\":\"openCourseCart\",\"data\":\"\",\"callbackId\":\"js_cb_1\"}");
        idle();
        assertEquals(ShoppingCartListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
