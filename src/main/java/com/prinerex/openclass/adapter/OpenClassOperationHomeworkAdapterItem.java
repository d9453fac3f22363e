/*
 * Shows one lesson row of a class with a numbered title, a formatted time and an action label
 * chosen by is_sign. It uses the same row layout and the same class-id and class-name fields as
 * the other operation rows. Here the is_sign "1" state leads to the homework list. The constructor
 * fixes the class fields, bindData stores the lesson in mData, and onViewClick joins both into the
 * extras it passes on. bindViewByQsPlugin attaches an OpenClassOperationHomeworkClickListener to
 * the action label only.
 */
package com.prinerex.openclass.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.prinerex.openclass.OpenClassHomeworkListActivity;
import com.prinerex.openclass.OpenClassPayActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.font.time.TimeFormatHelper;
import app.font.openclass.listener.OpenClassOperationHomeworkClickListener;

public class OpenClassOperationHomeworkAdapterItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {

    @Bind(R.id.tv_lesson_title) public TextView tv_lesson_title;
    @Bind(R.id.tv_lesson_time) public TextView tv_lesson_time;
    @Bind(R.id.tv_operation) public TextView tv_operation;

    /**
     * Lesson from the last bind; onViewClick reads it before checking which view was tapped.
     */
    public ModelOpenClassLessonInfo mData;
    public String mClassId;
    public String mClassName;

    public OpenClassOperationHomeworkAdapterItem(String classId, String className) {
        mClassId = classId;
        mClassName = className;
    }

    @Override public int getItemLayout() {
        return R.layout.item_open_class_operation_list;
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int totalCount) {
        mData = data;

        // The brackets make the numeric sum come first; position 2 shows "3." followed by the
        // lesson name.
        tv_lesson_title.setText((position + 1) + "." + mData.lession_name);
        tv_lesson_time.setText("上课时间：" + TimeFormatHelper.formatLessonTime(mData.lession_time));

        // is_sign "1" gives the first label and color; anything else, null included, gives the
        // second.
        if ("1".equals(data.is_sign)) {
            tv_operation.setText("查看");
            tv_operation.setTextColor(0xFF7ABB4D);
        } else {
            tv_operation.setText("报名");
            tv_operation.setTextColor(0xFFDC4335);
        }
    }


    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Each lookup is null-checked, so a missing id keeps the field's earlier value.
        View lessonTitle = view.findViewById(R.id.tv_lesson_title);
        if (lessonTitle != null) tv_lesson_title = (TextView) lessonTitle;
        View lessonTime = view.findViewById(R.id.tv_lesson_time);
        if (lessonTime != null) tv_lesson_time = (TextView) lessonTime;
        View operation = view.findViewById(R.id.tv_operation);
        if (operation != null) tv_operation = (TextView) operation;

        // The listener is attached only to the action label, so that is the only view that reaches
        // onViewClick.
        OpenClassOperationHomeworkClickListener clickListener = new OpenClassOperationHomeworkClickListener(this);
        if (operation != null) operation.setOnClickListener(clickListener);
    }

    @Override @OnClick(R.id.tv_operation) public void onViewClick(View v) {
        // The Bundle is built before the id switch, so it is filled, and mData read, for any view
        // passed in, even one that does not lead to navigation.
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", mClassId);
        bundle.putString("bk_lesson_id", mData.lession_id);
        bundle.putString("bk_lesson_name", mData.lession_name);
        bundle.putString("bk_class_name", mClassName);

        switch (v.getId()) {
            case R.id.tv_operation:
                // is_sign "1" opens OpenClassHomeworkListActivity and any other value opens
                // OpenClassPayActivity, matching the label shown.
                if ("1".equals(mData.is_sign)) {
                    QsHelper.intent2Activity(OpenClassHomeworkListActivity.class, bundle);
                } else {
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

}
