/*
 * Removes the picture whose path is the clicked view's tag, then rebuilds the thumbnails; a null
 * list or unknown path changes nothing.
 */
package com.prinerex.moment.edit.fragment;

import android.view.View;

public class PicDeleteClickListener implements View.OnClickListener {
    public final MomentEditFragment fragment;

    public PicDeleteClickListener(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mPicsSelected != null && fragment.mPicsSelected.contains((String) v.getTag())) {
            fragment.mPicsSelected.remove((String) v.getTag());
            fragment.refreshImages();
        }
    }
}
