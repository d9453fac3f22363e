/*
 * Runs on the view's thread through post and draws its bitmap into the detail screen's wordImage
 * only if that view's tag still equals the id given at creation, so a picture decoded for a word
 * the user has already left is dropped.
 */
package com.prinerex.inscription;

import android.graphics.Bitmap;

import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class ImageSetRunnable extends SafeRunnable {
    private final InscriptionWordDetailActivity activity;
    private final Bitmap bitmap;
    private final String tag;

    public ImageSetRunnable(InscriptionWordDetailActivity activity, String id, Bitmap b) {
        this.activity = activity;
        this.tag = id;
        this.bitmap = b;
    }

    @Override
    public void safeRun() throws Exception {
        if (tag.equals(activity.binding.wordImage.getTag())) {
            activity.binding.wordImage.setImageBitmap(bitmap);
        }
    }
}
