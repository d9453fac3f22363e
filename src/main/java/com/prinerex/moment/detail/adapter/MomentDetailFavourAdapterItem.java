/*
 * Binds one "like" row in a moment's detail view: the liker's avatar, name and formatted time. If
 * collect_id is "-1", the row shows placeholder text instead. Tapping the row opens the liker's
 * home page, except on a placeholder row or before any data has been bound. The bound entry is
 * kept in mData so the click handler can read it.
 */
package com.prinerex.moment.detail.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentFavours;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.utils.TimeFormatHelper;

/**
 * 圈子详情中的点赞item
 */
public class MomentDetailFavourAdapterItem extends QsListAdapterItem<ModelMomentFavours.ModelMomentFavourInfo> {

  @Bind(R.id.layout_favour_info)      public RelativeLayout layout_favour_info;
  @Bind(R.id.photo) public ImageView       photo;
  @Bind(R.id.name) public TextView        name;
  @Bind(R.id.time) public TextView        time;
  @Bind(R.id.layout_itemfavour_main)  public RelativeLayout layout_itemfavour_main;
  @Bind(R.id.text_favour_null) public TextView        text_favour_null;
  /**
   * This is the entry from the most recent bindData call. It is null until the first bind.
   */
  public ModelMomentFavours.ModelMomentFavourInfo mData;

  @Override public int  getItemLayout() {
    return R.layout.item_bookdetail_favour;
  }

  @Override
  public void init(View convertView) {
    super.init(convertView);
  }

  @OnClick(R.id.layout_itemfavour_main) @Override public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.layout_itemfavour_main:
        // Tapping a placeholder row, or a row with no data bound yet, does nothing.
        if (mData != null && !"-1".equals(mData.collect_id)) {
          Bundle b = new Bundle();
          b.putString("bundle_key_user_id", mData.user_id);
          QsHelper.intent2Activity(UserHomeActivity.class, b);
        }
        break;
    }
  }

  @Override public void bindData(ModelMomentFavours.ModelMomentFavourInfo data, int position, int groupSize) {
    mData = data;
    // A collect_id of "-1" marks a placeholder entry. INVISIBLE keeps the details' space while the
    // placeholder text is shown.
    if ("-1".equals(mData.collect_id)) {
      layout_favour_info.setVisibility(View.INVISIBLE);
      text_favour_null.setVisibility(View.VISIBLE);
    } else {

      layout_favour_info.setVisibility(View.VISIBLE);
      text_favour_null.setVisibility(View.GONE);

      // Concatenating with "" shows "null" when user_name is null.
      name.setText("" + mData.user_name);

      QsHelper.getImageHelper().placeholder(R.drawable.bg_onlineimg_default_userportrait).circleCrop().load(mData.user_img_url).into(photo);

      // The date string is parsed as a long. On failure the exception is printed and the time text
      // is cleared.
      try {
          time.setText(String.format(TimeFormatHelper.formatTime(Long.parseLong(mData.date))));
      } catch (Exception e) {
        e.printStackTrace();
        time.setText("");
      }
    }
  }

}
