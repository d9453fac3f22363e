/*
 * Applies an answer about recommended friends to AddFriendsActivity on the main thread. Whatever
 * the outcome, it first clears the loading flag, the pull refresh and the progress bar. It then
 * either shows the tip layout with a failure or empty message, or stores the list and asks the
 * activity to show it.
 */
package com.prinerex.function.search;

import android.view.View;

import com.prinerex.bean.RecommendFriendsInfoList;

/**
 * Shows the recommended friends that arrived; a failed or empty answer leaves a tip in place of the
 * list.
 */
public class RecommendFriendsCallback extends FriendsCallback {
    private final AddFriendsActivity activity;

    public RecommendFriendsCallback(AddFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecommendFriends(boolean success, RecommendFriendsInfoList list, boolean refresh) {
        // Cleared before the checks, so it is reset on failure too.
        activity.loading = false;
        activity.listView.stopRefresh();
        activity.progressBar.setVisibility(View.GONE);
        if (!success || list == null || list.getFriends() == null || list.getFriends().isEmpty()) {
            activity.recommendFriendsLayout.setVisibility(View.VISIBLE);
            activity.tipText.setText(success ? "暂无推荐" : "载入失败，请稍后再试");
            return;
        }
        activity.recommendFriendsLayout.setVisibility(View.GONE);
        activity.recommendInfo = list;
        // true when the list has no adapter yet, which is the case on the first successful load.
        activity.showFriends(activity.listView.getAdapter() == null);
    }
}
