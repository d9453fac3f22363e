package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsBindTest {

    /** The logged-in user binds a new number with its SMS code and a password; the server keeps both. */
    @Test
    public void aNumberIsBoundWithItsCodeAndPassword() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("104");
        ActivitySettingsBind bind = Robolectric.buildActivity(ActivitySettingsBind.class).setup().get();
        Screens.typeNumberAndSentCode(bind, server, "13900000077");
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("bind123");
        bind.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(bind::isFinishing));
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000077", shadowOf(bind).getResultIntent().getStringExtra("newlabel"));
        assertEquals("13900000077", Store.str(server.store.user("104"), "phone"));
    }
}
