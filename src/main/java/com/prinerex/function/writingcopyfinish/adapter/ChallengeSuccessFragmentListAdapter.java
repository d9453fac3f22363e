/*
 * Renders one row of a copy ranking: avatar, name, score, star rating, a two-digit rank and a hat
 * for the first three positions. The rank and hat come from the list position rather than the
 * data, so the order of the list alone decides who ranks where. bindData keeps the model so that a
 * tap on the photo area can open the user's home page with its user_id. bindViewByQsPlugin looks
 * up the views and attaches a CopyPhotoClickListener, built around this item, to that photo area.
 */
package com.prinerex.function.writingcopyfinish.adapter;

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
import core.app.function.copyfinish.adapter.CopyPhotoClickListener;

/**
 * Description：copy ranking list item
 */
public class ChallengeSuccessFragmentListAdapter extends QsListAdapterItem<ModelBookCopyUserList.CopiesModel> {

    @Bind(R.id.copyitem_photo) public ImageView copyitem_photo;
    @Bind(R.id.copyitem_rank) public TextView   copyitem_rank;
    @Bind(R.id.copyitem_stars) public StarsShowView copyitem_stars;
    @Bind(R.id.copyitem_name) public TextView   copyitem_name;
    @Bind(R.id.copyitem_score) public TextView  copyitem_score;
    @Bind(R.id.iv_king_hat) public ImageView    ic_king_hat;

    /**
     * Model of the row last bound, read when the photo is tapped. It stays null until the first
     * bind.
     */
    public ModelBookCopyUserList.CopiesModel mData;
    public int mFullMarks;

    public ChallengeSuccessFragmentListAdapter(int mFullMarks) {this.mFullMarks = mFullMarks;}

    @Override public int getItemLayout() {
        return R.layout.item_challenge_copyrank;
    }

    @Override public void bindData(ModelBookCopyUserList.CopiesModel data, int position, int viewType) {
        this.mData = data;
        QsHelper.getImageHelper().load(data.user_img_url).circleCrop().into(copyitem_photo);
        copyitem_name.setText(data.user_name);
        // A positive combo fills the format with both numbers, so combo 3 and score 95 give
        // "连击3/95分". Otherwise only the score is shown, as "95分".
        if (data.combo > 0) {
            copyitem_score.setText(String.format("连击%d/%d分", data.combo, data.score));
        } else {
            copyitem_score.setText(data.score + "分");
        }
        // A failure to parse star_num, or to draw the stars, is logged and swallowed so the rest
        // of the row still binds.
        try {
            copyitem_stars.showStars(AppUtils.parseStarNum(data.star_num), 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Position 0 shows "01" and position 9 shows "10".
        copyitem_rank.setText(getRankStr(position + 1));
        // Positions 0, 1 and 2 each get their own hat. Every other row hides the hat explicitly so
        // a recycled row does not keep one.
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
        // Ranks below 10 get a leading zero: 7 becomes "07" and 12 stays "12".
        return rank < 10 ? "0" + rank : String.valueOf(rank);
    }

    /**
     * The id check limits the action to the photo area. mData is dereferenced without a check, so
     * this relies on a bind having happened.
     */
    @OnClick(R.id.lv_copyitem_photo) @Override public void onViewClick(View v) {
        if (v.getId() == R.id.lv_copyitem_photo) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_user_id", mData.user_id);
            QsHelper.intent2Activity(UserHomeActivity.class, bundle);
        }
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View copyitem_photo = itemView.findViewById(R.id.copyitem_photo);
        if (copyitem_photo != null) {
            this.copyitem_photo = (ImageView) copyitem_photo;
        }
        View copyitem_rank = itemView.findViewById(R.id.copyitem_rank);
        if (copyitem_rank != null) {
            this.copyitem_rank = (TextView) copyitem_rank;
        }
        View copyitem_stars = itemView.findViewById(R.id.copyitem_stars);
        if (copyitem_stars != null) {
            this.copyitem_stars = (StarsShowView) copyitem_stars;
        }
        View copyitem_name = itemView.findViewById(R.id.copyitem_name);
        if (copyitem_name != null) {
            this.copyitem_name = (TextView) copyitem_name;
        }
        View copyitem_score = itemView.findViewById(R.id.copyitem_score);
        if (copyitem_score != null) {
            this.copyitem_score = (TextView) copyitem_score;
        }
        View iv_king_hat = itemView.findViewById(R.id.iv_king_hat);
        if (iv_king_hat != null) {
            this.ic_king_hat = (ImageView) iv_king_hat;
        }
        // The listener is attached only if the layout contains the photo area.
        View.OnClickListener mCopyPhotoClickListener = new CopyPhotoClickListener(this);
        View lv_copyitem_photo = itemView.findViewById(R.id.lv_copyitem_photo);
        if (lv_copyitem_photo != null) {
            lv_copyitem_photo.setOnClickListener(mCopyPhotoClickListener);
        }
    }
}
