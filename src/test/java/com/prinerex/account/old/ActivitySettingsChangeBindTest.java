/*
 * Changes the bound number of user 104 through ActivitySettingsChangeBind, which takes the current
 * number in its "phone" extra. One test tries a number already held by another account and expects
 * an alert. The other types a number with a trailing space and expects both the code and the
 * stored number under the trimmed form.
 */
package com.prinerex.account.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsChangeBindTest {

    /** Changing to a number that another account holds is refused with the server's word; the old number stays. */
    @Test
    public void aNumberOfAnotherAccountIsRefused() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("104");
        // The current number is read from the store, so the intent carries it and the final check
        // can compare against it.
        String phone = Store.str(server.store.user("104"), "phone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySettingsChangeBind.class).putExtra("phone", phone);
        ActivitySettingsChangeBind change = Robolectric.buildActivity(ActivitySettingsChangeBind.class, intent).setup().get();
        // 13800000001 is the number the login tests use for user 101, so it belongs to another
        // account.
        Screens.typeNumberAndSentCode(change, server, "13800000001");
        change.findViewById(R.id.text_sure).performClick();
        // Waiting for an AlertDialog in particular passes over any other kind of dialog the screen
        // shows meanwhile. The message is read from the platform's android.R.id.message view.
        Screens.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        assertEquals("该手机号已绑定其他账号", ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(change.isFinishing());
        assertEquals(phone, Store.str(server.store.user("104"), "phone"));
    }

    /** A new number typed with a trailing space is bound as the number the code went to. */
    @Test
    public void aNumberTypedWithASpaceIsBoundTrimmed() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("104");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySettingsChangeBind.class).putExtra("phone", Store.str(server.store.user("104"), "phone"));
        ActivitySettingsChangeBind change = Robolectric.buildActivity(ActivitySettingsChangeBind.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.edit_phonenum)).setText("13800000077 ");
        change.findViewById(R.id.text_sendcode).performClick();
        // The code is looked up under the number without the space, so the code was sent to the
        // trimmed number.
        assertTrue(Screens.idleUntil(() -> server.store.smsCodes.get("13800000077") != null));
        ((EditText) change.findViewById(R.id.edit_code)).setText(server.store.smsCodes.get("13800000077"));
        change.findViewById(R.id.text_sure).performClick();
        assertTrue(Screens.idleUntil(() -> "13800000077".equals(Store.str(server.store.user("104"), "phone"))));
    }
}
