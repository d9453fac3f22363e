/*
 * Shows one lesson row with a numbered title, a formatted time and an action label in one of three
 * states, chosen from is_sign and lession_state. bindData picks the label and onViewClick picks
 * the destination from the same two fields, so the label and the screen it opens stay in step. The
 * constructor stores the class id and name, and both are sent with the lesson's id and name in
 * every Bundle. bindViewByQsPlugin finds the views and gives the action label an
 * OpenClassOperationVisitClickListener.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.OpenClassPaySuccessActivity;
import com.prinerex.openclass.OpenClassReLookActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.time.TimeFormatHelper;
import app.font.openclass.listener.OpenClassOperationVisitClickListener;

public class OpenClassOperationVisitLessonAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {

    @Bind(R.id.tv_lesson_time) public TextView tv_lesson_time;
    @Bind(R.id.tv_lesson_title) public TextView tv_lesson_title;
    @Bind(R.id.tv_operation) public TextView tv_operation;

    /**
     * Lesson from the last bind; onViewClick reads it without a null check.
     */
    public ModelOpenClassLessonInfo mData;
    public String mClassId;
    public String mClassName;

    /**
     * The id parameter is stored as the class id and sent under "bk_class_id".
     */
    public OpenClassOperationVisitLessonAdapterItem(String id, String className) {
        mClassId = id;
        mClassName = className;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }

    @Override public void bindData(ModelOpenClassLessonInfo lessonInfo, int position, int totalCount) {
        mData = lessonInfo;

        // The brackets make the numeric sum come first; position 0 shows "1." followed by the
        // lesson name.
        tv_lesson_title.setText((position + 1) + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeFormatHelper.formatLessonTime(mData.lession_time));

        // Three states: is_sign "1" with lession_state "2" gives the first label; is_sign "1" with
        // any other state gives the second; any other is_sign, null included, gives the third.
        if ("1".equals(lessonInfo.is_sign)) {
            if ("2".equals(lessonInfo.lession_state)) {
                tv_operation.setText("回看");
                tv_operation.setTextColor(0xFFE5BD89);
            } else {
                tv_operation.setText("听课");
                tv_operation.setTextColor(0xFF7ABB4D);
            }
        } else {
            tv_operation.setText("报名");
            tv_operation.setTextColor(0xFFDC4335);
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);

        // Null-checked lookups keep the current field value when the layout lacks an id.
        View lessonTime = view.findViewById(R.id.tv_lesson_time);
        if (lessonTime != null) tv_lesson_time = (TextView) lessonTime;
        View operation = view.findViewById(R.id.tv_operation);
        if (operation != null) tv_operation = (TextView) operation;
        View lessonTitle = view.findViewById(R.id.tv_lesson_title);
        if (lessonTitle != null) tv_lesson_title = (TextView) lessonTitle;

        OpenClassOperationVisitClickListener clickListener = new OpenClassOperationVisitClickListener(this);
        // Only the action label gets the listener.
        if (operation != null) operation.setOnClickListener(clickListener);
    }

    /**
     * Follows bindData's branches. is_sign "1" with lession_state "2" opens
     * OpenClassReLookActivity, is_sign "1" otherwise opens OpenClassPaySuccessActivity, and any
     * other is_sign opens OpenClassPayActivity.
     */
    @Override @OnClick(R.id.tv_operation) public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation:
                Bundle bundle = new Bundle();
                bundle.putString("bk_class_id", mClassId);
                bundle.putString("bk_lesson_id", mData.lession_id);
                bundle.putString("bk_lesson_name", mData.lession_name);
                bundle.putString("bk_class_name", mClassName);

                if ("1".equals(mData.is_sign)) {
                    if ("2".equals(mData.lession_state)) {
                        QsHelper.intent2Activity(OpenClassReLookActivity.class, bundle);
                    } else {
                        QsHelper.intent2Activity(OpenClassPaySuccessActivity.class, bundle);
                    }
                } else {
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

}
