/*
 * Binds each UserInfo of a UserInfoList to a row that shows a name, a formatted time, an avatar
 * and a follow toggle. Tapping the row or the avatar parses the user id and opens
 * PersonalSecondListActivity for a result. Tapping the toggle first checks the network, then
 * goLoginView (behind the @Login aspect) flips the row's is_friend flag and button style at once
 * and passes the change to FriendshipManager together with mListener. mListener does its work on
 * the UI thread: on success it raises refresh flags and posts a FollowEvent, and otherwise it
 * restores the button, writes the old state back into every matching entry and redraws the list.
 * The list and its entries are changed in place, and mContext is cast to Activity and
 * FansFavourActivity, so it must be one.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserInfo;
import com.prinerex.bean.UserInfoList;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.event.user.UserEvent.FollowEvent;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

public class FansFavourListAdapter extends BaseAdapter {
    /**
     * The click handlers and the callback cast this to Activity, and goLoginView's login path
     * casts it to FansFavourActivity, so it must be one.
     */
    private Context mContext;
    /**
     * The data source: rows are read from it by position, and is_friend is written back into its
     * entries.
     */
    private UserInfoList mUsers;
    private LayoutInflater mInflater;

    public FansFavourListAdapter(Context context, UserInfoList user_list) {
        super();
        mContext = context;
        mUsers = user_list;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list and redraws, so later clicks and callbacks read and write the new list.
     */
    public void notifyDataSetChanged(UserInfoList user_list) {
        mUsers = user_list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is the size of the user list, so mUsers and its list must be non-null.
        return mUsers.getUsers().size();
    }

    @Override
    public Object getItem(int position) {
        // Rows read their data straight from mUsers by position, so no item is exposed here:
        // callers get null, and getItemId always returns 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no ViewHolder tag is treated as if there were no view, so a fresh
        // row is inflated.
        if ((convertView == null) || (convertView.getTag() == null)
                ) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_fans_or_favour, null);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.rootView);
            holder.name = (TextView) convertView.findViewById(R.id.text_item_fans_favour_name);
            holder.time = (TextView) convertView.findViewById(R.id.text_item_fans_favour_time);
            holder.picture = (ImageView) convertView.findViewById(R.id.img_item_fans_favour_pic);
            holder.operaButton = (TextView) convertView.findViewById(R.id.btn_item_fans_favour_opera_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.operaButton.setVisibility(View.VISIBLE);
        // convertView is reassigned above, so the listeners below can't capture it; this final
        // copy is the view goLoginView restyles.
        final View itemView = convertView;


        // Friends get the gray cancel style and everyone else the red outlined follow style;
        // goLoginView and mListener set the same three resources, so keep all three places in
        // step.
        if (mUsers.getUsers().get(position).is_friend) {

            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_gray_15radius);
            holder.operaButton.setText(R.string.persinal_fansfavour_cancelfavour);
            holder.operaButton.setTextColor(0xFF999999);

        } else {

            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
            holder.operaButton.setText(R.string.add_follow);
            holder.operaButton.setTextColor(0xFFDC4537);

        }
        String user_name = mUsers.getUsers().get(position).user_name;
        String user_img_url = mUsers.getUsers().get(position).user_img_url;

        if (user_name != null)
            holder.name.setText(user_name);
        // The date field must parse as a long, or Long.parseLong throws and the row fails to bind.
        holder.time.setText(TimeUtil.formatTime(Long.parseLong(mUsers.getUsers().get(position).date)));
        ImageLoader.getInstance().displayImage(user_img_url, holder.picture, ImageOptions.getInstance().getAvatarOptions(), null);

        // The session id is turned into a string before the compare: id 42 becomes "42", matches a
        // user_id of "42", and hides the toggle so users can't follow themselves.
        if ((UserSession.getInstance().getUserId() + "").equals(mUsers.getUsers().get(position).user_id)) {
            holder.operaButton.setVisibility(View.GONE);
        } else {
            holder.operaButton.setVisibility(View.VISIBLE);
            // Listeners are set again on every bind, so a recycled row always acts on its current
            // position.
            holder.operaButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // With no connection the toggle only shows a toast, and neither the row nor
                    // the list changes.
                    if (!NetworkUtil.isNetworkConnected(FontApplication.getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_NORMAL);
                        return;
                    }
                    // Passes true when the user was logged out at click time, so goLoginView
                    // refreshes the list and rechecks self-follow after login.
                    goLoginView(position, itemView, !UserConfig.getInstance().isLogin());

                }
            });
        }

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The id is read at click time, so a list swapped in through
                // notifyDataSetChanged(UserInfoList) is used.
                String userId = mUsers.getUsers().get(position).user_id;


                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.show(mContext, R.string.persinal_fansfavour_caonnotjump_persionalmain, ToastUtil.TYPE_NORMAL);
                } else {
                    int userId_int ;
                    // Any id that doesn't parse as an int, such as "abc", becomes -1 and gets the
                    // same "cannot open" toast as an empty id; an actual id of "-1" is handled the
                    // same way.
                    try {
                        userId_int = Integer.parseInt(userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        userId_int=-1;
                    }
                    if (userId_int == -1) {
                        ToastUtil.show(mContext, R.string.persinal_fansfavour_caonnotjump_persionalmain, ToastUtil.TYPE_NORMAL);
                    } else {
                        // The parsed int goes in as account_id, and REQUEST_CODE_PERSONALMAIN lets
                        // FansFavourActivity recognise the result.
                        Intent intent=new Intent(mContext, PersonalSecondListActivity.class);
                            intent.putExtra("account_id", userId_int);
                            AppLog.debug("","jump to user id = "+userId_int);
                            ((Activity) mContext).startActivityForResult(intent, FansFavourActivity.REQUEST_CODE_PERSONALMAIN);
                    }



                }
            }
        });
        // The avatar repeats the row click's checks and navigation, so the two paths must change
        // together.
        holder.picture.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String userId = mUsers.getUsers().get(position).user_id;

                if (TextUtils.isEmpty(userId)) {
                   ToastUtil.show(mContext, R.string.persinal_fansfavour_caonnotjump_persionalmain, ToastUtil.TYPE_NORMAL);
                } else {
                    int userId_int ;
                    try {
                        userId_int = Integer.parseInt(userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        userId_int=-1;
                    }
                    if(userId_int == -1){
                        ToastUtil.show(mContext, R.string.persinal_fansfavour_caonnotjump_persionalmain, ToastUtil.TYPE_NORMAL);
                    }else {
                        Intent intent=new Intent(mContext, PersonalSecondListActivity.class);
                        intent.putExtra("account_id", userId_int);
                        AppLog.debug("","jump to user id = "+userId_int);
                         ((Activity) mContext).startActivityForResult(intent, FansFavourActivity.REQUEST_CODE_PERSONALMAIN);
                    }
                }
            }
        });

        return convertView;
    }

    // @Login makes sure a user is logged in before this runs; isLogin is true when the user was not logged in at click time
    @Login
    private void goLoginView(int position, View itemView, boolean isLogin) {
        // After a login started by this click, the host list is refreshed first, and following
        // yourself is refused with a toast before anything changes.
        if (isLogin) {
            ((FansFavourActivity) mContext).refreshListAfterLogin();
            if ((UserSession.getInstance().getUserId() + "").equals(mUsers.getUsers().get(position).user_id + "")) {
                ToastUtil.show(mContext, R.string.persinal_fansfavour_favourself, ToastUtil.TYPE_NORMAL);
                return;
            }
        }

        // The toggle is optimistic, flipping the button and is_friend before the request: a friend
        // row turns into the red "add follow" button, its flag becomes false, and saveFriendship
        // gets false. mListener undoes this on failure.
        if (mUsers.getUsers().get(position).is_friend) {

            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);

            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setText(R.string.add_follow);
            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setTextColor(0xFFDC4537);


            mUsers.getUsers().get(position).is_friend = false;

            // The right-hand layout is the view that mListener gets back, and it must contain the
            // toggle's id because the callback looks the button up inside it.
            FriendshipManager.getInstance().saveFriendship(UserSession.getInstance().getUserId()+"", mUsers.getUsers().get(position).user_id, false,

                    itemView.findViewById(R.id.layout_item_fans_favour_right),
                    mListener);

        } else {

            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setBackgroundResource(R.drawable.shape_rect_gray_15radius);

            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setText(R.string.persinal_fansfavour_cancelfavour);
            ((TextView) itemView
                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                    .setTextColor(0xFF999999);
            mUsers.getUsers().get(position).is_friend = true;
            FriendshipManager.getInstance().saveFriendship(UserSession.getInstance().getUserId() + "", mUsers.getUsers().get(position).user_id, true,
                    itemView.findViewById(R.id.layout_item_fans_favour_right),
                    mListener);
        }
    }

    /**
     * Handles the result of saveFriendship. Its failure branch treats boolValue as the requested
     * state and restores the opposite state.
     */
    private FansListCallback mListener = new FansListCallback() {
        @Override
        public void onResult(final boolean callbackFlag, final String userId,
                                final RequestResponse response, final boolean boolValue, final View view) {
            super.onResult(callbackFlag, userId, response, boolValue, view);
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // needUpdate stays true only on a successful response and becomes false on any
                    // failure, including a null response; it decides both the event post and the
                    // toast.
                    boolean needUpdate = true;
                    if (callbackFlag && response != null && response.isSuccess()) {
                        // Raises the static mRefresh flags of both personal pages after a
                        // successful change.
                        PersonalMainActivityNew.mRefresh = true;
                        PersonalSecondListActivity.mRefresh = true;
                        needUpdate = true;
                    } else {
                        // Rolls back the optimistic change: a failed follow puts back the red
                        // follow button and clears is_friend, and a failed unfollow puts back the
                        // gray style and sets it.
                        if (boolValue) {
                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);

                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setText(R.string.add_follow);
                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setTextColor(0xFFDC4537);
                            needUpdate = false;

                            //############   更新缓存数据
                            updateListFriendshipValue(userId, false);
                        } else {

                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setBackgroundResource(R.drawable.shape_rect_gray_15radius);

                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setText(R.string.persinal_fansfavour_cancelfavour);
                            ((TextView) view
                                    .findViewById(R.id.btn_item_fans_favour_opera_new))
                                    .setTextColor(0xFF999999);
                            needUpdate = false;
                            //############   更新缓存数据
                            updateListFriendshipValue(userId, true);
                        }
                        // Redraws every row so that all entries for userId show the restored
                        // state, not just the clicked view.
                        FansFavourListAdapter.this.notifyDataSetChanged();
                    }
                    if (needUpdate) {
                        // Only a successful change is broadcast, with the user id and the new
                        // follow state.
                        QsHelper.getInstance().eventPost(new FollowEvent(userId, boolValue));
                    }
                    // Picks one of four toasts: followed or unfollowed on success and the matching
                    // failure message otherwise, chosen by boolValue.
                    ToastUtil.show(mContext, needUpdate ? (boolValue ? R.string.persinal_fansfavour_favoursuccess : R.string.persinal_fansfavour_unfavour_success) : (boolValue ? R.string.persinal_fansfavour_favour_failed : R.string.persinal_fansfavour_unfavour_failed), ToastUtil.TYPE_NORMAL);
                }
            });
        }
    };

    /**
     * Sets is_friend on every entry whose user_id equals userId, so duplicate entries stay in
     * step; userId must be non-null.
     */
    private void updateListFriendshipValue(String userId, boolean isFriend) {
        for (UserInfo info : mUsers.getUsers()) {
            if (userId.equals(info.user_id)) {
                info.is_friend = isFriend;
            }
        }
    }

    /**
     * Holds the child views of one row and is stored as the row's tag by getView.
     */
    private class ViewHolder {
        RelativeLayout rootView;
        TextView name;
        TextView time;
        ImageView picture;
        TextView operaButton;
    }

}
