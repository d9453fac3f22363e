/*
 * Hosts a drag-sort list fragment for reordering the user's backgrounds, and commits the order
 * when the action bar's right button is tapped. initData adds the fragment only on a fresh start.
 * The right button copies the temporary sort file under the bgs folder over the user's background
 * info file, sets the copybook editor's refresh flag and finishes. The left area just finishes.
 * onDestroy deletes the temporary file once the activity is finishing, so leaving by the left area
 * drops the new order.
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

public class MyBgpicSortActivity extends BaseActivity implements View.OnClickListener {
    private int mNumHeaders = 0;  //头部数目
    private int mNumFooters = 0; //尾部数目
    private int mDragStartMode = 1; //拖曳模式
    private boolean mRemoveEnabled = false; //设置是否开启删除模式
    private int mRemoveMode = 1; //删除模式
    private boolean mSortEnabled = true; //开启排序功能
    private boolean mDragEnabled = true; //打开拖放功能
    private boolean mTemplate = false; //是否使用模板
    /**
     * Both paths hang off the root path read when the activity is constructed. The temporary file
     * name is appended to DEFAULT_BGPIC_INFO_PATH separately in onClick and in onDestroy, so those
     * two spellings must stay the same.
     */
    private String DEFAULT_BGPIC_INFO_PATH = UserConfig.getInstance().getRootPath() + "/bgs/";
    private String BIGPICINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
    //拖动列表
    private String mTag = "dslvTag";

    @Bind(R.id.tv_actionbar_right)
    public TextView tv_actionbar_right;

    /**
     * Builds a fresh fragment from the mode fields above. templateMode is set both on the instance
     * and in its arguments bundle, which newInstance must already have created, since getArguments
     * returns null when no bundle was set.
     */
    private Fragment getNewDslvFragment() {
        DSLVFragment f = DSLVFragmentClicks.newInstance(mNumHeaders, mNumFooters);
        f.sortMode = mRemoveMode;
        f.removeMode = mRemoveEnabled;
        f.dragStartMode = mDragStartMode;
        f.removeEnabled = mRemoveEnabled;
        f.dragEnabled = mDragEnabled;
        f.templateMode = mTemplate;
        f.getArguments().putBoolean("templateMode", mTemplate);
        return f;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_bgpic_sort;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText(R.string.str_templetebglib_completed);
        tv_actionbar_right.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_actionbar_title);
        titleTv.setText(R.string.str_templetebglib_mybg);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        // After recreation the fragment manager restores the fragment under mTag by itself, and
        // adding it again would put a second list in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.mybgpic_dragsortlist, getNewDslvFragment(), mTag);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.tv_actionbar_right:
                // The copy runs before finish, so onDestroy deletes the source file only after its
                // content has reached the user's info file.
                FileUtil.copyFileByPath(DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo", BIGPICINFO_FILEPATH, true);
                // Sets the copybook editor's static refresh-background flag before leaving.
                CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the temporary sort file when the screen is left, so leaving without "Completed"
        // discards the new order; a screen recreated for a configuration change keeps it. After
        // "Completed" it runs only once the copy is done.
        File file = new File(DEFAULT_BGPIC_INFO_PATH + "mybgpicsortinfo");
        if (isFinishing()) file.delete();
        super.onDestroy();
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindViewByQsPlugin(View containerView) {
        super.bindViewByQsPlugin(containerView);
        if (containerView == null) return;
        View view = containerView.findViewById(R.id.tv_actionbar_right);
        if (view != null) tv_actionbar_right = (TextView) view;
    }
}
