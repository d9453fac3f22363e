/*
 * Renders one row of a level challenge ranking from a UserInfo record: avatar, name, score, stars,
 * a two-digit rank and a crown image for the top three rows. bindViewByQsPlugin resolves each view
 * by id and attaches a debounced RankItemClickListener to the photo container. That listener calls
 * onViewClick, which reads the userInfo stored by the latest bindData and opens UserHomeActivity
 * with that user's id. A row must therefore be bound before its photo can be usefully clicked.
 */
package app.game.adapter;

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

public class LevelRankingItem extends QsListAdapterItem<ModelLevelChallengeRanking.UserInfo> {
    @Bind(R.id.copyitem_rank) public TextView     rank;
    @Bind(R.id.copyitem_photo) public ImageView   photo;
    @Bind(R.id.copyitem_name) public TextView     name;
    @Bind(R.id.copyitem_score) public TextView    score;
    @Bind(R.id.copyitem_stars) public StarsShowView stars;
    @Bind(R.id.iv_king_hat) public ImageView kingHat;
    /**
     * Replaced on every bindData call; onViewClick reads userId from it, so it holds the record of
     * the most recent binding.
     */
    public ModelLevelChallengeRanking.UserInfo userInfo;

    @SuppressLint("SetTextI18n")
    @Override public void bindData(ModelLevelChallengeRanking.UserInfo t, int pos, int viewType) {
        this.userInfo = t;
        // The avatar is loaded through the shared image helper and cropped to a circle before it
        // is shown.
        QsHelper.getImageHelper().load(t.userImgUrl).circleCrop().into(photo);

        name.setText(t.userName);

        // A positive combo uses the formatted resource string with both combo and score; otherwise
        // the raw score gets the literal suffix, so combo 0 and score 120 show "120分".
        if (t.combo > 0) {
            String scoreStr = QsHelper.getString(R.string.comb_rep_score_rep, t.combo, t.score);
            score.setText(scoreStr);
        } else {
            score.setText(t.score + "分");
        }

        // Any exception from showStars is printed and swallowed, so rank and crown are still bound
        // even when the stars cannot be drawn.
        try {
            stars.showStars(t.starNum, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // pos is zero-based and the shown rank is one-based, so pos 0 shows "01" and pos 11 shows
        // "12".
        String rankStr = formatRank(pos + 1);
        rank.setText(rankStr);
        // Only positions 0, 1 and 2 get a crown, each with its own image; every other position
        // sets the crown to GONE, so a crown set by an earlier binding of this row is not left
        // showing.
        if (pos == 0) {
            kingHat.setImageResource(R.mipmap.ic_king_hat1);
            kingHat.setVisibility(View.VISIBLE);
        } else if (pos == 1) {
            kingHat.setImageResource(R.mipmap.ic_king_hat2);
            kingHat.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            kingHat.setImageResource(R.mipmap.ic_king_hat3);
            kingHat.setVisibility(View.VISIBLE);
        } else {
            kingHat.setVisibility(View.GONE);
        }
    }

    /**
     * Only ranks below 10 get a leading zero; 7 becomes "07", while 10 and 105 are returned
     * unchanged.
     */
    public final String formatRank(int rank) {
        if (rank < 10) return "0" + rank;
        return String.valueOf(rank);
    }

    @OnClick(R.id.lv_copyitem_photo)
    @Override public void onViewClick(View v) {
        // Only the photo container id is handled; it passes the bound user's id under the key
        // "bundle_key_user_id" to UserHomeActivity, and any other id does nothing.
        switch (v.getId()) {
            case R.id.lv_copyitem_photo:
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", userInfo.userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View QsItemView) {
        // super runs first; afterwards each field is reassigned only when its id is found in the
        // item view, so a missing id leaves that field as it was.
        super.bindViewByQsPlugin(QsItemView);
        if (QsItemView == null) return;
        View tvQsItem_copyitemRank = QsItemView.findViewById(R.id.copyitem_rank);
        if (tvQsItem_copyitemRank != null) this.rank = (TextView) tvQsItem_copyitemRank;
        View ivQsItem_copyitemPhoto = QsItemView.findViewById(R.id.copyitem_photo);
        if (ivQsItem_copyitemPhoto != null) this.photo = (ImageView) ivQsItem_copyitemPhoto;
        View tvQsItem_copyitemName = QsItemView.findViewById(R.id.copyitem_name);
        if (tvQsItem_copyitemName != null) this.name = (TextView) tvQsItem_copyitemName;
        View tvQsItem_copyitemScore = QsItemView.findViewById(R.id.copyitem_score);
        if (tvQsItem_copyitemScore != null) this.score = (TextView) tvQsItem_copyitemScore;
        View qsItem_copyitemStars = QsItemView.findViewById(R.id.copyitem_stars);
        if (qsItem_copyitemStars != null) this.stars = (StarsShowView) qsItem_copyitemStars;
        View ivQsItemKingHat = QsItemView.findViewById(R.id.iv_king_hat);
        if (ivQsItemKingHat != null) this.kingHat = (ImageView) ivQsItemKingHat;
        // A new listener is made for each call, so its debounce timestamp belongs to this item
        // alone.
        RankItemClickListener clickListener = new RankItemClickListener(this);
        View lvQsItemCopyitemPhoto_onClick = QsItemView.findViewById(R.id.lv_copyitem_photo);
        if (lvQsItemCopyitemPhoto_onClick != null) lvQsItemCopyitemPhoto_onClick.setOnClickListener(clickListener);
    }

    /**
     * Every row of this adapter inflates the item_game_ranking layout.
     */
    @Override public int getItemLayout() {
        return R.layout.item_game_ranking;
    }
}
