/*
 * Finishes the host activity when the button of the non-cancelable missing-files dialog from
 * cannotReplay_QsThread_3 is pressed.
 */
package com.prinerex.bookdetail.fragment;

import android.content.DialogInterface;

public class CannotReplayFinishListener implements DialogInterface.OnClickListener {
    private final BookDetailReplayFragment fragment;

    public CannotReplayFinishListener(BookDetailReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
