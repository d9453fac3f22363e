/*
 * Finishes the host activity when the button of the not-supported dialog from
 * notHasReplayInfo_QsThread_2 is tapped, leaving a page that has no replay data.
 */
package com.prinerex.bookdetail.fragment;

import android.content.DialogInterface;

public class NotReplayableFinishListener implements DialogInterface.OnClickListener {
    private final BookDetailReplayFragment fragment;

    public NotReplayableFinishListener(BookDetailReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }
}
