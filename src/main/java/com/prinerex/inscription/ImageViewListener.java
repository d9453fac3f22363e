/*
 * Forwards gestures on the inscription image to the detail activity, and every callback first
 * closes the note popup. Reaching minimum scale shows the menu and starting a zoom hides it. A tap
 * either toggles the menu or opens the word detail screen for the tapped word.
 */
package com.prinerex.inscription;

import android.os.Bundle;

import com.prinerex.inscription.view.InscriptionImageView;

import app.inscription.util.InscriptionImageUtil;

public class ImageViewListener implements InscriptionImageView.InscriptionImageViewListener {
    public final InscriptionDetailActivity detailActivity;

    public ImageViewListener(InscriptionDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override public void minScaled() {
        detailActivity.closeNote();
        detailActivity.anim(true);
    }

    @Override public void startZoom() {
        detailActivity.closeNote();
        detailActivity.anim(false);
    }

    @Override public void onClicked(float scale, float translateX, float translateY, float x, float y) {
        detailActivity.closeNote();
        int wordId = InscriptionImageUtil.findWordIndexAt(detailActivity.inscriptionId, detailActivity.currentPagePosition, x, y, scale, translateX, translateY);
        // A result of -1 means no word was hit, and the tap then flips the menu. This works
        // because anim(true) acts only when the menu is hidden and anim(false) only when it is
        // shown.
        if (wordId == -1) {
            detailActivity.anim(!detailActivity.isMenuShowing);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", detailActivity.inscriptionId);
            bundle.putInt("position_page", detailActivity.currentPagePosition);
            bundle.putInt("position_word", wordId);
            detailActivity.intent2Activity(InscriptionWordDetailActivity.class, bundle);
        }
    }
}
