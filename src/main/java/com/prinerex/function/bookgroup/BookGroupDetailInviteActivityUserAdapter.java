/*
 * Binds a BookGroupUserList into rows of R.layout.item_user_invite, each with a name, a
 * circle-cropped avatar and an invite button that asks FontSetApi to invite that user to
 * mBookgroupId. A tap marks the button and the item's isInvited flag as invited before the request
 * is sent. mListener reverts the flag on failure and redraws the list. Logged-out taps go through
 * goSbTakeFontset, which also refuses the self row. Row and avatar taps open UserHomeActivity for
 * a numeric user_id. mUsers is the shared state, and notifyDataSetChanged(BookGroupUserList)
 * replaces it.
 */
package com.prinerex.function.bookgroup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookGroupUserList;
import com.prinerex.bean.BookGroupUserListItem;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.legacy.flow.DraftManager;
import fontset.api.FontSetApi;
import fontset.api.FontSetListener;
import app.util2.ActivityStackUtil;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;

public class BookGroupDetailInviteActivityUserAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because mListener casts it to Activity for the stack check and for
     * runOnUiThread.
     */
    private Context mContext;
    /**
     * Read by getView, goSbTakeFontset, updateListFriendshipValue and mListener;
     * notifyDataSetChanged(BookGroupUserList) swaps it.
     */
    private BookGroupUserList mUsers;
    private LayoutInflater mInflater;
    /**
     * Passed unchanged with every invite request.
     */
    private int mBookgroupId;

    public BookGroupDetailInviteActivityUserAdapter(Context context, BookGroupUserList users, int bookgroupId) {
        this.mContext = context;
        this.mUsers = users;
        this.mInflater = LayoutInflater.from(mContext);
        this.mBookgroupId = bookgroupId;
    }

    @Override
    public int getCount() {
        // The row count comes from mUsers.users, so the list and its field must be non-null.
        return mUsers.users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookGroupUserViewHolder holder = null;
        // A missing tag means the view was never bound here, so the layout is inflated and a new
        // holder is attached as the tag.
        if (convertView == null || convertView.getTag() == null) {
            holder = new BookGroupUserViewHolder();
            convertView = mInflater.inflate(R.layout.item_user_invite, null);
            RelativeLayout rootView = (RelativeLayout) convertView.findViewById(R.id.rootView);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_item_fans_favour_name);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_item_fans_favour_pic);
            holder.inviteButton = (TextView) convertView.findViewById(R.id.btn_item_fans_favour_opera_new);
            convertView.setTag(holder);
        } else {
            holder = (BookGroupUserViewHolder) convertView.getTag();
        }

        // Visibility is reset because a recycled row may still have its button hidden from the
        // self-row case.
        holder.inviteButton.setVisibility(View.VISIBLE);
        // The label follows the item's isInvited flag; background and colour are the same in both
        // branches.
        if (mUsers.users.get(position).isInvited()) {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_bg_invite);
            holder.inviteButton.setText(R.string.bookgroup_invite_ed);
            holder.inviteButton.setTextColor(0xff666666);
        } else {
            holder.inviteButton.setBackgroundResource(R.drawable.shape_bg_invite);
            holder.inviteButton.setText(R.string.bookgroup_invite_un);
            holder.inviteButton.setTextColor(0xff666666);
        }

        String nick_name = mUsers.users.get(position).user_name;
        String user_image = mUsers.users.get(position).user_img_url;

        if (nick_name != null) {
            holder.nameText.setText(nick_name);
        } else {
            holder.nameText.setText("");
        }
        QsHelper.getImageHelper().load(user_image).circleCrop().into(holder.avatar);

        // A row whose user_id equals the string of getDraftCount() shows no button. For example, a
        // count of 7 hides the button for user_id "7".
        if (("" + DraftManager.getInstance().getDraftCount()).equals(mUsers.users.get(position).user_id)) {
            holder.inviteButton.setVisibility(View.GONE);
        } else {
            holder.inviteButton.setVisibility(View.VISIBLE);

            // Captured so the later click updates the row view bound in this call.
            final View itemView = convertView;
            holder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network, only a toast is shown and no state changes.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.showToast(R.string.network_bad);
                        return;
                    }

                    // The logged-in path invites directly; otherwise goSbTakeFontset handles the
                    // tap.
                    if (UserConfig.isLogin()) {
                        if (mUsers.users.get(position).isInvited()) {
                            ToastUtil.showToast(R.string.bookgroup_invite_ed_tip);
                        } else {
                            // The button and the flag switch to invited before the request, so
                            // repeated taps get the already-invited toast. mListener reverts them
                            // on failure.
                            itemView.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
                            ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_ed);
                            ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
                            mUsers.users.get(position).setIsInvited(true);

                            // The right-hand layout view travels with the request so mListener can
                            // find the button again from the view it receives.
                            FontSetApi.getInstance().inviteSbTakeFontset(DraftManager.getInstance().getDraftCount(),
                                    mUsers.users.get(position).user_id, mBookgroupId, itemView.findViewById(R.id.layout_item_fans_favour_right), mListener);
                        }
                    } else {
                        goSbTakeFontset(position, itemView);
                    }

                }
            });
        }

        // The row click and the avatar click share the same logic and should change together.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mUsers.users.get(position).user_id;
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.showToast(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                } else {
                    // -1 marks failure. An unparsable id and a literal "-1" both end here with a
                    // toast. "0042" parses to 42 and is passed on as "42".
                    int id = -1;
                    try {
                        id = Integer.parseInt(userId);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (id == -1) {
                        ToastUtil.showToast(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", String.valueOf(id));
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    }
                }
            }
        });

        //设置头像的点击监听事件
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mUsers.users.get(position).user_id;
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.showToast(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                } else {
                    int id = -1;
                    try {
                        id = Integer.parseInt(userId);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    if (id == -1) {
                        ToastUtil.showToast(R.string.persinal_fansfavour_caonnotjump_persionalmain);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", String.valueOf(id));
                        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                    }
                }
            }
        });
        return convertView;
    }


    /**
     * 邀请其他人书界
     */
    private void goSbTakeFontset(int position, View view) {
        // Both sides are concatenated into strings before comparing. A match only shows a toast
        // and returns before any invite is sent.
        if (("" + DraftManager.getInstance().getDraftCount()).equals("" + mUsers.users.get(position).user_id)) {
            ToastUtil.showToast(R.string.persinal_fansfavour_favourself);
            return;
        }


        if (mUsers.users.get(position).isInvited()) {
            // This branch uses a different already-invited message than the logged-in path in
            // getView.
            ToastUtil.showToast(R.string.bookgroup_invited);
        } else {
            view.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
            ((TextView) view.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_ed);
            ((TextView) view.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
            mUsers.users.get(position).setIsInvited(true);

            FontSetApi.getInstance().inviteSbTakeFontset(DraftManager.getInstance().getDraftCount(),
                    mUsers.users.get(position).user_id, mBookgroupId, view.findViewById(R.id.layout_item_fans_favour_right), mListener);
        }
    }

    /**
     * The list is replaced first so the redraw binds the new data.
     */
    public void notifyDataSetChanged(BookGroupUserList users) {
        this.mUsers = users;
        this.notifyDataSetChanged();
    }

    /**
     * Caches a row's three child views between recycles.
     */
    public class BookGroupUserViewHolder {
        public TextView nameText;
        public ImageView avatar;
        public TextView inviteButton;
    }

    /**
     * Updates every item with a matching user_id, so duplicates change together. userId must be
     * non-null, because equals is called on it.
     */
    private void updateListFriendshipValue(String userId, boolean isFriend) {
        for (BookGroupUserListItem item : mUsers.users) {
            if (userId.equals(item.user_id)) {
                item.setIsInvited(isFriend);
            }
        }
    }

    /**
     * Shared by the inline invite in getView and by goSbTakeFontset.
     */
    private FontSetListener mListener = new FontSetListener() {
        @Override
        public void onInviteResult(boolean isSuccessful, final RequestResponse r, final View itemView, String userId) {
            super.onInviteResult(isSuccessful, r, itemView, userId);
            // Results that arrive after the activity has left the stack are ignored.
            if (!ActivityStackUtil.containsActivity((Activity) mContext)) {
                return;
            }

            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs through runOnUiThread so view updates and toasts happen on the main
                    // thread.
                    boolean isInviteSuccess = false;
                    // Success needs a successful call plus a non-null response that reports
                    // success.
                    if (isSuccessful && r != null && r.isSuccess()) {
                        isInviteSuccess = true;
                    } else {
                        // On failure, the returned view's button is reset and the stored flag is
                        // cleared for every matching user.
                        itemView.findViewById(R.id.btn_item_fans_favour_opera_new).setBackgroundResource(R.drawable.shape_bg_invite);
                        ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setText(R.string.bookgroup_invite_un);
                        ((TextView) itemView.findViewById(R.id.btn_item_fans_favour_opera_new)).setTextColor(0xff666666);
                        updateListFriendshipValue(userId, false);
                        // The full redraw rebinds every row from the rolled-back flags, so rows
                        // bound elsewhere also show not-invited.
                        BookGroupDetailInviteActivityUserAdapter.this.notifyDataSetChanged();
                    }
                    // A toast follows either outcome, with the message chosen by isInviteSuccess.
                    String notice = isInviteSuccess ? mContext.getResources().getString(
                            R.string.bookgroup_invited_tip) : mContext.getResources().getString(R.string.bookgroup_invite_error);
                    ToastUtil.show(notice);
                }
            });
        }
    };
}
