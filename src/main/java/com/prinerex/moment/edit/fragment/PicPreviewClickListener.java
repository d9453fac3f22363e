/*
 * Opens PhotoChooseActivity with the current selection under request code 256, the same as the
 * fragment's own picker, so its result replaces the selection in onActivityResult.
 */
package com.prinerex.moment.edit.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.photo.PhotoChooseActivity;

public class PicPreviewClickListener implements View.OnClickListener {
    public final MomentEditFragment fragment;

    public PicPreviewClickListener(MomentEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("bundle_key_max_selected_path", fragment.mPicsSelected);
        fragment.intent2Activity(PhotoChooseActivity.class, bundle, 256, null, 0, 0);
    }
}
