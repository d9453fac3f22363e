/*
 * Walks the nickname change from the personal settings screen to the change screen and back. The
 * change screen is built from the intent that the personal screen started, and its save is checked
 * on the server's user record. Its result is then handed to the personal screen by hand, so that
 * screen's label updates. The test ends by writing the old name back to the store.
 */
package com.prinerex.function.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsChangeNickNameActivityTest {

    /** From the personal settings (under a whole title bar), the logged-in user's nickname is changed on the server and shown. */
    @Test
    public void theNewNicknameIsTheUsersOwn() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("103");
        ActivityController<SettingPersionalActivity> personal = Robolectric.buildActivity(SettingPersionalActivity.class).setup();
        TextView nickname = personal.get().findViewById(R.id.text_settings_nickname);
        // User 103 starts out named 兰亭, and the change screen must show the same name as its
        // previous value.
        assertEquals("兰亭", nickname.getText().toString());
        personal.get().findViewById(R.id.layout_settings_change_nickname).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingsChangeNickNameActivity change = Robolectric.buildActivity(SettingsChangeNickNameActivity.class, open).setup().get();
        assertEquals("兰亭", ((TextView) change.findViewById(R.id.text_settings_change_nickname_pre)).getText().toString());
        // Measures the visible part of the title bar; equal heights mean nothing covers or clips
        // it.
        android.graphics.Rect bar = new android.graphics.Rect();
        change.findViewById(R.id.head_left_layout).getGlobalVisibleRect(bar);
        assertEquals("the title bar shows whole", change.findViewById(R.id.head_left_layout).getHeight(), bar.height());
        assertEquals("修改昵称", Screens.text(change, R.id.head_name_text));
        ((EditText) change.findViewById(R.id.edit_settings_change_nickname)).setText("兰亭序");
        change.findViewById(R.id.btn_settings_change_nickname).performClick();
        // Finishing marks the save as answered, and the toast and store checks depend on it.
        assertTrue(Screens.idleUntil(change::isFinishing));
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("兰亭序", Store.str(server.store.user("103"), "name"));
        // Robolectric does not deliver activity results by itself, so the change screen's result
        // code and intent are passed to the personal screen as onActivityResult would receive
        // them.
        shadowOf(personal.get()).receiveResult(open, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("兰亭序", nickname.getText().toString());
        // Puts back the name the test began with.
        server.store.user("103").addProperty("name", "兰亭");
    }
}
