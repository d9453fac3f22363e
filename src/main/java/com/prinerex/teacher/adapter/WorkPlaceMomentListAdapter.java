/*
 * Renders one card of a two-column moment feed and sends taps on it to other screens.
 * onBindItemData stores the item in mData, sizes the picture from its "width_height" string, then
 * loads the picture, avatar, description and user name. A tap on the card opens the moment detail
 * screen with the item's dynamicId, and a tap on the avatar opens that user's home screen with its
 * userId. Both handlers read mData and do nothing before the first bind. bindViewByQsPlugin looks
 * up the views by id and installs one MomentClickListener on the container and the avatar.
 */
package com.prinerex.teacher.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelWorkList;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.core.teacher.adapter.MomentClickListener;
import app.util.AppUtils;

public class WorkPlaceMomentListAdapter extends QsRecycleAdapterItem<ModelWorkList.ModelWorkInfo> {

    /**
     * Column width, computed once per instance: screen width minus two 16dp side margins and one
     * 10dp gap, halved; if dpToPx gave 48 and 30 on a 1080px screen, this is (1080 - 96 - 30) / 2
     * = 477.
     */
    public int               imageW = (AppUtils.getScreenWidth() - AppUtils.dpToPx(16) * 2 - AppUtils.dpToPx(10)) / 2;
    @Bind(R.id.tv_book_name) public TextView	tv_book_name;
    @Bind(R.id.iv_book)      public ImageView	iv_book;
    @Bind(R.id.iv_user_header) public ImageView	iv_user_header;
    @Bind(R.id.tv_user_name) public TextView	tv_user_name;

    /**
     * Item from the latest bind; the click handlers read its ids from here.
     */
    public ModelWorkList.ModelWorkInfo mData;

    public WorkPlaceMomentListAdapter(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup);
    }

    @Override
    public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @OnClick({R.id.vg_container, R.id.iv_user_header})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                intentViewByType();
                break;
            case R.id.iv_user_header:
                if(mData == null) return;
                Bundle bundle=new Bundle();
                bundle.putString("bundle_key_user_id",mData.userId);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }

    private void intentViewByType() {
        if(mData == null) return;
        Bundle bundle=new Bundle();
        bundle.putString("moment_id", mData.dynamicId);
        QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
    }

    @Override
    public void onBindItemData(ModelWorkList.ModelWorkInfo modelWorkList, int position, int totalCount) {
        // mData must be set before setImageHeight, whose log line reads mData.workPictureSize.
        mData = modelWorkList;
        setImageHeight(modelWorkList.workPictureSize);
        QsHelper.getImageHelper().load(modelWorkList.workPicture).into(iv_book);
        QsHelper.getImageHelper().load(modelWorkList.userImg).circleCrop().into(iv_user_header);
        tv_book_name.setText(modelWorkList.dynamicDesc);
        tv_user_name.setText(modelWorkList.userName);
    }

    /**
     * workPictureSize has the form "width_height"; the height is scaled to the column width and capped at twice it
     */
    private void setImageHeight(String workPictureSize) {
        // With no size string the picture collapses to height 0 and the title may wrap, so a
        // text-only card shows its whole description.
        if(TextUtils.isEmpty(workPictureSize)){
            iv_book.getLayoutParams().height = 0;
            tv_book_name.setSingleLine(false);
        }else{
            tv_book_name.setSingleLine(true);
            String[] split = workPictureSize.split("_");
            // Strings that do not split into exactly two parts, or that give a non-positive width
            // or height, fall through to the square height below.
            if(split.length == 2){
                int x = AppUtils.parseSize(split[0]);
                int y = AppUtils.parseSize(split[1]);
                if(x > 0 && y > 0){
                    // Keeps the picture's aspect ratio at column width; multiplying before
                    // dividing keeps integer precision. With imageW 477, "800_1200" gives 715,
                    // while "100_400" gives 1908 and is capped at 954.
                    int resize = imageW * y / x;
                    if(resize > imageW * 2) resize = imageW * 2;
                    iv_book.getLayoutParams().height = resize;
                    L.i(initTag(), "setImageHeight......original size(" + x + "," + y + "),  resize(" + imageW + "," + resize + "), url:" + mData.workPictureSize);
                    return;
                }
            }
            // Fallback for a malformed size: a square of column width.
            iv_book.getLayoutParams().height = imageW;
        }
    }

    @Override
    public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        // Each lookup replaces the field only when the layout has that id, so the field is left as
        // it was when the id is absent.
        View iv_book = itemView.findViewById(R.id.iv_book);
        if(iv_book != null){
            this.iv_book = (ImageView) iv_book;
        }
        View iv_user_header = itemView.findViewById(R.id.iv_user_header);
        if(iv_user_header != null){
            this.iv_user_header = (ImageView) iv_user_header;
        }
        View tv_user_name = itemView.findViewById(R.id.tv_user_name);
        if(tv_user_name != null){
            this.tv_user_name = (TextView) tv_user_name;
        }
        View tv_book_name = itemView.findViewById(R.id.tv_book_name);
        if(tv_book_name != null){
            this.tv_book_name = (TextView) tv_book_name;
        }

        // One listener instance, built around this item, serves both clickable views.
        MomentClickListener momentClickListener = new MomentClickListener(this);

        View containerView = itemView.findViewById(R.id.vg_container);
        if(containerView != null){
            containerView.setOnClickListener(momentClickListener);
        }
        if(iv_user_header != null){
            iv_user_header.setOnClickListener(momentClickListener);
        }
    }
}
