/*
 * Handles clicks on the guide overlay's highlighted area in its second stage: a tap inside goes to
 * the ranking view, unless it comes too soon after the previous click, and a tap outside is
 * ignored.
 */
package com.prinerex.function.writingcopyfinish.fragment;

import com.prinerex.common.widget.NoviceGuideFrameView;

import app.util.AppUtils;

public class NoviceGuideClipClickListener implements NoviceGuideFrameView.OnClipSpaceClickListener {

    private final ChallengeSuccessFragment fragment;

    public NoviceGuideClipClickListener(ChallengeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClipOutClick(NoviceGuideFrameView frameView) {

    }

    @Override
    public void onClipInnerClick(NoviceGuideFrameView frameView) {
        // The fast-click check keeps a quick double tap from opening the ranking fragment twice.
        if (!AppUtils.isFastClick()) {
            fragment.goNextView();
        }
    }
}
