/*
 * Renders a lesson row in a payment list: a price with a selectable marker when is_sign is "0",
 * and a fixed label with a disabled, unselected marker otherwise. It also shows a review tag and a
 * numbered title with the lesson time. bindData only reflects mData.is_selected and
 * mData.is_begin; this class attaches no click listener and never changes either value.
 */
package com.prinerex.openclass.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.time.TimeFormatHelper;

public class OpenClassPayListAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {

    @Bind(R.id.tv_lesson_time) public TextView tv_lesson_time;
    @Bind(R.id.tv_lesson_name) public TextView tv_lesson_name;
    @Bind(R.id.tv_price) public TextView tv_price;
    @Bind(R.id.img_select) public ImageView img_select;
    @Bind(R.id.tv_lesson_review) public TextView tv_lesson_review;

    public ModelOpenClassLessonInfo mData;

    @Override public int getItemLayout() {
        return R.layout.item_open_class_lesson_list_pay;
    }

    @Override public void bindData(ModelOpenClassLessonInfo info, int position, int totalCount) {
        mData = info;

        // Only "0" shows the price; any other value, null included, falls to the else branch.
        if ("0".equals(info.is_sign)) {
            // The price and its unit suffix are joined into one string, which String.valueOf
            // passes through unchanged.
            tv_price.setText(String.valueOf(mData.lession_price + "元"));
            tv_price.setTextColor(0xFF333333);
            img_select.setEnabled(true);
            img_select.setEnabled(true);
            // The marker shows the selection stored in the model.
            img_select.setSelected(mData.is_selected);
        } else {
            tv_price.setText("已报名");
            tv_price.setTextColor(0xFF9A9A9A);
            // Disabled and deselected so a recycled row from a selectable lesson does not keep its
            // marker state.
            img_select.setEnabled(false);
            img_select.setSelected(false);
        }

        // Set on every bind, so the tag follows the current lesson's is_begin.
        tv_lesson_review.setVisibility(mData.is_begin ? View.VISIBLE : View.GONE);

        // Brackets make the numeric sum come first; position 0 shows "1." followed by the lesson
        // name.
        tv_lesson_name.setText((position + 1) + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeFormatHelper.formatLessonTime(mData.lession_time));
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);

        // Finds the five views with null checks and, unlike the other rows, registers no click
        // listener.
        View lessonTime = view.findViewById(R.id.tv_lesson_time);
        if (lessonTime != null) tv_lesson_time = (TextView) lessonTime;
        View lessonName = view.findViewById(R.id.tv_lesson_name);
        if (lessonName != null) tv_lesson_name = (TextView) lessonName;
        View select = view.findViewById(R.id.img_select);
        if (select != null) img_select = (ImageView) select;
        View price = view.findViewById(R.id.tv_price);
        if (price != null) tv_price = (TextView) price;
        View lessonReview = view.findViewById(R.id.tv_lesson_review);
        if (lessonReview != null) tv_lesson_review = (TextView) lessonReview;
    }
}
