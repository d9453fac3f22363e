/*
 * Shows SdCardFullTipsDialog on a plain FragmentActivity, then finds its close view by id and
 * clicks it, checking that the dialog is attached and showing before and removed after.
 */
package com.prinerex.common.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdCardFullTipsDialogTest {

    /**
     * The dialog's @OnClick(R.id.iv_close) handler is set by the framework's view binding; the
     * close icon dismisses the tip.
     */
    @Test
    public void closeIconDismissesTheTip() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        SdCardFullTipsDialog dialog = new SdCardFullTipsDialog();
        dialog.show(activity);
        // The main looper is drained before isAdded and getDialog are read, so any queued fragment
        // transaction has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());

        View close = dialog.getDialog().findViewById(R.id.iv_close);
        assertNotNull(close);
        close.performClick();
        // Drained again so the removal has run before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
