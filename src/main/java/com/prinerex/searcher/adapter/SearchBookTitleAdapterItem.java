/*
 * Renders a text line in search results and styles it by the BannerData type. Type 0 is a larger
 * start-aligned title with padding; type 1 is a smaller centered line. bindData also stores the
 * row's keyword. A tap on the line whose text equals the search_bookgroup_more string then reopens
 * SearcherActivity in book-set view for that keyword.
 */
package com.prinerex.searcher.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.searcher.SearcherActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.common.bean.BannerData;
import app.util.AppUtils;

public class SearchBookTitleAdapterItem extends QsListAdapterItem<BannerData> {
    @Bind(R.id.tv_recommend) public TextView tv_recommend;
    public int padding;
    public String keyWord;

    @Override
    public void init(View view) {
        super.init(view);
        // Computed once per item in init; bindData then reuses it for the type 0 padding.
        padding = AppUtils.dp2px(16.0F);
    }

    @Override
    public int getItemLayout() {
        return R.layout.top_search_recommend_list;
    }


    @OnClick({R.id.tv_recommend}) @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // The tap is recognised by comparing the displayed text with the resource string. Only a
        // row showing exactly that string, with a non-empty keyword, navigates.
        if (QsHelper.getString(R.string.search_bookgroup_more).equals(tv_recommend.getText().toString()) && !TextUtils.isEmpty(keyWord)) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_keyword", keyWord);
            bundle.putString("view_type", "view_type_book_set");
            QsHelper.intent2Activity(SearcherActivity.class, bundle);
        }
    }

    @Override
    public void bindData(BannerData wrapper, int position, int i) {
        // A type other than 0 or 1 leaves height, gravity, padding, color and size as set by this
        // view's previous bind.
        switch (wrapper.type) {
            case 0:
                tv_recommend.setHeight(AppUtils.dp2px(50.0F));
                tv_recommend.setGravity(Gravity.START);
                tv_recommend.setPadding(padding, padding, 0, 0);
                tv_recommend.setTextColor(QsHelper.getColor(R.color.font_dark));
                tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 1:
                tv_recommend.setHeight(AppUtils.dp2px(50.0F));
                tv_recommend.setGravity(Gravity.CENTER);
                tv_recommend.setPadding(0, 0, 0, 0);
                tv_recommend.setTextColor(QsHelper.getColor(R.color.font_black));
                tv_recommend.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
        }
        keyWord = wrapper.keyword;
        // The value may be of any type; it is shown through String.valueOf.
        tv_recommend.setText(String.valueOf(wrapper.value));
    }
}
