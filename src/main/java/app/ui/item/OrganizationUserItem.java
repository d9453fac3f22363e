/*
 * Shows one organization user as a row with a round avatar, name and course count, and opens that
 * user's home screen on tap. bindData keeps the user for onViewClick. bindViewByQsPlugin resolves
 * the views and puts a debouncing listener on the row container.
 */
package app.ui.item;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelOrganizationInfo;
import com.prinerex.user.UserHomeActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

/**
 * description：机构用户列表项
 */
public class OrganizationUserItem extends QsListAdapterItem<ModelOrganizationInfo.UserValidateInfo> {
	@Bind(R.id.iv_user_header) public ImageView  avatar;
	@Bind(R.id.tv_user_name) public TextView     userName;
	@Bind(R.id.tv_course_count) public TextView  courseCount;
    /**
     * Bound last by bindData; while it is null, taps do nothing.
     */
    public ModelOrganizationInfo.UserValidateInfo user;

	@Override public int getItemLayout() {
		return R.layout.item_user_organization;
	}

	@Override public void bindData(ModelOrganizationInfo.UserValidateInfo user, int position, int totalCount) {
        this.user = user;

        QsHelper.getImageHelper().load(user.userImage).circleCrop().into(avatar);
        userName.setText(user.userName);
        // The course count is placed into a formatted string resource.
        courseCount.setText(QsHelper.getString(R.string.course_count_rep, user.courseCount));
    }

	@Override @OnClick(R.id.vg_main) public void onViewClick(View view) {
        if (user == null) return;
        Bundle bundle = new Bundle();
        // The user id is passed under the key "bundle_key_user_id".
        bundle.putString("bundle_key_user_id", user.userId);
        QsHelper.intent2Activity(UserHomeActivity.class, bundle);
	}

	@Override public void bindViewByQsPlugin(View rootView) {
		// Views found by id overwrite the fields, and absent ids keep the superclass's binding; a
		// view of another type throws ClassCastException.
		super.bindViewByQsPlugin(rootView);
		if (rootView == null) return;
		android.view.View ivUserHeader = rootView.findViewById(R.id.iv_user_header);
		if (ivUserHeader != null) this.avatar = (ImageView) ivUserHeader;
		android.view.View tvUserName = rootView.findViewById(R.id.tv_user_name);
		if (tvUserName != null) this.userName = (TextView) tvUserName;
		android.view.View tvCourseCount = rootView.findViewById(R.id.tv_course_count);
		if (tvCourseCount != null) this.courseCount = (TextView) tvCourseCount;

		// Only vg_main, the id also named by @OnClick, receives the listener.
		OrganizationUserClickListener clickListener = new OrganizationUserClickListener(this);
		android.view.View vgMain = rootView.findViewById(R.id.vg_main);
		if (vgMain != null) vgMain.setOnClickListener(clickListener);
	}
}
