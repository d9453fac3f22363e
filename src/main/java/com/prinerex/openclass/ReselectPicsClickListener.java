/*
 * Click handler for a picture thumbnail that reopens the photo chooser with the edit activity's
 * current selection, under the key its onActivityResult reads back, using request code 256 so the
 * result replaces the whole selection.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.view.View;

import com.prinerex.photo.PhotoChooseActivity;

public class ReselectPicsClickListener implements View.OnClickListener {
    public final OpenClassHomeworkEditActivity activity;

    public ReselectPicsClickListener(OpenClassHomeworkEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("bundle_key_max_selected_path", activity.mPicsSelected);
        activity.intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
    }
}
