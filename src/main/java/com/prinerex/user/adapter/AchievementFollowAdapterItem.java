/*
 * Displays one row of a follower or following list, with avatar, name, formatted date and a follow
 * toggle. The owning fragment, given to the constructor, handles the actual follow action: the row
 * attaches the item to the clicked button as its tag and passes the view on. It then flips the
 * button at once to the opposite of is_friend without changing is_friend. While the button text
 * disagrees with is_friend, another tap only shows a "too fast" toast. A tap elsewhere on the row
 * opens that user's home, and the button is hidden on the signed-in user's own row.
 */
package com.prinerex.user.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelSearchUserList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.fragment.QsIFragment;

import app.core.user.adapter.FollowClickListener;
import app.core.util.TimeFormatHelper;

public class AchievementFollowAdapterItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {

    @Bind(R.id.tv_user_name)
    public TextView  tv_user_name;
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_date)        public TextView  tv_date;
    @Bind(R.id.tv_follow_button) public TextView  tv_follow_button;

    public ModelSearchUserList.FriendsModel mData;

    /**
     * Receives follow clicks; when it is null, follow taps do nothing.
     */
    public QsIFragment mFragment;

    public AchievementFollowAdapterItem(QsIFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void bindData(ModelSearchUserList.FriendsModel modelSearchUserListFriendsModel, int i, int i1) {
        mData = modelSearchUserListFriendsModel;
        QsHelper.getImageHelper().load(mData.user_img_url).circleCrop().into(iv_user_header);
        tv_user_name.setText(mData.user_name);
        // A non-numeric or null date makes Long.parseLong throw, so the button state is not set
        // for this row.
        tv_date.setText(TimeFormatHelper.formatTime(Long.parseLong(modelSearchUserListFriendsModel.date)));
        setFollowButtonState(tv_follow_button, mData.is_friend);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_fans_or_follow;
    }

    @OnClick({R.id.vg_container, R.id.tv_follow_button})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.tv_follow_button:
                if (mFragment != null&&mData!=null) {
                    if (isFollowButtonClicked(tv_follow_button)){
                        QsToast.show("您点得太快了~");
                    }else {
                        // Attaches the item to the view so the fragment's handler gets it together
                        // with the view.
                        v.setTag(mData);
                        mFragment.onViewClick(v);
                        // Shows the opposite of is_friend while is_friend stays unchanged;
                        // isFollowButtonClicked reports this mismatch as a click still in
                        // progress.
                        setFollowButtonState(tv_follow_button, !mData.is_friend);
                    }
                }
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);

        View tv_user_name = itemView.findViewById(R.id.tv_user_name);
        if (tv_user_name != null) this.tv_user_name = (TextView) tv_user_name;

        View iv_user_header = itemView.findViewById(R.id.iv_user_header);
        if (iv_user_header != null) this.iv_user_header = (ImageView) iv_user_header;

        View tv_date = itemView.findViewById(R.id.tv_date);
        if (tv_date != null) this.tv_date = (TextView) tv_date;

        View tv_follow_button = itemView.findViewById(R.id.tv_follow_button);
        if (tv_follow_button != null) this.tv_follow_button = (TextView) tv_follow_button;

        // One listener instance serves both the follow button and the row container.
        FollowClickListener listener = new FollowClickListener(this);
        if (tv_follow_button != null) tv_follow_button.setOnClickListener(listener);
        View v = itemView.findViewById(R.id.vg_container);
        if (v != null) v.setOnClickListener(listener);
    }

    /**
     * 按钮文字与关注状态不一致时，说明上一次点击尚未完成
     */
    private boolean isFollowButtonClicked(TextView tv_follow_button) {
        CharSequence text = tv_follow_button.getText();
        // True when the button currently reads as the followed state, which is the cancel-follow
        // label.
        boolean equals = QsHelper.getString(R.string.cancel_follow).equals(text.toString());
        if (mData != null) {
            // Reports a pending click when the shown state differs from is_friend. For example,
            // with is_friend false and the add label shown, this gives false; after a tap shows
            // the cancel label, it gives true.
            return mData.is_friend == equals ? false : true;
        }
        return false;
    }

    /**
     * 设置按钮状态
     */
    private void setFollowButtonState(TextView tv_follow_button, boolean isFollowed) {
        // Hides the button on the signed-in user's own row. Otherwise visibility, background, text
        // and color are all set, so a reused row keeps none of its earlier state.
        if (mData != null && (UserConfig.getInstance().getUserId().equals(mData.user_id))) {
            tv_follow_button.setVisibility(View.GONE);
        } else {
            tv_follow_button.setVisibility(View.VISIBLE);

            tv_follow_button.setBackgroundResource(isFollowed ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);

            tv_follow_button.setText(QsHelper.getString(isFollowed ? R.string.cancel_follow : R.string.add_follow));

            tv_follow_button.setTextColor(QsHelper.getColor(isFollowed ? R.color.font_black : R.color.font_red));
        }
    }
}
