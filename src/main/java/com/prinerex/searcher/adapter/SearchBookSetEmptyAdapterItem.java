/*
 * Placeholder row shown in book-set search results; it has no data to bind. Tapping its launch
 * button uploads an event and then opens BookGroupCreateActivity.
 */
package com.prinerex.searcher.adapter;

import android.view.View;

import com.prinerex.R;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.function.bookgroup.BookGroupCreateActivity;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.common.bean.BannerData;

public class SearchBookSetEmptyAdapterItem extends QsListAdapterItem<BannerData> {
    @Override
    public int getItemLayout() {
        return R.layout.item_search_book_set_empty;
    }

    @OnClick({R.id.tv_launch_book_set}) @Override public void onViewClick(View v) {
        EventUploadUtils.upload(EventUploadUtils.EventType.作品集_发起);
        QsHelper.intent2Activity(BookGroupCreateActivity.class);
    }

    /**
     * Left empty because the row's content comes entirely from its layout.
     */
    @Override
    public void bindData(BannerData data, int position, int type) {

    }
}
