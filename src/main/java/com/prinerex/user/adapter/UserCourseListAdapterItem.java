/*
 * Binds one course row from a ModelCourseInfo, showing the cover, name, subtitle and a
 * joined-people line, and opens that course when the row is tapped. bindData stores the info in
 * mInfo, which the click handler reads for courseId. bindViewByQsPlugin resolves the views and
 * hooks a listener to vg_main.
 */
package com.prinerex.user.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelCourseInfo;
import com.prinerex.openvideo.OpenVideoDetailWebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.common.user.listener.UserCourseItemClickListener;

public class UserCourseListAdapterItem extends QsListAdapterItem<ModelCourseInfo> {
    @Bind(R.id.tv_class_name) public TextView  tv_class_name;
    @Bind(R.id.tv_teacher_name) public TextView  tv_teacher_name;
    @Bind(R.id.tv_people_count) public TextView  tv_people_count;
    @Bind(R.id.iv_cover) public ImageView iv_cover;

    /**
     * Null until the first bind; the click handler returns early in that case.
     */
    public ModelCourseInfo mInfo;

    @OnClick(R.id.vg_main)

    @Override
    public void onViewClick(View v) {
        if (mInfo == null) return;
        // 进入课程
        OpenVideoDetailWebViewActivity.start(mInfo.courseId);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_user_course_list;
    }

    @Override
    public void bindData(ModelCourseInfo info, int k, int l) {
        mInfo = info;
        // info must be non-null, since every line below dereferences it.
        QsHelper.getImageHelper().load(info.coursePic).into(iv_cover);
        tv_class_name.setText(info.courseName);
        tv_teacher_name.setText(info.courseSubTitle);
        // statisticsInfo is the format argument of the open_class_join_people_rep string resource.
        tv_people_count.setText(QsHelper.getString(R.string.open_class_join_people_rep, info.statisticsInfo));
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        // The base binding runs first, and each field is then replaced only when its id is found
        // in the view.
        super.bindViewByQsPlugin(view);
        View textViewClassName = view.findViewById(R.id.tv_class_name);
        if (textViewClassName != null) {
            tv_class_name = (TextView) textViewClassName;
        }
        View textViewTeacherName = view.findViewById(R.id.tv_teacher_name);
        if (textViewTeacherName != null) {
            tv_teacher_name = (TextView) textViewTeacherName;
        }
        View imageViewCover = view.findViewById(R.id.iv_cover);
        if (imageViewCover != null) {
            iv_cover = (ImageView) imageViewCover;
        }
        View textViewPeopleCount = view.findViewById(R.id.tv_people_count);
        if (textViewPeopleCount != null) {
            tv_people_count = (TextView) textViewPeopleCount;
        }
        // Only vg_main is clickable, matching the single id in @OnClick.
        UserCourseItemClickListener listener = new UserCourseItemClickListener(this);
        View mainGroup = view.findViewById(R.id.vg_main);
        if (mainGroup != null) {
            mainGroup.setOnClickListener(listener);
        }
    }
}
