/*
 * Checks that the creation home screen follows the certification state. Before any application the
 * not-certified area shows and the apply button is enabled. After an application is uploaded
 * through the app's HTTP interface and a FlagArgs event is posted, the button is disabled and the
 * pending-review text shows.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.garletix.qsbase.common.http.HttpHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.prinerex.Screens;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.req.ModelSirCertificationReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.event.follow.FlagArgs;
import server.BackendServer;

/** The creation home shows the user's certification state as the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class CreationHomeActivityTest {

    @Test
    public void anApplicationUnderReviewDisablesTheApplyButton() throws Exception {
        BackendServer.start();
        // The application is filed through the app's own HTTP interface rather than through the
        // form screen.
        UserHttp http = HttpHelper.getInstance().create(UserHttp.class);
        Screens.logIn("101");
        CreationHomeActivity home = Robolectric.buildActivity(CreationHomeActivity.class).setup().get();
        Screens.idle();
        assertEquals(View.VISIBLE, home.vg_not_certification.getVisibility());
        assertTrue(home.iv_apply_certification.isEnabled());

        ModelSirCertificationReq application = new ModelSirCertificationReq();
        application.trueName = "王墨";
        application.organizationName = "墨香书院";
        http.uploadSirInfo(application);
        // The already open screen is not rebuilt; posting FlagArgs(true) on the event bus is what
        // the test relies on for the screen to update before idle.
        QsHelper.eventPost(new FlagArgs(true));
        Screens.idle();
        assertFalse(home.iv_apply_certification.isEnabled());
        assertEquals("您已经申请，正在审核…", home.tv_certification_info.getText().toString());
    }
}
