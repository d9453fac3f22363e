/*
 * Renders one row of a book's comment list and handles its taps. bindViewByQsPlugin locates the
 * row's views and attaches one debouncing listener, and bindData stores the model and position
 * that onViewClick later reads. A row whose comment_id is "-1" is a placeholder for an empty list
 * and shows only a tip. Tapping the avatar opens the author's home page. The menu icon opens a
 * popup whose reply and delete choices are posted as events carrying this item's userId.
 */
package app.bookdetail.item;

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

import app.core.common.event.CommentDeleteEvent;
import app.core.common.event.CommentReplyEvent;
import app.legacy.flow.DraftManager;
import app.util2.CountFormatter;
import app.util2.TimeUtil;

public class CommentItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {
    public Activity activity;
    /**
     * The id passed at construction. It is the first argument of every CommentReplyEvent and
     * CommentDeleteEvent posted here and is passed to the popup. It is distinct from
     * commentModel.user_id, the comment author.
     */
    public String userId;

    @Bind(R.id.photo) public ImageView                  photoView;       //头像
    @Bind(R.id.name) public TextView                    nameView;        //用户名
    @Bind(R.id.comment) public TextView                 contentView;     //内容
    @Bind(R.id.time) public TextView                    timeView;        //时间
    @Bind(R.id.text_comment_null) public TextView       nullTipView;     //无评论
    @Bind(R.id.view_comment_empty) public View emptyView;//条目顶部空白
    @Bind(R.id.comment_info_item) public RelativeLayout infoLayout;

    /**
     * Set by bindData and read by onViewClick, so they describe the row most recently bound to
     * this item.
     */
    public int                              position;
    public ModelDetailComments.CommentModel commentModel;

    public CommentItem(Activity activity, String id) {
        this.activity = activity;
        this.userId = id;
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_bookdetail_comment;
    }

    @Override
    public void bindData(final ModelDetailComments.CommentModel model, int position, int dataSize) {
        commentModel = model;
        this.position = position;

        // Only the first row shows the top spacer; e.g. position 0 gives VISIBLE and position 3
        // gives GONE.
        emptyView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // A comment_id of "-1" marks the placeholder row for an empty list; INVISIBLE hides the
        // info layout while keeping its space.
        if ("-1".equals(model.comment_id)) {
            //没有评论
            infoLayout.setVisibility(View.INVISIBLE);
            nullTipView.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            nullTipView.setVisibility(View.GONE);
            String c0 = model.user_name;
            // The name line is built from three colored parts: author, separator and target. With
            // no to_user_name the last two are empty, e.g. "A" alone; otherwise it reads "A  回复
            // B" with the separator in red.
            String c1 = TextUtils.isEmpty(model.to_user_name) ? "" : "  回复  ";
            String c2 = TextUtils.isEmpty(model.to_user_name) ? "" : model.to_user_name;
            nameView.setText(CountFormatter.buildColorText(
                    new String[]{c0, c1, c2},
                    R.color.font_dark, R.color.font_red, R.color.font_dark));
            // The avatar loads with a circular crop, showing the default portrait until the image
            // arrives.
            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(commentModel.user_img_url).into(photoView);
            contentView.setText(model.text);

            // date must parse as a long; a null or non-numeric date is caught and clears the time
            // text.
            try {
                timeView.setText(TimeUtil.formatTimeAgo(Long.parseLong(model.date)));
            } catch (Exception e) {
                timeView.setText("");
                e.printStackTrace();
            }
        }

    }

    /**
     * Opens the comment action popup at the icon's left/top. It receives position - 1, this item's
     * userId as text, and whether the signed-in user's numeric id as text equals the author's
     * userId, e.g. 42 and "42" match.
     */
    public final void showOperaPopup(View imgv, int position, final String id, final String text, final String userId, final String userName, boolean notLogin) {
        new PopupCommentOpera(activity, position - 1, CommentItem.this.userId + "", 2, id, text, (DraftManager.getInstance().getUserIdInt() + "").equals(userId),
                new PopupCommentOpera.OnOperaSelectedListener() {
                    @Override
                    public void onReply() {
                        // The reply event carries this item's userId and the comment author's id
                        // and name, not the comment id.
                        QsHelper.eventPost(new CommentReplyEvent(CommentItem.this.userId, userId, userName));
                    }

                    @Override
                    public void onReport() {

                    }

                    @Override
                    public void onDelete(String id, int pos) {
                        // Delete uses the id handed back by the popup callback, not the id
                        // captured by showOperaPopup.
                        QsHelper.eventPost(new CommentDeleteEvent(CommentItem.this.userId, id));
                    }
                }).show(imgv, imgv.getLeft(), imgv.getTop());
    }

    @Override
    public void init(View convertView) {
        super.init(convertView);
    }

    @OnClick({R.id.img_comment_opera, R.id.photo})
    @Override
    public void onViewClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.photo:
                // Guards taps that come before any bindData; otherwise opens the author's home
                // page keyed by bundle_key_user_id.
                if (null == this.commentModel) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("bundle_key_user_id", this.commentModel.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
            case R.id.img_comment_opera:
                // Hides the soft keyboard before the popup is shown.
                KeyboardHelper.hideSoftInput(getActivity());
                showOperaPopup(v, this.position, commentModel.comment_id, commentModel.text, commentModel.user_id, commentModel.user_name, !UserConfig.isLogin());
                break;
        }
    }

    /**
     * Looks views up by id after the plugin binding. A field is reassigned only when its view is
     * found, so a missing id leaves the earlier value.
     */
    @Override
    public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        // A null convertView leaves fields and listeners untouched.
        if (convertView == null) return;

        View viewPhoto = convertView.findViewById(R.id.photo);
        if (viewPhoto != null) photoView = (ImageView) viewPhoto;

        View viewName = convertView.findViewById(R.id.name);
        if (viewName != null) nameView = (TextView) viewName;

        View viewComment = convertView.findViewById(R.id.comment);
        if (viewComment != null) contentView = (TextView) viewComment;

        View viewTime = convertView.findViewById(R.id.time);
        if (viewTime != null) timeView = (TextView) viewTime;

        View viewTextCommentNull = convertView.findViewById(R.id.text_comment_null);
        if (viewTextCommentNull != null)
            nullTipView = (TextView) viewTextCommentNull;

        View viewViewCommentEmpty = convertView.findViewById(R.id.view_comment_empty);
        if (viewViewCommentEmpty != null) emptyView = viewViewCommentEmpty;

        View viewCommentInfoItem = convertView.findViewById(R.id.comment_info_item);
        if (viewCommentInfoItem != null)
            infoLayout = (RelativeLayout) viewCommentInfoItem;
        // One listener serves both avatar and menu icon, so they share one 500 ms window: a menu
        // tap 200 ms after an avatar tap is dropped.
        CommentClickListener clickListener = new CommentClickListener(this);
        if (viewPhoto != null) viewPhoto.setOnClickListener(clickListener);
        View viewImgCommentOpera = convertView.findViewById(R.id.img_comment_opera);
        if (viewImgCommentOpera != null)
            viewImgCommentOpera.setOnClickListener(clickListener);
    }

    /**
     * Static accessor for the id passed at construction.
     */
    public static String getUserId(CommentItem commentItem) {
        return commentItem.userId;
    }

}
