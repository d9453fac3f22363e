/*
 * Renders one comment row on a book detail list and opens actions on it. bindData stores the
 * comment and its position, then either shows the empty-comments text for a placeholder row
 * (comment_id "-1") or fills in the name line, avatar, text and time. bindViewByQsPlugin assigns
 * the view fields and attaches one CommentItemClickListener to the avatar and the operations
 * button. onViewClick opens the author's home page, or hides the keyboard and shows a
 * PopupCommentOpera. Delete and reply choices in that popup are posted as events tagged with
 * mBookId. Clicks read mData and mPoistion, so they reflect the row bound most recently.
 */
package com.prinerex.bookdetail.adapter;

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
import app.font.util.TimeFormatHelper;
import app.font.bookdetail.adapter.CommentItemClickListener;
import app.font.common.event.DeleteCommentEvent2;
import app.font.common.event.ReplyCommentEvent2;
import app.font.user.UserInfoManager;

public class BookDetailCommentAdapterItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {

    @Bind(R.id.name)          public TextView       name;
    @Bind(R.id.photo)         public ImageView      photo;
    @Bind(R.id.comment)       public TextView       comments;
    @Bind(R.id.time)          public TextView       time;
    @Bind(R.id.text_comment_null) public TextView         text_comment_null;  //评论为空
    @Bind(R.id.comment_info_item) public RelativeLayout         comment_info_item;

    @Bind(R.id.view_comment_empty) public View                       view_comment_empty;

    /**
     * Set by bindData and read on clicks; the popup receives this value minus one.
     */
    public int                    mPoistion;
    public ModelDetailComments.CommentModel mData;
    public String mBookId;
    /**
     * Used as the context of the operations popup; bookId is attached to every delete or reply
     * event this item posts.
     */
    public Activity mActivity;

    public BookDetailCommentAdapterItem(Activity activity,String bookId) {
        this.mActivity=activity;
        this.mBookId=bookId;
    }

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    @OnClick({R.id.photo, R.id.img_comment_opera})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                // The avatar click does nothing before the first bind, and any exception from
                // starting the activity is printed rather than thrown.
                if(null!=mData){
                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString("bundle_key_user_id", mData.user_id);
                        QsHelper.intent2Activity(UserHomeActivity.class,bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.img_comment_opera:
                //弹出评论【举报、回复、删除】操作
                KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
                showCommentPopView(v, mPoistion, mData.comment_id, mData.text, mData.user_id, mData.user_name, !UserConfig.isLogin());
                break;
        }
    }


    @Override
    public void bindData(ModelDetailComments.CommentModel data, int position, int itemType) {
        this.mData = data;
        this.mPoistion=position;

        // The spacer view shows only above the first row, at position 0, and is hidden on every
        // other row.
        view_comment_empty.setVisibility(0==position?View.VISIBLE:View.GONE);

        // A comment_id of "-1" marks a placeholder row. INVISIBLE keeps the info layout's space
        // while the empty text shows.
        if("-1".equals(data.comment_id)){
            comment_info_item.setVisibility(View.INVISIBLE);
            text_comment_null.setVisibility(View.VISIBLE);
        }else{
            comment_info_item.setVisibility(View.VISIBLE);
            text_comment_null.setVisibility(View.GONE);
            // Three parts are coloured dark, red and dark in order. With to_user_name set, they
            // are the author, "回复" padded by two spaces on each side, and the target name. Without
            // it, the last two parts are empty strings, so only the author name shows.
            String[] values = {
                    data.user_name,
                    TextUtils.isEmpty(data.to_user_name)?"":"  "+"回复"+"  ",
                    TextUtils.isEmpty(data.to_user_name)?"":""+data.to_user_name,
            };
            name.setText(CountFormatter.buildColoredSpannable(values, R.color.font_dark, R.color.font_red, R.color.font_dark));

            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(mData.user_img_url).into(photo);
            comments.setText(data.text);
            // If date is not a valid long, the exception is printed and the time view keeps
            // whatever text it already had.
            try {
                time.setText(TimeFormatHelper.formatTime(Long.parseLong(data.date)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View temp;

        // Each field is assigned only when its id is found. An id missing from the layout leaves
        // that field unchanged.
        temp=view.findViewById(R.id.name);if(temp!=null){this.name = (TextView)temp;}
        temp=view.findViewById(R.id.text_comment_null);if(temp!=null){this.text_comment_null = (TextView)temp;}
        temp=view.findViewById(R.id.comment_info_item);if(temp!=null){this.comment_info_item = (RelativeLayout) temp;}
        temp=view.findViewById(R.id.view_comment_empty);if(temp!=null){this.view_comment_empty = temp;}


        temp=view.findViewById(R.id.photo);if(temp!=null){this.photo = (ImageView) temp;}
        // temp is reused by the lookups below, so the avatar lookup result is kept here for
        // attaching the listener.
        View photoView = temp;
        temp=view.findViewById(R.id.comment);if(temp!=null){this.comments = (TextView)temp;}
        temp=view.findViewById(R.id.time);if(temp!=null){this.time = (TextView)temp;}



        // A single listener built from this item is attached to both the avatar and the operations
        // button.
        CommentItemClickListener listener = new CommentItemClickListener(this);
        if(photoView!=null){photoView.setOnClickListener(listener);}
        temp=view.findViewById(R.id.img_comment_opera);if(temp!=null){temp.setOnClickListener(listener);}
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }


    /*展示评论操作popview*/
    private void showCommentPopView(View anchor, final int poi, final String id, String comment, final String userId, final String userName, boolean notLogin) {
        // The ownership flag is true when the logged-in user's id, converted to a string, equals
        // the comment's user_id. Position 3 reaches the popup as 2.
        PopupCommentOpera popupCommentOpera = new PopupCommentOpera(mActivity, poi - 1, "" + mBookId, 1, id, comment, ("" + UserInfoManager.getInstance().getUserId()).equals(userId), new PopupCommentOpera.OnOperaSelectedListener() {
            @Override
            public void onDelete(String id, int poi) {
                // The comment id comes from the callback's own parameter, which hides the outer
                // id.
                QsHelper.eventPost(new DeleteCommentEvent2(mBookId,id));
            }

            @Override
            public void onReport() {

            }

            @Override
            public void onReply() {
                //点击回复某人
                QsHelper.eventPost(new ReplyCommentEvent2(mBookId,userId,userName));
            }
        });

        // getLeft and getTop are the anchor's offsets within its parent.
        popupCommentOpera.show(anchor, anchor.getLeft(), anchor.getTop());
    }
}
