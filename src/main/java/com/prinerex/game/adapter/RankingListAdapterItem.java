/*
 * Renders one row of a level-challenge ranking: avatar, name, score, star count, two-digit rank
 * and a hat for the first three positions. The rank shown is the list position plus one, so the
 * list order decides the ranking. The bound model is kept so that a tap on the photo area can open
 * that user's home page with its userId. bindViewByQsPlugin looks up the views and attaches a
 * RankingPhotoClickListener, built around this item, to the photo area.
 */
package com.prinerex.game.adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import core.app.game.adapter.RankingPhotoClickListener;

/**
 * 排行榜
 */
public class RankingListAdapterItem extends QsListAdapterItem<ModelLevelChallengeRanking.UserInfo> {

    @Bind(R.id.copyitem_photo) public ImageView    copyitem_photo;
    @Bind(R.id.copyitem_rank) public TextView      copyitem_rank;
    @Bind(R.id.copyitem_stars) public StarsShowView copyitem_stars;
    @Bind(R.id.copyitem_name) public TextView      copyitem_name;
    @Bind(R.id.copyitem_score) public TextView     copyitem_score;
    @Bind(R.id.iv_king_hat) public ImageView       ic_king_hat;

    /**
     * Model of the last bound row, read on photo click. It stays null before the first bind.
     */
    public ModelLevelChallengeRanking.UserInfo mData;

    @Override public int getItemLayout() {
        return R.layout.item_game_ranking;
    }

    @Override @SuppressLint("SetTextI18n") public void bindData(ModelLevelChallengeRanking.UserInfo data, int position, int viewType) {
        this.mData = data;
        QsHelper.getImageHelper().load(data.userImgUrl).circleCrop().into(copyitem_photo);
        copyitem_name.setText(data.userName);

        // With a positive combo, both combo and score fill the comb_rep_score_rep resource.
        // Otherwise the text is the score followed by "分", so a score of 80 gives "80分".
        if (data.combo > 0) {
            copyitem_score.setText(QsHelper.getString(R.string.comb_rep_score_rep, data.combo, data.score));
        } else {
            copyitem_score.setText(data.score + "分");
        }
        // starNum goes straight to the view without parsing. Any exception is logged so the rest
        // of the row still binds.
        try {
            copyitem_stars.showStars(data.starNum, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        copyitem_rank.setText(getRankStr(position + 1));
        // Rows 0 to 2 show hats 1 to 3. Later rows hide the hat so a recycled view drops one it
        // showed before.
        if (position == 0) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat1);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat2);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            ic_king_hat.setImageResource(R.mipmap.ic_king_hat3);
            ic_king_hat.setVisibility(View.VISIBLE);
        } else {
            ic_king_hat.setVisibility(View.GONE);
        }
    }

    private String getRankStr(int rank) {
        // Pads ranks below 10 to two digits: 3 becomes "03" and 15 stays "15".
        return rank < 10 ? "0" + rank : String.valueOf(rank);
    }

    @OnClick({R.id.lv_copyitem_photo}) @Override public void onViewClick(View v) {
        // Clicks from other views are ignored. mData has no null check, so a bind must come before
        // any tap.
        if (v.getId() == R.id.lv_copyitem_photo) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", mData.userId);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        // super runs first. Each field is replaced only when its id is found in the inflated
        // layout.
        super.bindViewByQsPlugin(itemView);
        View copyitem_stars = itemView.findViewById(R.id.copyitem_stars);
        if (copyitem_stars != null) {
            this.copyitem_stars = (StarsShowView) copyitem_stars;
        }
        View iv_king_hat = itemView.findViewById(R.id.iv_king_hat);
        if (iv_king_hat != null) {
            this.ic_king_hat = (ImageView) iv_king_hat;
        }
        View copyitem_photo = itemView.findViewById(R.id.copyitem_photo);
        if (copyitem_photo != null) {
            this.copyitem_photo = (ImageView) copyitem_photo;
        }
        View copyitem_name = itemView.findViewById(R.id.copyitem_name);
        if (copyitem_name != null) {
            this.copyitem_name = (TextView) copyitem_name;
        }
        View copyitem_score = itemView.findViewById(R.id.copyitem_score);
        if (copyitem_score != null) {
            this.copyitem_score = (TextView) copyitem_score;
        }
        View copyitem_rank = itemView.findViewById(R.id.copyitem_rank);
        if (copyitem_rank != null) {
            this.copyitem_rank = (TextView) copyitem_rank;
        }
        View.OnClickListener rankingPhotoClickListener = new RankingPhotoClickListener(this);
        View lv_copyitem_photo = itemView.findViewById(R.id.lv_copyitem_photo);
        if (lv_copyitem_photo != null) {
            lv_copyitem_photo.setOnClickListener(rankingPhotoClickListener);
        }
    }
}
