/*
 * Shows one fan or followed user with an avatar, name, relative time and a follow toggle, which is
 * hidden on the signed-in user's own row. Tapping the toggle hands the view, tagged with the bound
 * model, to the view layer and flips the button at once. Tapping the row opens that user's home
 * page. The button text doubles as state: isFollowStale compares it with the model to reject taps
 * made before the model catches up.
 */
package app.ui.item;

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

import app.util2.TimeUtil;

public class FansFollowItem extends QsListAdapterItem<ModelSearchUserList.FriendsModel> {
    @Bind(R.id.iv_user_header) public ImageView headImage;
    @Bind(R.id.tv_user_name) public TextView  userNameView;
    @Bind(R.id.tv_date) public TextView  dateView;
    @Bind(R.id.tv_follow_button) public TextView  followButton;
    public ModelSearchUserList.FriendsModel friend;

    @Override
    public int getItemLayout() {
        return R.layout.item_fans_or_follow;
    }

    /**
     * Stores the model before updateFollowButton, which reads friend to decide whether this is the
     * user's own row. date must be a decimal long string for parseLong.
     */
    @Override
    public void bindData(ModelSearchUserList.FriendsModel itemInfo, int position, int total) {
        friend = itemInfo;

        //设置关注者头像
        QsHelper.getImageHelper().load(itemInfo.user_img_url).circleCrop().into(headImage);
        //设置昵称
        userNameView.setText(itemInfo.user_name);
        //设置时间
        String time = TimeUtil.formatTimeAgo(Long.parseLong(itemInfo.date));
        dateView.setText(time);

        //设置关注和取消关注
        updateFollowButton(followButton, itemInfo.is_friend);
    }

    /**
     * Returns true when the button text disagrees with the model. With is_friend true and the
     * button showing cancel_follow, isCancel is true, so the result is false. After a tap flips
     * the button to add_follow while is_friend is still true, isCancel is false and the result is
     * true.
     */
    public final boolean isFollowStale(TextView textView) {
        String btnText = textView.getText().toString();
        boolean isCancel = QsHelper.getString(R.string.cancel_follow).equals(btnText);
        return friend != null && friend.is_friend != isCancel;
    }

    /**
     * The user's own row, matched by user_id against UserConfig, hides the button. Otherwise a
     * followed user gets the gray cancel style and anyone else the red follow style.
     */
    public final void updateFollowButton(TextView mTvFollowButton, boolean isFriend) {
        if (friend != null && UserConfig.getInstance().getUserId().equals(friend.user_id)) {
            mTvFollowButton.setVisibility(View.GONE);
        } else {
            mTvFollowButton.setVisibility(View.VISIBLE);
            mTvFollowButton.setBackgroundResource(isFriend ? R.drawable.shape_rect_gray_20radius_stroke : R.drawable.shape_rect_red_20radius_stroke);
            mTvFollowButton.setText(QsHelper.getString(isFriend ? R.string.cancel_follow : R.string.add_follow));
            mTvFollowButton.setTextColor(QsHelper.getColor(isFriend ? R.color.font_black : R.color.font_red));
        }
    }

    @OnClick({R.id.tv_follow_button, R.id.vg_container})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // Rejects the tap while the button and model disagree. The view layer receives the
            // view with friend as its tag. The button then shows the opposite of is_friend and
            // stays stale until friend.is_friend changes or bindData runs again.
            case R.id.tv_follow_button:
                if (friend == null) return;
                if (isFollowStale(followButton)) {
                    QsToast.show("您点得太快了~");
                    return;
                }
                v.setTag(friend);
                getViewLayer().onViewClick(v);
                updateFollowButton(followButton,!friend.is_friend);
                break;
            case R.id.vg_container:
                if(friend==null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", friend.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if(convertView==null) return;
        View ivUserHead = convertView.findViewById(R.id.iv_user_header);
        if(ivUserHead!=null) headImage = (ImageView) ivUserHead;
        View tvUserName = convertView.findViewById(R.id.tv_user_name);
        if(tvUserName!=null) userNameView = (TextView) tvUserName;
        View tvDate = convertView.findViewById(R.id.tv_date);
        if(tvDate!=null) dateView = (TextView) tvDate;
        View tvFollowButton = convertView.findViewById(R.id.tv_follow_button);
        if(tvFollowButton!=null) followButton = (TextView) tvFollowButton;
        FansFollowClickListener listener = new FansFollowClickListener(this);
        if(tvFollowButton!=null) tvFollowButton.setOnClickListener(listener);
        View relativeContainerView = convertView.findViewById(R.id.vg_container);
        if(relativeContainerView!=null) relativeContainerView.setOnClickListener(listener);
    }
}
