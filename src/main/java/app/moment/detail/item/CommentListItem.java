/*
 * Binds one row of a moment's comment list and handles its clicks. bindData fills the views, or
 * shows an empty-state text when comment_id is "-1". bindViewByQsPlugin looks up the views and
 * wires the photo and the operate button to one throttling CommentClickListener, which calls
 * onViewClick. The operate button opens a PopupCommentOpera whose delete and reply choices are
 * posted as events carrying the userId given at construction.
 */
package app.moment.detail.item;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentComments;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.view.PopupCommentOpera;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.legacy.flow.DraftManager;
import app.util2.CountFormatter;
import app.util2.TimeUtil;
import app.core.common.event.MomentCommentDeleteEvent;
import app.core.common.event.MomentCommentReplyEvent;

/**
 * 评论列表Item
 */
public class CommentListItem extends QsListAdapterItem<ModelMomentComments.ModelMomentCommentInfo> {
    // model
    public ModelMomentComments.ModelMomentCommentInfo commentInfo;
    /**
     * Not the commenter's id: it is the id given at construction, passed to the popup and inside
     * both posted events.
     */
    public String userId;
    /**
     * Adapter position from the latest bindData; the popup receives position - 1.
     */
    public int position;

    public Activity activity;

    // view
    @Bind(R.id.photo) public ImageView photoView;
    @Bind(R.id.name) public TextView nameView;
    @Bind(R.id.comment) public TextView commentView;
    @Bind(R.id.time) public TextView timeView;
    @Bind(R.id.text_comment_null) public TextView emptyTextView;
    @Bind(R.id.view_comment_empty) public View emptyView;
    @Bind(R.id.comment_info_item) public RelativeLayout infoLayout;

    public CommentListItem(Activity act, String mUserId) {
        this.activity = act;
        userId = mUserId;
    }


    public static String getUserId(CommentListItem item){
        return item.userId;
    }

    public void bindData(ModelMomentComments.ModelMomentCommentInfo info, int position, int position1) {
        commentInfo = info;
        this.position = position;
        // Only the row at position 0 shows the top emptyView; every other row hides it.
        emptyView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if ("-1".equals(info.comment_id)) {
            // INVISIBLE rather than GONE keeps the info layout's space while the empty text shows.
            infoLayout.setVisibility(View.INVISIBLE);
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
            // The three segments are coloured dark, red and dark: with no reply target, commenter
            // A yields just "A", while a reply to B yields "A  回复  B" with the middle part red.
            String [] strs=new  String[3];
            strs[0]=commentInfo.user_name;

            if(TextUtils.isEmpty(commentInfo.to_user_name)){
                strs[1]="";
                strs[2]="";
            }else{
                strs[1]="  回复  ";
                strs[2]=commentInfo.to_user_name;
            }
            CharSequence  es=CountFormatter.buildColoredText(strs,R.color.font_dark,R.color.font_red,R.color.font_dark);
            nameView.setText(es);


            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(commentInfo.user_img_url).into(photoView);
            commentView.setText("" + info.comment_text);
            // date must parse as a long. Otherwise the error is printed and timeView is cleared.
            try {
                long time = Long.parseLong(info.date);
                timeView.setText(TimeUtil.formatTimeAgo(time));
            } catch (Exception e) {
                e.printStackTrace();
                timeView.setText("");
            }
        }
    }

    public void init(View convertView) {
        super.init(convertView);
    }

    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }


    /**
     * Clicks reach here through CommentClickListener, so both cases share its 500 ms throttle.
     */
    @OnClick({R.id.img_comment_opera, R.id.photo})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_comment_opera:
                // The soft keyboard is hidden before the popup opens over the row.
                KeyboardHelper.hideSoftInput(getActivity());
                showOperaPopup(v, position, commentInfo.comment_id, commentInfo.comment_text, commentInfo.user_id, commentInfo.user_name, !UserConfig.isLogin());
                break;
            case R.id.photo:
                // A row that was never bound has no commenter to open.
                if (commentInfo == null) return;
                try {
                    Bundle b = new Bundle();
                    b.putString("bundle_key_user_id", commentInfo.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public final void showOperaPopup(View v, final int position, final String commentId, final String content, final String commentUserId, final String toUserName, boolean isLogin) {
        // Ownership is decided by comparing strings: the current user's int id from DraftManager,
        // with 42 becoming "42", against the commenter's user_id; the result goes to the popup as
        // a flag.
        PopupCommentOpera opera = new PopupCommentOpera(activity, position - 1, "" + userId, 3, commentId, content, (("" + DraftManager.getInstance().getUserIdInt())).equals(commentUserId), new PopupCommentOpera.OnOperaSelectedListener() {
            @Override
            public void onReport() {

            }

            @Override
            public void onDelete(String commentId, int position) {
                QsHelper.eventPost(new MomentCommentDeleteEvent(userId, commentId));
            }

            @Override
            public void onReply() {
                // At the one call site, toUserName is the commenter's user_name, so a reply is
                // aimed at the author of this comment.
                QsHelper.eventPost(new MomentCommentReplyEvent(userId, commentUserId, toUserName));
            }
        });
        // The popup is anchored at the tapped view's left and top within its parent.
        opera.show(v, v.getLeft(), v.getTop());
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // Each field is reassigned only when its id is found, so a layout lacking one keeps the
        // field's earlier value.
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View photo = view.findViewById(R.id.photo);
        if (photo != null) photoView = (ImageView) photo;
        View name = view.findViewById(R.id.name);
        if (name != null) nameView = (TextView) name;
        View comment = view.findViewById(R.id.comment);
        if (comment != null) commentView = (TextView) comment;
        View time = view.findViewById(R.id.time);
        if (time != null) timeView = (TextView) time;
        View emptyText = view.findViewById(R.id.text_comment_null);
        if (emptyText != null) emptyTextView = (TextView) emptyText;
        View empty = view.findViewById(R.id.view_comment_empty);
        if (empty != null) emptyView = empty;
        View info = view.findViewById(R.id.comment_info_item);
        if (info != null) infoLayout = (RelativeLayout) info;
        // One listener serves both the photo and the operate button, so a tap on one blocks a tap
        // on the other for 500 ms.
        CommentClickListener listener = new CommentClickListener(this);
        if (photo != null) photo.setOnClickListener(listener);
        View opera = view.findViewById(R.id.img_comment_opera);
        if (opera != null) opera.setOnClickListener(listener);
    }

}
