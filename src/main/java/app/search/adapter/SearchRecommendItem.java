/*
 * Shows one text row of search suggestions whose style depends on the holder's code. A tap on a
 * row showing the search_bookgroup_more string starts a book-group search. init computes the 16 dp
 * padding, and bindData styles the text and stores the holder's message as keyword. onViewClick
 * compares the visible text with that resource before launching SearcherActivity with the keyword.
 */
package app.search.adapter;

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

import app.bootstrap.ResultHolder;
import app.util.AppUtils;

public class SearchRecommendItem extends QsListAdapterItem<ResultHolder> {

    @Bind(R.id.tv_recommend) public TextView recommendText;
    public String                            keyword;
    /**
     * Pixel size of 16 dp, set in init. bindData reads it for code 0, so if init has not run first
     * the padding is 0.
     */
    public int                               padding;

    @Override public void bindData(ResultHolder bindData, int position, int total) {
        // Code 0 gives a 50 dp, start-aligned, padded, 18 sp dark line. Code 1 gives a 50 dp,
        // centered, unpadded, 14 sp black line. Any other code keeps whatever style the reused
        // view already had.
        switch (bindData.code) {
            case 0:
                recommendText.setHeight(AppUtils.dp2px(50.0F));
                recommendText.setGravity(Gravity.START);
                recommendText.setPadding(padding, padding, 0, 0);
                recommendText.setTextColor(QsHelper.getColor(R.color.font_dark));
                recommendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                break;
            case 1:
                recommendText.setHeight(AppUtils.dp2px(50.0F));
                recommendText.setGravity(Gravity.CENTER);
                recommendText.setPadding(0, 0, 0, 0);
                recommendText.setTextColor(QsHelper.getColor(R.color.font_black));
                recommendText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
        }
        keyword = bindData.message;
        // String.valueOf turns a null value into the text "null".
        recommendText.setText(String.valueOf(bindData.value));
    }

    @Override public void init(View contentView) {
        super.init(contentView);
        padding = AppUtils.dp2px(16.0F);
    }

    @OnClick(R.id.tv_recommend) @Override public void onViewClick(View v) {
        super.onViewClick(v);
        // The row reacts only when its shown text equals the search_bookgroup_more resource and a
        // non-empty keyword was bound; every other row ignores the tap.
        if (QsHelper.getString(R.string.search_bookgroup_more).equals(recommendText.getText().toString())) {
            if (!TextUtils.isEmpty(keyword)) {
                Bundle bundle = new Bundle();
                bundle.putString("bundle_key_keyword", keyword);
                bundle.putString("view_type", "view_type_book_set");
                QsHelper.intent2Activity(SearcherActivity.class, bundle);
            }
        }
    }

    @Override public void bindViewByQsPlugin(View convertView) {
        super.bindViewByQsPlugin(convertView);
        if (convertView == null) return;

        View tvRecommendById = convertView.findViewById(R.id.tv_recommend);
        if (tvRecommendById != null) this.recommendText = (TextView) tvRecommendById;

        RecommendClickListener listener = new RecommendClickListener(this);
        if (tvRecommendById != null) tvRecommendById.setOnClickListener(listener);
    }

    @Override public int getItemLayout() {return R.layout.top_search_recommend_list;}
}
