/*
 * Shows the online background library in a pull-to-refresh list and keeps on-disk JSON copies in
 * step with what the server returns. Every onResume and every pull calls refreshData, which asks
 * LogicPersonal for the list when the network is up, with mListener as the callback. On the UI
 * thread the callback marks each entry as downloadable and merges stored statuses from the library
 * file and the user's own background file. It then appends locally stored entries and builds or
 * refreshes the adapter. The first entry's date is kept in mLatestBg; leaving saves it as the
 * last-seen update time and flags the copybook editor to refresh. The static dlvh list is shared
 * with the adapter, which registers one holder per background id.
 */
package com.prinerex.function.templetebglib;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BgpicInfo;
import com.prinerex.bean.WelveNexList;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.writing.CreateCopybookEditActivityOldFont;
import com.prinerex.view.XListView;
import com.google.gson.Gson;
import com.garletix.annotation.bind.Bind;

import app.common.FontConfig;
import app.welvenex.BgpicCallback;
import app.welvenex.LogicPersonal;
import app.legacy.flow.DraftManager;
import app.drawing.LoadingHelper;
import com.prinerex.view.ToastUtil;
import app.util2.ActivityStackUtil;
import com.prinerex.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class WelveNexActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "WelveNexActivity";
    /**
     * Folder for background info files. LIB_LOCAL_BGPICS_INFO names the JSON list of locally
     * stored entries that is appended after every successful load.
     */
    private String DEFAULT_BGPIC_INFO_PATH = UserConfig.getInstance().getRootPath() + "/bgs/";
    private String LIB_LOCAL_BGPICS_INFO = UserConfig.getInstance().getRootPath() + "/bgs/liblocalbgpicsinfo";

    //定义一个viewholder类，保存下载该item的视图句柄
    public static class BgpicViewHolder {
        //button
        public Button operaButton;
        //标识
        public String bgpicId;
        //第二个按钮
        public Button secondButton;
        //ProgressBar
        public ProgressBar downloadProgress; //下载进度条
        public ProgressBar loadingProgress; //加载进度条
    }

    /**
     * Static registry of per-item views keyed by bgpicId. It is created in initViews and filled by
     * the adapter's getView; being static, it outlives this activity instance.
     */
    public static ArrayList<BgpicViewHolder> dlvh;
    //模板库列表文件地址
    private String BGPICINFO_FILEPATH;
    //用户已下载模板文件地址
    private String DEFAULTBGPICINFO_FILEPATH;

    @Bind(R.id.tv_actionbar_right)
    public TextView tv_actionbar_right;

    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;

    //模板显示list
    private WelveNexList bgpicInfoList;
    private XListView mListView;
    private boolean mIsLoadingFromServer;
    /**
     * Date of the first entry from the last successful load. It is null until a load succeeds, and
     * while it is null, back and the left area leave without recording anything.
     */
    private String mLatestBg = null;

    /**
     * Only pull-to-refresh does any work here; pull-up loading is switched off in initViews, so
     * onLoadMore stays empty.
     */
    private XListView.IXListViewListener mXListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            refreshData();
        }


        @Override
        public void onLoadMore() {
        }

    };

    /**
     * Without a network it shows the bad-network tip in the waiting panel, hides the list, stops
     * any running refresh animation and makes no request. Otherwise it asks LogicPersonal for the
     * list, and the answer comes back through mListener.
     */
    public void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mLayoutWaitingViews.setVisibility(View.VISIBLE);
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
            mListView.stopRefresh();
            mListView.setVisibility(View.GONE);
            return;
        }
        mProgressBarLoading.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
        LogicPersonal.getInstance().loadBgpicList(true, mListener);
    }

    public void loadMoreData() {
    }

    /**
     * A refresh builds a new adapter over bgpicInfoList. Otherwise the existing adapter is
     * unwrapped from the HeaderViewListAdapter that the list returns, so an earlier refresh must
     * already have set one.
     */
    public void refreshViews(boolean isRefresh) {
        mListView.setVisibility(View.VISIBLE);
        if (isRefresh) {
            WelveNexListAdapter adapter = new WelveNexListAdapter(this, bgpicInfoList);
            mListView.setAdapter(adapter);
        } else {
            WelveNexListAdapter adapter = (WelveNexListAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
            adapter.notifyDataSetChanged(bgpicInfoList);
        }
    }

    private BgpicCallback mListener = new BgpicCallback() {
        @Override
        public void onList(final boolean success, WelveNexList bgpicInfos, final boolean isRefresh) {
            mIsLoadingFromServer = false;
            // The callback may arrive after this activity has left the stack; then nothing on
            // screen is touched.
            if (!ActivityStackUtil.containsActivity(WelveNexActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Whichever animation this load started, refresh or load-more, is stopped
                    // before the result is handled.
                    LoadingHelper.create(WelveNexActivity.this).closeLoading();
                    if (isRefresh) {
                        mListView.stopRefresh();
                    } else {
                        mListView.stopLoadMore();
                    }
                    if (success) {
                        // A null or empty standard list counts as nothing to show; on a refresh,
                        // the list, the waiting panel and the spinner are all hidden.
                        if (bgpicInfos != null && bgpicInfos.getStandard() != null && bgpicInfos.getStandard().size() > 0) {
                            //与后台交互一次保存一次
                            if (mLayoutWaitingViews.getVisibility() == View.VISIBLE)
                                mLayoutWaitingViews.setVisibility(View.GONE);
                            bgpicInfoList = bgpicInfos;
                            // Order matters. Statuses are first reset to the download label, then
                            // the merge may replace them, and only then are local entries
                            // appended. The appended entries therefore keep the statuses stored in
                            // their own file and are never written into the library file.
                            initTempLibStatus();
                            File file = new File(BGPICINFO_FILEPATH);
                            // On the first load there is no library file, so the server list is
                            // written as it is; later loads merge against the stored copy instead.
                            if (file.exists() && file.isFile()) {
                                updateBgpicInfoFile();
                            } else {
                                createBgpicInfoFile();
                            }
                            addDefaultBgpicsToList();
                            refreshViews(isRefresh);
                            // Appending in addDefaultBgpicsToList goes to the end, so index 0 is
                            // still the first server entry.
                            mLatestBg = bgpicInfos.getStandard().get(0).getDate();
                        } else {
                            if (isRefresh) {
                                mListView.setVisibility(View.GONE);
                                mLayoutWaitingViews.setVisibility(View.GONE);
                                mProgressBarLoading.setVisibility(View.GONE);
                            }
                            return;
                        }
                    } else {
                        // A failed refresh puts the failure text in the waiting panel's tip; a
                        // failed load-more only shows a toast.
                        if (isRefresh) {
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.str_templetebglib_get_fail);
                        } else {
                            ToastUtil.show(R.string.str_templetebglib_get_fail);
                        }
                    }
                }
            });
        }
    };

    /**
     * Reads the local list file, parses it with Gson and appends its entries to bgpicInfoList. A
     * missing file adds nothing. Any exception is printed and stops the append, so the screen
     * still shows the server entries.
     */
    private void addDefaultBgpicsToList() {
        final File file = new File(LIB_LOCAL_BGPICS_INFO);
        String bgpicInfoListString = null;
        WelveNexList defaultBgpicList;
        if (file.exists() && file.isFile()) {
            try {
                FileInputStream inputStream = new FileInputStream(LIB_LOCAL_BGPICS_INFO);
                // available() is taken as the whole file size, so the single read is expected to
                // fetch the complete file.
                byte[] data = new byte[inputStream.available()];
                inputStream.read(data);
                bgpicInfoListString = new String(data, "UTF-8");
                inputStream.close();
                Gson gson = new Gson();
                defaultBgpicList = gson.fromJson(bgpicInfoListString, WelveNexList.class);
                for (BgpicInfo bgpicInfo : defaultBgpicList.getStandard()) {
                    bgpicInfoList.getStandard().add(bgpicInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Serialises the current list, before local entries are appended, as the new library file.
     * getBytes uses the platform charset, which is UTF-8 on Android and matches the UTF-8 decoding
     * in the readers. Failures are only printed.
     */
    private void createBgpicInfoFile() {
        Gson gson = new Gson();
        String bgpicInfoListString = gson.toJson(bgpicInfoList);
        try {
            FileOutputStream fileOS = new FileOutputStream(BGPICINFO_FILEPATH);
            fileOS.write(bgpicInfoListString.getBytes());
            fileOS.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives every server entry the download label as its starting status, before any stored status
     * is merged in.
     */
    private void initTempLibStatus() {
        if (bgpicInfoList != null) {
            for (BgpicInfo i : bgpicInfoList.getStandard()) {
                i.setStatus(getString(R.string.str_templetebglib_download));
            }
        }
    }

    /**
     * The two file paths are set only here, so initViews must run before any load callback uses
     * them; initData calls it before onResume starts the first refresh.
     */
    private void initViews() {
        mTextTip = (TextView) findViewById(R.id.text_bgpic_list_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_bgpic_list);
        mListView = (XListView) findViewById(R.id.listview_bgpic);
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_bgpic_list);
        TextView titleTv = (TextView) findViewById(R.id.tv_actionbar_title);
        titleTv.setText(R.string.str_templetebglib_bg_bank);
        findViewById(R.id.vg_actionbar_left).setVisibility(View.VISIBLE);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("管理");
        tv_actionbar_right.setOnClickListener(this);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setPullLoadEnable(false);  //不支持向下拉取
        mListView.setDividerHeight(20);
        // Created once per process. Later instances of this activity reuse it together with the
        // entries that earlier ones registered.
        if (null == dlvh) {
            dlvh = new ArrayList<>();
        }
        BGPICINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/bgs/bgpiclibinfo";
        DEFAULTBGPICINFO_FILEPATH = UserConfig.getInstance().getRootPath() + "/bgs/mybgpicsinfo";
    }

    //更新bgpicInfoFile
    private void updateBgpicInfoFile() {
        // Merges statuses between the server list and the stored library file. For each server
        // entry i, the first stored entry j with the same id is looked up, and nothing changes
        // unless that id is also in the user's background file. If so, differing dates give both i
        // and j the update label, while equal dates copy j's stored status onto i. The stored
        // list, not the server list, is then written back, so ids that are new on the server are
        // not added to the file here.
        String bgpicInfoFileString = null;
        String defaultBgpicInfoFileString = null;
        WelveNexList bgpicInfoListFile;
        WelveNexList defaultBgpicInfoListFile;
        try {
            FileInputStream inputStream = new FileInputStream(BGPICINFO_FILEPATH);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            bgpicInfoFileString = new String(data, "UTF-8");
            inputStream.close();
            // If the user background file is missing or unreadable, the exception is caught below,
            // so neither the statuses nor the library file change.
            FileInputStream defaultInputStream = new FileInputStream(DEFAULTBGPICINFO_FILEPATH);
            byte[] defaultData = new byte[defaultInputStream.available()];
            defaultInputStream.read(defaultData);
            defaultBgpicInfoFileString = new String(defaultData, "UTF-8");
            defaultInputStream.close();
            Gson gson = new Gson();
            bgpicInfoListFile = gson.fromJson(bgpicInfoFileString, WelveNexList.class);
            defaultBgpicInfoListFile = gson.fromJson(defaultBgpicInfoFileString, WelveNexList.class);
            for (BgpicInfo i : bgpicInfoList.getStandard()) {
                boolean hasDefaultBgpicInfo = false;
                for (BgpicInfo j : bgpicInfoListFile.getStandard()) {
                    if (i.getStand_id().equals(j.getStand_id())) {
                        for (BgpicInfo k : defaultBgpicInfoListFile.getStandard()) {
                            if (j.getStand_id().equals(k.getStand_id())) {
                                hasDefaultBgpicInfo = true;
                                break;
                            }
                        }
                        if (hasDefaultBgpicInfo) {
                            if (!i.getDate().equals(j.getDate())) {
                                j.setStatus(getString(R.string.str_templetebglib_reverse));
                                i.setStatus(getString(R.string.str_templetebglib_reverse));
                            } else {
                                i.setStatus(j.getStatus());
                            }
                        }
                        break;
                    }
                }
            }
            String newBgpicInfoFileString = gson.toJson(bgpicInfoListFile);
            // Append mode false truncates the file, so the merged JSON replaces the old content
            // entirely.
            FileOutputStream fileOutputStream = new FileOutputStream(BGPICINFO_FILEPATH, false);
            fileOutputStream.write(newBgpicInfoFileString.getBytes());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_bgpic_library;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
        // Only shows the bad-network tip; the load itself is started by onResume.
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                // The last-seen time is stored against the current draft count, and the editor
                // flags are set, only after a successful load.
                if (mLatestBg != null) {
                    //记录用户最近查看的背景更新的时间
                    FontConfig.getInstance().setBgUpdateTime(DraftManager.getInstance().getDraftCount(), mLatestBg);
                    CreateCopybookEditActivityOldFont.mHasNewBg = false;
                    CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                }
                finish();
                break;
            case R.id.tv_actionbar_right:
                // Opens the management screen; this activity stays underneath, and its onResume
                // reloads the list when the user returns.
                startActivity(new Intent(this, MyBgpicsActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLatestBg != null) {
                //记录用户最近查看的背景更新的时间
                FontConfig.getInstance().setBgUpdateTime(DraftManager.getInstance().getDraftCount(), mLatestBg);
                CreateCopybookEditActivityOldFont.mHasNewBg = false;
                CreateCopybookEditActivityOldFont.mNeedRefreshBg = true;
                finish();
                return true;
            }
        }
        return super.onKeyDown(event, keyCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the detail or management screen fetches the
        // list and statuses again.
        refreshData();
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
