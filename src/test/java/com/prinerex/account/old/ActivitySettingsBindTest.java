/*
 * Covers binding a phone number to a logged-in account and which screen the profile's number row
 * opens. The first test binds through ActivitySettingsBind and reads the result from both the
 * activity and the store. The other two open UserInfoActivity, once for a user with a number and
 * once for a user added without one, and follow the row's click.
 */
package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.function.personal.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        // Screens.typeNumberAndSentCode fills in the number and the code the server stored for it,
        // leaving only the password to type.
        Screens.typeNumberAndSentCode(bind, server, "13900000077");
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("bind123");
        bind.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(bind::isFinishing));
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
        // The screen finishes with RESULT_OK and the new number under "newlabel" for whoever
        // started it.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("13900000077", shadowOf(bind).getResultIntent().getStringExtra("newlabel"));
        // The store is read after the screen finishes, so the new number must already be saved on
        // the server.
        assertEquals("13900000077", Store.str(server.store.user("104"), "phone"));
    }

    /** A user who has a number sees it in the profile, and its row opens the number change, not the first bind. */
    @Test
    public void aUserWithANumberIsOfferedTheChange() throws Exception {
        BackendServer.start();
        Screens.logIn("103");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView number = profile.findViewById(R.id.text_persional_tel);
        // The profile fills the number from the server, so the row is tapped only after user 103's
        // number shows.
        assertTrue(Screens.idleUntil(() -> "13800000003".equals(number.getText().toString())));
        Screens.tap(profile.findViewById(R.id.layout_persional_change_tel));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySettingsChangeBind.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000003", next.getStringExtra("phone"));
    }

    /** A user without a number finds the profile's 手机号 row laid out with its word and 未绑定, and it opens the first bind. */
    @Test
    public void theProfilesNumberRowOpensTheBindForAUserWithoutOne() throws Exception {
        BackendServer server = BackendServer.start();
        // A deep copy of user 103 gives a full user record without changing 103 itself. Removing
        // id and phone and replacing login_name and name makes a distinct user with no number.
        JsonObject user = server.store.user("103").deepCopy();
        user.remove("id");
        user.remove("phone");
        user.addProperty("login_name", "nophone");
        user.addProperty("name", "无号");
        // The id is read from what insert returns, since the copy had none.
        Screens.logIn(Store.str(server.store.insert("users", user), "id"));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView number = profile.findViewById(R.id.text_persional_tel);
        assertTrue(Screens.idleUntil(() -> "未绑定".equals(number.getText().toString())));
        View row = profile.findViewById(R.id.layout_persional_change_tel);
        // The row's texts, each followed by a newline, must be exactly the label and 未绑定. Its
        // height must be above zero, so the row is laid out and not collapsed.
        assertEquals("手机号\n未绑定\n", Screens.text(row));
        assertTrue(row.getHeight() > 0);
        row.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySettingsBind.class.getName(), next.getComponent().getClassName());
        // The predicate compares by reference, so no other user with equal fields is removed.
        server.store.remove("users", added -> added == user);
    }
}
