/*
 * Binds a ModelPracticePeopleInfo to a ranking row: a circular avatar, a two-digit rank, the name,
 * and a description whose format depends on isComplete(). A tap on the container opens
 * UserHomeActivity for the row's user_id. bindViewByQsPlugin finds the views by id and gives the
 * container a debounced PracticeRankingClickListener. data must not be null in bindData, because
 * its fields are read without a check.
 */
package app.font.practice.item;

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

public class PracticeRankingItem extends QsListAdapterItem<ModelPracticePeopleInfo> {
    @Bind(R.id.tv_ranking) public TextView rankingView;
    @Bind(R.id.tv_user_name) public TextView userNameView;
    @Bind(R.id.tv_desc) public TextView descView;
    @Bind(R.id.iv_user_header) public ImageView headerView;
    /**
     * Set by bindData and read when the row is tapped. A tap before any bind does nothing.
     */
    public ModelPracticePeopleInfo info;

    @Override public void bindData(ModelPracticePeopleInfo data, int position, int viewType) {
        info = data;
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(headerView);
        int ranking = data.rankingIndex;
        // Ranks below 10 get a leading zero, so 7 shows as "07" and 12 shows as "12".
        rankingView.setText(ranking < 10 ? String.valueOf("0" + ranking) : String.valueOf(ranking));
        userNameView.setText(data.user_name);
        // Complete rows show only the average score. Other rows show the page count followed by
        // the average score.
        if (data.isComplete()) {
            descView.setText(QsHelper.getString(R.string.practice_ranking_complete_replace, data.average_score));
        } else {
            descView.setText(QsHelper.getString(R.string.practice_ranking_desc_replace, data.page_count, data.average_score));
        }
    }

    @OnClick({ R.id.vg_container }) @Override public void onViewClick(View view) {
        if(info == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_user_id",info.user_id);
        QsHelper.intent2Activity(UserHomeActivity.class,bundle);
    }

    @Override public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        // The plugin binding runs first. A view that is not found leaves its field unchanged.
        if (rootView == null) return;

        View tvRanking = rootView.findViewById(R.id.tv_ranking);
        if (tvRanking != null) this.rankingView = (TextView) tvRanking;

        View tvUserName = rootView.findViewById(R.id.tv_user_name);
        if (tvUserName != null) this.userNameView = (TextView) tvUserName;

        View tvDesc = rootView.findViewById(R.id.tv_desc);
        if (tvDesc != null) this.descView = (TextView) tvDesc;

        View ivUserHeader = rootView.findViewById(R.id.iv_user_header);
        if (ivUserHeader != null) this.headerView = (ImageView) ivUserHeader;

        // The container is the only view wired here, so the whole row is the single tap target.
        PracticeRankingClickListener viewClickListener = new PracticeRankingClickListener(this);

        View vgContainer = rootView.findViewById(R.id.vg_container);
        if (vgContainer != null) {
            vgContainer.setOnClickListener(viewClickListener);
        }
    }


    @Override public int getItemLayout() {
        return R.layout.item_font_book_practice_ranking;
    }
}
