/*
 * Calls the fragment's doReplay; initViews_QsThread_5 posts it with a 1000 ms delay.
 */
package com.prinerex.bookdetail.fragment;

public class DoReplayRunnable implements Runnable {
    private final BookDetailReplayFragment fragment;

    public DoReplayRunnable(BookDetailReplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void run() {
        fragment.doReplay();
    }
}
