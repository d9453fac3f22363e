/*
 * Covers two profile edits made through the backend server. In the first, a new signature is saved
 * from the edit screen, handed back as a result and shown. It is also read back from the server
 * through UserHttp. In the second, a user logs in on the older login screen, logs out in settings,
 * and a second user logs in on the newer account screen. It checks that a password change lands on
 * the second user's record only. Both tests wait with polling loops or Screens.idleUntil, because
 * the server's answers arrive from outside the main looper.
 */
package com.prinerex.function.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garletix.qsbase.common.http.HttpHelper;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.account.AccountActivity;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.settings.SettingsActivity;
import com.prinerex.login.ActivityLoginMain;
import com.prinerex.old.dao.DAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.util2.UrlHasher;
import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** A logged-in user's profile shows the server's signature; a new one typed on the edit screen is saved and shown. */
    @Test
    public void aNewSignatureIsSavedAndShown() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView sign = profile.findViewById(R.id.text_persional_tag);
        // The profile first shows the signature the server holds for 101, 每日一字.
        Screens.idleUntil(() -> "每日一字".equals(sign.getText().toString()));
        assertEquals("每日一字", sign.getText().toString());

        profile.findViewById(R.id.layout_persional_change_tag).performClick();
        // The tag row starts the edit screen for a result; its intent builds the edit activity and
        // later receives the answer.
        ShadowActivity.IntentForResult open = shadowOf(profile).getNextStartedActivityForResult();
        EditInfoChangeTagActivity edit = Robolectric.buildActivity(EditInfoChangeTagActivity.class, open.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_editinfo_change)).setText("临池不辍");
        edit.findViewById(R.id.btn_editinfo_change_save).performClick();
        // Polls for up to about 3 s, in 50 ms steps, until the edit screen finishes after the save
        // request comes back.
        for (int i = 0; i < 60 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Hands the edit screen's result intent back to the profile by hand, the way the framework
        // would, and the profile must then show the new signature.
        shadowOf(profile).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("临池不辍", sign.getText().toString());
        // Asks the server directly, so the check covers what was stored and not only what is on
        // screen.
        assertEquals("临池不辍", HttpHelper.getInstance().create(UserHttp.class).requestUserInfoNew("101").data.userSign);
    }

    /** 103 logs in on the older login screen and out in the settings (which offer 退出登录), 102 on the login screen: the profile's 修改密码 changes 102's password, not 103's. */
    @Test
    public void thePasswordChangeIsForTheUserLoggedInNow() throws Exception {
        BackendServer server = BackendServer.start();
        // Gives both logins the same password, abc123, so only the login in use can tell the two
        // accounts apart.
        for (String user : new String[]{"13800000002", "13800000003"}) server.store.userByLogin(user).addProperty("password", "abc123");
        // Starts from a logged-out state, so the older login screen does a real login.
        if (UserConfig.isLogin()) UserConfig.getInstance().logout();
        ActivityLoginMain older = Robolectric.buildActivity(ActivityLoginMain.class).setup().get();
        ((EditText) older.findViewById(R.id.edit_tel_email)).setText("13800000003");
        ((EditText) older.findViewById(R.id.edit_pwd)).setText("abc123");
        Screens.tap(older.findViewById(R.id.btn_login_login));
        assertTrue(Screens.idleUntil(older::isFinishing));
        // The older login must not leave the plain password in the INFO table of the local
        // database.
        Cursor row = DAO.getDB().rawQuery("SELECT _id FROM INFO WHERE PASSWORD = ?", new String[]{"abc123"});
        assertFalse(row.moveToFirst());
        row.close();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The logout button shows only when settings see a logged-in user, which confirms the
        // older login took effect.
        assertTrue(settings.findViewById(R.id.btn_settings_logout).isShown());
        Screens.tap(settings.findViewById(R.id.btn_settings_logout));
        Screens.tapInDialog("退出登录");
        AccountActivity login = Robolectric.buildActivity(AccountActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        // The privacy box is ticked before the phone login is tapped.
        Screens.tap(login.findViewById(R.id.check_privacy));
        Screens.tap(login.findViewById(R.id.tv_phone_login));
        assertTrue(Screens.idleUntil(UserConfig::isLogin));

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Screens.tap(profile.findViewById(R.id.layout_persional_change_pwd));
        EditInfoChangePwdActivity edit = Robolectric.buildActivity(EditInfoChangePwdActivity.class, shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_editinfo_change_old)).setText("abc123");
        ((EditText) edit.findViewById(R.id.edit_editinfo_change)).setText("xyz789");
        Screens.tap(edit.findViewById(R.id.btn_editinfo_change_save));
        assertTrue(Screens.idleUntil(edit::isFinishing));
        // The second login's stored password now matches the UrlHasher hash of xyz789.
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000002"), UrlHasher.hash("xyz789")));
        // The first login's password is still the plain abc123, so the change did not reach the
        // account that logged out.
        assertTrue(Store.passwordMatches(server.store.userByLogin("13800000003"), "abc123"));
    }
}
