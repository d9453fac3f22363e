/*
 * Click handler for a picture's delete icon: the icon's tag holds the picture path, which is
 * removed from the edit activity's selection before the thumbnail strip is rebuilt.
 */
package com.prinerex.openclass;

import android.view.View;

public class DeletePicClickListener implements View.OnClickListener {
    public final OpenClassHomeworkEditActivity activity;

    public DeletePicClickListener(OpenClassHomeworkEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        if (activity.mPicsSelected != null && activity.mPicsSelected.contains((String) view.getTag())) {
            activity.mPicsSelected.remove((String) view.getTag());
            activity.refreshImages();
        }
    }
}
