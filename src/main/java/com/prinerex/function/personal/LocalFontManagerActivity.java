/*
 * Lists the copybooks stored locally under the local fonts directory, lets the user tick any of
 * them, and deletes the folders of the ticked ones. refresh() scans that directory on a
 * TaskExecutor thread. It keeps only folders that contain info.cfg, both images and the compose,
 * contour and standard subfolders, reads each one's info through TFontsInfo, sorts the rows by
 * date string with the largest first, and hands them to the inner adapter on the UI thread. The
 * selection lives in mListTodeleteLocalFonts and is shared by the select-all control, each row's
 * click handler, the delete task and back(). After a delete, a FontRefreshEvent is posted and
 * refresh() runs again.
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
import com.prinerex.bean.FontInfoLocal;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.event.AppEvents;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.old.dao.TFontsInfo;
import app.util.FileUtil;
import com.prinerex.util.ImageOptions;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 本地字帖管理
 */
public class LocalFontManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Waiting panel with tip text and spinner, shown while loading. It is also shown with the
     * spinner hidden when no local copybook is found, and it alternates with
     * layout_manager_content.
     */
    private RelativeLayout mLayoutWaitingViews;
    private TextView       mTextTip;
    private ProgressBar    mProgressBarLoading;
    private LinearLayout   mLayoutSelectedAll;
    private CheckBox       mCheckSelectedAll;
    private Button         mBtnDelete;
    private ListView       mListView;

    /**
     * mListFontLocal holds the rows shown and is rebuilt by each refresh().
     * mListTodeleteLocalFonts holds the ticked rows and is matched with contains(), so membership
     * follows FontInfoLocal's equality. Both are replaced with new lists rather than cleared;
     * getView reads the selection field on every bind, so it sees the replacement.
     */
    private List<FontInfoLocal> mListFontLocal, mListTodeleteLocalFonts;

    /**
     * Created on the first non-empty load and afterwards only given new lists; it stays null while
     * every load so far has been empty.
     */
    private AdapterDetailLocalFontManager mAdapter;

    @Override public int layoutId() {
        return R.layout.activity_personal_detail_drafts_manager;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Created before any click can reach onClick or back(), both of which read its size.
        mListTodeleteLocalFonts = new ArrayList<>();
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

    /**
     * Reloading here rescans storage on first show and each time the screen returns to the
     * foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Close and system back both go through back(), the select-all row and its checkbox share one
     * toggle, and the delete button asks for confirmation before deleting.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_manager_close:
                back();
                break;

            case R.id.layout_manager_selected_all://全选
            case R.id.check_manager_selected_all:
                // The toggle is decided by counts: if fewer rows are ticked than shown, every row
                // is ticked; if the counts match, everything is unticked. With 3 rows and 1
                // ticked, the 2 missing rows are added; with 3 of 3 ticked, the selection becomes
                // empty.
                if (mListTodeleteLocalFonts.size() != mListFontLocal.size())// 全选
                {
                    mCheckSelectedAll.setChecked(true);
                    try {
                        for (FontInfoLocal item : mListFontLocal) {
                            // The contains check stops an already-ticked row from being added
                            // twice, so the count on the button equals the number of rows.
                            if (!mListTodeleteLocalFonts.contains(item))// 不存在，加入
                            {
                                mListTodeleteLocalFonts.add(item);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // A red background and a label carrying the count mark a non-empty
                        // selection; the row click handler repeats the same styling.
                        mBtnDelete.setBackgroundResource(R.drawable.selector_setting_btn_red_bg);
                        mBtnDelete.setText(String.format(getString(R.string.persinal_localfont_manager_selected), mListTodeleteLocalFonts.size()));
                        mBtnDelete.setTextColor(Color.WHITE);
                        // setBackgroundResource can replace the padding with the drawable's own,
                        // so width_10 padding is applied again after each background change.
                        int x = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(x, x, x, x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else // 取消全选
                {
                    mCheckSelectedAll.setChecked(false);
                    try {
                        // A fresh list drops every selection, and rows redraw with unticked boxes
                        // because getView reads this field.
                        mListTodeleteLocalFonts = new ArrayList<FontInfoLocal>();
                        mAdapter.notifyDataSetChanged();
                        mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                        mBtnDelete.setText(R.string.persinal_localfont_manager_delete);
                        mBtnDelete.setTextColor(Color.BLACK);
                        int x = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(x, x, x, x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.btn_manager_delete:
                // With an empty selection, only a warning is shown and the method returns before
                // any dialog opens.
                if (mListTodeleteLocalFonts.size() == 0) {
                    ToastUtil.show(this, R.string.persinal_localfont_manager_noselected, ToastUtil.TYPE_WARNING);
                    return;
                }
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                        .setMessage(String.format(getString(R.string.persinal_localfont_manager_delete_tip), mListTodeleteLocalFonts.size()))
                        .setPositiveButton(R.string.persinal_localfont_manager_delete, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // This non-cancelable loading dialog stays up until the UI-thread
                                // callback dismisses it after all deletions.
                                LoadingDialog.getInstance(LocalFontManagerActivity.this).show("", false, false, null, null);
                                TaskExecutor.getInstance().execute(new Runnable() {
                                    @Override public void run() {
                                        boolean failed = false;
                                        // Deletion runs on a TaskExecutor thread, and each
                                        // selected copybook's whole root folder is removed with
                                        // FileUtil.delete(file, true).
                                        for (FontInfoLocal item : mListTodeleteLocalFonts) {
                                            try {
                                                // The folder is resolved from book_id by TFontsInfo,
                                                // not taken from the path found during the scan.
                                                File file = new File(TFontsInfo.getFontFileRootDir(item.book_id));
                                                AppLog.d("", "delete file=" + file.getAbsolutePath());
                                                FileUtil.delete(file, true);
                                            } catch (Exception e) {
                                                // A failure marks the run, but the loop goes on, so
                                                // the other folders are still deleted. One failure
                                                // out of 5 gives the error toast for the whole
                                                // batch.
                                                failed = true;
                                                e.printStackTrace();
                                            }
                                        }
                                        final boolean allDeleted = !failed;

                                        // The selection is emptied whether or not every deletion
                                        // succeeded.
                                        mListTodeleteLocalFonts = new ArrayList<>();//清空为已删除的数据
                                        runOnUiThread(new Runnable() {
                                            @Override public void run() {
                                                //通知数据更新
                                                QsHelper.getInstance().eventPost(new AppEvents.FontRefreshEvent());
                                                if (allDeleted) {
                                                    ToastUtil.show(LocalFontManagerActivity.this, R.string.persinal_localfont_manager_deletefinished, ToastUtil.TYPE_SUCCESS);
                                                } else {
                                                    ToastUtil.show(LocalFontManagerActivity.this, R.string.persinalfont_fontdelete_fail, ToastUtil.TYPE_ERROR);
                                                }
                                                LoadingDialog.getInstance(LocalFontManagerActivity.this).dismiss();
                                                // Rescans storage so the deleted folders drop out of
                                                // the list; if none remain, the empty tip is shown.
                                                refresh();

                                                // The delete button returns to its grey idle look
                                                // because the selection is now empty.
                                                mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                                                mBtnDelete.setText(R.string.persinal_localfont_manager_delete);
                                                mBtnDelete.setTextColor(Color.BLACK);
                                                int x = (int) getResources().getDimension(R.dimen.width_10);
                                                mBtnDelete.setPadding(x, x, x, x);
                                            }
                                        });
                                    }
                                });
                            }
                        }).setNegativeButton(R.string.str_cancel, null).create();
                alertDialog.show();
                break;

            default:
                break;
        }
    }

    @Override public void onBackPressed() {
        back();
    }

    private void back() {
        // Leaving with ticked rows asks for confirmation first; with an empty selection the screen
        // finishes straight away.
        if (mListTodeleteLocalFonts.size() > 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.tip_dlg_title)
                    .setMessage(R.string.persinal_localfont_manager_exittip)
                    .setPositiveButton(R.string.persinal_localfont_manager_exit, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            finishme();
                        }
                    })
                    .setNegativeButton(R.string.str_cancel, null)
                    .create();
            alertDialog.show();
        } else {
            finishme();
        }
    }

    private void finishme() {
        finish();
        // Called after finish() so that closing uses the alpha_in and bottom_out animations
        // instead of the default transition.
        overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
    }

    /**
     * Shows the loading state, scans on a background thread, then shows either the list or the
     * empty tip on the UI thread. The selection is not touched here.
     */
    public void refresh() {
        mTextTip.setText(R.string.tip_loading);
        mProgressBarLoading.setVisibility(View.VISIBLE);
        // Reset before the scan so that a missing directory or an unreadable listing ends with an
        // empty list and the empty tip.
        mListFontLocal = new ArrayList<FontInfoLocal>();
        mLayoutWaitingViews.setVisibility(View.VISIBLE);
        findViewById(R.id.layout_manager_content).setVisibility(View.GONE);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override public void run() {
                File file = new File(AppConstants.LOCAL_FONTS_DIR);
                // listFiles returns null when the path cannot be listed as a directory; that case
                // also leaves the list empty.
                if (file.exists()) {
                    File[] files = file.listFiles();// 遍历目录下所有的文件夹
                    if (files != null) {
                        mListFontLocal = new ArrayList<FontInfoLocal>();
                        for (File item : files) {
                            AppLog.d("", "" + item.getAbsolutePath());

                            // Each child folder is one copybook named by its book id, and these
                            // six paths are what a complete one must contain.
                            File fileCfg = new File(item.getAbsoluteFile() + "/localinfo/info.cfg");
                            File fileShow = new File(item.getAbsoluteFile() + "/localinfo/show.jpg");
                            File fileFace = new File(item.getAbsoluteFile() + "/localinfo/user_pic.jpg");
                            File fileCompose = new File(item.getAbsoluteFile() + "/compose");
                            File fileMarks = new File(item.getAbsoluteFile() + "/contour");
                            File fileProto = new File(item.getAbsoluteFile() + "/standard");
                            // Any missing piece, or a subfolder whose list() is null, skips that
                            // folder without stopping the scan.
                            if (!fileCfg.exists()//
                                    || !fileShow.exists()//
                                    || !fileFace.exists()//
                                    || !fileCompose.exists()//
                                    || !fileMarks.exists()//
                                    || !fileProto.exists()//
                                    || fileCompose.list() == null//
                                    || fileMarks.list() == null//
                                    || fileProto.list() == null//
                                    ) {
                                AppLog.d("", "额、本地字帖，文件不全");
                                continue;
                            }
                            try {
                                // The folder name serves as the book id used to read the saved
                                // info.
                                String bookId = item.getName();
                                ArrayList<String> listInfo = TFontsInfo.getFontLocalInfo(bookId);
                                // Entries with no info, or with fewer than LENGHT_INFO_ARRAY
                                // fields, are skipped. An exception while building an entry skips
                                // only that entry.
                                if (listInfo == null || listInfo.size() < ModelBookInfo.LENGHT_INFO_ARRAY)
                                    continue;
                                FontInfoLocal fontLocal = new FontInfoLocal();
                                fontLocal.book_id = bookId;
                                fontLocal.date = listInfo.get(ModelBookInfo.INFO_DATE);
                                fontLocal.user_name = listInfo.get(ModelBookInfo.INFO_USER_NAME);
                                fontLocal.user_id = listInfo.get(ModelBookInfo.INFO_USER_ID);
                                fontLocal.book_text = listInfo.get(ModelBookInfo.INFO_BOOK_TEXT);
                                fontLocal.brush_type = listInfo.get(ModelBookInfo.INFO_BRUSH_TYPE);
                                fontLocal.brush_width = listInfo.get(ModelBookInfo.INFO_BRUSH_WIDTH);
                                fontLocal.brush_color = listInfo.get(ModelBookInfo.INFO_BRUSH_COLOR);
                                fontLocal.layout_type = listInfo.get(ModelBookInfo.INFO_LAYOUT_TYPE);
                                fontLocal.download_url = listInfo.get(ModelBookInfo.INFO_DOWNLOAD_URL);
                                fontLocal.download_time = listInfo.get(ModelBookInfo.INFO_DOWNLOAD_TIME);
                                fontLocal.user_img_url_local = "file://" + fileFace.getAbsolutePath();
                                fontLocal.pic_url_local = "file://" + fileShow.getAbsolutePath();

                                mListFontLocal.add(fontLocal);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        if (mListFontLocal != null) {
                            // Sorting uses String.compareTo with item1 compared to item0, so the
                            // larger date string comes first. With dates "b" and "a", the "b" row
                            // is shown on top, and order is by characters, not parsed dates.
                            Collections.sort(mListFontLocal, new Comparator<Object>() {
                                public int compare(Object arg0, Object arg1) {
                                    FontInfoLocal item0 = (FontInfoLocal) arg0;
                                    FontInfoLocal item1 = (FontInfoLocal) arg1;
                                    int flag = item1.date.compareTo(item0.date);
                                    return flag;
                                }
                            });
                        }
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        // A non-empty result shows the list. Otherwise the waiting panel stays up
                        // with its spinner hidden and the empty tip shown.
                        if (mListFontLocal != null && mListFontLocal.size() > 0) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                            findViewById(R.id.layout_manager_content).setVisibility(View.VISIBLE);

                            // The adapter is built once; later loads pass it the new list through
                            // the overload, which swaps the reference and redraws.
                            if (mAdapter == null) {
                                mAdapter = new AdapterDetailLocalFontManager(LocalFontManagerActivity.this, mListFontLocal);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged(mListFontLocal);
                            }
                        } else {
                            mLayoutWaitingViews.setVisibility(View.VISIBLE);
                            findViewById(R.id.layout_manager_content).setVisibility(View.GONE);
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.persinal_localfont_nulltip);
                        }
                    }
                });
            }
        });
    }

    /**
     * Row adapter over the loaded copybooks. It reads and changes the activity's selection list,
     * select-all checkbox and delete button directly, which is why it is an inner class.
     */
    public class AdapterDetailLocalFontManager extends BaseAdapter {
        private Context             mContext;
        private LayoutInflater      mInflater;
        private List<FontInfoLocal> mLocalFonts;

        public AdapterDetailLocalFontManager(Context context, List<FontInfoLocal> localFonts) {
            mContext = context;
            mLocalFonts = localFonts;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the backing list with the one refresh() just built, then redraws.
         */
        public void notifyDataSetChanged(List<FontInfoLocal> localFonts) {
            mLocalFonts = localFonts;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mLocalFonts.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mLocalFonts.get(arg0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppLog.d("", "position=" + position);
            ViewHolder holder = null;
            // A recycled view without a ViewHolder tag is treated like no view, and a new row is
            // inflated.
            holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (convertView == null || holder == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_manager_localfonts, null);

                holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_itemmanager);
                holder.layoutMain = (RelativeLayout) convertView.findViewById(R.id.layout_itemlocalfont_main);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_itemmanager);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_itemmanager_one);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.text_itemmanager_two);

                convertView.setTag(holder);
            }

            // The title is book_text and the subtitle is user_name, each passed through
            // CountFormatter.limitLength with 20.
            holder.titleText.setText(CountFormatter.limitLength(mLocalFonts.get(position).book_text + "", 20));
            holder.subtitleText.setText(CountFormatter.limitLength(mLocalFonts.get(position).user_name + "", 20));
            ImageLoader.getInstance().displayImage(mLocalFonts.get(position).pic_url_local, holder.thumbnail, ImageOptions.getInstance().getDefaultOptions(), null);

            // The box state is recomputed from the selection on every bind, because a recycled row
            // may still carry another row's state.
            holder.checkBox.setChecked(mListTodeleteLocalFonts.contains(mLocalFonts.get(position)));
            final CheckBox checkBox = holder.checkBox;
            // One listener serves both the row and its checkbox. It captures the position and this
            // row's checkbox, and is rebuilt on each bind so it matches the row's current item.
            View.OnClickListener l = new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AppLog.d("", "onClicked");
                    // Clicking a ticked row unticks it and also clears the select-all box. Ticking
                    // a row never sets that box, even when every row ends up ticked.
                    if (mListTodeleteLocalFonts.contains(mLocalFonts.get(position))) {
                        checkBox.setChecked(false);
                        mListTodeleteLocalFonts.remove(mLocalFonts.get(position));

                        // 如果全选，则取消全选
                        if (mCheckSelectedAll.isChecked()) {
                            mCheckSelectedAll.setChecked(false);
                        }

                    } else {
                        checkBox.setChecked(true);
                        mListTodeleteLocalFonts.add(mLocalFonts.get(position));
                    }

                    // The button style follows the new selection size: red with the count when
                    // above zero, the grey idle label at zero.
                    if (mListTodeleteLocalFonts.size() > 0) {
                        mBtnDelete.setBackgroundResource(R.drawable.selector_setting_btn_red_bg);
                        mBtnDelete.setText(String.format(mContext.getString(R.string.persinal_localfont_manager_selected), mListTodeleteLocalFonts.size()));
                        mBtnDelete.setTextColor(Color.WHITE);
                        int x = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(x, x, x, x);
                    } else {
                        mBtnDelete.setBackgroundResource(R.drawable.selector_btn_grey_bg);
                        mBtnDelete.setText(R.string.persinal_localfont_manager_delete);
                        mBtnDelete.setTextColor(Color.BLACK);
                        int x = (int) getResources().getDimension(R.dimen.width_10);
                        mBtnDelete.setPadding(x, x, x, x);
                    }
                }
            };
            holder.layoutMain.setOnClickListener(l);
            holder.checkBox.setOnClickListener(l);
            return convertView;
        }

        private class ViewHolder {
            ImageView thumbnail;
            TextView  titleText, subtitleText;

            RelativeLayout layoutMain;
            CheckBox       checkBox;
        }
    }

}
