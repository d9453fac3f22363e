/*
 * Binds a list of searched users to rows that show a name, an avatar, two counts and a
 * follow/unfollow button, and opens a user's page when the row or avatar is tapped. getView reads
 * entries by position from the shared mUsers list. The follow button flips the entry's is_friend
 * flag and the button's look at once, then asks FriendshipManager to change the relationship and
 * hands it mListener. While the activity is alive, mListener either raises the personal pages'
 * refresh flags and posts a follow event, or restores the button and flag, and then shows a result
 * toast. The context is cast to Activity throughout, and goLoginView_aroundBody0 casts it to
 * SearchActivity.
 */
package com.prinerex.function.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.SearchFriendsInfo;
import com.prinerex.bean.SearchFriendsInfoList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.aspect.LoginAspect;
import com.prinerex.common.event.user.UserEvent;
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

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SearchFragmentPeopleAdapter extends BaseAdapter {
    /**
     * Request code passed to startActivityForResult when a user's page is opened, so the hosting
     * activity can tell that result apart.
     */
    public static final int REQUEST_CODE_PERSONALMAIN = 2;
    /**
     * Login annotation of goLoginView, looked up by reflection on the first call and reused
     * afterwards.
     */
    private static Annotation goLoginAnnotation;
    /**
     * Static join point describing goLoginView, built once by ajc$preClinit from the static
     * initializer.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing data: getCount and getView read its friends list directly, so both it and the list
     * must be non-null while the adapter is attached.
     */
    private SearchFriendsInfoList mUsers;

    static {
        // Runs during class initialization, so the join point exists before any goLoginView call.
        ajc$preClinit();
    }

    /**
     * Callback for FriendshipManager.updateFriendship; view is the row's right-side layout passed
     * by the click handler, and the button is looked up inside it.
     */
    private FansListCallback mListener = new FansListCallback() {
        @Override
        public void onResult(final boolean isSuccess, final String pUserId, final RequestResponse response, final boolean
                addFriendShip, final View view) {
            super.onResult(isSuccess, pUserId, response, addFriendShip, view);
            // All UI work is skipped once the activity is gone; the cast requires an Activity
            // context.
            if (ActivityHelper.isAlive((Activity) mContext)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both the callback flag and a non-null response that
                        // reports success; if either is missing, the request counts as failed.
                        boolean success = isSuccess && (response != null && response.isSuccess());
                        if (success) {
                            // On success the optimistic button state set by the click is kept, and
                            // only the static refresh flags of the two personal page classes are
                            // raised.
                            PersonalMainActivityNew.mRefresh = true;
                            PersonalSecondListActivity.mRefresh = true;
                        } else {
                            // Request failed: restore the button to its previous state
                            if (addFriendShip) {
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new)))
                                        .setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new))).setText(R.string.str_addFriendsListAdapter_add_notice);
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new))).setTextColor(0xFFDC4335);
                                // A failed follow sets every list entry with this user id back to
                                // not followed; the else branch does the reverse for a failed
                                // unfollow.
                                updateListFriendshipValue(pUserId, false);
                            } else {
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new)))
                                        .setBackgroundResource(R.drawable.shape_rect_gray_15radius);
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new))).setText(R.string.str_addFriendsListAdapter_cancel_notice);
                                ((TextView) (view.findViewById(R.id.btn_item_search_friends_opera_new))).setTextColor(0xFF999999);
                                updateListFriendshipValue(pUserId, true);
                            }
                        }
                        if (success) {
                            // Only successful changes are broadcast, carrying the user id and
                            // whether it was a follow.
                            QsHelper.getInstance().eventPost(new UserEvent.FollowEvent(pUserId, addFriendShip));
                        }
                        // Picks one of four messages from success and direction, e.g.
                        // success=false with addFriendShip=true gives the follow-failed text.
                        ToastUtil.show(mContext, success ? addFriendShip ?
                                mContext.getString(R.string.str_addFriendsListAdapter_add_notice_success) :
                                mContext.getString(R.string.str_addFriendsListAdapter_cancel_notice_success) :
                                addFriendShip ? mContext.getString(R.string.str_addFriendsListAdapter_add_notice_fail) :
                                        mContext.getString(R.string.str_addFriendsListAdapter_cancel_notice_fail),
                                ToastUtil.TYPE_NORMAL);

                    }
                });


            }

        }
    };


    /**
     * The inflater comes from the given context, and that same context is later cast to Activity
     * for threads, toasts and navigation.
     */
    public SearchFragmentPeopleAdapter(Context context, SearchFriendsInfoList users) {
        this.mContext = context;
        this.mUsers = users;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list reference and redraws; the adapter keeps the caller's object, so later
     * is_friend edits write into it.
     */
    public void notifyDataSetChanged(SearchFriendsInfoList users) {
        this.mUsers = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row count is the friends list size.
        return mUsers.friends.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up by item or id; getView reads mUsers.friends by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.log("", "getView position=" + position);
        ViewHolder holder;
        final View itemView;
        // A recycled view without a holder tag is inflated anew, just as when there is no view, so
        // a holder is always present below.
        if (convertView == null || (convertView.getTag() == null)) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            convertView = mInflater.inflate(R.layout.item_search_friends, null);
            holder.name = (TextView) convertView.findViewById(R.id.text_item_search_friends_name);
            holder.copyFavourCount = (TextView) convertView.findViewById(R.id.text_item_search_friends_copyfavourcount);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_item_search_friends_pic);
            holder.operaButton = (TextView) convertView.findViewById(R.id.btn_item_search_friends_opera_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset because a recycled row may have had the button hidden for the user's own entry.
        holder.operaButton.setVisibility(View.VISIBLE);
        // The button look follows the stored flag: followed entries show the cancel text and
        // others show the follow text.
        if (mUsers.friends.get(position).is_friend) {
            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_gray_15radius_stroke);
            holder.operaButton.setText(R.string.str_addFriendsListAdapter_cancel_notice);
            holder.operaButton.setTextColor(QsHelper.getInstance().getColor(R.color.gray_black));
        } else {
            holder.operaButton.setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
            holder.operaButton.setText(R.string.add_follow);
            holder.operaButton.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));
        }
        final String userName = mUsers.friends.get(position).user_name;
        // A null name leaves the TextView as it was.
        if (userName != null) {
            holder.name.setText(userName);
        }
        String fontCount = mUsers.friends.get(position).collected_count;
        String copyCount = mUsers.friends.get(position).copied_count;
        // The first format argument is the copied count and the second the collected count, each
        // passed through CountFormatter.
        holder.copyFavourCount.setText(String.format(mContext.getString(R.string.str_addFriendsListAdapter_get_praise),
                CountFormatter.format(copyCount), CountFormatter.format(fontCount)));
        final String avatarUrl = mUsers.friends.get(position).user_img_url;
        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar,
                ImageOptions.getInstance().getOptions(), null);
        // No follow button for the logged-in user's own entry
        if ((UserSession.getInstance().getUserId() + "").equals(mUsers.friends.get(position).user_id)) {
            holder.operaButton.setVisibility(View.GONE);
        } else {
            holder.operaButton.setVisibility(View.VISIBLE);
            // Captured for the click handler, which looks the button up again on this row.
            itemView = convertView;
            // The listener is replaced on every bind, so position always refers to the entry shown
            // in this row.
            holder.operaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order: no network shows a toast, a user who is not logged in
                    // goes to goLoginView, and only after both does the follow state change.
                    if (!NetworkUtil.isNetworkAvailable(FontApplication
                            .getInstance())) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_NORMAL);
                        return;
                    }
                    if (!UserConfig.getInstance().isLogin()) {
                        goLoginView();
                        return;
                    }
                    // Optimistic update: the button and is_friend flip before the request, and
                    // mListener undoes both if it fails. For example, tapping a followed user sets
                    // is_friend to false and sends false to unfollow.
                    if (mUsers.friends.get(position).is_friend) {
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new)))
                                .setBackgroundResource(R.drawable.shape_rect_red_15radius_stroke);
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new))).setText(R.string.str_addFriendsListAdapter_add_notice);
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new))).setTextColor(0xFFDC4335);
                        mUsers.friends.get(position).is_friend = false;
                        // The current user's id is sent as a string, together with the target id
                        // and the row's right-side layout, which mListener later searches for the
                        // button.
                        FriendshipManager.getInstance().updateFriendship(
                                UserSession.getInstance().getUserId() + "",
                                mUsers.friends.get(position).user_id, false, itemView.findViewById(R.id.layout_item_search_friends_right), mListener);
                    } else {
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new)))
                                .setBackgroundResource(R.drawable.shape_rect_gray_15radius);
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new))).setText(R.string.str_addFriendsListAdapter_cancel_notice);
                        ((TextView) (itemView.findViewById(R.id.btn_item_search_friends_opera_new))).setTextColor(0xFF999999);
                        mUsers.friends.get(position).is_friend = true;
                        FriendshipManager.getInstance().updateFriendship(
                                UserSession.getInstance().getUserId() + "",
                                mUsers.friends.get(position).user_id, true, itemView.findViewById(R.id.layout_item_search_friends_right), mListener);
                    }
                }
            });
        }
        // Tapping the row or the avatar opens the same page after the same id checks.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mUsers.friends.get(position).user_id;
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.TYPE_NORMAL);
                    return;
                }
                // -1 marks "no usable id". A non-numeric id such as "abc" makes parseInt throw, so
                // id stays -1 and the toast appears; "12345" gives 12345 and navigation proceeds.
                // An id of "-1" is rejected too.
                int id = -1;
                try {
                    id = Integer.parseInt(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id == -1) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.TYPE_NORMAL);
                    return;
                }
                // Opens PersonalSecondListActivity for a result, with the numeric id under
                // "account_id".
                Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                intent.putExtra("account_id", id);
                AppLog.log("", "jump to user id = " + id);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PERSONALMAIN);
            }
        });
        // Same steps as the row handler above.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = mUsers.friends.get(position).user_id;
                if (TextUtils.isEmpty(userId)) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.TYPE_NORMAL);
                    return;
                }
                int id = -1;
                try {
                    id = Integer.parseInt(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (id == -1) {
                    ToastUtil.show(mContext, mContext.getString(R.string.str_addFriendsListAdapter_no_info), ToastUtil.TYPE_NORMAL);
                    return;
                }
                Intent intent = new Intent(mContext, PersonalSecondListActivity.class);
                intent.putExtra("account_id", id);
                AppLog.log("", "jump to user id = " + id);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PERSONALMAIN);
            }
        });
        return convertView;
    }

    /**
     * Body reached when the login aspect proceeds: it casts the context to SearchActivity and
     * calls refresh(true).
     */
    static final void goLoginView_aroundBody0(SearchFragmentPeopleAdapter searchFragmentPeopleAdapter, JoinPoint joinPoint) {
        ((SearchActivity) searchFragmentPeopleAdapter.mContext).refresh(true);
    }

    // Woven by AspectJ: the body runs through the login aspect
    @Login
    private void goLoginView() {
        // Builds a join point for this call and a closure that carries this adapter and the join
        // point, then hands both to LoginAspect.checkLogin with the method's Login annotation;
        // whether the body runs is up to the aspect.
        try {
            JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this);
            ProceedingJoinPoint linkClosureAndJoinPoint = new GoLoginViewClosure(new Object[]{this, makeJP}).linkClosureAndJoinPoint(69648);
            Annotation annotation = goLoginAnnotation;
            // The reflective lookup happens only while the cache is empty.
            if (annotation == null) {
                annotation = SearchFragmentPeopleAdapter.class.getDeclaredMethod("goLoginView").getAnnotation(Login.class);
                goLoginAnnotation = annotation;
            }
            LoginAspect.getInstance().checkLogin(linkClosureAndJoinPoint, (Login) annotation);
        } catch (Throwable throwable) {
            // Rethrows any Throwable unchanged, checked ones included, without wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Sets is_friend on every entry whose user_id equals id, so duplicate entries stay consistent;
     * id must be non-null.
     */
    private void updateListFriendshipValue(String id, boolean is_friend) {
        for (SearchFriendsInfo searchFriendsInfo : mUsers.friends) {
            if (id.equals(searchFriendsInfo.user_id)) {
                searchFriendsInfo.is_friend = is_friend;
            }
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("SearchFragmentPeopleAdapter.java", SearchFragmentPeopleAdapter.class);
        // Describes goLoginView's execution for the join point created in goLoginView.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "goLoginView", "com.prinerex.function.search.SearchFragmentPeopleAdapter", "", "", "", "void"), 206);
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that only declares T. The
     * RuntimeException return type lets callers write throw rethrow(...), and the method never
     * actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Row views cached as the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView name;
        ImageView avatar;
        TextView copyFavourCount;
        TextView operaButton;
    }
}
