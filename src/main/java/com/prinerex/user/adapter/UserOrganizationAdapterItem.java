/*
 * Shows one member of an organization (avatar, name and course count) from a UserValidateInfo, and
 * opens that member's home page when the row is tapped. bindData saves the entry in mInfo for the
 * click handler. bindViewByQsPlugin resolves the three views and attaches a listener to vg_main.
 */
package com.prinerex.user.adapter;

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

import app.common.user.listener.UserOrganizationItemClickListener;

public class UserOrganizationAdapterItem extends QsListAdapterItem<ModelOrganizationInfo.UserValidateInfo> {
    @Bind(R.id.iv_user_header) public ImageView iv_user_header;
    @Bind(R.id.tv_user_name) public TextView  tv_user_name;
    @Bind(R.id.tv_course_count) public TextView  tv_course_count;
    /**
     * Null until the first bind, so a tap before then returns early.
     */
    public ModelOrganizationInfo.UserValidateInfo mInfo;

    @OnClick(R.id.vg_main)

    @Override
    public void onViewClick(View v) {
        if (mInfo == null) return;
        Bundle b = new Bundle();
        // The user id goes under "bundle_key_user_id", the same key the achievement item's avatar
        // tap passes to UserHomeActivity.
        b.putString("bundle_key_user_id", mInfo.userId);
        QsHelper.intent2Activity(UserHomeActivity.class, b);
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_user_organization;
    }

    @Override
    public void bindData(ModelOrganizationInfo.UserValidateInfo info, int k, int l) {
        mInfo = info;
        // info must be non-null, since each line dereferences it; courseCount fills the
        // course_count_rep format string.
        QsHelper.getImageHelper().load(info.userImage).circleCrop().into(iv_user_header);
        tv_user_name.setText(info.userName);
        tv_course_count.setText(QsHelper.getString(R.string.course_count_rep, info.courseCount));
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        View imageViewUserHeader = view.findViewById(R.id.iv_user_header);
        if (imageViewUserHeader != null) {
            iv_user_header = (ImageView) imageViewUserHeader;
        }
        View textViewUserName = view.findViewById(R.id.tv_user_name);
        if (textViewUserName != null) {
            tv_user_name = (TextView) textViewUserName;
        }
        View textViewCourseCount = view.findViewById(R.id.tv_course_count);
        if (textViewCourseCount != null) {
            tv_course_count = (TextView) textViewCourseCount;
        }
        // Only vg_main gets the listener, matching the single id in @OnClick.
        UserOrganizationItemClickListener listener = new UserOrganizationItemClickListener(this);
        View mainGroup = view.findViewById(R.id.vg_main);
        if (mainGroup != null) {
            mainGroup.setOnClickListener(listener);
        }
    }
}
