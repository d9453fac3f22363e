/*
 * Renders one lesson row with a numbered title, a formatted lesson time and an action label whose
 * text and colour depend on whether is_sign equals "1". bindViewByQsPlugin looks up the row's
 * views and attaches a LessonHomeworkClickListener, so taps on the action label reach onViewClick
 * at most once per 500 ms. onViewClick opens OpenClassHomeworkListActivity for a signed lesson and
 * OpenClassPayActivity otherwise. Either way it passes the class and lesson ids and names in a
 * Bundle.
 */
package app.ui.item2;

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

import app.util2.TimeUtil;

public class LessonHomeworkItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    public String className;
    public String classId;

    @Bind(R.id.tv_lesson_title)    public TextView                titleText;
    @Bind(R.id.tv_operation)    public TextView                operationText;
    @Bind(R.id.tv_lesson_time)    public TextView                timeText;
    /**
     * Set by bindData and read by onViewClick; it is null until bindData first runs.
     */
    public   ModelOpenClassLessonInfo lesson;

    public LessonHomeworkItem(String classId, String className){
        this.classId = classId;
        this.className = className;
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int itemType){
        lesson = data;
        // position + 1 is summed as ints before joining the string, so position 0 with name A
        // shows "1.A".
        titleText.setText(position + 1 + "." + lesson.lession_name);
        timeText.setText("上课时间：" + TimeUtil.formatDateTimeFromString(lesson.lession_time));
        // Only the exact string "1" counts as signed; null or any other value takes the else
        // branch.
        if("1".equals(data.is_sign)){
            operationText.setText("查看");
            operationText.setTextColor(0xff7ABB4D);
        } else{
            //未报名
            operationText.setText("报名");
            operationText.setTextColor(0xffDC4335);
        }
    }

    @OnClick({R.id.tv_operation}) @Override public void onViewClick(View v){
        // The bundle is filled before the view id is checked, so any click reads lesson fields and
        // needs bindData to have run first.
        Bundle bundle = new Bundle();
        bundle.putString("bk_class_id", classId);
        bundle.putString("bk_lesson_id", lesson.lession_id);
        bundle.putString("bk_lesson_name", lesson.lession_name);
        bundle.putString("bk_class_name", className);
        switch(v.getId()) {
            case R.id.tv_operation:
                if("1".equals(lesson.is_sign)){
                    QsHelper.intent2Activity(OpenClassHomeworkListActivity.class, bundle);
                } else{
                    //未报名
                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;

        }
    }

    @Override public void bindViewByQsPlugin(View itemView){
        super.bindViewByQsPlugin(itemView);
        // A view id missing from itemView leaves the matching field unchanged; bindData
        // dereferences all three text views.
        if(itemView == null) return;

        View tv_lesson_title = itemView.findViewById(R.id.tv_lesson_title);
        if(tv_lesson_title != null) titleText = (TextView) tv_lesson_title;
        View tv_operation = itemView.findViewById(R.id.tv_operation);
        if(tv_operation != null) operationText = (TextView) tv_operation;
        View tv_lesson_time = itemView.findViewById(R.id.tv_lesson_time);
        if(tv_lesson_time != null) timeText = (TextView) tv_lesson_time;
        LessonHomeworkClickListener onClickListener = new LessonHomeworkClickListener(this);
        if(tv_operation != null) tv_operation.setOnClickListener(onClickListener);
    }

    @Override public int getItemLayout(){
        return R.layout.item_open_class_operation_list;
    }
}
