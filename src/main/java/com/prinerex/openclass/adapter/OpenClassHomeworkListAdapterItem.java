/*
 * Binds one moment record into a two-column card that shows a picture, a description, the user's
 * avatar and the user's name, and sends taps to a detail screen or a user-home screen.
 * bindViewByQsPlugin finds the views first and gives a single OpenClassHomeworkClickListener,
 * built around this item, to both the container and the avatar. onBindItemData then stores the
 * record in mData and fills the views, so the view fields must already be set when data arrives.
 * The picture height is worked out for each record from a pic_size query parameter on the picture
 * URL and scaled to the column width imageW.
 */
package com.prinerex.openclass.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelMomentInfo;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsRecycleAdapterItem;

import app.util.AppUtils;
import app.font.openclass.listener.OpenClassHomeworkClickListener;

public class OpenClassHomeworkListAdapterItem extends QsRecycleAdapterItem<ModelMomentInfo.ModelMomentInfoDetail> {
    @Bind(R.id.iv_user_header) public ImageView         iv_user_header;
    @Bind(R.id.tv_book_name) public TextView            tv_book_name;
    @Bind(R.id.tv_user_name) public TextView            tv_user_name;
    @Bind(R.id.iv_book) public ImageView                iv_book;
    /**
     * Column width in pixels, computed once in the constructor and used by every height
     * calculation in setImageHeight.
     */
    public int                                          imageW;
    /**
     * The record from the last bind; onViewClick reads it and returns early while it is still
     * null.
     */
    public ModelMomentInfo.ModelMomentInfoDetail        mData;


    public OpenClassHomeworkListAdapterItem(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, viewGroup);
        // Screen width minus two 16dp side margins and one 10dp gap, split into two columns with
        // integer division; if dp2px(16) is 48 and dp2px(10) is 30, a 1080 px screen gives (1080 -
        // 96 - 30) / 2 = 477.
        imageW = (AppUtils.screenWidth() - AppUtils.dp2px(16.0F) * 2 - AppUtils.dp2px(10.0F)) / 2;
    }

    @Override public int itemViewLayoutId() {
        return R.layout.item_community_hot;
    }

    @Override public void bindViewByQsPlugin(final View item) {
        super.bindViewByQsPlugin(item);

        // Each lookup is null-checked, so a layout without one of these ids keeps the field's
        // existing value instead of overwriting it with null.
        View userHeader = item.findViewById(R.id.iv_user_header);
        if (userHeader != null) iv_user_header = (ImageView) userHeader;
        View bookName = item.findViewById(R.id.tv_book_name);
        if (bookName != null) tv_book_name = (TextView) bookName;
        View userName = item.findViewById(R.id.tv_user_name);
        if (userName != null) tv_user_name = (TextView) userName;
        View book = item.findViewById(R.id.iv_book);
        if (book != null) iv_book = (ImageView) book;

        // One listener instance serves both clickable views and is handed this item so it can
        // reach the item's state.
        OpenClassHomeworkClickListener listener = new OpenClassHomeworkClickListener(this);
        View vg_container = item.findViewById(R.id.vg_container);
        if (vg_container != null) vg_container.setOnClickListener(listener);
        if (userHeader != null) userHeader.setOnClickListener(listener);
    }

    @Override public void onBindItemData(ModelMomentInfo.ModelMomentInfoDetail data, int position, int totalCount) {
        mData = data;

        // Runs before the image loads so iv_book's layout params fit this record; items are
        // recycled, and every branch of setImageHeight assigns a height, so no earlier record's
        // height survives.
        setImageHeight(data);
        QsHelper.getImageHelper().load(data.s_pic).into(iv_book);
        QsHelper.getImageHelper().load(data.user_img).circleCrop().into(iv_user_header);
        tv_book_name.setText(data.s_desc);
        tv_user_name.setText(data.user_name);
    }

    /**
     * Chooses iv_book's height and the description's line mode: no picture collapses the image; a
     * missing or malformed pic_size gives a square of imageW; a valid width_height pair keeps that
     * aspect ratio.
     */
    private void setImageHeight(ModelMomentInfo.ModelMomentInfoDetail data) {
        // With no picture URL the image collapses to zero height and the description may wrap over
        // several lines.
        if (TextUtils.isEmpty(data.s_pic)) {
            iv_book.getLayoutParams().height = 0;
            tv_book_name.setSingleLine(false);
        } else {
            tv_book_name.setSingleLine(true);
            Uri uri = Uri.parse(data.s_pic);
            // getQueryParameter gives null when the parameter is absent, and TextUtils.isEmpty
            // treats null as empty, so both cases fall back to the square height.
            String picSize = uri.getQueryParameter("pic_size");
            if (TextUtils.isEmpty(picSize)) {
                iv_book.getLayoutParams().height = imageW;
            } else {
                // For example, "600_900" splits into two parts; any other number of parts falls
                // back to the square height.
                String[] split = picSize.split("_");
                if (split.length == 2) {
                    int originWidth = AppUtils.parseInt(split[0]);
                    int originHeight = AppUtils.parseInt(split[1]);
                    // Zero or negative sizes fall back to the square height, which also keeps the
                    // division below from dividing by zero.
                    if (originWidth <= 0 || originHeight <= 0) {
                        iv_book.getLayoutParams().height = imageW;
                    } else {
                        // keep the original aspect ratio, but never taller than three widths
                        int imageH = imageW * originHeight / originWidth;
                        // Multiplying before dividing keeps integer precision: with imageW 477,
                        // 600_900 gives 477 * 900 / 600 = 715, while 100_1000 gives 4770, which is
                        // capped to 1431.
                        if (imageH > imageW * 3) {
                            imageH = imageW * 3;
                        }
                        iv_book.getLayoutParams().height = imageH;
                        L.i(initTag(), "setImageHeight......original size(" + originWidth + "," + originHeight + "),  resize(" + imageW + "," + imageH + "), desc:" + data.s_desc + ", url:" + data.s_pic);
                    }
                } else {
                    iv_book.getLayoutParams().height = imageW;
                }
            }
        }
    }

    /**
     * Both branches return early until a record is bound. The container opens MomentDetailActivity
     * with dynamic_id under "moment_id", and the avatar opens UserHomeActivity with user_id under
     * "bundle_key_user_id".
     */
    @Override @OnClick({R.id.vg_container, R.id.iv_user_header}) public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_container:
                if (mData == null) return;
                Bundle data = new Bundle();
                data.putString("moment_id", mData.dynamic_id);
                QsHelper.intent2Activity(MomentDetailActivity.class, data);
                break;
            case R.id.iv_user_header:
                if (mData == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_user_id", mData.user_id);
                QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                break;
        }
    }
}
