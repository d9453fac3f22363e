/*
 * Exercises the certification form's agreement gate and a full submission against the local
 * backend. The agreement label counts down on the main looper in real time, so the tests sleep and
 * idle until its text matches a target, first the countdown at 3 and then the plain agree text. A
 * click during the countdown keeps the agreement shown, and a click after it reveals the form. The
 * second test fills the form with an SMS code taken from the server's store, uploads it, and
 * checks that the complete dialog's button finishes the activity.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

/**
 * The certification form opens from its agreement, and only once the agreement's countdown has ended; a filled
 * form is stored and the app then shows its complete notice, whose button closes the form.
 */
@RunWith(RobolectricTestRunner.class)
public class SirCertificationActivityTest {

    @Test
    public void theFormOpensFromTheAgreementOnlyAfterItsCountdown() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        SirCertificationActivity apply = Robolectric.buildActivity(SirCertificationActivity.class).setup().get();
        String counting = apply.getString(R.string.i_agree_replace, 3);
        // Up to 40 rounds of 50 ms, about two seconds, waiting for the label formatted with 3
        // left; the loop stops as soon as it matches.
        for (int i = 0; i < 40 && !counting.contentEquals(apply.tv_i_agree.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(counting, apply.tv_i_agree.getText().toString());
        // A click while the countdown runs must leave the form hidden and the agreement showing.
        apply.tv_i_agree.performClick();
        assertEquals(View.INVISIBLE, apply.vg_content.getVisibility());
        assertEquals(View.VISIBLE, apply.vg_agreement.getVisibility());

        String agree = apply.getString(R.string.i_agree);
        // Up to 100 rounds, about five seconds, which is enough for the rest of the countdown to
        // end.
        for (int i = 0; i < 100 && !agree.contentEquals(apply.tv_i_agree.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        apply.tv_i_agree.performClick();
        assertEquals(View.VISIBLE, apply.vg_content.getVisibility());
    }

    @Test
    public void aStoredApplicationShowsItsCompleteNotice() throws Exception {
        BackendServer server = BackendServer.start();
        Screens.logIn("103");
        // Clears any validation rows for user 103, so the later check can only pass on the one
        // this test submits.
        server.store.remove("validations", v -> "103".equals(v.get("user_id").getAsString()));
        SirCertificationActivity apply = Robolectric.buildActivity(SirCertificationActivity.class).setup().get();
        String agree = apply.getString(R.string.i_agree);
        Screens.idleUntil(() -> agree.contentEquals(apply.tv_i_agree.getText()));
        apply.tv_i_agree.performClick();

        apply.et_true_name.setText("王墨");
        apply.et_phone.setText("13900000103");
        apply.findViewById(R.id.tv_get_code).performClick();
        // The code is read from the server's smsCodes map, so the get-code click must have reached
        // the server before et_code can be filled; if it never does, the test fails at once.
        if (!Screens.idleUntil(() -> server.store.smsCodes.get("13900000103") != null)) throw new AssertionError("no code sent");
        apply.et_code.setText(server.store.smsCodes.get("13900000103"));
        apply.et_profile.setText("习字十年");
        apply.et_address.setText("杭州");
        apply.rg_sex.check(R.id.rb_man);
        // an organization the stand-in keeps: its description and picture are taken over
        apply.et_organization_name.setText("书法协会");
        // Waiting for the introduction to be filled in keeps the upload from running before the
        // organization lookup has finished.
        Screens.idleUntil(() -> "书法爱好者的组织".contentEquals(apply.et_organization_introduce.getText()));
        Screens.tap(apply.tv_upload);
        // The screen's full text is the failure message, shown only when no validation row for 103
        // appears.
        assertTrue(Screens.text(apply.getWindow().getDecorView()),
                Screens.idleUntil(() -> !server.store.where("validations", v -> "103".equals(v.get("user_id").getAsString())).isEmpty()));
        Screens.tapInDialog(apply.getString(R.string.sir_upload_complete_ok));
        assertTrue(apply.isFinishing());
    }
}
