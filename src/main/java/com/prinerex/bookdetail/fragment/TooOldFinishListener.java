/*
 * Finishes the host activity from the non-cancelable dialog that cannotReplayTooOld_QsThread_4
 * shows when a brush type is above 20.
 */
package com.prinerex.bookdetail.fragment;

import android.content.DialogInterface;

public class TooOldFinishListener implements DialogInterface.OnClickListener {
    private final BookDetailReplayFragment fragment;

    public TooOldFinishListener(BookDetailReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
