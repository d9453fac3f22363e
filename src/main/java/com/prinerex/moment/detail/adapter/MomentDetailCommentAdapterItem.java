/*
 * Binds one comment row in a moment's detail view: the avatar, a three-part coloured name line,
 * the comment text and a formatted time. If the comment id is "-1", the row shows placeholder text
 * instead. Tapping the avatar opens the author's home page. Tapping the operation icon hides the
 * keyboard and opens a popup; its delete and reply choices are posted as events tagged with the
 * moment id. The last bound entry and position are kept in fields because the click handlers run
 * later and must act on the row as currently bound.
 */
package com.prinerex.moment.detail.adapter;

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

import app.util2.CountFormatter;
import app.core.utils.TimeFormatHelper;
import app.core.common.event.CommentReplyEvent;
import app.core.common.event.CommentDeleteEvent;
import app.core.account.UserInfoManager;

/**
 * 圈子详情中的评论Item
 */
public class MomentDetailCommentAdapterItem extends QsListAdapterItem<ModelMomentComments.ModelMomentCommentInfo> {

  @Bind(R.id.text_comment_null) public TextView      text_comment_null;
  @Bind(R.id.photo) public ImageView                photo;
  @Bind(R.id.name) public TextView                  name;
  @Bind(R.id.comment_info_item) public RelativeLayout comment_info_item;
  @Bind(R.id.comment) public TextView               comments;
  @Bind(R.id.time) public TextView                  time;
  @Bind(R.id.view_comment_empty) public View        view_comment_empty;
  /**
   * This is the entry from the most recent bindData call, which the click handlers read. It stays
   * null until the first bind.
   */
  public ModelMomentComments.ModelMomentCommentInfo mData;
  public Activity mActivity;
  /**
   * The position from bindData; it is handed to the popup reduced by one.
   */
  public int  mPoistion;
  public String mMomentId;


  /**
   * The activity hosts the popup, and momentId is attached to every delete and reply event this
   * row posts.
   */
  public MomentDetailCommentAdapterItem(Activity activity,String momentId) {
    super();
    this.mActivity = activity;
    this.mMomentId = momentId;
  }

  @Override public int getItemLayout() {
    return R.layout.item_bookdetail_comment;
  }

  @Override
  public void init(View convertView) {
    super.init(convertView);

  }

  @OnClick({ R.id.photo, R.id.img_comment_opera }) @Override public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.photo:
        // There is no navigation until a row has been bound.
        if (mData != null) {
          // Any exception while building the bundle or starting the activity is printed and
          // swallowed, so the tap just does nothing.
          try {
            Bundle b = new Bundle();
            b.putString("bundle_key_user_id", mData.user_id);
            QsHelper.intent2Activity(UserHomeActivity.class, b);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      case R.id.img_comment_opera:
        // The keyboard is hidden on the current activity first, so it doesn't cover the popup.
        KeyboardHelper.hideSoftInput(QsHelper.getScreenHelper().currentActivity());
        showCommentPopView(v,mPoistion, mData.comment_id, mData.comment_text, mData.user_id, mData.user_name, !UserConfig.isLogin());

        break;
    }
  }

  private void showCommentPopView(View v, int position, String id, String comment, final String userId, final String userName, boolean hideOpera) {
    // The popup gets the index position - 1, the moment id as a string, and a flag that is true
    // when the logged-in user's id, turned into a string, equals the comment's userId. For
    // example, a user id of 42 becomes "42" and matches a userId of "42".
    PopupCommentOpera opera = new PopupCommentOpera(mActivity, position-1, ""+mMomentId,3, id, comment, ("" + UserInfoManager.getInstance().getUserId()).equals(userId), new PopupCommentOpera.OnOperaSelectedListener() {
      @Override public void onDelete(String commentId,int index) {
        // The delete event carries the moment id and the comment id that the popup hands back.
        QsHelper.eventPost(new CommentDeleteEvent(mMomentId, commentId));
      }

      @Override public void onReply() {
        // Reply posts the comment author's id and name, so the listener can target the reply at
        // them.
        QsHelper.eventPost(new CommentReplyEvent(mMomentId, userId, userName));
      }

      @Override public void onReport() {

      }
    });
    // The popup is anchored at the icon's left and top offsets within its parent.
    opera.show(v, v.getLeft(), v.getTop());
  }

  /* *
   * @param data    与List里的类型一一对应的实体类
   * @param position    在数据列表中位置
   * @param groupSize 数据列表总数
   */

  @Override public void bindData(ModelMomentComments.ModelMomentCommentInfo data, int position, int groupSize) {
    mData = data;
    mPoistion = position;

    // The view_comment_empty view is shown only on the row at position 0. It is set on every bind
    // so that recycled views reset it.
    view_comment_empty.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

    // A comment id of "-1" marks a placeholder entry. INVISIBLE hides the details but keeps their
    // space while the placeholder text shows.
    if ("-1".equals(mData.comment_id)) {
      comment_info_item.setVisibility(View.INVISIBLE);
      text_comment_null.setVisibility(View.VISIBLE);
    } else {

      comment_info_item.setVisibility(View.VISIBLE);
      text_comment_null.setVisibility(View.GONE);

      // With user_name "A" and to_user_name "B", the parts are "A", "  回复  " and "B", coloured
      // dark, red and dark. If to_user_name is empty, the last two parts are empty and only "A"
      // shows.
      String names[] = new String[3];
      names[0] = data.user_name;
      names[1] = TextUtils.isEmpty(data.to_user_name) ? "" : "  回复  ";
      names[2] = TextUtils.isEmpty(data.to_user_name) ? "" : data.to_user_name;

      name.setText(CountFormatter.getColorText(names,R.color.font_dark,R.color.font_red,R.color.font_dark));

      QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(mData.user_img_url).into(photo);
      // Concatenating with "" turns a null comment_text into the text "null".
      comments.setText("" + data.comment_text);
      try {

        // The date is parsed as a long timestamp. If parsing fails, the exception is printed and
        // the time view keeps whatever text it already had.
        time.setText(TimeFormatHelper.formatTime(Long.parseLong(data.date)));

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
