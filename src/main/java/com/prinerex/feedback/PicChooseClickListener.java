/*
 * Opens the photo chooser when an attached picture is tapped, passing the feedback screen's
 * current path list so the chooser starts from it; the result returns to that screen under request
 * code 256.
 */
package com.prinerex.feedback;

import android.os.Bundle;
import android.view.View;

import com.prinerex.photo.PhotoChooseActivity;

public class PicChooseClickListener implements View.OnClickListener {
    public final FeedbackEditActivity activity;

    public PicChooseClickListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(
                "bundle_key_max_selected_path",
                activity.mPicsSelected);
        activity.intent2Activity(
                PhotoChooseActivity.class,
                bundle,
                256, null, 0, 0);
    }
}
