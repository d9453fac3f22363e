/*
 * Wraps the fragment's showNoviceGuideView call as a Runnable so it can be posted to a view's
 * message queue.
 */
package com.prinerex.function.writingcopyfinish.fragment;

public class ShowNoviceGuideRunnable implements Runnable {

    private final ChallengeSuccessFragment fragment;

    public ShowNoviceGuideRunnable(ChallengeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showNoviceGuideView();
    }
}
