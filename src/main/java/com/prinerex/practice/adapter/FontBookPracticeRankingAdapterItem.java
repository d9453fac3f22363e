/*
 * Renders one row of a font book's practice ranking and opens the user's home page on tap.
 * bindData keeps the model, loads a round avatar, writes the rank with a leading zero below ten
 * and picks one of two summary texts depending on whether the user has finished. The tap handler
 * on the row container reads the stored model to get the user id.
 */
package com.prinerex.practice.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.practice.adapter.FontBookPracticeRankingClickListener;

public class FontBookPracticeRankingAdapterItem extends QsListAdapterItem<ModelPracticePeopleInfo> {
    @Bind(R.id.iv_user_header)        public ImageView iv_user_header;              //用户头像
    @Bind(R.id.tv_user_name)          public TextView  tv_user_name;                //用户名称
    @Bind(R.id.tv_ranking)            public TextView  tv_ranking;                  //练字排名
    @Bind(R.id.tv_desc)               public TextView  tv_desc;                     //练字信息


    /**
     * Model of the last bound row; the click handler reads its user id and ignores taps while it
     * is null.
     */
    public ModelPracticePeopleInfo mPeopleInfo;

    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        View iv_user_header_tmp = rootView.findViewById(R.id.iv_user_header);
        if (iv_user_header_tmp != null) iv_user_header = (ImageView) iv_user_header_tmp;
        View tv_user_name_tmp = rootView.findViewById(R.id.tv_user_name);
        if (tv_user_name_tmp != null) tv_user_name = (TextView) tv_user_name_tmp;
        View tv_ranking_tmp = rootView.findViewById(R.id.tv_ranking);
        if (tv_ranking_tmp != null) tv_ranking = (TextView) tv_ranking_tmp;
        View tv_desc_tmp = rootView.findViewById(R.id.tv_desc);
        if (tv_desc_tmp != null) tv_desc = (TextView) tv_desc_tmp;
        FontBookPracticeRankingClickListener qsClick = new FontBookPracticeRankingClickListener(this);
        View vg_container_tmp = rootView.findViewById(R.id.vg_container);
        if (vg_container_tmp != null) vg_container_tmp.setOnClickListener(qsClick);
    }

    @OnClick({R.id.vg_container}) @Override
    public void onViewClick(View v) {
        if (mPeopleInfo == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id", mPeopleInfo.user_id);
        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
    }

    @Override
    public void bindData(ModelPracticePeopleInfo data, int position, int itemType) {
        mPeopleInfo = data;
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(iv_user_header);

        int rankingIndex = data.rankingIndex;
        // Ranks below 10 get a leading zero: 7 shows "07" and 12 shows "12".
        tv_ranking.setText(rankingIndex < 10 ? String.valueOf("0" + rankingIndex) : String.valueOf(rankingIndex));

        tv_user_name.setText(data.user_name);
        // A user who has finished sees only the average score; otherwise the text shows the page
        // count and the average score.
        if (data.isComplete()) {
            tv_desc.setText(QsHelper.getString(R.string.practice_ranking_complete_replace, data.average_score));
        } else {
            tv_desc.setText(QsHelper.getString(R.string.practice_ranking_desc_replace, data.page_count, data.average_score));
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_font_book_practice_ranking;
    }
}
