/*
 * Renders one row of a copy ranking list. bindData fills the avatar, name, score, stars, a
 * two-digit rank and a crown for the top three positions, and it keeps the bound model.
 * bindViewByQsPlugin looks up each view by id and attaches a CopyRankItemClickListener, which
 * debounces taps before onViewClick opens the row user's home page.
 */
package i.d.p.i.copyrank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.StarsShowView;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util.AppUtils;

public class ChallengeCopyRankItem extends QsListAdapterItem<ModelBookCopyUserList.CopiesModel> {

    @Bind(R.id.copyitem_rank)  public TextView          rankText;
    @Bind(R.id.copyitem_photo) public ImageView         photoView;
    @Bind(R.id.copyitem_name)  public TextView          nameText;
    @Bind(R.id.copyitem_score) public TextView          scoreText;
    @Bind(R.id.copyitem_stars) public StarsShowView     starsView;
    @Bind(R.id.iv_king_hat)    public ImageView         kingHatView;
    /**
     * Replaced on every bindData and read by onViewClick, so a tap uses the most recently bound
     * item.
     */
    public                     ModelBookCopyUserList.CopiesModel copiesModel;

    public ChallengeCopyRankItem(int position) {

    }

    @Override public int getItemLayout() {
        return R.layout.item_challenge_copyrank;
    }


    @Override public void bindData(ModelBookCopyUserList.CopiesModel item, int position, int listSize) {
        copiesModel = item;
        QsHelper.getImageHelper().load(item.user_img_url).circleCrop().into(photoView);
        nameText.setText(item.user_name);
        int combo = item.combo;
        // A positive combo adds a combo prefix: combo 3 with score 90 shows 连击3/90分, while combo 0
        // with score 90 shows 90分.
        if (combo > 0) {
            String formart = String.format("连击%d/%d分", combo, item.score);
            scoreText.setText(formart);
        } else {
            String formart = item.score + "分";
            scoreText.setText(formart);
        }
        // Any exception from parsing or showing the stars is caught, so a bad star_num does not
        // stop the rest of the row from binding.
        try {
            starsView.showStars(AppUtils.parseIntSafe(item.star_num), 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Positions are zero-based, so the first row shows 01.
        rankText.setText(formatRank(position + 1));
        if (position == 0) { // 前三名显示王冠
            kingHatView.setImageResource(R.mipmap.ic_king_hat1);
            kingHatView.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            kingHatView.setImageResource(R.mipmap.ic_king_hat2);
            kingHatView.setVisibility(View.VISIBLE);
        } else if (position == 2) {
            kingHatView.setImageResource(R.mipmap.ic_king_hat3);
            kingHatView.setVisibility(View.VISIBLE);
        } else {
            // Hiding the crown here also clears one left from an earlier bind of a reused row.
            kingHatView.setVisibility(View.GONE);
        }
    }

    public final String formatRank(int rank) {
        // Pads ranks below 10 with a zero: 7 gives 07 and 12 stays 12.
        return rank < 10 ? "0" + rank : String.valueOf(rank);
    }

    @Override @OnClick({R.id.lv_copyitem_photo}) public void onViewClick(View v) {
        switch (v.getId()) {
            // Only the avatar container is handled; copiesModel's user_id goes to UserHomeActivity
            // under bundle_key_user_id.
            case R.id.lv_copyitem_photo:
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id",copiesModel.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class,bundle);
                break;
        }
    }

    @Override public void bindViewByQsPlugin(View v) {
        super.bindViewByQsPlugin(v);
        // A null view skips all lookups; afterwards each field is replaced only when its id is
        // found, so a missing view leaves that field unchanged.
        if (v == null) return;
        View copyitemRank = v.findViewById(R.id.copyitem_rank);
        if (copyitemRank != null) this.rankText = (android.widget.TextView) copyitemRank;
        View copyitemPhoto = v.findViewById(R.id.copyitem_photo);
        if (copyitemPhoto != null) this.photoView = (android.widget.ImageView) copyitemPhoto;
        View copyitemName = v.findViewById(R.id.copyitem_name);
        if (copyitemName != null) this.nameText = (android.widget.TextView) copyitemName;
        View copyitemScore = v.findViewById(R.id.copyitem_score);
        if (copyitemScore != null) this.scoreText = (android.widget.TextView) copyitemScore;
        View copyitemStars = v.findViewById(R.id.copyitem_stars);
        if (copyitemStars != null) this.starsView = (com.prinerex.view.StarsShowView) copyitemStars;
        View ivKingHat = v.findViewById(R.id.iv_king_hat);
        if (ivKingHat != null) this.kingHatView = (android.widget.ImageView) ivKingHat;
        // A single debouncing listener is tied to this item; only the avatar container receives
        // it.
        CopyRankItemClickListener mQsOnClickListener = new CopyRankItemClickListener(this);
        View lvCopyitemPhoto = v.findViewById(R.id.lv_copyitem_photo);
        if (lvCopyitemPhoto != null) lvCopyitemPhoto.setOnClickListener(mQsOnClickListener);
    }
}
