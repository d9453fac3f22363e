/*
 * Shows two books side by side in one search-result row and opens the matching detail screen when
 * either half is tapped. The row's BannerData carries an array of ModelBookInfoNew. bindData keeps
 * that array in mData and fills the left half from element 0 and the right half from element 1.
 * onViewClick reads the same array back to pick the book for the tapped half. Which detail
 * activity opens depends on whether the book is a paper-write book.
 */
package com.prinerex.searcher.adapter;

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

import app.font.common.bean.BannerData;

public class SearchBookAdapterItem extends QsListAdapterItem<BannerData> {

    @Bind(R.id.vg_right) public ViewGroup vg_right;
    @Bind(R.id.iv_right) public ImageView iv_right;
    @Bind(R.id.vg_left) public ViewGroup vg_left;
    @Bind(R.id.iv_left) public ImageView iv_left;
    @Bind(R.id.tv_exception_left) public TextView tv_exception_left;
    @Bind(R.id.tv_left) public TextView tv_left;
    @Bind(R.id.view_top_line) public View view_top_line;
    @Bind(R.id.tv_right) public TextView tv_right;
    @Bind(R.id.tv_exception_right) public TextView tv_exception_right;
    /**
     * Array from the last bind; entries past index 1 are never shown or opened.
     */
    public ModelBookInfoNew[] mData;

    @Override
    public int getItemLayout() {
        return R.layout.item_main_book_list;
    }

    @Override
    public void init(View view) {
        super.init(view);
        // Hidden once when the view is set up; bindData never changes it.
        tv_exception_right.setVisibility(View.GONE);
    }

    @OnClick({R.id.vg_left, R.id.vg_right}) @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.vg_left:
                // Each branch checks the length again because a half can be tapped while it has no
                // book. With a one-element array, only the left tap navigates.
                if (mData != null && mData.length > 0) {
                    goDetailView(mData[0]);
                }
                break;
            case R.id.vg_right:
                if (mData != null && mData.length > 1) {
                    goDetailView(mData[1]);
                }
                break;
        }
    }

    @Override
    public void bindData(BannerData data, int position, int type) {
        mData = (ModelBookInfoNew[]) data.value;
        // Only the first row in the list shows the top divider.
        view_top_line.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (mData != null && mData.length > 0) {
            vg_left.setVisibility(View.VISIBLE);
            setViewState(mData[0], iv_left, tv_left);
        } else {
            // INVISIBLE rather than GONE keeps the empty half taking up its space in the row.
            vg_left.setVisibility(View.INVISIBLE);
        }
        if (mData != null && mData.length > 1) {
            vg_right.setVisibility(View.VISIBLE);
            setViewState(mData[1], iv_right, tv_right);
        } else {
            vg_right.setVisibility(View.INVISIBLE);
        }
    }

    private void setViewState(ModelBookInfoNew itemData, ImageView image, TextView tv_book_name) {
        // A null entry is skipped, so nothing is loaded into that half.
        if (itemData != null) {
            tv_book_name.setText(itemData.description);
            QsHelper.getImageHelper().roundedCorners(10).load(itemData.getFirstImagePath()).into(image);
        }
    }

    private void goDetailView(ModelBookInfoNew mData) {
        if (mData == null) return;
        Bundle bundle = new Bundle();
        // Paper-write books open MomentDetailActivity under "moment_id"; other books open
        // BookDetailActivity under "book_id". Both pass productionId.
        if (mData.isPaperWriteBook()) {
            bundle.putString("moment_id", mData.productionId);
            QsHelper.intent2Activity(MomentDetailActivity.class, bundle);
        } else {
            bundle.putString("book_id", mData.productionId);
            QsHelper.intent2Activity(BookDetailActivity.class, bundle);
        }
    }
}
