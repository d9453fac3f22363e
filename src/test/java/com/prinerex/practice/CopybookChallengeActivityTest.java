package com.prinerex.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.Screens;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.writing.CopybookChallengeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CopybookChallengeActivityTest {

    /** A challenge work's copy (202) opens the challenge screen, with its model character, once its package is loaded and 开始 is tapped. */
    @Test
    public void challengeWorkOpensTheChallengeScreen() throws Exception {
        // the native graphics load on the main thread before the download thread draws
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Screens.logIn("104");
        Intent listIntent = new Intent(RuntimeEnvironment.getApplication(), CopyListActivity.class).putExtra("id", "202").putExtra("list_type", "1");
        CopyListActivity list = Robolectric.buildActivity(CopyListActivity.class, listIntent).setup().get();
        Screens.idle();
        list.findViewById(R.id.tv_copylist_docopy).performClick();
        Intent started = null;
        for (int i = 0; i < 30 && started == null; i++) {
            Screens.idle();
            for (Fragment dialog : list.getSupportFragmentManager().getFragments()) {
                if (dialog instanceof DialogProgressWhenDoCopy && Screens.text(dialog.getView()).contains("开始")) dialog.getView().findViewById(R.id.vg_progress).performClick();
            }
            started = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(CopybookChallengeActivity.class.getName(), started.getComponent().getClassName());
        CopybookChallengeActivity challenge = Robolectric.buildActivity(CopybookChallengeActivity.class, started).setup().get();
        Screens.idle();
        assertNotNull("the model character shows", challenge.findViewById(R.id.challenge_word).getBackground());
    }
}
