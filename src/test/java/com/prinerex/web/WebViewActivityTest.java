/*
 * Starts WebViewActivity on a page served by the local BackendServer and uses Robolectric's
 * ShadowWebView to check two things. The first is that the address given in the bundle_key_url
 * extra is the one loaded. The second is that the WebViewClient intercepts links in the app's xzxs
 * scheme. The client is called directly with each link, and the activity it starts is read back
 * from the shadow's record of started activities.
 */
package com.prinerex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A web page is loaded; a link in it to the app's own scheme opens the work it names in the app. */
    @Test
    public void aPageLoadsAndItsAppLinkOpensAWork() throws Exception {
        String page = BackendServer.start().url() + "/course/401.html";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("bundle_key_url", page)).setup().get();
        // Idling the main looper runs the work the activity posts while starting, before the
        // loaded address is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView web = shadowOf(webView);
        assertEquals(page, web.getLastLoadedUrl());

        // A true result means the client handled the link itself instead of letting the WebView
        // load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "xzxs://com.prinerex/book/detail?id=201"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("book_id"));
    }

    /** A link to the app's web page whose id is an encoded address with a query of its own opens that address. */
    @Test
    public void anAppLinkToAnEncodedAddressOpensIt() throws Exception {
        String page = BackendServer.start().url() + "/course/401.html?from=app";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("bundle_key_url", page)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.web_view);
        // The page address, which carries its own ?from=app query, is URL-encoded into the id
        // parameter, so that query must survive decoding to reach the extra whole.
        String link = "xzxs://com.prinerex/web?id=" + URLEncoder.encode(page, "UTF-8");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getStringExtra("bundle_key_url"));
    }
}
