package com.prinerex.function.search;

import android.view.View;

/**
 * A tap on a category tab opens the works of that category: the tabs 最新作品, 本周最热, 月度榜单, 历史总榜 and 名家名帖 (by
 * index) show the find list's subjects latest "5", week "1", month "2", history "0" and official "4".
 */
public class CategoryClickListener implements View.OnClickListener {
    private static final String[] SUBJECTS = {"5", "1", "2", "0", "4"};
    private final AddFriendsActivity activity;
    private final int index;

    public CategoryClickListener(AddFriendsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        AddFriendsActivity.openCategoryList(activity, SUBJECTS[index]);
    }
}
