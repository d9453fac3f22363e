package com.prinerex.old;

import com.prinerex.api.GuideResultListener;
import com.prinerex.bean.GuidePicResult;

import java.util.List;

/** The guide's answers: a batch of pictures is shown; once the chosen users are followed, the guide ends. */
public class GuideResultHandler implements GuideResultListener {
    private final GuideActivity activity;

    public GuideResultHandler(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGuidePics(boolean success, List<GuidePicResult> pics) {
        activity.guidePics.clear();
        if (pics != null) activity.guidePics.addAll(pics);
        activity.refreshPics();
    }

    @Override
    public void onUsersSubmitted(boolean success) {
        SkipClickListener.endGuide(activity);
    }
}
