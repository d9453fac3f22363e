package com.prinerex.old.callback;

/** Takes the flow on when the follow-recommendation guide ends; GuideActivity opens IndexActivity when none is set. */
public interface GuideCallback {
    void onGuideFinished();
}
