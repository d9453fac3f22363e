/*
 * Shows one course as a list row with cover, name, subtitle and a participant line, and opens the
 * course's video detail screen when the row is tapped. bindData stores the course for onViewClick.
 * bindViewByQsPlugin looks up the views and attaches a debouncing listener to the row container.
 */
package app.ui.item;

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

/**
 * description：课程列表项
 */
public class CourseListItem extends QsListAdapterItem<ModelCourseInfo> {
	@Bind(R.id.iv_cover) public ImageView    coverImage;
	@Bind(R.id.tv_class_name) public TextView    className;
	@Bind(R.id.tv_teacher_name) public TextView  teacherName;
	@Bind(R.id.tv_people_count) public TextView  peopleCount;
    /**
     * Set by bindData; while it is null, onViewClick does nothing.
     */
    public ModelCourseInfo course;

	@Override public int getItemLayout() {
		return R.layout.item_user_course_list;
	}

	@Override public void bindData(ModelCourseInfo course, int position, int totalCount) {
        this.course = course;

		QsHelper.getImageHelper().load(course.coursePic).into(coverImage);
		className.setText(course.courseName);
		teacherName.setText(course.courseSubTitle);
		// The participant text is a formatted string resource filled with statisticsInfo.
		peopleCount.setText(QsHelper.getString(R.string.open_class_join_people_rep, course.statisticsInfo));
	}

	@Override @OnClick(R.id.vg_main) public void onViewClick(View view) {
        if (course == null) return;
        OpenVideoDetailWebViewActivity.start(course.courseId);
	}

	@Override public void bindViewByQsPlugin(View rootView) {
		// A view found by id replaces its bound field; a missing id leaves the superclass's
		// binding in place.
		super.bindViewByQsPlugin(rootView);
		if (rootView == null) return;
		android.view.View ivCover = rootView.findViewById(R.id.iv_cover);
		if (ivCover != null) this.coverImage = (ImageView) ivCover;
		android.view.View tvClassName = rootView.findViewById(R.id.tv_class_name);
		if (tvClassName != null) this.className = (TextView) tvClassName;
		android.view.View tvTeacherName = rootView.findViewById(R.id.tv_teacher_name);
		if (tvTeacherName != null) this.teacherName = (TextView) tvTeacherName;
		android.view.View tvPeopleCount = rootView.findViewById(R.id.tv_people_count);
		if (tvPeopleCount != null) this.peopleCount = (TextView) tvPeopleCount;

		// The listener goes only on vg_main, the same id named in the @OnClick annotation.
		CourseClickListener clickListener = new CourseClickListener(this);
		android.view.View vgMain = rootView.findViewById(R.id.vg_main);
		if (vgMain != null) vgMain.setOnClickListener(clickListener);
	}
}
