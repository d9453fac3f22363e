/*
 * Shows one lesson row of a class: a numbered title, a formatted lesson time and an action label
 * whose text and color depend on is_sign. The class id and name come in through the constructor
 * and stay fixed for the row. bindData stores the lesson in mData, and onViewClick combines it
 * with the class fields to build the extras for the next screen. bindViewByQsPlugin finds the
 * three text views and attaches an OpenClassOperationAskClickListener to the action label only.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassPayActivity;
import com.prinerex.openclass.OpenClassQuestionListActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.time.TimeFormatHelper;
import app.font.openclass.listener.OpenClassOperationAskClickListener;

public class OpenClassOperationAskAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {

    @Bind(R.id.tv_lesson_time) public TextView tv_lesson_time;
    @Bind(R.id.tv_operation) public TextView tv_operation;
    @Bind(R.id.tv_lesson_title) public TextView tv_lesson_title;

    /**
     * Set by bindData; onViewClick reads it without a null check, so a row must be bound before
     * its label is tapped.
     */
    public ModelOpenClassLessonInfo mData;
    public String mClassId;
    public String mClassName;

    /**
     * Class id and name are copied into every Bundle this row sends, together with the lesson's
     * own fields.
     */
    public OpenClassOperationAskAdapterItem(String classId, String className) {
        mClassId = classId;
        mClassName = className;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }

    @Override public void bindData(ModelOpenClassLessonInfo lessonInfo, int position, int totalCount) {
        mData = lessonInfo;

        // Evaluated left to right, so position + 1 is added as numbers before the string joins;
        // position 0 shows "1." followed by the lesson name.
        tv_lesson_title.setText(position + 1 + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeFormatHelper.formatLessonTime(mData.lession_time));

        // is_sign "1" selects the first label and color; any other value, null included, selects
        // the second.
        if ("1".equals(lessonInfo.is_sign)) {
            tv_operation.setText("提问");
            tv_operation.setTextColor(0xFF5AB5D5);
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

        OpenClassOperationAskClickListener clickListener = new OpenClassOperationAskClickListener(this);
        // Only the action label is clickable; the title and time text have no listener.
        if (operation != null) operation.setOnClickListener(clickListener);
    }

    /**
     * The extras carry lesson id, class id, lesson name and class name under bk_ keys. is_sign "1"
     * opens OpenClassQuestionListActivity, and any other value opens OpenClassPayActivity,
     * matching the label chosen in bindData.
     */
    @Override @OnClick(R.id.tv_operation) public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_operation:
                Bundle bundle = new Bundle();
                bundle.putString("bk_lesson_id", mData.lession_id);
                bundle.putString("bk_class_id", mClassId);
                bundle.putString("bk_lesson_name", mData.lession_name);
                bundle.putString("bk_class_name", mClassName);
                if ("1".equals(mData.is_sign)) {
                    QsHelper.intent2Activity(OpenClassQuestionListActivity.class, bundle);
                } else {
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

}
