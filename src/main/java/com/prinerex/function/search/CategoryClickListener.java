package com.prinerex.function.search;

import android.view.View;

/** A tap on a category tab opens the works of that category (its index). */
public class CategoryClickListener implements View.OnClickListener {
    private final AddFriendsActivity activity;
    private final int index;

    public CategoryClickListener(AddFriendsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        AddFriendsActivity.access$3000(activity, String.valueOf(index));
    }
}
