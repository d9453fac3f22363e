/*
 * Binds a list of recommended users to search result rows, each showing a name, an avatar, two
 * counts, a follow button and up to three work thumbnails. getView inflates or reuses a row, fills
 * it from the friend at that position and wires its click handlers. The follow button flips both
 * the row and the shared list entry at once, then asks FriendshipManager to follow or unfollow;
 * mListener later confirms or reverts that change on the UI thread. Avatar clicks open a profile
 * screen for result, and thumbnail clicks open a book detail screen after installing a static
 * callback that can mark that thumbnail as deleted.
 */
package com.prinerex.function.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RecommendFriendsInfo;
import com.prinerex.bean.RecommendFriendsInfoList;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.common.model.UserConfig;
import com.prinerex.commonlogic.BookOperaListener;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

public class SearchActivityListAdapter extends BaseAdapter {

    /**
     * Request code used when the avatar click starts PersonalSecondListActivity for result, so the
     * hosting activity's onActivityResult can match replies by the value 2.
     */
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    /**
     * Must be an Activity, since the avatar click and mListener cast it to Activity; the login
     * path further casts it to SearchActivity.
     */
    private Context mContext;
    /**
     * The click handlers and mListener write is_friend into its entries, and getCount reads
     * friends.size(), so both this object and its friends list must be non-null.
     */
    private RecommendFriendsInfoList mUsers;
    private LayoutInflater mInflater;

