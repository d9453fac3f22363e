package com.prinerex.old;

import android.view.View;

/** The guide's continue button: follows the chosen users, or ends the guide when there is nothing to follow. */
public class RecommendFriendsCallback implements View.OnClickListener {
    private final GuideActivity activity;

    public RecommendFriendsCallback(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitChoices();
    }
}
