/*
 * Binds one book-set search result (cover, creator line, title and count) and opens the book-group
 * detail screen on tap. bindData casts the row's BannerData value to FontSetModel and keeps it in
 * mData, and the click handler reads the workId back from it.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelSearchBookList;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.CountFormatter;
import app.font.common.bean.BannerData;
import app.util.AppUtils;

public class SearchBookSetAdapterItem extends QsListAdapterItem<BannerData> {

    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.iv_user_head) public ImageView iv_user_head;
    @Bind(R.id.tv_book) public TextView tv_book;
    @Bind(R.id.tv_count) public TextView tv_count;
    public ModelSearchBookList.FontSetModel mData;

    @Override
    public int getItemLayout() {
        return R.layout.item_my_book_set_launch;
    }

    @OnClick({R.id.vg_container}) @Override public void onViewClick(View v) {
        // Navigation happens only after a bind and only when AppUtils.isValidId accepts the
        // workId; otherwise the tap does nothing.
        if (mData != null && AppUtils.isValidId(mData.workId)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", mData.workId);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }

    @Override
    public void bindData(BannerData data, int position, int type) {
        mData = (ModelSearchBookList.FontSetModel) data.value;
        QsHelper.getImageHelper().roundedCorners(10).load(mData.picUrl).into(iv_user_head);
        // The creator line is the localized prefix string joined directly to the user name, with
        // nothing added between them.
        tv_user_name.setText(QsHelper.getString(R.string.bookgroup_create_by) + mData.userName);
        tv_book.setText(mData.name);
        // A fontNum of zero hides the count. Any other value makes the count visible again, which
        // matters on a recycled view, and shows it formatted by CountFormatter.
        if (mData.fontNum == 0) {
            tv_count.setVisibility(View.GONE);
        } else {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText(CountFormatter.formatNumber(mData.fontNum));
        }
    }
}
