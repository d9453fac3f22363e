/*
 * Renders one list row of up to three emblems. Slots 0 to 2 of the bound array fill three fixed
 * cells, and a null slot leaves its cell invisible. An unknown emblem shows only its small image.
 * Any other emblem shows a large image on a stand: plain when owned, or tinted on a gray stand
 * when not. Tapping a cell, unless it counts as a fast repeat click, shows a toast for an unknown
 * emblem. Otherwise it logs an event and opens a dialog for the emblem's type, which is looked up
 * in the constructor's list by emblemTypeIndex.
 */
package com.prinerex.zalralin.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.widget.imageview.CenterAlignmentImageView;
import com.prinerex.zalralin.dialog.EmblemDialog;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.BitmapUtils;
import app.util.AppUtils;

import java.util.List;

/**
 * 成就 - 奖章列表Item
 */
public class AchievementEmblemsListAdapterItem extends QsListAdapterItem<ModelEmblemsAll.ModelEmblem[]> {

  @Bind(R.id.iv_pic_1) public CenterAlignmentImageView iv_pic_1;

  @Bind(R.id.tv_name_1) public TextView tv_name_1;
  @Bind(R.id.iv_pic_2) public CenterAlignmentImageView iv_pic_2;
  @Bind(R.id.iv_pic_3) public CenterAlignmentImageView iv_pic_3;
  @Bind(R.id.tv_name_3) public TextView tv_name_3;
  @Bind(R.id.tv_name_2) public TextView tv_name_2;
  @Bind(R.id.lv_item_3) public View lv_item_3;
  @Bind(R.id.lv_item_1) public View lv_item_1;
  @Bind(R.id.lv_item_2) public View lv_item_2;
  @Bind(R.id.iv_pic_2_1) public ImageView iv_pic_2_1;
  @Bind(R.id.iv_pic_3_1) public ImageView iv_pic_3_1;
  @Bind(R.id.iv_pic_1_1) public ImageView iv_pic_1_1;

  /**
   * This is the current row's emblems. bindData reads indices 0 to 2, so the array needs at least
   * three elements, and any of them may be null.
   */
  public ModelEmblemsAll.ModelEmblem[]        mData;
  /**
   * This list is indexed by each emblem's emblemTypeIndex when its dialog is opened.
   */
  public List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes;

  public AchievementEmblemsListAdapterItem(List<ModelEmblemsAll.ModelEmblemType> mEmblemsTypes) {
    super();
    this.mEmblemsTypes = mEmblemsTypes;
  }

  @Override public int  getItemLayout() {
    return R.layout.item_achievement_emblems_list;
  }

  @Override
  public void init(View convertView) {
    super.init(convertView);

  }

  @OnClick({ R.id.lv_item_1, R.id.lv_item_2, R.id.lv_item_3 }) @Override public void onViewClick(View v) {
    // Taps that AppUtils.isFastClick reports as rapid repeats are ignored.
    if (AppUtils.isFastClick()) return;
    switch (v.getId()) {
      // Cell n maps to array index n - 1.
      case R.id.lv_item_1:
        showDlg(0);
        break;
      case R.id.lv_item_2:
        showDlg(1);
        break;
      case R.id.lv_item_3:
        showDlg(2);
        break;
    }
  }

  private void showDlg(int i) {
    // Any exception here, such as an emblemTypeIndex outside mEmblemsTypes, is printed and
    // swallowed, so the tap has no effect.
    try {
      // A tap on an empty slot does nothing, although its cell is already invisible.
      if(mData[i]!=null) {
        if (mData[i].isUnknown()) {
          QsToast.show("还未开启");
        } else {
          EventUploadUtils.uploadEvent(EventUploadUtils.EventType.查看成就_某个徽章_展示);
          EmblemDialog mEmblemDialog = new EmblemDialog();
          mEmblemDialog.setmEmblemType(mEmblemsTypes.get(mData[i].emblemTypeIndex));
          mEmblemDialog.show(getActivity());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void bindData(ModelEmblemsAll.ModelEmblem[] data, int position, int listSize) {
    L.i(initTag(), "bind data p=" + position + "   count=" + listSize);
    mData = data;

    // An array with fewer than three elements throws here, because each of the three slots is read
    // directly.
    showEmblem(lv_item_1, iv_pic_1, iv_pic_1_1, tv_name_1, mData[0]);
    showEmblem(lv_item_2, iv_pic_2, iv_pic_2_1, tv_name_2, mData[1]);
    showEmblem(lv_item_3, iv_pic_3, iv_pic_3_1, tv_name_3, mData[2]);

  }

  private void showEmblem(View lv_item, CenterAlignmentImageView iv_big, ImageView iv_small, TextView tv, ModelEmblemsAll.ModelEmblem data){
    if(data==null){
      lv_item.setVisibility(View.INVISIBLE);
      return;
    }
    // a recycled item may have been hidden for an empty slot before
    lv_item.setVisibility(View.VISIBLE);

    // Only one of the two images is visible at a time: the small one for unknown emblems, the
    // large one otherwise. Both visibilities are set on every bind, so recycled cells are fully
    // reset.
    if(data.isUnknown()){
      iv_big.setVisibility(View.GONE);
      iv_small.setVisibility(View.VISIBLE);
    }else{
      iv_big.setVisibility(View.VISIBLE);
      iv_small.setVisibility(View.GONE);
    }
    if(data.isUnknown()) {
      tv.setText(data.emblem_name);
      iv_small.setImageResource(data.resId);
    }else{
      tv.setText(data.emblem_name);
      if (!data.isOwned()) {
        // An unowned emblem is drawn as its resource bitmap tinted with a fixed ARGB colour, on
        // the gray stand background.
        Bitmap bitmap = BitmapUtils.tintBitmap(QsHelper.getApplication().getResources(), data.resId, 0xffd4c29b);
        iv_big.setImageBitmap(bitmap);
        iv_big.setBackgroundResource(R.mipmap.bg_emblem_stand_gray);
      } else {
        // An owned emblem uses its resource unchanged on the normal stand background.
        iv_big.setImageResource(data.resId);
        iv_big.setBackgroundResource(R.mipmap.bg_emblem_stand);
      }
    }
  }

}
