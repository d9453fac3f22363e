/*
 * Renders a lesson name row with a price label that reads either as a sign-up action or as already
 * signed, based on is_sign. bindViewByQsPlugin binds the two text views and attaches a
 * LessonPriceClickListener to the price label. A tap opens OpenClassPayActivity with class and
 * lesson details, but only for an unsigned lesson; signed rows ignore taps.
 */
package app.ui.item2;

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

public class LessonPriceItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    public String className;
    public String classId;

    @Bind(R.id.tv_lesson_name)    public TextView                lessonNameText;
    @Bind(R.id.tv_price)    public TextView                priceText;
    /**
     * Saved by bindData for use by onViewClick.
     */
    public   ModelOpenClassLessonInfo lesson;

    public LessonPriceItem(String classId, String className){
        this.classId = classId;
        this.className = className;
    }

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int itemType){
        lesson = data;
        // Here only "0" means not signed; null or any other value is shown as signed, which is the
        // opposite default from the other lesson items that test for "1".
        if("0".equals(data.is_sign)){ //未报名
            priceText.setText("报名");
            priceText.setTextColor(0xffDC4335);
        } else{
            priceText.setText("已报名");
            priceText.setTextColor(0xff9A9A9A);
        }
        // Numbering is one-based: position 0 shows "1." before the lesson name.
        lessonNameText.setText(position + 1 + "." + lesson.lession_name);
    }

    @OnClick({R.id.tv_price}) @Override public void onViewClick(View v){
        switch(v.getId()) {
            case R.id.tv_price:
                // Same "0" test as bindData, so rows labelled as signed open nothing when tapped.
                if("0".equals(lesson.is_sign)){
                    Bundle bundle = new Bundle();
                    bundle.putString("bk_class_id", classId);
                    bundle.putString("bk_lesson_id", lesson.lession_id);
                    bundle.putString("bk_lesson_name", lesson.lession_name);
                    bundle.putString("bk_class_name", className);

                    QsHelper.intent2Activity(OpenClassPayActivity.class, bundle);
                }
                break;
        }

    }

    @Override public void bindViewByQsPlugin(View itemView){
        super.bindViewByQsPlugin(itemView);
        if(itemView == null) return;

        View tv_lesson_name = itemView.findViewById(R.id.tv_lesson_name);
        if(tv_lesson_name != null) lessonNameText = (TextView) tv_lesson_name;
        View tv_price = itemView.findViewById(R.id.tv_price);
        if(tv_price != null) priceText = (TextView) tv_price;
        // Only tv_price gets the throttled listener; the name label has no click handling.
        LessonPriceClickListener onClickListener = new LessonPriceClickListener(this);
        if(tv_price != null) tv_price.setOnClickListener(onClickListener);
    }

    @Override public int getItemLayout(){
        return R.layout.item_open_class_lesson_list_pay_success;
    }
}
