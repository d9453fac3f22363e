/*
 * Shows the model menu popup at the bottom of a bare activity, checks that its panel carries a
 * translate animation as it opens, then clicks cancel and waits for the popup to stop showing.
 */
package com.prinerex.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.animation.TranslateAnimation;

import com.prinerex.R;
import com.prinerex.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CopybookEditDlgModelTest {

    /** The model menu shows its panel sliding up, and its cancel closes it. */
    @Test
    public void theMenuShowsAndItsCancelClosesIt() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CopybookEditDlgModel menu = new CopybookEditDlgModel(screen);
        menu.showAtLocation(screen.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertTrue(menu.getContentView().findViewById(R.id.layout_popmenu).getAnimation() instanceof TranslateAnimation);
        menu.getContentView().findViewById(R.id.text_menu_share_cancel).performClick();
        // The check goes through Screens.idleUntil rather than reading isShowing right after the
        // click, so a close that happens later still passes.
        assertTrue(Screens.idleUntil(() -> !menu.isShowing()));
    }
}
