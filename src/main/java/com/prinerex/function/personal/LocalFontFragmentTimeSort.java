/*
 * Follows the same loading flow as the author-sorted list but orders entries by download time,
 * with the greatest text value first. onCreateView binds the views and then calls refresh. refresh
 * scans the local font directory on a background thread and keeps folders that hold every required
 * file and directory. It fills each entry from the database row keyed by the folder name, sorts
 * the list and posts the result to the UI thread. The list field is written by the worker and read
 * by the UI runnable, and tapping a row opens CopyWritingActivity with its book_id.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.AppConstants;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.bean.FontInfoLocal;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.dao.TFontsInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The host activity must be a LocalFontActivity, since the result count is reported through a cast
 * to it.
 */
public class LocalFontFragmentTimeSort extends Fragment implements AdapterView.OnItemClickListener {

    private View mMainView;
    private ListView mListView;
    private RelativeLayout mLayoutWaitingViews;
    private ProgressBar mProgressBarLoading;
    private TextView mTextTip;
    private LocalFontFragmentListAdapter mAdapter;
    private List<FontInfoLocal> mListFontLocal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.activity_personal_detail_drafts, container, false);
        // Views must be bound before refresh, which writes to the tip text and progress bar at
        // once.
        initViews();
        refresh();
        return mMainView;
    }

    private void initViews() {
        mLayoutWaitingViews = (RelativeLayout) mMainView.findViewById(R.id.layout_personal_detail_waitingviews);
        mTextTip = (TextView) mMainView.findViewById(R.id.text_personal_detail_tip);
        mProgressBarLoading = (ProgressBar) mMainView.findViewById(R.id.progress_personal_detail);
        mListView = (ListView) mMainView.findViewById(R.id.listview_personal_detail);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the attached adapter, which holds the list from the latest refresh.
        LocalFontFragmentListAdapter adapter = (LocalFontFragmentListAdapter) mListView.getAdapter();
        FontInfoLocal item = (FontInfoLocal) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), CopyWritingActivity.class);
        // book_id is the folder name that refresh used as the database key.
        intent.putExtra("book_id", item.book_id);
        startActivity(intent);
    }

    /**
     * Must be called on the UI thread, as it updates views before handing the scan to
     * TaskExecutor. Each call replaces the list field with a new list.
     */
    public void refresh() {
        mTextTip.setText(R.string.tip_loading);
        mProgressBarLoading.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mListFontLocal = new ArrayList<FontInfoLocal>();
                File fileFontLocalParent = new File(AppConstants.LOCAL_FONT_DIR);
                if (fileFontLocalParent.exists()) {
                    // A null from listFiles, meaning the path is not a readable directory, leaves
                    // the list empty and leads to the empty-state tip.
                    File[] fileFontsLocal = fileFontLocalParent.listFiles();
                    if (fileFontsLocal != null) {
                        for (File fontLocal : fileFontsLocal) {
                            AppLog.debug("", "" + fontLocal.getAbsolutePath());

                            // 条件1：判断本地文件是否齐全
                            File fileInfoFirst = new File(fontLocal.getAbsoluteFile() + "/localinfo/info.cfg");
                            File fileInfoSecond = new File(fontLocal.getAbsoluteFile() + "/localinfo/show.jpg");
                            File fileInfoThird = new File(fontLocal.getAbsoluteFile() + "/localinfo/user_pic.jpg");
                            File fileDirCompose = new File(fontLocal.getAbsolutePath() + "/compose");
                            File fileDirContour = new File(fontLocal.getAbsolutePath() + "/contour");
                            File fileDirStandard = new File(fontLocal.getAbsolutePath() + "/standard");
                            // Only folders holding info.cfg, show.jpg and user_pic.jpg, plus
                            // readable compose, contour and standard directories, are loaded.
                            // Other folders are logged and skipped.
                            if (fileInfoFirst.exists() && fileInfoSecond.exists() && fileInfoThird.exists()
                                    && fileDirCompose.exists() && fileDirContour.exists()
                                    && fileDirStandard.exists()
                                    && (fileDirCompose.list() != null) && (fileDirContour.list() != null) && (fileDirStandard.list() != null)) {
                                try {
                                    // 本地文件齐全的情况下，从数据库中获取info信息存入列表
                                    String userName = fontLocal.getName();
                                    ArrayList<String> listInfo = TFontsInfo.getFontLocalInfo(userName);
                                    // Rows shorter than LENGHT_INFO_ARRAY are skipped, so the
                                    // indexed reads below stay in range.
                                    if (listInfo != null && listInfo.size() >= ModelBookInfo.LENGHT_INFO_ARRAY) {
                                        FontInfoLocal fontInfoLocal = new FontInfoLocal();
                                        fontInfoLocal.book_id = userName;
                                        fontInfoLocal.date = listInfo.get(ModelBookInfo.INFO_DATE);
                                        fontInfoLocal.user_name = listInfo.get(ModelBookInfo.INFO_USER_NAME);
                                        fontInfoLocal.user_id = listInfo.get(ModelBookInfo.INFO_USER_ID);
                                        fontInfoLocal.book_text = listInfo.get(ModelBookInfo.INFO_BOOK_TEXT);
                                        fontInfoLocal.brush_type = listInfo.get(ModelBookInfo.INFO_BRUSH_TYPE);
                                        fontInfoLocal.brush_width = listInfo.get(ModelBookInfo.INFO_BRUSH_WIDTH);
                                        fontInfoLocal.brush_color = listInfo.get(ModelBookInfo.INFO_BRUSH_COLOR);
                                        fontInfoLocal.layout_type = listInfo.get(ModelBookInfo.INFO_LAYOUT_TYPE);
                                        fontInfoLocal.download_url = listInfo.get(ModelBookInfo.INFO_DOWNLOAD_URL);
                                        fontInfoLocal.download_time = listInfo.get(ModelBookInfo.INFO_DOWNLOAD_TIME);
                                        fontInfoLocal.user_img_url_local = "file://" + fileInfoThird.getAbsolutePath();
                                        fontInfoLocal.pic_url_local = "file://" + fileInfoSecond.getAbsolutePath();
                                        mListFontLocal.add(fontInfoLocal);
                                    }
                                } catch (Exception e) {
                                    // An error here skips only this folder, and the loop goes on.
                                    e.printStackTrace();
                                }
                            } else {
                                AppLog.debug("", "额、本地字帖，文件不全");
                            }
                        }
                        if (mListFontLocal != null) {
                            Collections.sort(mListFontLocal, new Comparator() {
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    return compareByDownloadTime((FontInfoLocal) lhs,
                                            (FontInfoLocal) rhs);
                                }

                                // Sorts descending by download_time as plain text, using
                                // case-sensitive compareTo. "200" comes before "150", and "90"
                                // comes before "150" because the first characters are compared
                                // first.
                                public int compareByDownloadTime(FontInfoLocal lhs,
                                                                 FontInfoLocal rhs) {
                                    return rhs.download_time.compareTo(lhs.download_time);
                                }
                            });
                        }
                    }
                }
                // A detached fragment has no activity, so the result is dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Non-empty result: the waiting panel is hidden, the list is shown and the
                        // count is reported to the host title.
                        if (mListFontLocal != null && mListFontLocal.size() > 0) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // 设置适配器
                            if (mAdapter == null) {
                                // The adapter is created once and holds this list. Later refreshes
                                // pass their new list through notifyDataSetChanged(List).
                                mAdapter = new LocalFontFragmentListAdapter(getActivity(), mListFontLocal);
                                mListView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged(mListFontLocal);
                            }
                            ((LocalFontActivity) getActivity()).updateTitle(mListFontLocal.size());
                        } else {
                            ((LocalFontActivity) getActivity()).updateTitle(0);
                            // Empty result: the title count is set to zero, and the waiting panel
                            // is shown with the spinner hidden and the no-fonts tip.
                            mLayoutWaitingViews.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            mProgressBarLoading.setVisibility(View.INVISIBLE);
                            mTextTip.setText(R.string.persinal_localfont_nulltip);
                        }
                    }
                });
            }
        });
    }
}
