/*
 * Shows up to three of a user's works side by side in one row, fed by an array of ModelBookInfoNew
 * whose indexes 0, 1 and 2 map to the left, center and right slots. bindData stores the array in
 * mData and fills each slot through setBookImage. A tap on a slot's image maps back to the same
 * index, and intentViewByType picks the detail screen from the entry's kind. bindViewByQsPlugin
 * resolves the nine views by id and attaches one shared listener to the three images.
 */
package com.prinerex.user.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookInfoNew;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.user.listener.UserBookItemClickListener;
import app.util2.CountFormatter;

public class UserBookListAdapterItem extends QsListAdapterItem<ModelBookInfoNew[]> {
    /**
     * The array last bound. It may be null, shorter than three, or hold null entries, so
     * setBookImage and onItemClick guard every index.
     */
    public ModelBookInfoNew[] mData;
    @Bind(R.id.tv_center) public TextView  tv_center;
    @Bind(R.id.tv_right) public TextView  tv_right;
    @Bind(R.id.vg_right) public ViewGroup vg_right;
    @Bind(R.id.iv_left) public ImageView iv_left;
    @Bind(R.id.vg_left) public ViewGroup vg_left;
    @Bind(R.id.iv_center) public ImageView iv_center;
    @Bind(R.id.iv_right) public ImageView iv_right;
    @Bind(R.id.vg_center) public ViewGroup vg_center;
    @Bind(R.id.tv_left) public TextView  tv_left;

    @Override
    public int getItemLayout() {
        return R.layout.item_user_book;
    }

    @Override
    public void bindData(ModelBookInfoNew[] data, int k, int l) {
        mData = data;
        setBookImage(vg_left, iv_left, tv_left, mData, 0);
        setBookImage(vg_center, iv_center, tv_center, mData, 1);
        setBookImage(vg_right, iv_right, tv_right, mData, 2);
    }

    /**
     * Example: an array of length 2 fills the left and center slots and hides the right one, since
     * data.length <= 2. INVISIBLE rather than GONE keeps the empty slot's layout space.
     */
    private void setBookImage(ViewGroup vg, ImageView iv, TextView tv, ModelBookInfoNew[] data, int i) {
        if (data == null || data.length <= i || data[i] == null) {
            vg.setVisibility(View.INVISIBLE);
        } else {
            vg.setVisibility(View.VISIBLE);
            // A visible slot shows the entry's first image and its collectedCount run through
            // formatCount.
            QsHelper.getImageHelper().load(data[i].getFirstImagePath()).roundedCorners(2).into(iv);
            tv.setText(CountFormatter.formatCount(data[i].collectedCount));
        }
    }

    @OnClick({R.id.iv_left, R.id.iv_center, R.id.iv_right})

    @Override
    public void onViewClick(View v) {
        // Each image id fixes the array index, and it must match the index bindData used for that
        // slot so a tap opens the work shown there.
        switch (v.getId()) {
            case R.id.iv_left:
                onItemClick(0);
                break;
            case R.id.iv_center:
                onItemClick(1);
                break;
            case R.id.iv_right:
                onItemClick(2);
                break;
        }
    }


    private void onItemClick(int index) {
        // Same bounds and null check as setBookImage, so a tap on a slot with no entry does
        // nothing.
        if (mData != null && mData.length > index && mData[index] != null) {
            intentViewByType(mData[index]);
        }
    }

    /**
     * 纸写作品进入动态详情，其它进入作品详情
     */
    private void intentViewByType(ModelBookInfoNew b) {
        // Both branches send productionId, but under different bundle keys: "moment_id" for the
        // moment screen and "book_id" for book detail.
        if (null == b) return;
        Bundle bundle = new Bundle();
        if (b.isPaperWriteBook()) {
            bundle.putString("moment_id", b.productionId);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", b.productionId);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }


    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View textViewCenter = view.findViewById(R.id.tv_center);
        if (textViewCenter != null) {
            tv_center = (TextView) textViewCenter;
        }
        View textViewRight = view.findViewById(R.id.tv_right);
        if (textViewRight != null) {
            tv_right = (TextView) textViewRight;
        }
        View groupRight = view.findViewById(R.id.vg_right);
        if (groupRight != null) {
            vg_right = (ViewGroup) groupRight;
        }
        View imageViewLeft = view.findViewById(R.id.iv_left);
        if (imageViewLeft != null) {
            iv_left = (ImageView) imageViewLeft;
        }
        View groupLeft = view.findViewById(R.id.vg_left);
        if (groupLeft != null) {
            vg_left = (ViewGroup) groupLeft;
        }
        View imageViewCenter = view.findViewById(R.id.iv_center);
        if (imageViewCenter != null) {
            iv_center = (ImageView) imageViewCenter;
        }
        View imageViewRight = view.findViewById(R.id.iv_right);
        if (imageViewRight != null) {
            iv_right = (ImageView) imageViewRight;
        }
        View groupCenter = view.findViewById(R.id.vg_center);
        if (groupCenter != null) {
            vg_center = (ViewGroup) groupCenter;
        }
        View textViewLeft = view.findViewById(R.id.tv_left);
        if (textViewLeft != null) {
            tv_left = (TextView) textViewLeft;
        }

        // Only the three images get the listener; the groups and count labels are not wired for
        // clicks.
        UserBookItemClickListener itemClickListener = new UserBookItemClickListener(this);
        if (null != imageViewLeft) {
            imageViewLeft.setOnClickListener(itemClickListener);
        }
        if (null != imageViewCenter) {
            imageViewCenter.setOnClickListener(itemClickListener);
        }
        if (null != imageViewRight) {
            imageViewRight.setOnClickListener(itemClickListener);
        }
    }
}
