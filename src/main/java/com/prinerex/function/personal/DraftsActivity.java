/*
 * Lists the copybook drafts stored on disk for the current user and opens the chosen one in
 * CreateCopybookEditActivity. onResume calls refresh, which scans the draft folder on a
 * TaskExecutor thread, builds DraftsInfo entries and sorts them newest first. It then hands the
 * list to the UI thread, which shows either an empty tip or the list with its count in the title.
 * The adapter is created on the first non-empty result and is then fed each new list. The manage
 * button opens DraftsManagerActivity and is hidden while there are no drafts.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.AppConstants;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.prinerex.old.UserSession;
import app.util.FileUtil;
import com.prinerex.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的草稿Activity
 */
public class DraftsActivity extends BaseABActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private DraftsListAdapter mAdapter;
    /**
     * Latest scan result; it is replaced on the UI thread each time refresh finishes.
     */
    private List<DraftsInfo> mListDrafts;
    /**
     * Holds the progress bar and tip text; it is shown while loading and when there are no drafts.
     */
    private RelativeLayout mLayoutWaitingViews;
    private ProgressBar mProgressBarLoading;
    private TextView mTextTip;

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_personal_detail_drafts;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) this.findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) this.findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) this.findViewById(R.id.progress_personal_detail);
        View left = findViewById(R.id.vg_actionbar_left);
        left.setOnClickListener(this);
        ImageView iv_right_opera = (ImageView) findViewById(R.id.iv_actionbar_right);
        iv_right_opera.setOnClickListener(this);
        // The right icon acts as the manage button; refresh hides or shows it together with its
        // word label.
        iv_right_opera.setImageResource(R.mipmap.ic_manager);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_manage);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setTextColor(getResources().getColor(R.color.start_ink)); // white reads poorly on the light manage shape

        mListView = (ListView) this.findViewById(R.id.listview_personal_detail);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData does not load anything, so this is also the first load. Rescanning on every
        // resume makes the list match disk after returning from the manage or edit screens.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                startActivity(new Intent(this, DraftsManagerActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView's adapter is mAdapter, and a position maps directly to an index in its
        // current list.
        DraftsInfo draft = (DraftsInfo) ((DraftsListAdapter) mListView.getAdapter()).getItem(position);
        //强置为个人创作
        FontUploadActivity.mEventTakepartId = -1;
        // These are static fields shared across the app, so the reset also applies to any later
        // reader of them.
        FontUploadActivity.mBookgroupTakepartId = -1;

        // If starting the editor throws, the user gets the broken-draft toast instead of a crash.
        try {
            Intent iCopybook = new Intent(this, CreateCopybookEditActivity.class);
            iCopybook.putExtra("type", 2);
            // createTimeLong was parsed from the folder name, so this passes the folder name back
            // as a decimal string.
            iCopybook.putExtra("draftTime", "" + draft.createTimeLong);
            startActivity(iCopybook);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(this, R.string.persional_draft_broken, ToastUtil.LENGTH);
        }
    }

    /**
     * 加载草稿列表
     */
    public void refresh() {
        mTextTip.setText("载入中...");
        // The tip and spinner are set before the background scan starts, so the user sees a
        // loading state.
        mProgressBarLoading.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File fDType;
                // A positive account id selects the per-user drafts500 folder under the root
                // directory; otherwise the shared AppConstants.DRAFTS_DIR is used.
                if (UserSession.getInstance().getAccountId() > 0) {
                    fDType = new File(FileUtil.getRootDir() + "/" + UserSession.getInstance().getFolderName() + "/drafts500/");
                } else {
                    fDType = new File(AppConstants.DRAFTS_DIR);
                }
                final List<DraftsInfo> listDrafts = new ArrayList<DraftsInfo>();
                // Passed to the adapter, which builds each row's image path from it.
                final String parentFileName = fDType.getAbsolutePath();
                if (fDType.exists()) {
                    String[] sSub = fDType.list();
                    // File.list returns null when the path is not a readable directory, and in
                    // that case the list stays empty, as it does for an empty folder.
                    if (sSub != null && sSub.length > 0) {
                        // The loop runs backwards, but the order does not matter because the list
                        // is sorted afterwards.
                        for (int i = sSub.length - 1; i >= 0; i--) {
                            File fDestription = new File(fDType.getAbsolutePath() + "/" + sSub[i] + "/template.xml");
                            AppLog.debug("", "fDestription=" + fDestription);
                            // Entries whose name contains "-", and folders without template.xml,
                            // are skipped.
                            if (sSub[i].contains("-") || !fDestription.exists())
                                continue;
                            DraftsInfo draft = new DraftsInfo();
                            draft.draftFileName = sSub[i];
                            File fBg = new File(fDType.getAbsolutePath() + "/" + draft.draftFileName + "/bg.jpg");
                            // A folder is listed only if it also has bg.jpg. For example, folder
                            // "200" with both files gives createTimeLong 200.
                            if (fBg.exists()) {
                                draft.createTimeLong = Long.parseLong(draft.draftFileName);
                                listDrafts.add(draft);
                            }
                        }
                        // The sort is descending by createTimeLong. For example, 100, 300, 200
                        // become 300, 200, 100.
                        Collections.sort(listDrafts, new Comparator() {
                            @Override
                            public int compare(Object V1, Object V2) {
                                return compareCreateTime((DraftsInfo) V1, (DraftsInfo) V2);
                            }

                            public int compareCreateTime(DraftsInfo V1, DraftsInfo V2) {
                                // Returns 1 when V2 is larger, so larger values come first. The
                                // long difference is reduced to its sign because compare must
                                // return an int.
                                return (V2.createTimeLong - V1.createTimeLong) == 0 ? 0 : (V2.createTimeLong - V1.createTimeLong) > 0 ? 1 : -1;
                            }
                        });
                    }
                }
                // Views may only be touched on the main thread, so the final local list is handed
                // over through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListDrafts = listDrafts;
                        // listDrafts is always a new list, so in practice this branch is taken
                        // when it is empty.
                        if (mListDrafts == null || mListDrafts.size() <= 0) {
                            findViewById(R.id.iv_actionbar_right).setVisibility(View.GONE);
                            findViewById(R.id.tv_actionbar_right_word).setVisibility(View.GONE); // its word with it
                            mLayoutWaitingViews.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            // INVISIBLE hides the spinner but keeps its layout space, so the tip
                            // text does not move.
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.persional_draft_null_tip);
                            ((TextView) findViewById(R.id.tv_actionbar_title)).setText(String.format(getString(R.string.persional_draft_title), 0));
                        } else {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);

                            // After the adapter is created, later refreshes only swap its list.
                            // Its parent folder path stays the one from the first creation.
                            if (mAdapter == null) {
                                mAdapter = new DraftsListAdapter(DraftsActivity.this, parentFileName, mListDrafts);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged(mListDrafts);
                            }

                            ((TextView) findViewById(R.id.tv_actionbar_title)).setText(String.format(getString(R.string.persional_draft_title), mListDrafts.size()));
                            // These are shown again here in case an earlier empty result hid them.
                            findViewById(R.id.iv_actionbar_right).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_actionbar_right_word).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
