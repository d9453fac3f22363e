/*
 * Hosts TypefaceListFragment under the common action bar and passes the launching intent's extras
 * to it as arguments. The right action-bar button opens TypefaceManagerListActivity, but only when
 * more than one completed download exists. setActivityTitle sets the title text and also decides
 * whether the right button is visible.
 */
package com.prinerex.practice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.practice.fragment.TypefaceListFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.practice.view.TypefaceManagerClickListener;
import app.font.dao.TypefaceDao;
import app.download.db.ModelTypeface;

import java.util.List;

public class TypefaceManagerActivity extends BaseActivity {

    @Bind(R.id.tv_actionbar_title)   public TextView  tv_actionbar_title;
    @Bind(R.id.iv_actionbar_right)   public ImageView iv_actionbar_right;

    public boolean isManagerListShow;


    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        View v_tv_actionbar_title = rootView.findViewById(R.id.tv_actionbar_title);
        if (v_tv_actionbar_title != null) this.tv_actionbar_title = (TextView) v_tv_actionbar_title;
        View v_iv_actionbar_right = rootView.findViewById(R.id.iv_actionbar_right);
        if (v_iv_actionbar_right != null) this.iv_actionbar_right = (ImageView) v_iv_actionbar_right;
        // A single listener instance handles both action-bar containers.
        TypefaceManagerClickListener onClickListener = new TypefaceManagerClickListener(this);
        View v_vg_actionbar_left_container = rootView.findViewById(R.id.vg_actionbar_left);
        if (v_vg_actionbar_left_container != null)
            v_vg_actionbar_left_container.setOnClickListener(onClickListener);
        View v_vg_actionbar_right_container = rootView.findViewById(R.id.vg_actionbar_right);
        if (v_vg_actionbar_right_container != null)
            v_vg_actionbar_right_container.setOnClickListener(onClickListener);
    }

    /**
     * The right icon and its caption are set before the fragment is committed. setActivityTitle
     * can hide them again later.
     */
    @Override public void initData(Bundle arg) {
        super.initData(arg);
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.mipmap.ic_mine_setting);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_setting);
        Bundle bundle = getIntent().getExtras();
        Fragment fragment = new TypefaceListFragment();
        // With no extras the fragment gets no arguments at all, rather than an empty bundle.
        if (bundle != null) fragment.setArguments(bundle);
        commitFragment(fragment);
    }

    @Override public boolean onKeyDown(KeyEvent event, int keyCode) {
        return super.onKeyDown(event, keyCode);
    }

    /**
     * The base handler runs first, then this screen's own cases.
     */
    @Override @OnClick({R.id.vg_actionbar_left, R.id.vg_actionbar_right}) public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                List<ModelTypeface> mTypefaceList = TypefaceDao.getInstance().queryBy(ModelTypefaceDao.Properties.DownloadState, DownloadState.DOWNLOAD_COMPLETE);
                // null, empty and single-item results all show the toast. Example: one completed
                // font shows the toast, while two open the manager list.
                if (mTypefaceList == null || mTypefaceList.isEmpty() || mTypefaceList.size() == 1) {

                    QsToast.show("没有可编辑的字体");
                    return;
                }
                intent2Activity(TypefaceManagerListActivity.class);
                break;
        }
    }


    /**
     * Content state 2 hides the icon with GONE, and the caption copies the icon's visibility; any
     * other state shows both. String.valueOf turns a null title into "null".
     */
    @Override public void setActivityTitle(CharSequence title, int contentState) {
        super.setActivityTitle(title, contentState);
        tv_actionbar_title.setText(String.valueOf(title));
        iv_actionbar_right.setVisibility(contentState == 2 ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_actionbar_right_word).setVisibility(iv_actionbar_right.getVisibility());
    }
}
