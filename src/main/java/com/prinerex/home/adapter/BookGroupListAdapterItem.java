/*
 * Renders one book-group row. bindData stores the bound item in mData and fills the cover image,
 * the creator label, the group name and a formatted count. bindViewByQsPlugin resolves the views
 * by id and attaches a BookGroupItemClickListener built with this item to the container.
 * onViewClick reads mData to open the group's detail screen. A click therefore always acts on
 * whatever the most recent bindData call stored.
 */
package com.prinerex.home.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelBookGroupInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.CountFormatter;
import app.util.AppUtils;
import base.core.home.listener.BookGroupItemClickListener;

public class BookGroupListAdapterItem extends QsListAdapterItem<ModelBookGroupInfo> {

    @Bind(R.id.tv_book) public TextView tv_book;
    @Bind(R.id.tv_user_name) public TextView tv_user_name;
    @Bind(R.id.tv_count) public TextView tv_count;
    @Bind(R.id.iv_user_head) public ImageView iv_user_head;
    public ModelBookGroupInfo mData;

    @Override
    public void bindData(ModelBookGroupInfo bean, int index, int adapterCount) {
        // Each bind overwrites mData, and onViewClick reads it. A click therefore targets the
        // group currently shown in this row.
        mData = bean;
        QsHelper.getImageHelper().roundedCorners(10).load(bean.set_pic_url).into(iv_user_head);
        // The localized prefix is joined to user_name by string concatenation, so a null user_name
        // is shown as the text "null".
        tv_user_name.setText(QsHelper.getString(R.string.bookgroup_create_by) + bean.user_name);
        tv_book.setText(bean.set_name);
        // The count is made visible on every bind, so any earlier hiding of this view does not
        // carry over to the next item.
        tv_count.setVisibility(View.VISIBLE);
        tv_count.setText(CountFormatter.formatNumber(bean.font_num));
    }

    @Override public int getItemLayout() {
        return R.layout.item_my_book_set_launch;
    }

    /**
     * Each lookup replaces its field only when the id exists under parent. A missing view leaves
     * whatever the superclass binding assigned.
     */
    @Override public void bindViewByQsPlugin(View parent) {
        super.bindViewByQsPlugin(parent);

        View bookView = parent.findViewById(R.id.tv_book);
        if (bookView != null) {
            tv_book = ((TextView) bookView);
        }
        View userNameView = parent.findViewById(R.id.tv_user_name);
        if (userNameView != null) {
            tv_user_name = ((TextView) userNameView);
        }
        View countView = parent.findViewById(R.id.tv_count);
        if (countView != null) {
            tv_count = ((TextView) countView);
        }
        View userHeadView = parent.findViewById(R.id.iv_user_head);
        if (userHeadView != null) {
            iv_user_head = ((ImageView) userHeadView);
        }
        // The listener is attached only when vg_container exists in this layout. Otherwise the row
        // has no click handling from here.
        BookGroupItemClickListener clickListener = new BookGroupItemClickListener(this);
        View containerView = parent.findViewById(R.id.vg_container);
        if (containerView != null) {
            containerView.setOnClickListener(clickListener);
        }
    }

    /**
     * Opens the detail screen only when an item is bound and its set_id passes
     * AppUtils.isValidId. The id travels under the "book_group_id" key.
     */
    @Override @OnClick(R.id.vg_container) public void onViewClick(View v) {
        if (mData == null) return;
        if (AppUtils.isValidId(mData.set_id)) {
            Bundle bundle = new Bundle();
            bundle.putString("book_group_id", mData.set_id);
            QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle);
        }
    }
}
