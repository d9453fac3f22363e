/*
 * Lists the locally stored copybooks, sorted by author name and then by date, and shows them
 * through LocalFontFragmentListAdapter. onCreateView inflates the layout, binds the views and
 * calls refresh. refresh scans the local font directory on a background thread and keeps only
 * folders that hold every required file and directory. It fills each entry from the database row
 * keyed by the folder name, sorts the list and hands it to the UI thread. The list field is
 * written by the background task and read by the UI runnable, and tapping a row opens
 * CopyWritingActivity with that row's book_id.
 */
package com.prinerex.function.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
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
 * The host activity must be a LocalFontActivity, because the load result is reported back through
 * a cast to that type.
 */
public class LocalFontFragmentAutherSort extends Fragment implements AdapterView.OnItemClickListener {

    private View mMainView;
    private ListView mListView;
    private RelativeLayout mLayoutWaitingViews;
    private ProgressBar mProgressBarLoading;
    private TextView mTextTip;
    private LocalFontFragmentListAdapter mAdapter;
    private List<FontInfoLocal> mListFontLocal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drafts layout supplies the waiting panel, tip text, progress bar and list view that
        // initViews looks up.
        mMainView = inflater.inflate(R.layout.activity_personal_detail_drafts, container, false);
        // Views must be bound before refresh runs, since refresh writes to the tip text and
        // progress bar straight away.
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
        // The item is read from the adapter attached to the list, which holds the list from the
        // latest refresh.
        LocalFontFragmentListAdapter adapter = (LocalFontFragmentListAdapter) mListView.getAdapter();
        FontInfoLocal item = (FontInfoLocal) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), CopyWritingActivity.class);
        // book_id holds the folder name that refresh used as the database key.
        intent.putExtra("book_id", item.book_id);
        startActivity(intent);
    }

    /**
     * Can be called again after creation. Each run builds a fresh list and replaces the field, so
     * the adapter is created on the first load and handed the new list on later ones.
     */
    public void refresh() {
        // The loading state is set before the scan is queued, so this method must be called on the
        // UI thread.
        mTextTip.setText(R.string.tip_loading);
        mProgressBarLoading.setVisibility(View.VISIBLE);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                mListFontLocal = new ArrayList<FontInfoLocal>();
                File fileFontLocalParent = new File(AppConstants.LOCAL_FONT_DIR);
                if (fileFontLocalParent.exists()) {
                    // listFiles returns null when the path is not a readable directory; the list
                    // then stays empty and the empty-state tip is shown.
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
                            // A folder counts only when all three info files exist and compose,
                            // contour and standard each list without null, that is, they are
                            // readable directories. An incomplete folder is logged and skipped.
                            if (fileInfoFirst.exists() && fileInfoSecond.exists() && fileInfoThird.exists()
                                    && fileDirCompose.exists() && fileDirContour.exists()
                                    && fileDirStandard.exists()
                                    && (fileDirCompose.list() != null) && (fileDirContour.list() != null) && (fileDirStandard.list() != null)) {
                                try {
                                    // 本地文件齐全的情况下，从数据库中获取info信息存入列表
                                    String userName = fontLocal.getName();
                                    // The folder name is the lookup key. A row with fewer than
                                    // LENGHT_INFO_ARRAY values is skipped, which keeps the indexed
                                    // reads below in range.
                                    ArrayList<String> listInfo = TFontsInfo.getFontLocalInfo(userName);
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
                                    // A failing lookup skips only this folder, and the scan goes
                                    // on with the next one.
                                    e.printStackTrace();
                                }
                            } else {
                                AppLog.debug("", "额、本地字帖，文件不全");
                            }
                        }
                        if (mListFontLocal != null) {
                            try {
                                Collections.sort(mListFontLocal, new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        return compareByUserThenDate((FontInfoLocal) lhs,
                                                (FontInfoLocal) rhs);
                                    }

                                    // Orders by user_name descending, ignoring case, then by date
                                    // descending when the names match. Prefixing with "" turns a
                                    // null into the text "null", so compareToIgnoreCase never
                                    // receives null. For "amy" and "Bob", "bob" against "amy" is
                                    // positive, so Bob comes first. Dates are compared as text,
                                    // character by character.
                                    public int compareByUserThenDate(FontInfoLocal lhs,
                                                                     FontInfoLocal rhs) {
                                        if (("" + rhs.user_name).equals("" + lhs.user_name)) {
                                            return ("" + rhs.date).compareToIgnoreCase("" + lhs.date);
                                        } else {
                                            return ("" + rhs.user_name)
                                                    .compareToIgnoreCase("" + lhs.user_name);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // A detached fragment has no activity, so the result is dropped without touching
                // the views.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can detach between posting this
                        // runnable and running it.
                        if (getActivity() == null) {
                            return;
                        }
                        if (mListFontLocal != null && mListFontLocal.size() > 0) {
                            mLayoutWaitingViews.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            // 设置适配器
                            if (mAdapter == null) {
                                // The adapter is created once and keeps a reference to this list.
                                // Later refreshes pass their new list through
                                // notifyDataSetChanged(List).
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
