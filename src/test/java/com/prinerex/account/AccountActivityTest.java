package com.prinerex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    /** The password login screen sends a wrong password; the server refuses it and the app says why. */
    @Test
    public void aWrongPasswordIsRefusedAndToldOnScreen() throws Exception {
        BackendServer.start();
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) account.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) account.findViewById(R.id.et_pwd)).setText("abc124");
        account.findViewById(R.id.check_privacy).performClick();
        account.findViewById(R.id.tv_phone_login).performClick();
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(UserConfig.isLogin());
        assertNull(shadowOf(account).getNextStartedActivity());
    }
}
