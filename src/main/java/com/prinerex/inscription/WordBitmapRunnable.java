/*
 * Shows the activity's current word crop in the board's background image view; the activity posts
 * it once the crop is built.
 */
package com.prinerex.inscription;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class WordBitmapRunnable extends SafeRunnable {
    private final InscriptionCopyActivity activity;

    public WordBitmapRunnable(InscriptionCopyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void safeRun() throws Exception {
        activity.binding.ivWordBg.setImageBitmap(activity.currentWordBitmap);
    }
}
