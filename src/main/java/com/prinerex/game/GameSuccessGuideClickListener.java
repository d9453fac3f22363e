/*
 * Handles taps in the novice guide's cut-out: an inner tap moves the success screen to the next
 * view unless it is a fast repeated tap, and an outer tap does nothing.
 */
package com.prinerex.game;

import com.prinerex.common.widget.NoviceGuideFrameView;

import app.util.AppUtils;

public class GameSuccessGuideClickListener implements NoviceGuideFrameView.OnClipSpaceClickListener {
    private final GameSuccessActivity activity;

    public GameSuccessGuideClickListener(GameSuccessActivity activity) {this.activity = activity;}

    @Override public void onClipInnerClick(NoviceGuideFrameView clipView) {
        if (!AppUtils.isFastClick()) activity.goNextView();
    }

    @Override public void onClipOutClick(NoviceGuideFrameView clipView) {

    }
}
