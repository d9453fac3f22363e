/*
 * Renders one lesson row of an open class list: the lesson name numbered by its position, and a
 * price label whose text and color depend on whether the lesson's is_sign flag is "0".
 * bindViewByQsPlugin finds both views and attaches a PayPriceClickListener built from this item to
 * the price label. bindData stores the lesson in mData. onViewClick reads that stored lesson, plus
 * the class id and name passed to the constructor. For a lesson whose is_sign is "0", it opens
 * OpenClassPayActivity with these four values in a Bundle.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.core.openclass.listener.PayPriceClickListener;

public class OpenClassPaySuccessListAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    /**
     * Set by bindData; onViewClick reads it without a null check, so it relies on a bind having
     * run before any click.
     */
    public ModelOpenClassLessonInfo mData;

    public String mClassId;
    public String mClassName;
    @Bind(R.id.tv_price) public TextView tv_price;
    @Bind(R.id.tv_lesson_name) public TextView tv_lesson_name;

    public OpenClassPaySuccessListAdapterItem(String classId, String className) {
        mClassId = classId;
        mClassName = className;
    }

    @Override
    @OnClick({R.id.tv_price}) public void onViewClick(View v) {
        if (v.getId() == R.id.tv_price) {
            // only lessons not yet signed up for open the pay page
            if ("0".equals(mData.is_sign)) {
                Bundle b = new Bundle();
                b.putString("bk_class_id", mClassId);
                b.putString("bk_lesson_id", mData.lession_id);
                b.putString("bk_lesson_name", mData.lession_name);
                b.putString("bk_class_name", mClassName);
                QsHelper.intent2Activity(OpenClassPayActivity.class, b);
            }
        }
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int viewType) {
        mData = data;
        // "0".equals keeps a null is_sign from throwing; null or any value other than "0" shows
        // the signed-up label and color.
        if ("0".equals(data.is_sign)) {
            tv_price.setText("报名");
            tv_price.setTextColor(0xffdc4335);
        } else {
            tv_price.setText("已报名");
            tv_price.setTextColor(0xff9a9a9a);
        }
        // Numbers lessons from 1: position 0 with name "Intro" shows "1.Intro".
        tv_lesson_name.setText((position + 1) + "." + mData.lession_name);
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_lesson_list_pay_success;
    }

    @Override public void bindViewByQsPlugin(View itemView) {
        super.bindViewByQsPlugin(itemView);
        View v;
        // priceView is kept in its own variable so the click listener goes on the same view found
        // here, and only when the layout has it.
        View priceView = itemView.findViewById(R.id.tv_price);
        if (priceView != null) {
            this.tv_price = (TextView) priceView;
        }
        v = itemView.findViewById(R.id.tv_lesson_name);
        if (v != null) {
            this.tv_lesson_name = (TextView) v;
        }
        View.OnClickListener pkListener = new PayPriceClickListener(this);
        if (priceView != null) {
            priceView.setOnClickListener(pkListener);
        }
    }
}
