/*
 * Shows a user's courses under a header that describes the user's organization. initData picks the
 * target user id and asks UserCourseListPresenter for data, and onLoad and onRefresh repeat that
 * request with true and false. updateView posts a task to the main thread, where
 * updateView_QsThread_0 fills the header views and keeps the organization in mData. A click on the
 * people count then uses mData to open UserOrganizationActivity with the organization id.
 * bindViewByQsPlugin finds the header views by id and attaches the click listener.
 */
package com.prinerex.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelCourseInfo;
import com.prinerex.common.http.model.resp.ModelUserOrganizationData;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.UserOrganizationActivity;
import com.prinerex.user.presenter.UserCourseListPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.ui.event.UserCourseListClickListener;
import app.ui.event.UserCourseListUpdateViewTask;
import app.ui.item.CourseListItem;

import java.util.List;

@Presenter(UserCourseListPresenter.class)
public class UserCourseListFragment extends BasePullListFragment<UserCourseListPresenter, ModelCourseInfo> {
    /**
     * Read from "bundle_key_user_id" in bindBundleByQsPlugin. initData falls back to the
     * UserConfig user id when it is empty.
     */
    @BindBundle("bundle_key_user_id")        public String              targetUserId;
    /**
     * These five header views, from header_user_course_list, are assigned in bindViewByQsPlugin.
     */
    @Bind(R.id.iv_organization)              public ImageView           iv_organization;
    @Bind(R.id.tv_organization_name)         public TextView            tv_organization_name;
    @Bind(R.id.tv_organization_desc)         public TextView            tv_organization_desc;
    @Bind(R.id.tv_people_count)              public TextView            tv_people_count;
    @Bind(R.id.tv_course_title)              public TextView            tv_course_title;
    /**
     * Null until updateView_QsThread_0 first runs. onViewClick ignores clicks while it is null.
     */
    private                                         ModelUserOrganizationData.OrganizationInfo mData;

    private void initMyListView() {
        getListView().setBackgroundResource(R.color.white);
    }

    @Override public void initData(Bundle savedInstanceState) {
        getPtrFrameLayout().getHeaderView().setVisibility(View.INVISIBLE);
        closePullRefreshing();

        initMyListView();

        if (TextUtils.isEmpty(targetUserId)) {
            targetUserId = UserConfig.getInstance().getUserId();
        }
        // Passes false for the first request, as onRefresh does. onLoad passes true.
        getPresenter().requestUserCourseListData(targetUserId, false);
    }

    @Override public void onLoad() {
        getPresenter().requestUserCourseListData(targetUserId, true);
    }

    @Override public void onRefresh() {
        getPresenter().requestUserCourseListData(targetUserId, false);
    }

    @ThreadPoint(ThreadType.MAIN) public void updateView(ModelUserOrganizationData.OrganizationInfo data) {
        // Posts a UserCourseListUpdateViewTask that holds this fragment and the data.
        QsThreadPollHelper.post(new UserCourseListUpdateViewTask(this, data));
    }

    /**
     * Body of {@link #updateView(ModelUserOrganizationData.OrganizationInfo)}, run on the main thread.
     */
    public void updateView_QsThread_0(ModelUserOrganizationData.OrganizationInfo data) {
        // mData is stored before the views are filled, so the people-count click can use it as
        // soon as the count is shown.
        this.mData = data;
        // The organization picture is cropped to a circle as it loads into iv_organization.
        QsHelper.getImageHelper().load(data.organizationPic).circleCrop().into(iv_organization);
        tv_organization_name.setText(data.organizationName);
        // A null or empty description is replaced by a fixed placeholder text.
        if (!TextUtils.isEmpty(data.organizationDesc)) {
            tv_organization_desc.setText(data.organizationDesc);
        } else {
            tv_organization_desc.setText("\u6682\u65e0\u4fe1\u606f");
        }
        // vipCount is formatted into the mr_count_in_rep string resource.
        tv_people_count.setText(QsHelper.getString(R.string.mr_count_in_rep, data.vipCount));
        List<ModelCourseInfo> courseInfoList = data.courseInfoList;
        // Hides the course title when the list is null or empty. This method only ever hides it
        // and never shows it again.
        if (courseInfoList == null || courseInfoList.isEmpty()) {
            tv_course_title.setVisibility(View.GONE);
        }
    }

    @OnClick({
            R.id.tv_people_count
    }) @Override public void onViewClick(@NonNull View view) {
        // Clicks that arrive before any organization data has been shown do nothing.
        if (mData == null) return;
        switch (view.getId()) {
            case R.id.tv_people_count:
                Bundle bundle = new Bundle();
                // The organization id goes to UserOrganizationActivity under the
                // "bk_organization_id" key.
                bundle.putString("bk_organization_id", mData.organizationId);
                intent2Activity(UserOrganizationActivity.class, bundle);
                break;
        }
    }

    @Override public QsListAdapterItem<ModelCourseInfo> getListAdapterItem(int i) {
        return new CourseListItem();
    }

    /**
     * This layout supplies the organization views that bindViewByQsPlugin looks up.
     */
    @Override public int getHeaderLayout() {
        return R.layout.header_user_course_list;
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) return;
        // A null bundle leaves targetUserId unchanged.
        targetUserId = ViewBindHelper.getString(bundle, "bundle_key_user_id");
    }

    @Override public void bindViewByQsPlugin(View view) {
        // Each lookup assigns its field only when the id is found, so a missing view leaves the
        // earlier value in place.
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View organizationIconView = view.findViewById(R.id.iv_organization);
        if (organizationIconView != null) {
            iv_organization = (ImageView) organizationIconView;
        }
        View organizationNameView = view.findViewById(R.id.tv_organization_name);
        if (organizationNameView != null) {
            tv_organization_name = (TextView) organizationNameView;
        }
        View organizationDescView = view.findViewById(R.id.tv_organization_desc);
        if (organizationDescView != null) {
            tv_organization_desc = (TextView) organizationDescView;
        }
        View peopleCountView = view.findViewById(R.id.tv_people_count);
        if (peopleCountView != null) {
            tv_people_count = (TextView) peopleCountView;
        }
        View courseTitleView = view.findViewById(R.id.tv_course_title);
        if (courseTitleView != null) {
            tv_course_title = (TextView) courseTitleView;
        }
        // The listener wraps this fragment. It is attached only to the people count view, and only
        // when that view was found.
        UserCourseListClickListener clickListener = new UserCourseListClickListener(this);
        if (peopleCountView != null) {
            peopleCountView.setOnClickListener(clickListener);
        }
    }

    @Override public Object createPresenter() {
        QsPresenter<UserCourseListFragment> presenter = new UserCourseListPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
