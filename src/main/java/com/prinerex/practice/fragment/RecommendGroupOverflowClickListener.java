/*
 * Click handler for the see-more tile at index itemMaxCount of a recommended group row. It opens
 * the same group list that the group's more link opens.
 */
package com.prinerex.practice.fragment;

import android.view.View;

import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;

class RecommendGroupOverflowClickListener implements View.OnClickListener {
    final ModelFontBookRecommendData.FontBookGroup group;
    final PracticeMainFragment fragment;

    RecommendGroupOverflowClickListener(PracticeMainFragment fragment, ModelFontBookRecommendData.FontBookGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        fragment.goRecommendFontBookListActivity(group);
    }
}
