/*
 * Click handler for a recommended group's more link. It passes the group to
 * goRecommendFontBookListActivity, which opens that group's full list.
 */
package com.prinerex.practice.fragment;

import android.view.View;

import com.prinerex.common.http.model.resp.ModelFontBookRecommendData;

class RecommendGroupMoreClickListener implements View.OnClickListener {
    final ModelFontBookRecommendData.FontBookGroup group;
    final PracticeMainFragment fragment;

    RecommendGroupMoreClickListener(PracticeMainFragment fragment, ModelFontBookRecommendData.FontBookGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        fragment.goRecommendFontBookListActivity(group);
    }
}
