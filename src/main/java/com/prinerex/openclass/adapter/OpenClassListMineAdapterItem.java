/*
 * Renders one row of a course list. Each row is a BannerData wrapper whose type chooses between a
 * course entry (0) and an empty placeholder (1). bindViewByQsPlugin finds the views and attaches
 * one OpenClassListMineClickListener to the content group. bindData stores the wrapped course in
 * mData, switches visibility through setState, and fills the teacher image, names and learner
 * count. onViewClick reads mData when the content group is tapped, so it always acts on the course
 * from the latest bind.
 */
package com.prinerex.openclass.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOpenClassInfo;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import lib.font.common.model.BannerData;
import app.font.openclass.listener.OpenClassListMineClickListener;

public class OpenClassListMineAdapterItem extends QsListAdapterItem<BannerData<ModelOpenClassInfo.OpenClassInfo>> {
    @Bind(R.id.tv_empty) public TextView tv_empty;
    @Bind(R.id.tv_learn_people) public TextView tv_learn_people;
    @Bind(R.id.vg_content) public ViewGroup vg_content;
    @Bind(R.id.iv_teacher_header) public ImageView iv_teacher_header;
    @Bind(R.id.view_line) public View view_line;
    @Bind(R.id.tv_teacher) public TextView tv_teacher;
    @Bind(R.id.tv_desc) public TextView tv_desc;

    /**
     * Assigned from itemData.data on every bind, whatever the type, so it always matches the row
     * last bound.
     */
    public ModelOpenClassInfo.OpenClassInfo mData;

    @Override public int getItemLayout() {
        return R.layout.item_my_open_class_list;
    }

    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // Null-checked lookups keep the existing field value when the layout lacks an id.
        View empty = view.findViewById(R.id.tv_empty);
        if (empty != null) tv_empty = (TextView) empty;
        View learnPeople = view.findViewById(R.id.tv_learn_people);
        if (learnPeople != null) tv_learn_people = (TextView) learnPeople;
        View content = view.findViewById(R.id.vg_content);
        if (content != null) vg_content = (ViewGroup) content;
        View teacherHeader = view.findViewById(R.id.iv_teacher_header);
        if (teacherHeader != null) iv_teacher_header = (ImageView) teacherHeader;
        View line = view.findViewById(R.id.view_line);
        if (line != null) view_line = line;
        View teacher = view.findViewById(R.id.tv_teacher);
        if (teacher != null) tv_teacher = (TextView) teacher;
        View desc = view.findViewById(R.id.tv_desc);
        if (desc != null) tv_desc = (TextView) desc;

        OpenClassListMineClickListener listener = new OpenClassListMineClickListener(this);
        // Only the content group gets a listener; the empty-state text does not react to taps.
        if (content != null) content.setOnClickListener(listener);
    }

    @Override public void bindData(final BannerData<ModelOpenClassInfo.OpenClassInfo> itemData, int position, int totalCount) {
        mData = itemData.data;

        switch (itemData.type) {
            case 0:
                // Shows the content and the divider and hides the empty text; the divider may be
                // hidden again a few lines below.
                setState(false);

                QsHelper.getImageHelper().load(itemData.data.course_pic).circleCrop().into(iv_teacher_header);
                tv_desc.setText(mData.course_name);
                tv_teacher.setText(QsHelper.getString(R.string.open_class_teacher_rep,mData.teacher_name));
                // Runs after setState, so it overrides the VISIBLE that setState just set; with
                // totalCount 5, only position 4 hides its divider.
                view_line.setVisibility(position == totalCount - 1 ? View.GONE : View.VISIBLE);

                // course_type "1" uses learn_people_count_rep and any other value, null included,
                // uses the _watch string; both are formatted with part_count.
                if("1".equals(mData.course_type)){
                    tv_learn_people.setText(QsHelper.getString(R.string.learn_people_count_rep,mData.part_count));
                }else {
                    tv_learn_people.setText(QsHelper.getString(R.string.learn_people_count_rep_watch,mData.part_count));
                }
                break;
            case 1:
                // Placeholder row: the content and divider are hidden and only the empty text
                // shows.
                setState(true);
                break;
            // Any other type leaves visibility as the previously bound row left it; only mData
            // changes.
            default:
                break;
        }
    }

    /**
     * true switches to the empty state and false to the content state; each setVisibility call
     * runs only when the view's current visibility differs from the target.
     */
    private void setState(boolean isSetEmptyView) {
        if (isSetEmptyView) {
            if (vg_content.getVisibility() != View.GONE)
                vg_content.setVisibility(View.GONE);

            if (view_line.getVisibility() != View.GONE)
                view_line.setVisibility(View.GONE);

            if (tv_empty.getVisibility() != View.VISIBLE)
                tv_empty.setVisibility(View.VISIBLE);
        } else {
            if (vg_content.getVisibility() != View.VISIBLE)
                vg_content.setVisibility(View.VISIBLE);

            if (view_line.getVisibility() != View.VISIBLE)
                view_line.setVisibility(View.VISIBLE);

            if (tv_empty.getVisibility() != View.GONE)
                tv_empty.setVisibility(View.GONE);
        }
    }

    @Override @OnClick({R.id.vg_content}) public void onViewClick(final View v) {
        switch (v.getId()) {
            case R.id.vg_content:
                // Without a course or course id, nothing happens. Otherwise only course_type "2"
                // opens the video detail page, but the click event is uploaded for every course
                // that has an id.
                if (mData == null || TextUtils.isEmpty(mData.course_id)) {return;}
                if ("2".equals(mData.course_type)) {
                    OpenVideoDetailWebViewActivity.start(mData.course_id);
                }
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的公开课点击);
                break;
            default:
                break;
        }
    }
}
