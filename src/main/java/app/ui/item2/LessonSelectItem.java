/*
 * Renders a selectable lesson row for a purchase list with a check icon, lesson name, price or
 * signed state, lesson time and a review tag. The item has no click handling of its own, so the
 * selected state comes only from lesson.is_selected and is shown only for unsigned lessons.
 * bindViewByQsPlugin looks up the five views, and bindData needs them to be set.
 */
package app.ui.item2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassLessonInfo;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.util2.TimeUtil;

public class LessonSelectItem extends QsListAdapterItem<ModelOpenClassLessonInfo> {
    @Bind(R.id.img_select)    public ImageView selectIcon;
    @Bind(R.id.tv_lesson_name)    public TextView  lessonNameText;
    @Bind(R.id.tv_price)    public TextView  priceText;
    @Bind(R.id.tv_lesson_time)    public TextView  timeText;
    @Bind(R.id.tv_lesson_review)    public TextView  reviewText;
    /**
     * Keeps the last bound lesson; bindData reads it for the selected, review and name fields.
     */
    public   ModelOpenClassLessonInfo lesson;

    @Override public void bindData(ModelOpenClassLessonInfo data, int position, int itemType){
        lesson = data;
        // Only "0" counts as unsigned: the price is shown as lession_price followed by "元", and
        // the icon is enabled and mirrors is_selected.
        if("0".equals(data.is_sign)){//未报名
            priceText.setText(data.lession_price + "元");
            priceText.setTextColor(0xff333333);
            selectIcon.setEnabled(true);
            selectIcon.setEnabled(true);
            selectIcon.setSelected(lesson.is_selected);
        } else{
            priceText.setText("已报名");
            priceText.setTextColor(0xff9A9A9A);
            selectIcon.setEnabled(false);
            selectIcon.setSelected(false);
        }
        // GONE rather than INVISIBLE, so the review tag takes no space when is_begin is false.
        reviewText.setVisibility(lesson.is_begin ? View.VISIBLE : View.GONE);
        lessonNameText.setText(position + 1 + "." + this.lesson.lession_name);
        timeText.setText("上课时间：" + TimeUtil.formatDateTimeFromString(this.lesson.lession_time));
    }

    @Override public void bindViewByQsPlugin(View itemView){
        super.bindViewByQsPlugin(itemView);
        // Each view is looked up separately; an id missing from the layout leaves that field as it
        // was.
        if(itemView == null) return;

        View img_select = itemView.findViewById(R.id.img_select);
        if(img_select != null) selectIcon = (ImageView) img_select;
        View tv_lesson_name = itemView.findViewById(R.id.tv_lesson_name);
        if(tv_lesson_name != null) lessonNameText = (TextView) tv_lesson_name;
        View tv_price = itemView.findViewById(R.id.tv_price);
        if(tv_price != null) priceText = (TextView) tv_price;
        View tv_lesson_time = itemView.findViewById(R.id.tv_lesson_time);
        if(tv_lesson_time != null) timeText = (TextView) tv_lesson_time;
        View tv_lesson_review = itemView.findViewById(R.id.tv_lesson_review);
        if(tv_lesson_review != null) reviewText = (TextView) tv_lesson_review;
    }

    @Override public int getItemLayout(){
        return R.layout.item_open_class_lesson_list_pay;
    }
}
