/*
 * Hosts an OpenClassDetailFragment for one open class under a common action bar, with the class
 * name as title and a share button on the right. initData fills the bar, passes the whole set of
 * launch extras to the fragment, commits it and records a detail-view event. Clicks on the bar's
 * left and right areas are wired both by annotation and in bindViewByQsPlugin, and they either
 * finish the activity or ask the fragment to share.
 */
package com.prinerex.openclass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.openclass.fragment.OpenClassDetailFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

import app.openclass.OpenClassDetailClickListener;

@Presenter(value = FontWriterPresenter.class)
public class OpenClassDetailActivity extends BaseActivity<FontWriterPresenter> {
    @Bind(R.id.tv_actionbar_title)
    public TextView  tv_actionbar_title;
    @Bind(R.id.iv_actionbar_right)
    public ImageView  iv_actionbar_right;
    @BindBundle("bk_class_name")
    public String  className;
    private OpenClassDetailFragment fragment;

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // An empty or missing class name keeps whatever title the layout shows; setActivityTitle
        // can replace it later.
        if (!TextUtils.isEmpty(className)) {
            tv_actionbar_title.setText(className);
        }
        iv_actionbar_right.setImageResource(R.mipmap.ic_share);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_share);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        // The fragment is only created here, so the share branch of onViewClick relies on initData
        // having run first.
        fragment = new OpenClassDetailFragment();
        if (getIntent().getExtras() != null) {
            // The same extras that supplied className go to the fragment unchanged, so it reads
            // its own keys from them.
            fragment.setArguments(getIntent().getExtras());
        }
        commitFragment(fragment);
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.公开课详情);
    }

    @Override
    public void setActivityTitle(CharSequence title, int titleColor) {
        super.setActivityTitle(title, titleColor);
        tv_actionbar_title.setText(String.valueOf(title));
    }

    @OnClick({R.id.vg_actionbar_left, R.id.vg_actionbar_right})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.vg_actionbar_right:
                // Sharing is handed to the fragment created in initData.
                fragment.requestShareEvent();
                break;
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // Reads the same bk_class_name key that the annotation names; a null bundle keeps the old
        // value.
        className = ViewBindHelper.getString(bundle, "bk_class_name");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        View rightIconView = view.findViewById(R.id.iv_actionbar_right);
        if (rightIconView != null) {
            iv_actionbar_right = (ImageView) rightIconView;
        }
        // A single listener is set on both action-bar areas.
        OpenClassDetailClickListener clickListener = new OpenClassDetailClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
        View rightView = view.findViewById(R.id.vg_actionbar_right);
        if (rightView != null) {
            rightView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter presenter = new FontWriterPresenter<>();
        // The raw presenter is bound to this activity before it is returned.
        presenter.initPresenter(this);
        return presenter;
    }
}
