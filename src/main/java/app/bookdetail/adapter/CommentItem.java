/*
 * Binds one row of the book-detail comment list and handles its taps. bindData fills the views
 * from a CommentModel, and a placeholder model whose comment_id is "-1" shows only the empty-state
 * text. bindViewByQsPlugin looks the views up by id and gives the photo and the operation button
 * one shared CommentClickListener, which calls back into onViewClick. A photo tap opens the
 * author's home page, and an operation tap opens a popup whose delete and reply choices are posted
 * as events carrying bookId. Taps read commentModel and position, which bindData last set, so they
 * always act on the row most recently bound here.
 */
package app.bookdetail.adapter;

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

import app.core.common.event.BookDetailEvent;
import app.core.common.event.CommentDeleteEvent;
import app.legacy.flow.DraftManager;
import app.util2.CountFormatter;
import app.util2.TimeUtil;

public class CommentItem extends QsListAdapterItem<ModelDetailComments.CommentModel> {

    /**
     * Set on every bindData call and read by onViewClick and showOperaPopup.
     */
    public ModelDetailComments.CommentModel commentModel;
    public int          position;
    public Activity     activity;
    /**
     * Passed through to the popup and into every delete and reply event this row posts.
     */
    public String       bookId;

    @Bind(R.id.photo) public ImageView      userPhoto;
    @Bind(R.id.name) public TextView        userName;
    @Bind(R.id.comment) public TextView     commentText;
    @Bind(R.id.time) public TextView        timeText;
    @Bind(R.id.text_comment_null) public TextView      emptyText;
    @Bind(R.id.view_comment_empty) public View          emptyView;
    @Bind(R.id.comment_info_item) public RelativeLayout infoLayout;

    public CommentItem(Activity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override public int getItemLayout() {return R.layout.item_bookdetail_comment;}


    @Override public void bindData(ModelDetailComments.CommentModel model, int position, int lastIndex) {
        commentModel = model;
        this.position = position;
        // Only the row at position 0 shows emptyView; every other row hides it.
        emptyView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the info block's space while emptyText shows in it. A null comment_id is
        // not "-1", so it takes the normal branch.
        if ("-1".equals(model.comment_id)) {
            infoLayout.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            String[] texts = {model.user_name,
                    TextUtils.isEmpty(model.to_user_name) ? "" : "  回复  ",
                    TextUtils.isEmpty(model.to_user_name) ? "" : model.to_user_name};
            userName.setText(CountFormatter.buildColoredText(texts, R.color.font_dark, R.color.font_red, R.color.font_dark));
            // Shows the default portrait until the avatar loads, and crops the avatar to a circle.
            QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(commentModel.user_img_url).into(userPhoto);
            commentText.setText(model.text);
            // A null or non-numeric date throws and is caught here. The time text is then cleared.
            try {
                timeText.setText(TimeUtil.formatTimeAgo(Long.parseLong(model.date)));
            } catch (Exception e) {
                e.printStackTrace();
                timeText.setText("");
            }
        }
    }

    @Override public void init(View view) {
        super.init(view);
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // A null view still runs the superclass binding but skips the lookups and the listener
        // setup.
        if (view == null) return;
        View viewById, viewByClick;
        // Each field is reassigned only when its id is found, so a missing id leaves the earlier
        // value, such as one set through @Bind.
        viewById = view.findViewById(R.id.photo);
        if (null != viewById) {
            userPhoto = (ImageView) viewById;
        }
        viewById = view.findViewById(R.id.name);
        if (null != viewById) {
            userName = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.comment);
        if (null != viewById) {
            commentText = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.time);
        if (null != viewById) {
            timeText = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.text_comment_null);
        if (null != viewById) {
            emptyText = (TextView) viewById;
        }
        viewById = view.findViewById(R.id.view_comment_empty);
        if (null != viewById) {
            emptyView = viewById;
        }
        viewById = view.findViewById(R.id.comment_info_item);
        if (null != viewById) {
            infoLayout = (RelativeLayout) viewById;
        }
        // One listener serves both views, so they share one 500 ms window. A photo tap followed by
        // an operation tap 200 ms later drops the second tap.
        CommentClickListener listener = new CommentClickListener(this);
        viewByClick = view.findViewById(R.id.photo);
        if (null != viewByClick) {
            viewByClick.setOnClickListener(listener);
        }
        viewByClick = view.findViewById(R.id.img_comment_opera);
        if (null != viewByClick) {
            viewByClick.setOnClickListener(listener);
        }
    }

    @Override
    @OnClick({R.id.photo, R.id.img_comment_opera})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.photo:
                // Ignores photo taps that come before any data is bound.
                if (commentModel == null) return;
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", commentModel.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_comment_opera:
                KeyboardHelper.hideSoftInput(getActivity());
                // A user who is not logged in is flagged to the popup as a visitor.
                showOperaPopup(v, position, commentModel.comment_id, commentModel.text, commentModel.user_id, commentModel.user_name, !UserConfig.isLogin());
                break;
        }
    }

    public final void showOperaPopup(View anchor, int position, String commentId, String content, final String userId, final String userName, boolean isVisitor) {
        // Compares as text, so a user id of 42 becomes "42" and matches a userId of "42". A null
        // userId never matches.
        boolean isOwnComment = (DraftManager.getInstance().getUserIdInt() + "").equals(userId);
        // The popup gets the adapter position minus one, so row 3 is passed as 2. bookId + ""
        // turns a null bookId into "null".
        PopupCommentOpera popupCommentOpera = new PopupCommentOpera(activity, position - 1, bookId + "", 1, commentId, content, isOwnComment, new PopupCommentOpera.OnOperaSelectedListener() {
            @Override
            public void onDelete(String commentId, int position) {
                // Uses the commentId the popup hands back, together with this row's bookId.
                QsHelper.eventPost(new CommentDeleteEvent(bookId, commentId));
            }

            @Override
            public void onReport() {

            }

            @Override
            public void onReply() {
                // Posts the userId and userName captured when the popup was opened, not values
                // re-read from the model.
                QsHelper.eventPost(new BookDetailEvent(bookId, userId, userName));
            }
        });
        // getLeft and getTop are relative to the anchor's parent view, not to the screen.
        popupCommentOpera.show(anchor, anchor.getLeft(), anchor.getTop());
    }


}
