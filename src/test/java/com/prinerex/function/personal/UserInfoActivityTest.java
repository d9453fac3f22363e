package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.http.UserHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** A logged-in user's profile shows the server's signature; a new one typed on the edit screen is saved and shown. */
    @Test
    public void aNewSignatureIsSavedAndShown() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView sign = profile.findViewById(R.id.text_persional_tag);
        Screens.idleUntil(() -> "每日一字".equals(sign.getText().toString()));
        assertEquals("每日一字", sign.getText().toString());

        profile.findViewById(R.id.layout_persional_change_tag).performClick();
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        EditInfoChangeTagActivity edit = Robolectric.buildActivity(EditInfoChangeTagActivity.class, open.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_editinfo_change)).setText("临池不辍");
        edit.findViewById(R.id.btn_editinfo_change_save).performClick();
        for (int i = 0; i < 60 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(profile).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("临池不辍", sign.getText().toString());
        assertEquals("临池不辍", HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("101").data.userSign);
    }
}
