package com.prinerex.openvideo;

import static com.prinerex.Screens.idle;
import static com.prinerex.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OpenVideoDetailWebViewActivityTest {

    /** A course's detail page asks the server for the course and shows its detail page in the web view. */
    @Test
    public void theCoursesDetailPageIsLoaded() throws Exception {
        logIn("101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVideoDetailWebViewActivity.class).putExtra("bk_open_video_class_id", "402");
        OpenVideoDetailWebViewActivity detail = Robolectric.buildActivity(OpenVideoDetailWebViewActivity.class, intent).setup().get();
        idle();
        assertEquals("行书精讲", detail.getDetailData().data.courseName);
        assertEquals(BackendServer.start().url() + "/course/402.html", shadowOf(detail.getWebView()).getLastLoadedUrl());
    }
}
