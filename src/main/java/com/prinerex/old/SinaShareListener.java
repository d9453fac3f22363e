package com.prinerex.old;

import android.view.View;

import com.prinerex.api.GuideRequestManager;

/** The guide's "next batch": loads other recommended users in place of the shown ones. */
public class SinaShareListener implements View.OnClickListener {
    private final GuideActivity activity;

    public SinaShareListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideRequestManager.getInstance().loadGuidePics(activity.batchCallback);
    }
}
