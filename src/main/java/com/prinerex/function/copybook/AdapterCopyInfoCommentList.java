/*
 * Feeds a list with the copy's info view as row 0 and one row per comment after it, binding
 * avatar, name, text and floor/time into recycled item_comment rows. The owning
 * DetailsCopyFragment supplies the data through the constructor and notifyDataChanged. It must
 * hand over the header view with setmEventView and the copy id with setCopyId before rows are
 * drawn. Tapping an avatar opens that user's personal list. Tapping a row's menu button hides the
 * keyboard and opens a PopupCommentOpera, whose reply and delete choices write back into the
 * fragment's comment box and deletion handler.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.CommentItem;
import com.prinerex.bean.CommentItemList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.aspect.Login;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.PopupCommentOpera;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.KeyboardHelper;

class AdapterCopyInfoCommentList extends BaseAdapter {
    Context mContext;
    /**
     * Current comment page; null is allowed and means only the header row is shown.
     * notifyDataChanged replaces it by reference.
     */
    private CommentItemList mCommentsListOri;
    /**
     * Set by setCopyId and passed to the comment popup as a string.
     */
    private String mCopyId;
    private LayoutInflater mInflater;
    /**
     * Header view returned as-is for row 0; it is never inflated here, so it must be set before
     * the list first asks for row 0.
     */
    private ViewCopyInfo mFontInfoView;
    /**
     * Owner fragment; the popup drives its comment edit box, its reply-target field, its detail
     * refresh and its deletion callback.
     */
    DetailsCopyFragment mFragment;

    public void setmEventView(ViewCopyInfo fontInfoView) {
        this.mFontInfoView = fontInfoView;
    }

    public AdapterCopyInfoCommentList(Context context, CommentItemList commentList, DetailsCopyFragment fragment) {
        this.mFragment = fragment;
        this.mContext = context;
        this.mCommentsListOri = commentList;
        this.mInflater = LayoutInflater.from(this.mContext);
        getData();
    }

    public void setCopyId(String id) {
        this.mCopyId = id;
    }

    private void getData() {
    }

    /**
     * The ListView asks for every visible row again after this, so the header and comments are
     * rebound from the new list.
     */
    public void notifyDataChanged(CommentItemList commentList) {
        this.mCommentsListOri = commentList;
        getData();
        notifyDataSetChanged();
    }

    // The first row is the copy info header, followed by the comments.
    public int getCount() {
        // Example: 4 comments give 5 rows; a null list gives just the header. A non-null list must
        // return a non-null getList().
        return this.mCommentsListOri == null ? 1 : this.mCommentsListOri.getList().size() + 1;
    }

    /**
     * Returns the boxed position rather than the comment; a caller wanting the comment must index
     * getList() at position - 1.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Header is type 1 and comments type 2, so the ListView only offers a recycled comment row
     * back to a comment position.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        CopyCommentViewHolder holder;
        if (position == 0) {
            // Row 0 ignores convertView and always returns the shared header view.
            convertView = this.mFontInfoView;
        } else {
            // A recycled row carries its holder in its tag; a fresh row has none, and both cases
            // where no holder is found go to the inflate branch below.
            if (convertView == null) {
                holder = null;
            } else {
                holder = (CopyCommentViewHolder) convertView.getTag();
            }
            if (holder == null) {
                AppLog.warn("", "why viewHolder is null ?, position=" + position);
                holder = new CopyCommentViewHolder();
                convertView = this.mInflater.inflate(R.layout.item_comment, null);
                holder.photo = (ImageView) convertView.findViewById(R.id.photo);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.comment = (TextView) convertView.findViewById(R.id.comment);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.replyText = (TextView) convertView.findViewById(R.id.text_comment_reply);
                holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itemcomment_main);
                holder.operaButton = (ImageView) convertView.findViewById(R.id.img_comment_opera);
                convertView.setTag(holder);
            }
            // Rows are offset by the header: row 3 shows comment index 2.
            CommentItem item = this.mCommentsListOri.getList().get(position - 1);
            ImageLoader.getInstance().displayImage(item.user_img_url, holder.photo, ImageOptions.getInstance().getDefaultOptions(), null);
            // Name line is the author's name, followed by the reply label and target name only
            // when to_user_name is non-empty; names A and B give A, label, B, while a null or
            // empty target gives just A.
            holder.name.setText(new StringBuilder().append(item.user_name).append("").append((item.to_user_name == null || item.to_user_name.length() <= 0) ? "" : this.mContext.getResources().getString(R.string.comment_item_reply) + item.to_user_name).toString());
            holder.comment.setText("" + item.text);
            // The rank string is formatted with the floor number first and the formatted date
            // second.
            holder.time.setText(String.format(this.mContext.getResources().getString(R.string.comment_item_rank), new Object[]{item.floor, TimeUtil.formatTime(item.date)}));
            // Copied into finals so the listeners below capture this row's comment; each bind
            // replaces both listeners, so a recycled row acts on the comment it now shows.
            final String userId = item.user_id;
            final String userName = item.user_name;
            holder.photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(AdapterCopyInfoCommentList.this.mContext, PersonalSecondListActivity.class);
                        // A non-numeric or null user_id throws here and is caught below, so the
                        // tap only logs; the cast below also needs mContext to be an Activity.
                        intent.putExtra("account_id", Integer.parseInt(userId));
                        ((Activity) AdapterCopyInfoCommentList.this.mContext).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final String commentId = item.comment_id;
            final String commentText = item.text;
            holder.operaButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // This cast is outside any try, so the menu button needs an Activity context.
                    ActivityHelper.hideSoftInput((Activity) AdapterCopyInfoCommentList.this.mContext);
                    // Login state is read at tap time, not bind time, so a sign-in made after the
                    // row was drawn is seen here.
                    AdapterCopyInfoCommentList.this.showCommentPopView(v, position, commentId, commentText, userId, userName, !UserConfig.getInstance().isLogin());
                }
            });
        }
        return convertView;
    }

    @Login
    private void showCommentPopView(View v, int position, String commentId, String commentText, String userId, String userName, boolean unlogin) {
        // When not logged in, the fragment's copy detail is refreshed, and the popup is still
        // shown afterwards.
        if (unlogin) {
            this.mFragment.justRefreshCopyDetail();
        }
        // The popup gets the comment index (row minus the header), the copy id, and whether the
        // comment's author id equals the session user id, compared as strings; this adapter passes
        // false where the book adapter passes true.
        new PopupCommentOpera(this.mContext, false, position - 1, this.mCopyId + "", commentId, commentText, (UserSession.getInstance().getUserId() + "").equals(userId), new PopupCommentOpera.OnOperaSelectedListener() {
            public void onReport() {
            }

            public void onReply() {
                try {
                    // Clears the fragment's comment box, puts the author's name into its hint and
                    // records the author as reply target before raising the keyboard; any
                    // exception in these steps ends in the cannot-reply toast.
                    AdapterCopyInfoCommentList.this.mFragment.mEditComment.setText("");
                    AdapterCopyInfoCommentList.this.mFragment.mEditComment.setHint(AdapterCopyInfoCommentList.this.mContext.getResources().getString(R.string.comment_item_replyto) + userName);
                    AdapterCopyInfoCommentList.this.mFragment.mReplyUserId = userId;
                    KeyboardHelper.showSoftInputDelay(AdapterCopyInfoCommentList.this.mFragment.mEditComment);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AdapterCopyInfoCommentList.this.mContext, R.string.comment_item_cannot_reply, ToastUtil.TYPE_ERROR);
                }
            }

            public void onDelete(String commentKey, int position) {
                try {
                    // The fragment removes the comment by key; the position argument is not used
                    // here.
                    if (AdapterCopyInfoCommentList.this.mFragment != null) {
                        AdapterCopyInfoCommentList.this.mFragment.onCommentDeleted(commentKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show(v, v.getLeft(), v.getTop());
    }

    /**
     * Caches the child views of one item_comment row so rebinding skips findViewById.
     */
    private static class CopyCommentViewHolder {
        TextView comment;
        RelativeLayout mainLayout;
        TextView name;
        ImageView operaButton;
        TextView replyText;
        TextView time;
        ImageView photo;
    }
}
