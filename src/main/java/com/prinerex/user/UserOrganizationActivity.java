/*
 * Shows one organization as a header with a background image, logo, name and description, above a
 * pull-to-refresh list of its validated users. The organization id comes from the bundle key
 * "bk_organization_id", and without it the screen closes at once. First load, refresh and
 * load-more all go through the presenter's requestOrganizationData with a boolean flag. Header
 * data enters through updateView, which posts a task that calls updateView_QsThread_0. Scrolling
 * turns the overlay action bar from transparent to solid white while the back icon fades out.
 */
package com.prinerex.user;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BasePullListActivity;
import com.prinerex.common.http.model.resp.ModelOrganizationInfo;
import com.prinerex.user.presenter.UserOrganizationPresenter;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import androidx.core.graphics.ColorUtils;

import app.util.AppUtils;
import app.util.NotchScreenHelper;
import app.image.LookerHelper;
import app.ui.handler.OrganizationClickListener;
import app.ui.handler.OrganizationViewTask;
import app.ui.item.OrganizationUserItem;

@Presenter(UserOrganizationPresenter.class) public class UserOrganizationActivity extends BasePullListActivity<UserOrganizationPresenter, ModelOrganizationInfo.UserValidateInfo> {
    /**
     * Filled from the bundle by bindBundleByQsPlugin; initData finishes the activity when this is
     * null or empty.
     */
    @BindBundle("bk_organization_id") public String organizationId;
    @Bind(R.id.vg_actionbar) public View vg_actionbar;
    @Bind(R.id.iv_actionbar_left) public View iv_actionbar_left;
    @Bind(R.id.iv_bg) public ImageView iv_bg;
    @Bind(R.id.iv_organization) public ImageView iv_organization;
    @Bind(R.id.tv_organization_name) public TextView tv_organization_name;
    @Bind(R.id.tv_organization_desc) public TextView tv_organization_desc;

    @Override public void initData(Bundle savedInstanceState) {
        // Returns before any request, so the presenter is never called with an empty id.
        if (TextUtils.isEmpty(organizationId)) {
            activityFinish();
            QsToast.show("data error");
            return;
        }
        getPtrFrameLayout().setPinContent(true);
        // On notched screens the pull distance needed to start a refresh becomes 1.5 times the
        // header height, and the header is held at 90 dp while loading.
        if (NotchScreenHelper.hasNotch()) {
            getPtrFrameLayout().setRatioOfHeaderHeightToRefresh(1.5f);
            getPtrFrameLayout().setOffsetToKeepHeaderWhileLoading(AppUtils.dp2px(90.0f));
        }
        // The same call serves the first load and refresh with false, and load-more with true from
        // onLoad.
        getPresenter().requestOrganizationData(organizationId, false);
    }

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public boolean isTransparentStatusBar() {
        return true;
    }

    @OnClick({R.id.iv_actionbar_left}) @Override public void onViewClick(@NonNull View view) {
        activityFinish();
    }

    @Override public void onLoad() {
        getPresenter().requestOrganizationData(organizationId, true);
    }

    @Override public void onRefresh() {
        getPresenter().requestOrganizationData(organizationId, false);
    }

    @ThreadPoint(ThreadType.MAIN)
    public void updateView(ModelOrganizationInfo data, Bitmap bitmap) {
        // The data and bitmap are handed to the task, so the view work runs later in
        // updateView_QsThread_0.
        QsThreadPollHelper.post(new OrganizationViewTask(this, data, bitmap));
    }

    // Executed on the main thread by the task posted from updateView
    public void updateView_QsThread_0(ModelOrganizationInfo data, Bitmap bitmap) {
        // Null data leaves the header untouched, and in that case the bitmap is not applied
        // either.
        if (data != null) {
            iv_bg.setImageBitmap(bitmap);
            tv_organization_name.setText(data.organizationName);
            tv_organization_desc.setText(data.organizationDesc);
            QsHelper.getImageHelper().load(data.organizationPic).into(iv_organization);
            LookerHelper.Builder builder = LookerHelper.with(getActivity());
            builder.load(data.organizationPic);
            builder.into(iv_organization);
        }
    }

    @Override public int getHeaderLayout() {
        return R.layout.header_user_organization;
    }

    @Override public int layoutId() {
        return R.layout.list_view_with_back_icon;
    }

    @Override public QsListAdapterItem<ModelOrganizationInfo.UserValidateInfo> getListAdapterItem(int viewType) {
        return new OrganizationUserItem();
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only the first row can be the header, so the negated top of the first child gives how
        // far the header has scrolled.
        if (firstVisibleItem == 0) {
            View v = getListView().getChildAt(0);
            // With no laid-out child there is nothing to measure yet.
            if (v == null) return;
            float scrollHeight = -v.getTop();
            int bkHeight = vg_actionbar.getHeight();
            int imageHeight = iv_bg.getHeight();
            // The fade starts once less than one action-bar height of the background image is
            // still visible. With imageHeight 600 and bkHeight 150 the threshold is 450; at 525
            // scrolled, alpha is (600-525)/150 = 0.5, so the icon is half visible and the bar half
            // white. Past 600, alpha clamps to 0, which gives a fully white bar and a hidden icon.
            if (scrollHeight > imageHeight - bkHeight) {
                float alpha = (imageHeight - scrollHeight) / bkHeight;
                if (alpha > 1) {
                    alpha = 1;
                } else if (alpha < 0) {
                    alpha = 0;
                }
                iv_actionbar_left.setAlpha(alpha);
                vg_actionbar.setBackgroundColor(ColorUtils.blendARGB(0xffffffff, 0x00ffffff, alpha));
            } else {
                iv_actionbar_left.setAlpha(1);
                vg_actionbar.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // Once the header row has left the screen, the bar stays solid white and the back icon
            // stays hidden.
            iv_actionbar_left.setAlpha(0);
            vg_actionbar.setBackgroundColor(0xffffffff);
        }
    }

    /**
     * Replaces the annotation-bound value with the string read by hand; a null bundle leaves
     * organizationId unchanged.
     */
    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        organizationId = ViewBindHelper.getString(bundle, "bk_organization_id");
    }

    /**
     * Each field is replaced only when its view is found. Only the back icon gets a click
     * listener, which matches the single id handled in onViewClick.
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View actionbar = view.findViewById(R.id.vg_actionbar);
        if (actionbar != null) {
            vg_actionbar = actionbar;
        }
        View actionbarLeft = view.findViewById(R.id.iv_actionbar_left);
        if (actionbarLeft != null) {
            iv_actionbar_left = actionbarLeft;
        }
        View bg = view.findViewById(R.id.iv_bg);
        if (bg != null) {
            iv_bg = (ImageView) bg;
        }
        View organization = view.findViewById(R.id.iv_organization);
        if (organization != null) {
            iv_organization = (ImageView) organization;
        }
        View organizationName = view.findViewById(R.id.tv_organization_name);
        if (organizationName != null) {
            tv_organization_name = (TextView) organizationName;
        }
        View organizationDesc = view.findViewById(R.id.tv_organization_desc);
        if (organizationDesc != null) {
            tv_organization_desc = (TextView) organizationDesc;
        }
        OrganizationClickListener clickListener = new OrganizationClickListener(this);
        if (actionbarLeft != null) {
            actionbarLeft.setOnClickListener(clickListener);
        }
    }

    /**
     * Creates the presenter and initializes it with this activity before returning it.
     */
    @Override public Object createPresenter() {
        QsPresenter<UserOrganizationActivity> presenter = new UserOrganizationPresenter();
        presenter.initPresenter(this);
        return presenter;
    }
}
