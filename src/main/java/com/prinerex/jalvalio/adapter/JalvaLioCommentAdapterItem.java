/*
 * Binds one comment row and handles taps on the commenter's avatar and on the row's operations
 * button. bindData keeps the item and its list position in fields that onViewClick reads later. An
 * item whose comment_id is "-1" is a placeholder that shows only the no-comments text. Tapping the
 * avatar opens UserHomeActivity for the commenter. Tapping the operations button opens a
 * PopupCommentOpera, whose reply and delete choices are posted as events carrying mCopyId; the
 * reply or deletion itself is left to whatever subscribes to those events.
 */
package com.prinerex.jalvalio.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelDetailComments;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.PopupCommentOpera;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.CountFormatter;
import app.util2.TimeUtil;
import app.core.common.event.CommentReplyEvent;
import app.core.common.event.CommentDeleteEvent;
import com.prinerex.common.model.UserConfig;

public class JalvaLioCommentAdapterItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {
    @Bind(R.id.comment_info_item) public RelativeLayout       comment_info_item;
    @Bind(R.id.text_comment_null) public TextView             text_comment_null;
    @Bind(R.id.view_comment_empty) public View                view_comment_empty;
    @Bind(R.id.photo) public ImageView                        photo;
    @Bind(R.id.name) public TextView                          name;
    @Bind(R.id.time) public TextView                          time;
    @Bind(R.id.comment) public TextView                       comments;

    public ModelDetailComments.CommentModel   mData;
    public Activity mActivity;
    public int      mPoistion;
    public String   mCopyId;

    /**
     * mCopyId is placed in every popup and in every event posted from this row.
     */
    public JalvaLioCommentAdapterItem(Activity mActivity, String mCopyId) {
        this.mActivity = mActivity;
        this.mCopyId = mCopyId;
    }

    private void showCommentPopView(View view, int PoistionInList, String commentId, String content, final String userId, final String userName, boolean isLogin) {

        // A reply posts the tapped comment's author id and name. A delete posts the comment id
        // that the popup hands back to onDelete.
        PopupCommentOpera.OnOperaSelectedListener listener = new PopupCommentOpera.OnOperaSelectedListener() {
            @Override public void onReport() {
            }

            @Override public void onReply() {
                QsHelper.eventPost(new CommentReplyEvent(mCopyId, userId, userName));
            }

            @Override public void onDelete(String commentId, int PoistionInList) {
                QsHelper.eventPost(new CommentDeleteEvent(mCopyId, commentId));
            }
        };

        // the last flag tells whether the comment belongs to the current user
        PopupCommentOpera popOpreaCommnet = new PopupCommentOpera(mActivity, PoistionInList - 1, mCopyId + "", 2, commentId, content, (UserConfig.getInstance().getUserId() + "").equals(userId), listener);
        // The popup is placed at the tapped view's left and top offsets within its parent.
        popOpreaCommnet.show(view, view.getLeft(), view.getTop());
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    public void bindData(ModelDetailComments.CommentModel itemData, int poistion, int viewType) {
        this.mData = itemData;
        this.mPoistion = poistion;

        // The extra empty view appears only on the row at position 0. It is set on every bind
        // because rows are reused.
        view_comment_empty.setVisibility(poistion == 0 ? View.VISIBLE : View.GONE);

        // For the "-1" placeholder, the details are made INVISIBLE, which keeps their space, and
        // the early return leaves the name, photo and text from any earlier bind unchanged
        // underneath.
        if (("-1").equals(itemData.comment_id)) {
            comment_info_item.setVisibility(View.INVISIBLE);
            text_comment_null.setVisibility(View.VISIBLE);
            return;
        }
        comment_info_item.setVisibility(View.VISIBLE);
        text_comment_null.setVisibility(View.GONE);
        // The array has three parts: author, separator and reply target. When to_user_name is
        // empty, the last two are empty strings, so only the author shows. With "A" replying to
        // "B", the text reads A, then the separator, then B, coloured dark, red and dark in that
        // order.
        String[] names = {itemData.user_name, TextUtils.isEmpty(itemData.to_user_name) ? "" : "  回复  ", TextUtils.isEmpty(itemData.to_user_name) ? "" : itemData.to_user_name,};
        name.setText(CountFormatter.buildColorText(names, R.color.font_dark, R.color.font_red, R.color.font_dark));

        // Loads the avatar as a circle, with the default portrait shown until it arrives.
        QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(mData.user_img_url).into(photo);
        comments.setText(itemData.text);
        // date must be a numeric string. A parse failure is caught so binding carries on, and the
        // time view is cleared.
        try {
            time.setText(TimeUtil.formatTime(Long.parseLong(itemData.date)));
        } catch (Exception e) {
            e.printStackTrace();
            time.setText("");
        }
    }

    @OnClick({R.id.photo, R.id.img_comment_opera})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.photo:
                // The check covers a tap that comes before any bind.
                if (mData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
            case R.id.img_comment_opera:
                KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
                // The last argument is the reverse of UserConfig.isLogin(), so it is true when no
                // user is logged in.
                showCommentPopView(view, mPoistion, mData.comment_id, mData.text, mData.user_id, mData.user_name, UserConfig.isLogin() ? false : true);
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }
}
