/*
 * Removes a picture when its delete icon is tapped: the icon's tag holds the path, and if the list
 * contains it, the first matching entry is dropped and the row is rebuilt.
 */
package com.prinerex.feedback;

import android.view.View;

public class PicDeleteClickListener implements View.OnClickListener {
    public final FeedbackEditActivity activity;

    public PicDeleteClickListener(FeedbackEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        if (activity.mPicsSelected != null && activity.mPicsSelected.contains((String) v.getTag())) {
            activity.mPicsSelected.remove((String) v.getTag());
            activity.refreshImages();
        }
    }
}
