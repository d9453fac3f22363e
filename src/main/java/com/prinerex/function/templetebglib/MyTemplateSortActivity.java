/*
 * Shows a drag-sort list fragment for the user's templates and sets the action bar's Done text and
 * back button. Done copies the working file mytemplatesortinfo over mytemplatesinfo, sets the
 * editor's refresh flag and closes the screen. When the activity is finishing, onDestroy deletes
 * the working file. The fragment is added only on first creation; after a recreation the fragment
 * manager restores the tagged one.
 */
package com.prinerex.function.templetebglib;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.prinerex.view.dragsortlistview.DSLVFragment;
import com.prinerex.view.dragsortlistview.DSLVFragmentClicks;
import com.garletix.annotation.bind.Bind;

import androidx.fragment.app.FragmentTransaction;

import app.util.FileUtil;

import java.io.File;

public class MyTemplateSortActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled by binding and also by bindViewByQsPlugin, which assigns the view when it is found.
     */
    @Bind(R.id.tv_actionbar_right)
    public TextView tv_actionbar_right;

    /**
     * Header and footer counts passed to the fragment factory.
     */
    private int mNumHeaders = 0;
    private int mNumFooters = 0;

    // configurable vars
    private int mDragStartMode = 1;
    private boolean mRemoveEnabled = false;
    private int mRemoveMode = 1;
    private boolean mSortEnabled = true;
    private boolean mDragEnabled = true;

    // 数据模板文件路径
    private String DEFAULT_TEMPLATE_INFO_PATH = UserConfig.getInstance().getRootPath() + "/templates/";
    private String TEMPLATEINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/templates/mytemplatesinfo";

    private String mTag = "dslvTag";

    /**
     * Creates the fragment and copies this activity's settings into its public fields before it is
     * added.
     */
    private Fragment getNewDslvFragment() {
        DSLVFragment f = DSLVFragmentClicks.newInstance(mNumHeaders, mNumFooters);

        // set attributes from settings
        f.sortMode = mRemoveMode;
        f.removeMode = mRemoveEnabled;
        f.dragStartMode = mDragStartMode;
        f.removeEnabled = mRemoveEnabled;
        f.dragEnabled = mDragEnabled;

        return f;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(R.string.str_templetebglib_completed);
        tv_actionbar_right.setOnClickListener(this);

        TextView tv_title = findViewById(R.id.tv_actionbar_title);
        tv_title.setText(R.string.str_templetebglib_my_model);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);

        // A restored state already holds the tagged fragment, so adding again would stack a second
        // copy.
        if (savedInstanceState == null) {
            FragmentTransaction trsc = getSupportFragmentManager().beginTransaction();
            trsc.add(R.id.mytemplate_dragsortlist, getNewDslvFragment(), mTag);
            trsc.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;

            case R.id.tv_actionbar_right:

                // 保存到文件
                FileUtil.copyFileByPath(DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo"
                        , TEMPLATEINFO_FILEPATH
                        , true);

                CreateCopybookEditActivityOldFont.mNeedRefresh = true;

                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // 删除临时文件
        File file = new File(DEFAULT_TEMPLATE_INFO_PATH + "mytemplatesortinfo");
        // Runs after both Done and back, so an unsaved order is discarded; a screen recreated for a
        // configuration change keeps it. Deleting a missing file returns false without throwing.
        if (isFinishing()) file.delete();
        super.onDestroy();
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_template_sort;
    }

    /**
     * After the base binding, sets tv_actionbar_right from the given view when it holds that id; a
     * null view returns early.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) return;
        View tv_actionbar_rightHolder = view.findViewById(R.id.tv_actionbar_right);
        if (tv_actionbar_rightHolder != null) {
            tv_actionbar_right = (TextView) tv_actionbar_rightHolder;
        }
    }
}
