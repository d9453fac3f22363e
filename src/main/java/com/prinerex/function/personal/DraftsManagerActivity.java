/*
 * Lists the saved drafts of the signed-in user or guest, lets the user tick any of them, and
 * deletes the ticked draft folders after a confirm dialog. refresh scans the drafts folder on a
 * worker thread, runs on every resume and after each deletion, and hands the results to one
 * adapter on the UI thread. mListTodeleteDrafts is the shared selection: the row listener, the
 * select-all handler and the delete button all read and change it, and back checks it before
 * closing. The delete button's colour, text and padding follow the selection size.
 */
package com.prinerex.function.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.AppConstants;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.old.UserSession;
import app.util.FileUtil;
import com.prinerex.util.ImageOptions;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftsManagerActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLayoutWaitingViews;
    private TextView mTextTip;
    private ProgressBar mProgressBarLoading;
    /**
     * Drafts shown in the list. refresh replaces it on the UI thread, a worker thread fills it,
     * and the adapter then receives the same reference.
     */
    private List<DraftsInfo> mListDrafts;
    /**
     * Drafts ticked for deletion. It is replaced rather than cleared in several places, so code
     * reads the field each time instead of keeping an old reference.
     */
    private List<DraftsInfo> mListTodeleteDrafts;
    private ListView mListView;
    private AdapterDetailDraftsManager mAdapter;
    private CheckBox mCheckSelectedAll;
    private LinearLayout mLayoutSelectedAll;
    private Button mBtnDelete;

    @Override
    public int layoutId() {
        return R.layout.activity_personal_detail_drafts_manager;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before the first load so that back and the delete button can check its size at
        // any time.
        mListTodeleteDrafts = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personal_detail);

        findViewById(R.id.img_manager_close).setOnClickListener(this);
        mCheckSelectedAll = (CheckBox) findViewById(R.id.check_manager_selected_all);
        mLayoutSelectedAll = (LinearLayout) findViewById(R.id.layout_manager_selected_all);
        mBtnDelete = (Button) findViewById(R.id.btn_manager_delete);
        mListView = (ListView) findViewById(R.id.listview_personal_detail);

        mLayoutSelectedAll.setOnClickListener(this);
        mCheckSelectedAll.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from disk on every resume, so drafts changed elsewhere show up on return.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_manager_close:
                back();
                break;
            case R.id.layout_manager_selected_all:
            case R.id.check_manager_selected_all:
                // Equal sizes count as everything selected, so a second press clears the
                // selection; otherwise each draft not yet ticked is added, e.g. 2 of 5 selected
                // becomes 5 of 5.
                if (mListTodeleteDrafts.size() != mListDrafts.size()) {
                    mCheckSelectedAll.setChecked(true);
                    try {
                        for (DraftsInfo oInfo : mListDrafts) {
                            if (!mListTodeleteDrafts.contains(oInfo)) {
                                mListTodeleteDrafts.add(oInfo);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        mBtnDelete.setBackgroundResource(R.drawable.selector_setting_btn_red_bg);
                        // The selection count is formatted into the label, e.g. 5 ticked drafts
                        // give the selected-count string with 5.
                        mBtnDelete.setText(String.format(getString(R.string.persional_draft_manager_selecteds), mListTodeleteDrafts.size()));
                        mBtnDelete.setTextColor(Color.WHITE);
                        int padding = (int) getResources().getDimension(R.dimen.width_10);
                        // Padding is set again because setBackgroundResource replaces the view's
                        // padding with that of the new drawable.
                        mBtnDelete.setPadding(padding, padding, padding, padding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mCheckSelectedAll.setChecked(false);
                    try {
                        // A new empty list drops the selection; rows read the field on each bind,
                        // so notifying redraws them all unticked.
                        mListTodeleteDrafts = new ArrayList<DraftsInfo>();
                        mAdapter.notifyDataSetChanged();
                        mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                        mBtnDelete.setText(R.string.persional_draft_manager_delete);
                        mBtnDelete.setTextColor(Color.BLACK);
                        int padding = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(padding, padding, padding, padding);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btn_manager_delete:
                // With nothing selected, it warns and returns without asking for confirmation.
                if (mListTodeleteDrafts.size() == 0) {
                    ToastUtil.show(this, R.string.persional_draft_manager_noselected,
                            ToastUtil.STYLE_WARNING);
                    return;
                }
                new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                        .setMessage(String.format(getString(R.string.persional_draft_manager_dlg_delete_tip), mListTodeleteDrafts.size()))
                        .setPositiveButton(R.string.persional_draft_manager_delete, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The loading dialog stays up while the files are removed off the
                                // UI thread.
                                LoadingDialog.getInstance(DraftsManagerActivity.this).show("", false, false, null, null);
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // One try wraps the whole loop, so an exception on one
                                        // folder stops the remaining deletions while the code
                                        // below still runs.
                                        try {
                                            for (DraftsInfo oInfo : mListTodeleteDrafts) {
                                                // Each draft is a folder named by draftFileName
                                                // under the user's drafts500 directory, and
                                                // deleteFile is called on it with true.
                                                File fFolder = new File(
                                                        FileUtil.getRootPath() + "/"
                                                                + UserSession.getInstance().getUserPath()
                                                                + "/drafts500/"
                                                                + oInfo.draftFileName);
                                                AppLog.info("", "delete file="
                                                        + fFolder.getAbsolutePath());
                                                FileUtil.deleteFile(fFolder, true);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Cleared before the UI update, so neither refresh nor
                                        // back sees a pending selection.
                                        mListTodeleteDrafts = new ArrayList<>();
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                ToastUtil.show(DraftsManagerActivity.this,
                                                        R.string.persional_draft_manager_deleted,
                                                        ToastUtil.STYLE_SUCCESS);
                                                LoadingDialog.getInstance(DraftsManagerActivity.this).dismiss();
                                                // Reloads the list so the deleted drafts vanish,
                                                // then gives the button back its grey, unselected
                                                // look.
                                                refresh();
                                                mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                                                mBtnDelete.setText(R.string.persional_draft_manager_delete);
                                                mBtnDelete.setTextColor(Color.BLACK);
                                                int padding = (int) getResources().getDimension(R.dimen.width_10);
                                                mBtnDelete.setPadding(padding, padding, padding, padding);
                                            }
                                        });
                                    }

                                });

                            }
                        }).setNegativeButton(R.string.tip_str_cancel, null).create().show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Asks before closing only when something is ticked; with an empty selection it closes at
        // once.
        if (mListTodeleteDrafts.size() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.persional_draft_manager_exittip)
                    .setPositiveButton(R.string.persional_draft_manager_exitok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishme();
                        }
                    }).setNegativeButton(R.string.tip_str_cancel, null).create().show();
        } else {
            finishme();
        }

    }

    private void finishme() {
        finish();
        // Called right after finish to set the exit animation for this close.
        overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
    }

    /**
     * 
     * 功能描述：执行刷新
     */

    public void refresh() {
        // The waiting panel with the loading tip stays in view while the scan runs, and the
        // content stays hidden until results arrive.
        mLayoutWaitingViews.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_manager_content).setVisibility(View.GONE);
        // A new list is assigned here; the worker below fills it and the UI runnable reads it
        // afterwards.
        mListDrafts = new ArrayList<>();
        mTextTip.setText(R.string.tip_loading);
        mProgressBarLoading.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {

                final File fFolder;
                // A user id above zero selects that user's drafts500 folder under the app root;
                // otherwise the guest drafts path is read.
                if (UserSession.getInstance().getUserId() > 0) {
                    fFolder = new File(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserPath()
                            + "/drafts500/");
                } else {
                    fFolder = new File(AppConstants.GUEST_DRAFTS_PATH);
                }
                final String dirPath = fFolder.getAbsolutePath();
                if (fFolder.exists()) {
                    String[] arrSub = fFolder.list();
                    if (arrSub != null && arrSub.length > 0) {
                        // Names are walked from last to first; the order has no effect on the
                        // result because the list is sorted afterwards.
                        for (int i = arrSub.length - 1; i >= 0; i--) {
                            File fDestription = new File(
                                    fFolder.getAbsolutePath() + "/" + arrSub[i]
                                            + "/template.xml");
                            AppLog.debug("", "fDestription=" + fDestription);
                            // Folders whose name contains a hyphen, or that lack template.xml, are
                            // skipped.
                            if (arrSub[i].contains("-") || !fDestription.exists()) {
                                continue;
                            }
                            DraftsInfo oInfo = new DraftsInfo();
                            oInfo.draftFileName = arrSub[i];
                            File fThumb = new File(
                                    fFolder.getAbsolutePath() + "/"
                                            + oInfo.draftFileName + "/bg.jpg");
                            // Only folders that hold bg.jpg are listed, and the folder name is
                            // parsed as the creation time, e.g. folder 123 gives createTimeLong
                            // 123.
                            if (fThumb.exists()) {
                                oInfo.createTimeLong = Long
                                        .parseLong(oInfo.draftFileName);
                                mListDrafts.add(oInfo);
                            }

                        }

                        Collections.sort(mListDrafts, new Comparator<DraftsInfo>() {

                            @Override
                            public int compare(DraftsInfo lhs, DraftsInfo rhs) {
                                return compareCreateTime(lhs, rhs);
                            }

                            public int compareCreateTime(DraftsInfo lhs,
                                                         DraftsInfo rhs) {
                                // Sorts newest first: for lhs 100 and rhs 200 the difference 100
                                // is positive, so 1 is returned and 100 goes after 200.
                                return rhs.createTimeLong - lhs.createTimeLong == 0 ? 0
                                        : (rhs.createTimeLong - lhs.createTimeLong > 0 ? 1
                                        : -1);
                            }
                        });

                    }
                }

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // With at least one draft the content panel is shown; the adapter is built
                        // on the first load, and later loads only swap its list.
                        if (mListDrafts != null && mListDrafts.size() > 0) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                            findViewById(R.id.layout_manager_content).setVisibility(
                                    View.VISIBLE);
                            if (mAdapter == null) {
                                mAdapter = new AdapterDetailDraftsManager(
                                        DraftsManagerActivity.this, dirPath,
                                        mListDrafts);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged(mListDrafts);
                            }
                        } else {
                            // With no drafts, the waiting panel stays, the spinner is hidden and
                            // the no-drafts tip takes the place of the list.
                            mLayoutWaitingViews.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_manager_content).setVisibility(
                                    View.GONE);
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.persional_draft_null_tip);

                        }
                    }
                });

            }
        });
    }

    /**
     * Binds drafts to rows showing the date, a thumbnail and a tick box, and directly edits the
     * activity's selection, select-all box and delete button.
     */
    public class AdapterDetailDraftsManager extends BaseAdapter {
        private Context mContext;
        private List<DraftsInfo> mDrafts;
        /**
         * Absolute path of the drafts folder, used to build each row's thumbnail path.
         */
        private String mParentFileName;
        private LayoutInflater mInflater;

        /**
         * 功能描述：执行刷新
         *
         * @param mDrafts
         */
        public void notifyDataSetChanged(List<DraftsInfo> mDrafts) {
            // Takes the list from the latest refresh before notifying, since refresh assigns a new
            // list object each time.
            this.mDrafts = mDrafts;
            super.notifyDataSetChanged();
        }

        public AdapterDetailDraftsManager(Context mContext,
                                          String parentFileName, List<DraftsInfo> mListDrafts) {
            super();
            this.mContext = mContext;
            this.mDrafts = mListDrafts;
            this.mParentFileName = parentFileName;
            this.mInflater = LayoutInflater.from(mContext);
            // Building the adapter also empties the activity's selection.
            mListTodeleteDrafts = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mDrafts.size();
        }

        @Override
        public Object getItem(int position) {
            return mDrafts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay with a draft across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppLog.info("", "position=" + position);
            // Reuses a recycled row's ViewHolder when present; otherwise it inflates the item
            // layout and caches its child views in a new holder.
            ViewHolder vHolder = convertView == null ? null
                    : (ViewHolder) convertView.getTag();
            if (vHolder == null) {
                vHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_manager_drafts, null);
                vHolder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.img_itemmanager);
                vHolder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_itemdraft_main);
                vHolder.checkBox = (CheckBox) convertView.findViewById(R.id.check_itemmanager);
                vHolder.text = (TextView) convertView
                        .findViewById(R.id.text_itemmanager_one);
                convertView.setTag(vHolder);
            }
            vHolder.text.setText(TimeUtil.formatDateTime(mDrafts.get(position).createTimeLong));
            ImageLoader.getInstance().displayImage(
                    "file://" + mParentFileName + "/"
                            + mDrafts.get(position).draftFileName + "/show.jpg",
                    vHolder.thumbnail,
                    ImageOptions.getInstance().getDefaultOptions(), null);
            // The tick is recomputed from the selection on every bind, so recycled rows never keep
            // another draft's state.
            vHolder.checkBox.setChecked(mListTodeleteDrafts.contains(mDrafts
                    .get(position)));
            final CheckBox checkBox = vHolder.checkBox;
            // One listener serves both the row and its checkbox; it sets the tick explicitly, so
            // the result is the same whichever one was tapped.
            View.OnClickListener onclickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppLog.info("", "onClicked");
                    // Toggles membership: removing a draft also unticks select-all, while adding
                    // one leaves select-all unchanged.
                    if (mListTodeleteDrafts.contains(mDrafts.get(position))) {
                        checkBox.setChecked(false);
                        mListTodeleteDrafts.remove(mDrafts.get(position));
                        if (mCheckSelectedAll.isChecked())
                            mCheckSelectedAll.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                        mListTodeleteDrafts.add(mDrafts.get(position));
                    }
                    // Same restyle as the select-all handler: red with the count while anything is
                    // selected, grey with the default text when empty.
                    if (mListTodeleteDrafts.size() > 0) {
                        mBtnDelete.setBackgroundResource(R.drawable.selector_setting_btn_red_bg);
                        mBtnDelete.setText(String.format(getString(R.string.persional_draft_manager_selecteds), mListTodeleteDrafts.size()));
                        mBtnDelete.setTextColor(Color.WHITE);
                        int padding = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(padding, padding, padding, padding);
                    } else {
                        mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                        mBtnDelete.setText(R.string.persional_draft_manager_delete);
                        mBtnDelete.setTextColor(Color.BLACK);
                        int padding = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(padding, padding, padding, padding);
                    }
                }
            };
            vHolder.layout.setOnClickListener(onclickListener);
            vHolder.checkBox.setOnClickListener(onclickListener);
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout layout;
            ImageView thumbnail;
            CheckBox checkBox;
            TextView text;
        }
    }
}
