/*
 * Mirrors the copy adapter for a book's detail screen: row 0 is the book info view, and each later
 * row binds one comment into a recycled item_comment layout. Here the book id comes in through the
 * constructor. The hosting Context must itself be a DetailsBookActivity, since refresh, reply and
 * delete actions are sent to it by cast rather than to a fragment. Avatars are loaded with a
 * different image-loader option set when a recycled row shows the URL it already had. Tapping an
 * avatar opens the author's personal list, and the menu button opens a PopupCommentOpera for reply
 * or delete.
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

class AdapterFontInfoCommentList extends BaseAdapter {
    Context mContext;
    /**
     * Current comment page, replaced by reference in notifyDataChanged; null means only the header
     * row.
     */
    private CommentItemList mCommentsListOri;
    /**
     * Fixed at construction and passed to the popup as a string.
     */
    private String mBookId;
    private LayoutInflater mInflater;
    /**
     * Header view returned unchanged for row 0; it must be set through setmEventView before row 0
     * is drawn.
     */
    private ViewBookInfo mFontInfoView;

    public void setmEventView(ViewBookInfo fontInfoView) {
        this.mFontInfoView = fontInfoView;
    }

    /**
     * Context is kept for resources, inflation and the casts to Activity and DetailsBookActivity
     * made later.
     */
    public AdapterFontInfoCommentList(Context context, CommentItemList commentList, String bookId) {
        this.mContext = context;
        this.mCommentsListOri = commentList;
        this.mBookId = bookId;
        this.mInflater = LayoutInflater.from(this.mContext);
        getData();
    }

    private void getData() {
    }

    /**
     * The ListView rebinds every visible row after this, including the header.
     */
    public void notifyDataChanged(CommentItemList commentList) {
        this.mCommentsListOri = commentList;
        getData();
        notifyDataSetChanged();
    }

    // The first row is the book info header, followed by the comments.
    public int getCount() {
        // Example: 7 comments give 8 rows; a null list gives the header alone.
        return this.mCommentsListOri == null ? 1 : this.mCommentsListOri.getList().size() + 1;
    }

    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Header is type 1 and comments type 2, so the ListView only hands a recycled comment row back
     * to a comment position.
     */
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 2;
    }

    /**
     * Returns the boxed position, not the comment; comment data sits at getList() index position -
     * 1.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AppLog.debug("", "position=" + position);
        // Row 0 ignores convertView and always returns the shared header view.
        if (getItemViewType(position) == 1) {
            convertView = this.mFontInfoView;
        } else {
            FontCommentViewHolder viewHolder;
            // A missing convertView and a convertView without a holder both lead to inflating a
            // fresh row below.
            if (convertView == null) {
                viewHolder = null;
            } else {
                viewHolder = (FontCommentViewHolder) convertView.getTag();
            }
            if (viewHolder == null) {
                AppLog.warn("", "why viewHolder is null ?, position=" + position);
                viewHolder = new FontCommentViewHolder();
                convertView = this.mInflater.inflate(R.layout.item_comment, null);
                viewHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.comment = (TextView) convertView.findViewById(R.id.comment);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.replyText = (TextView) convertView.findViewById(R.id.text_comment_reply);
                viewHolder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.layout_itemcomment_main);
                viewHolder.operaButton = (ImageView) convertView.findViewById(R.id.img_comment_opera);
                convertView.setTag(viewHolder);
            }
            // Row 1 shows comment 0, because row 0 is the header.
            CommentItem item = this.mCommentsListOri.getList().get(position - 1);
            // The photo's tag remembers the URL last shown, so a recycled row showing the same avatar uses other options.
            if (("" + item.user_img_url).equals("" + viewHolder.photo.getTag())) {
                ImageLoader.getInstance().displayImage(item.user_img_url, viewHolder.photo, ImageOptions.getInstance().getSameImageOptions(), null);
            } else {
                // The tag is set only on a change, and "" + turns a null URL into the string null,
                // so two null URLs still compare equal; it lives on the photo view, apart from the
                // row tag that holds the holder.
                viewHolder.photo.setTag("" + item.user_img_url);
                ImageLoader.getInstance().displayImage(item.user_img_url, viewHolder.photo, ImageOptions.getInstance().getDefaultOptions(), null);
            }
            // Name line reads author, then reply label and target only when to_user_name is
            // non-empty; an empty or null target gives the author's name alone.
            viewHolder.name.setText(new StringBuilder().append(item.user_name).append("").append(!(item.to_user_name == null || item.to_user_name.length() <= 0) ? this.mContext.getResources().getString(R.string.comment_item_reply) + item.to_user_name : "").toString());
            viewHolder.comment.setText("" + item.text);
            // Floor number and formatted date fill the rank string in that order.
            viewHolder.time.setText(String.format(this.mContext.getResources().getString(R.string.comment_item_rank), new Object[]{item.floor, TimeUtil.formatTime(item.date)}));
            // Final copies let the listeners below act on this row's comment, and rebinding a
            // recycled row replaces them.
            final String userId = item.user_id;
            final String userName = item.user_name;
            viewHolder.photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(AdapterFontInfoCommentList.this.mContext, PersonalSecondListActivity.class);
                        // A null or non-numeric user_id throws inside the try, so the tap only
                        // logs and no screen opens.
                        intent.putExtra("account_id", Integer.parseInt(userId));
                        ((Activity) AdapterFontInfoCommentList.this.mContext).startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            final String commentId = item.comment_id;
            final String commentText = item.text;
            viewHolder.operaButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cast outside any try: the Context must be an Activity here.
                    ActivityHelper.hideSoftInput((Activity) AdapterFontInfoCommentList.this.mContext);
                    // Login state is checked when the button is tapped, not when the row was
                    // bound.
                    AdapterFontInfoCommentList.this.showCommentPopView(v, position, commentId, commentText, userId, userName, !UserConfig.getInstance().isLogin());
                }
            });
        }
        return convertView;
    }

    @Login
    private void showCommentPopView(View v, int position, String commentId, String commentText, String userId, String userName, boolean unlogin) {
        // The cast assumes the Context is a DetailsBookActivity; the popup is still shown after
        // the refresh.
        if (unlogin) {
            ((DetailsBookActivity) this.mContext).justRefreshFontDetail();
        }
        // Passes the comment index (row minus header), the book id, and whether the author id
        // equals the session user id compared as strings; true here where the copy adapter passes
        // false.
        new PopupCommentOpera(this.mContext, true, position - 1, this.mBookId + "", commentId, commentText, (UserSession.getInstance().getUserId() + "").equals(userId), new PopupCommentOpera.OnOperaSelectedListener() {
            public void onReport() {
            }

            public void onReply() {
                // Clears the activity's comment box, sets a reply-to hint with the author's name
                // and stores the author as reply target before the delayed keyboard; a failed cast
                // or other exception ends in the cannot-reply toast.
                try {
                    ((DetailsBookActivity) AdapterFontInfoCommentList.this.mContext).mEditComment.setText("");
                    ((DetailsBookActivity) AdapterFontInfoCommentList.this.mContext).mEditComment.setHint(AdapterFontInfoCommentList.this.mContext.getResources().getString(R.string.comment_item_replyto) + userName);
                    ((DetailsBookActivity) AdapterFontInfoCommentList.this.mContext).mReplyUserId = userId;
                    KeyboardHelper.showSoftInputDelay(((DetailsBookActivity) AdapterFontInfoCommentList.this.mContext).mEditComment);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(AdapterFontInfoCommentList.this.mContext, R.string.comment_item_cannot_reply, ToastUtil.TYPE_ERROR);
                }
            }

            public void onDelete(String commentKey, int position) {
                // A failed cast or an exception from the activity is caught and logged, leaving
                // the list unchanged.
                try {
                    ((DetailsBookActivity) AdapterFontInfoCommentList.this.mContext).onCommentDeleted(commentKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show(v, v.getLeft(), v.getTop());
    }

    /**
     * Holds the item_comment child views so a recycled row is rebound without findViewById.
     */
    private static class FontCommentViewHolder {
        TextView comment;
        RelativeLayout mainLayout;
        TextView name;
        ImageView operaButton;
        TextView replyText;
        TextView time;
        ImageView photo;
    }
}
