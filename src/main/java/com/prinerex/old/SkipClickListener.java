package com.prinerex.old;

import android.content.Intent;
import android.view.View;

import com.prinerex.function.index.IndexActivity;

/** The guide's skip: ends the guide without following anyone. */
public class SkipClickListener implements View.OnClickListener {
    private final GuideActivity activity;

    public SkipClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        endGuide(activity);
    }

    /** Closes the guide; the registered guideCallback takes the flow on, or IndexActivity opens when none is set. */
    static void endGuide(GuideActivity activity) {
        activity.finish();
        if (GuideActivity.guideCallback != null) {
            GuideActivity.guideCallback.onGuideFinished();
        } else {
            activity.startActivity(new Intent(activity, IndexActivity.class));
        }
    }
}