    public SearchActivityListAdapter(Context context, RecommendFriendsInfoList items) {
        this.mContext = context;
        this.mUsers = items;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in a new list reference rather than merging, then triggers the inherited refresh so
     * every visible row is rebound from the new data.
     */
    public void notifyDataSetChanged(RecommendFriendsInfoList items) {
        this.mUsers = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUsers.friends.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's child views so a reused row skips the findViewById lookups; it is stored as
     * the row view's tag.
     */
    private class ViewHolder {
        ImageView avatarImage;
        ImageView workImage1;
        ImageView workImage2;
        ImageView workImage3;
        TextView nameText;
        TextView praiseCountText;
        TextView operaButton;
        TextView deletedLabel1;
        TextView deletedLabel2;
        TextView deletedLabel3;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String url1 = null, url2 = null, url3 = null;

        // A reused view without a tag is treated like a missing one and inflated fresh, so the
        // cast in the else branch only ever sees a tag set here.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied against the list.
            convertView = mInflater.inflate(R.layout.item_recommend_friends, null);

            holder.nameText = (TextView) convertView.findViewById(R.id.text_item_recommend_friends_name);
            holder.praiseCountText = (TextView) convertView.findViewById(R.id.text_item_recommend_friends_copyfavourcount);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_item_recommend_friends_pic);
            holder.workImage1 = (ImageView) convertView.findViewById(R.id.img_recommend_friend_work1);
            holder.workImage2 = (ImageView) convertView.findViewById(R.id.img_recommend_friend_work2);
            holder.workImage3 = (ImageView) convertView.findViewById(R.id.img_recommend_friend_work3);
            holder.deletedLabel1 = (TextView) convertView.findViewById(R.id.text_item_deleted1);
            holder.deletedLabel2 = (TextView) convertView.findViewById(R.id.text_item_deleted2);
            holder.deletedLabel3 = (TextView) convertView.findViewById(R.id.text_item_deleted3);

            holder.operaButton = (TextView) convertView.findViewById(R.id.btn_item_recommend_friends_opera);

            convertView.setTag(holder);
            AppLog.d("", "new ViewHolder------------");

        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Rows are recycled, so any deleted label a detail screen turned on for an earlier row is
        // hidden again before this row is filled.
        holder.deletedLabel1.setVisibility(View.GONE);
        holder.deletedLabel2.setVisibility(View.GONE);
        holder.deletedLabel3.setVisibility(View.GONE);
        // The button shows the unfollow style (gray background, gray text) for users already
        // followed and the follow style (red outline, red text) otherwise; the click handler and
        // the failure branch of mListener use the same three settings.
        if(mUsers.friends.get(position).is_friend){
            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_gray_15radius);
            holder.operaButton.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            holder.operaButton.setTextColor(0xFF999999);
        }else{
            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
            holder.operaButton.setText(R.string.str_addFriendsListAdapter_add_notice);
            holder.operaButton.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
        }

        String nameStr = this.mUsers.friends.get(position).user_name;

        if (nameStr != null)
            holder.nameText.setText(nameStr);
        // The format string gets copied_count first and collected_count second, both passed
        // through CountFormatter.formatCount.
        String copyCount = this.mUsers.friends.get(position).collected_count;
        String favourCount = this.mUsers.friends.get(position).copied_count;
        holder.praiseCountText.setText(String.format(mContext.getString(R.string.str_addFriendsListAdapter_get_praise), CountFormatter.formatCount(favourCount), CountFormatter.formatCount(copyCount)));

        String url = this.mUsers.friends.get(position).user_img_url;
        // The avatar goes through ImageLoader with avatar options, while the work thumbnails use
        // showImg and the QsHelper image helper.
        ImageLoader.getInstance().displayImage(url, holder.avatarImage, ImageOptions.getInstance().getAvatarOptions(), null);

        // url1 to url3 are set only for lists of one to three fonts; for an empty or null list
        // they stay null, so the thumbnail listeners below are cleared.
        if (this.mUsers.friends.get(position).fonts == null || this.mUsers.friends.get(position).fonts.size() == 0) {
            holder.workImage1.setVisibility(View.INVISIBLE);
            holder.workImage2.setVisibility(View.INVISIBLE);
            holder.workImage3.setVisibility(View.INVISIBLE);
        } else if (this.mUsers.friends.get(position).fonts.size() == 1) {
            url1 = this.mUsers.friends.get(position).fonts.get(0).pic_url;
            holder.workImage1.setVisibility(View.VISIBLE);
            holder.workImage2.setVisibility(View.INVISIBLE);
            holder.workImage3.setVisibility(View.INVISIBLE);
            showImg(holder.workImage1, url1);
        } else if (this.mUsers.friends.get(position).fonts.size() == 2) {
            url1 = this.mUsers.friends.get(position).fonts.get(0).pic_url;
            url2 = this.mUsers.friends.get(position).fonts.get(1).pic_url;
            holder.workImage1.setVisibility(View.VISIBLE);
            holder.workImage2.setVisibility(View.VISIBLE);
            holder.workImage3.setVisibility(View.INVISIBLE);
            showImg(holder.workImage1, url1);
            showImg(holder.workImage2, url2);
        } else if (this.mUsers.friends.get(position).fonts.size() == 3) {
            url1 = this.mUsers.friends.get(position).fonts.get(0).pic_url;
            url2 = this.mUsers.friends.get(position).fonts.get(1).pic_url;
            url3 = this.mUsers.friends.get(position).fonts.get(2).pic_url;
            holder.workImage1.setVisibility(View.VISIBLE);
            holder.workImage2.setVisibility(View.VISIBLE);
            holder.workImage3.setVisibility(View.VISIBLE);
            showImg(holder.workImage1, url1);
            showImg(holder.workImage2, url2);
            showImg(holder.workImage3, url3);
        }

        // The current user id is turned into a string to compare with the row's string user_id;
        // for example id 42 becomes "42", and a matching row is the user's own entry, which gets
        // no follow button.
        if (("" + UserSession.getInstance().getUserId()).equals(this.mUsers.friends.get(position).user_id)) {
            holder.operaButton.setVisibility(View.GONE);
        } else {
            holder.operaButton.setVisibility(View.VISIBLE);
            // The handler captures this bind's position and holder, so a click acts on the entry
            // that was bound when the listener was set.
            holder.operaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a network connection the click only shows a toast and changes
                    // neither the button nor is_friend.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.STYLE_DEFAULT);
                        return;
                    }

                    // The button and is_friend are changed before the request returns; mListener
                    // reverts both if the request fails.
                    if (UserConfig.getInstance().isLogin()) {
                        if (mUsers.friends.get(position).is_friend) {
                            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                            holder.operaButton.setText(R.string.str_addFriendsListAdapter_add_notice);
                            holder.operaButton.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
                            mUsers.friends.get(position).is_friend = false;
                            // The boolean argument tells the request whether to follow (true) or
                            // unfollow (false); the same value comes back as isAdd in mListener,
                            // with v as the view to restore.
                            FriendshipManager.getInstance().requestFollow(UserSession.getInstance().getUserId() + "", mUsers.friends.get(position).user_id, false, v, mListener);
                        } else {
                            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_gray_15radius);
                            holder.operaButton.setText(R.string.str_addFriendsListAdapter_cancel_notice);
                            holder.operaButton.setTextColor(0xFF999999);
                            mUsers.friends.get(position).is_friend = true;
                            FriendshipManager.getInstance().requestFollow(UserSession.getInstance().getUserId() + "", mUsers.friends.get(position).user_id, true, v, mListener);
                        }
                    } else {
                        goLoginView();
                    }
                }
            });
        }
        // Opens the tapped user's profile; an empty or non-numeric user_id shows a no-info toast
        // instead.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userid = mUsers.friends.get(position).user_id;
                if (TextUtils.isEmpty(userid)) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.STYLE_DEFAULT);
                    return;
                }
                // -1 marks a failed parse: for example "abc" throws NumberFormatException, which
                // is caught and printed, leaving -1, so the check below shows the toast.
                int user_id = -1;
                try {
                    user_id = Integer.parseInt(userid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (user_id == -1) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.STYLE_DEFAULT);
                    return;
                }
                // The parsed id is passed as an int extra under "account_id", and the screen is
                // started for result with REQUEST_CODE_PERSONALMAIN.
                Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                intent.putExtra("account_id", user_id);
                AppLog.d("", "jump to user id = " + user_id);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PERSONALMAIN);
            }
        });

        View.OnClickListener listener1 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The callback is held in a static field of BookDetailActivity, so each
                    // thumbnail click replaces the previous one; when the detail screen reports an
                    // operation result, this row's first deleted label is shown.
                    BookDetailActivity.mOperaListener = new BookOperaListener() {
                        @Override
                        public void onOperaResult(int type, String fontId, String result) {
                            super.onOperaResult(type, fontId, result);
                            holder.deletedLabel1.setVisibility(View.VISIBLE);
                            holder.deletedLabel1.setText(R.string.str_deleted_by_auther);
                        }
                    };
                    BookDetailActivity.mPositionFontInListView = -1;
                    Bundle bundle = new Bundle();
                    // Any exception here, such as the fonts list no longer having this index, is
                    // caught and printed, and the detail screen is not opened.
                    bundle.putString("book_id", mUsers.friends.get(position).fonts.get(0).book_id);
                    QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A thumbnail gets a click listener only when its url is longer than five characters; a
        // null or shorter url clears any listener left from a recycled row.
        if (url1 != null && url1.length() > 5) {
            holder.workImage1.setOnClickListener(listener1);
        } else {
            holder.workImage1.setOnClickListener(null);
        }

        View.OnClickListener listener2 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Same pattern as the first thumbnail, but the callback shows the second
                    // deleted label and the bundle carries the second font's book_id.
                    BookDetailActivity.mOperaListener = new BookOperaListener() {
                        @Override
                        public void onOperaResult(int type, String fontId, String result) {
                            super.onOperaResult(type, fontId, result);
                            holder.deletedLabel2.setVisibility(View.VISIBLE);
                            holder.deletedLabel2.setText(R.string.str_deleted_by_auther);
                        }
                    };
                    BookDetailActivity.mPositionFontInListView = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mUsers.friends.get(position).fonts.get(1).book_id);
                    QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (url2 != null && url2.length() > 5) {
            holder.workImage2.setOnClickListener(listener2);
        } else {
            holder.workImage2.setOnClickListener(null);
        }

        View.OnClickListener listener3 = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Same pattern again for the third thumbnail, its deleted label and the third
                    // font's book_id.
                    BookDetailActivity.mOperaListener = new BookOperaListener() {
                        @Override
                        public void onOperaResult(int type, String fontId, String result) {
                            super.onOperaResult(type, fontId, result);
                            holder.deletedLabel3.setVisibility(View.VISIBLE);
                            holder.deletedLabel3.setText(R.string.str_deleted_by_auther);
                        }
                    };
                    BookDetailActivity.mPositionFontInListView = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("book_id", mUsers.friends.get(position).fonts.get(2).book_id);
                    QsHelper.getInstance().intent2Activity(BookDetailActivity.class, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        if (url3 != null && url3.length() > 5) {
            holder.workImage3.setOnClickListener(listener3);
        } else {
            holder.workImage3.setOnClickListener(null);
        }
        return convertView;
    }

    // Woven by the @Login aspect, which runs around this body
    @Login
    private void goLoginView() {
        ((SearchActivity)mContext).refresh(true);
    }

    /**
     * Loads the thumbnail with rounded corners of radius 10 and fit-center scaling into the given
     * view.
     */
    private void showImg(ImageView view, String url) {
        QsHelper.getInstance().getImageHelper().createRequest().roundedCorners(10).load(url).fitCenter().into(view);
    }
    /**
     * Gives every layout in the array the same layout params and the same padding on all four
     * sides, then makes it visible.
     */
    private void setLayoutWH(LinearLayout.LayoutParams params, int phone, RelativeLayout[] layouts) {
        for (RelativeLayout relayout : layouts) {
            relayout.setLayoutParams(params);
            relayout.setPadding(phone, phone, phone, phone);
            relayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the outcome of each follow or unfollow request started by the button handler and
     * applies it on the UI thread.
     */
    private FansListCallback mListener = new FansListCallback() {
        @Override
        public void onFriendshipChanged(boolean result, String user_id, RequestResponse response, boolean isAdd, View view) {
            super.onFriendshipChanged(result, user_id, response, isAdd, view);
            // Skips all UI work once the hosting activity is no longer alive, so neither the
            // button nor the list is touched after the screen is gone.
            if (ActivityHelper.isActivityAlive((Activity) mContext)) {

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isOk = true;
                        try {
                            // Success needs all three checks: the result flag, a non-null response
                            // and response.isSuccess(). It then sets static refresh flags on two
                            // personal screens and stores the new state in the matching list
                            // entry.
                            if (result && response != null && response.isSuccess()) {
                                PersonalMainActivityNew.mRefresh = true;
                                PersonalSecondListActivity.mRefresh = true;
                                if (isAdd) {
                                    updateListFriendshipValue(user_id, true);
                                } else {
                                    updateListFriendshipValue(user_id, false);
                                }
                            } else {
                                // On failure the button goes back to the style it had before the
                                // click, and is_friend is set back to the opposite of isAdd; for
                                // example, a failed follow (isAdd true) shows the follow style
                                // again and stores false.
                                isOk = false;
                                // request failed: restore the button to its state before the click
                                if (isAdd) {
                                    ((TextView) view).setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                                    ((TextView) view).setText(R.string.str_addFriendsListAdapter_add_notice);
                                    ((TextView) view).setTextColor(0xFFDC4537);
                                    updateListFriendshipValue(user_id, false);
                                } else {
                                    ((TextView) view).setBackgroundResource(R.drawable.shape_rect_gray_15radius);
                                    ((TextView) view).setText(R.string.str_addFriendsListAdapter_cancel_notice);
                                    ((TextView) view).setTextColor(0xFF999999);
                                    updateListFriendshipValue(user_id, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The follow event is posted only when the request succeeded, carrying the
                        // user id and whether it was a follow.
                        if (isOk) {
                            //通知
                            QsHelper.getInstance().eventPost(new UserEvent.FollowEvent(user_id, isAdd));
                        }
                        // Picks one of four messages from isOk and isAdd; for example, isOk false
                        // with isAdd true shows the follow-failed text.
                        ToastUtil.show(mContext, isOk ? (isAdd ? mContext.getString(R.string.str_addFriendsListAdapter_add_notice_success) : mContext.getString(R.string.str_addFriendsListAdapter_cancel_notice_success)) : (isAdd ? mContext.getString(R.string.str_addFriendsListAdapter_add_notice_fail) : mContext.getString(R.string.str_addFriendsListAdapter_cancel_notice_fail)), ToastUtil.STYLE_DEFAULT);

                    }
                });
            }
        }
    };

    /**
     * Updates only the first entry whose user_id matches, then stops. A null user_id throws here,
     * which the caller's try block catches and prints.
     */
    private void updateListFriendshipValue(String user_id, boolean isFriend) {
        for (RecommendFriendsInfo friend : mUsers.friends) {
            if (user_id.equals(friend.user_id)) {
                friend.is_friend = isFriend;
                break;
            }
        }
    }
}
