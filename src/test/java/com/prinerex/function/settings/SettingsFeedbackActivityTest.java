package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.prinerex.CopyScoreStore;
import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsFeedbackActivityTest {

    /** The older feedback screen, which the host starts: the typed text reaches the server as the user's, and the screen thanks and closes. */
    @Test
    public void theFeedbackIsSentAsTheUsers() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("104");
        SettingsFeedbackActivity feedback = Robolectric.buildActivity(SettingsFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.edit_personal_settings_feedback)).setText("希望多些行书字帖");
        feedback.findViewById(R.id.btn_personal_settings_submit).performClick();
        assertTrue(Screens.idleUntil(feedback::isFinishing));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_settingsFeedbackActivity_thanks), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.where("feedback", f -> "104".equals(Store.str(f, "user_id")) && "希望多些行书字帖".equals(Store.str(f, "text"))).size());
    }

    /** A draft saved on an earlier visit comes back in the box, and leaving by back without editing it keeps it. */
    @Test
    public void anUnchangedDraftIsKeptOnBack() {
        CopyScoreStore.getInstance().saveContent("字帖太少");
        SettingsFeedbackActivity feedback = Robolectric.buildActivity(SettingsFeedbackActivity.class).setup().get();
        assertEquals("字帖太少", ((EditText) feedback.findViewById(R.id.edit_personal_settings_feedback)).getText().toString());
        feedback.onBackPressed();
        assertTrue(feedback.isFinishing());
        assertEquals("字帖太少", CopyScoreStore.getInstance().getContent());
    }
}
