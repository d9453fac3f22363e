package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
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

/** The certification form opens from its agreement, and only once the agreement's countdown has ended. */
@RunWith(RobolectricTestRunner.class)
public class SirCertificationActivityTest {

    @Test
    public void theFormOpensFromTheAgreementOnlyAfterItsCountdown() throws Exception {
        BackendServer.start();
        Screens.logIn("101");
        SirCertificationActivity apply = Robolectric.buildActivity(SirCertificationActivity.class).setup().get();
        String counting = apply.getString(R.string.i_agree_replace, 3);
        for (int i = 0; i < 40 && !counting.contentEquals(apply.tv_i_agree.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(counting, apply.tv_i_agree.getText().toString());
        apply.tv_i_agree.performClick();
        assertEquals(View.INVISIBLE, apply.vg_content.getVisibility());
        assertEquals(View.VISIBLE, apply.vg_agreement.getVisibility());

        String agree = apply.getString(R.string.i_agree);
        for (int i = 0; i < 100 && !agree.contentEquals(apply.tv_i_agree.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        apply.tv_i_agree.performClick();
        assertEquals(View.VISIBLE, apply.vg_content.getVisibility());
    }
}
