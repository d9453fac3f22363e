/*
 * Shows a grouped list of copybook templates fetched over HTTP and lets the user apply one,
 * passing the template id and a local template file path to the owning menu's listener.
 * getTemplatesData hands a load task to the HTTP thread, getTemplatesData_QsThread_0 makes the
 * request, and showTemplates_QsThread_1 builds the groups and marks selectedId. A click uses the
 * local tempFile if it exists; otherwise it downloads a zip whose completion callback unzips it
 * and applies the selection. onEvent changes the selection from outside, and vertical drags on the
 * list call stretchMenu to expand or collapse the menu.
 */
package com.prinerex.function.writing.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.SuperListFragment;
import com.prinerex.common.download.simple.SimpleDownloadCallback;
import com.prinerex.common.http.BookHttp;
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingTemplateList;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.font.common.download.file.DownloadManager;
import app.font.ui.list.CopyWritingTemplateItem;
import app.core.common.event.TemplateEvent;
import app.util.AppUtils;
import app.util2.ZipFileUtil;
import app.writing.handler.CreateCopybookEditBottomMenuPagerTemplateEventHandler;
import app.writing.handler.CreateCopybookEditBottomMenuPagerTemplateLoadTask;
import app.font.function.writing.handler.CreateCopybookEditBottomMenuPagerTemplateSelectedTask;
import app.writing.handler.CreateCopybookEditBottomMenuPagerTemplateShowTask;
import app.copywriting.data.CopyWritingTemplateGroups;

import java.io.File;
import java.util.List;

/**
 * 加载模板列表
 */
public class CreateCopybookEditBottomMenuPagerTemplateFragment extends SuperListFragment<CopyWritingTemplateGroups.TemplateGroup> {
    private CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener mListener;
    /**
     * Id of the template being downloaded or applied. Download callbacks only act on the task id
     * "template" + this value, so a later click switches which download is honored.
     */
    private String selectedIdTemp;
    /**
     * Id of the currently applied template. Groups are marked with it when they are built and
     * again whenever a selection changes.
     */
    private String selectedId;
    private CopyWritingTemplateGroups templateList;
    private int firstVisiblePosition;
    /**
     * True only when the first list item is shown with its top at offset 0, as set in onScroll.
     * The collapse gesture only fires while this holds.
     */
    private boolean isScrollToTop;
    /**
     * Local template file checked before any download; a download is saved next to it as this path
     * plus "temp.zip".
     */
    private static final String tempFile = AppPaths.imgTempPath + "/templateTemp";
    /**
     * Drag threshold in pixels, taken from the width_2 dimension. A vertical move between two
     * events must exceed it to expand or collapse the menu.
     */
    private static final int MIN_DISTANCE;
    private final SimpleDownloadCallback mDownloadListener = new SimpleDownloadCallback() {
        @Override public void onDownloadStarted(String taskId, String schema) {
        }

        @Override public void onDownloading(String taskId, String schema, int progress) {
        }

        @Override public void onDownloadFailed(String taskId, String schema, String url) {
            // A failure for any other task id is ignored. It belongs to a download this fragment
            // did not start, or to an earlier click.
            if (!("template" + selectedIdTemp).equals(taskId)) {
                return;
            }
            loadingClose();
            QsToast.show("布局下载失败");
        }

        // DownloadManager is a shared singleton, so this callback also sees other downloads. Only
        // the task id built as "template" + selectedIdTemp is handled.
        @Override public void onDownloadComplete(String taskId, String originUrl, String localPath) {
            try {
                if (("template" + selectedIdTemp).equals(taskId)) {
                    File file = new File(localPath);
                    // The archive is unpacked into a folder named after the task id, next to the
                    // zip. For example, a zip at <dir>/a.zip with id "template42" unpacks to
                    // <dir>/template42, and <dir>/template42/template.xml is expected.
                    String outPutFile = file.getParent() + "/" + taskId;

                    ZipFileUtil.unzipFile(file, outPutFile);

                    String templateFile = file.getParent() + "/" + taskId + "/template.xml";
                    File templateFile2 = new File(templateFile);
                    // An archive without template.xml is reported and nothing is selected.
                    if (!templateFile2.exists()) {
                        QsToast.show("布局文件丢失");
                        loadingClose();
                        return;
                    }
                    onTemplateSelected(selectedIdTemp, templateFile2.getAbsolutePath());
                    loadingClose();
                }
            } catch (Exception e) {
                // Unzip or file errors are printed and reported. Loading is closed and no
                // selection is made.
                e.printStackTrace();
                QsToast.show("布局下载失败");
                loadingClose();
            }
        }
    };
    private View rootView;
    private int lastTop = 0;
    /**
     * Raw screen Y of the previous touch point. It is set on ACTION_DOWN over view_touch and
     * updated on every list move event.
     */
    private float lastTopTouch = 0;

    static {
        Resources resources = FontApplication.getInstance().getResources();
        MIN_DISTANCE = (int) resources.getDimension(R.dimen.width_2);
    }

    public CreateCopybookEditBottomMenuPagerTemplateFragment() {
    }

    public CreateCopybookEditBottomMenuPagerTemplateFragment(CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener listener) {
        this.mListener = listener;
    }

    @Override public int layoutId() {
        return R.layout.activity_create_copybook_bottom_menu_listview;
    }

    @Override public int viewStateInAnimationId() {
        return 0;
    }

    @Override public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new CreateCopybookEditBottomMenuPagerTemplateEventHandler(this, TemplateEvent.class)});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    @Subscribe
    public void onEvent(TemplateEvent event) {
        L.e("test", "OnTemplateSelectedCanceled   now id=" + event.musicId);
        selectedId = event.musicId;
        if (templateList != null) {
            templateList.selectById(event.musicId);
            getAdapter().notifyDataSetChanged();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onTemplateSelected(String selectedId, String s) {
        QsThreadPollHelper.post(new CreateCopybookEditBottomMenuPagerTemplateSelectedTask(this, selectedId, s));
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return super.onCreateContentView(inflater, container);
    }

    @ThreadPoint(ThreadType.HTTP)
    private void getTemplatesData() {
        QsThreadPollHelper.runOnHttpThread(new CreateCopybookEditBottomMenuPagerTemplateLoadTask(this));
    }

    /**
     * Makes a blocking request on the calling thread. A null or empty response is handled later as
     * the error view.
     */
    public void getTemplatesData_QsThread_0() {
        ModelCreateCopyWritingTemplateList templateInfo = createHttpRequest(BookHttp.class).getTemplates();
        showTemplates(templateInfo);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showTemplates(ModelCreateCopyWritingTemplateList templatess) {
        QsThreadPollHelper.post(new CreateCopybookEditBottomMenuPagerTemplateShowTask(this, templatess));
    }


    @Override
    @SuppressLint("ClickableViewAccessibility") public void initData(@Nullable Bundle savedInstanceState) {
        // A retained templateList is shown again without a new request. Either way, rootView must
        // already be set by initView before the lines below run.
        if (templateList != null) {
            showContentView();
        } else {
            getTemplatesData();
        }
        View viewById = rootView.findViewById(R.id.view_touch);
        viewById.setOnTouchListener((v, event) -> recordTouchDown(v, event));
        getListView().setOnTouchListener((v, event) -> handleTouchMove(v, event));
    }

    private boolean recordTouchDown(View v, MotionEvent event) {
        // Only the press position is recorded; returning false lets the event continue to other
        // handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTopTouch = event.getRawY();
            L.i("test", "DOWN event.getY()=" + event.getRawY() + "    lastTopTouch=" + lastTopTouch);
        }
        return false;
    }


    /**
     * Example with MIN_DISTANCE 6: last Y 300 and now 310 while at the top gives 10 > 6, so the
     * menu collapses; last 300 and now 290 gives 10 > 6, so it expands. Because lastTopTouch is
     * reset on every move, each event is compared with the previous one. Only fast moves trigger,
     * and a long drag can trigger again on each event. Returning false keeps normal list
     * scrolling.
     */
    private boolean handleTouchMove(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            L.i("test", "MOVING event.getY()=" + event.getRawY() + "    lastTopTouch=" + lastTopTouch);
            if (isScrollToTop && event.getRawY() - lastTopTouch > MIN_DISTANCE) {
                L.e("test", "收起event.getY()=" + event.getRawY() + "    lastTopTouch=" + lastTopTouch);
                if (mListener != null) {
                    mListener.stretchMenu(false);
                }
                // The adapter is refreshed 500 ms later, after the menu has changed size.
                postDelayed(() -> refreshListAfterCollapse(), 500);
            }
            if (lastTopTouch - event.getRawY() > MIN_DISTANCE) {
                L.e("test", "展开event.getY()=" + event.getRawY() + "    lastTopTouch=" + lastTopTouch);
                if (mListener != null) {
                    mListener.stretchMenu(true);
                }
                postDelayed(() -> refreshListAfterExpand(), 500);
            }
            lastTopTouch = event.getRawY();
        }
        return false;
    }

    private void refreshListAfterCollapse() {
        getAdapter().notifyDataSetChanged();
    }

    private void refreshListAfterExpand() {
        getAdapter().notifyDataSetChanged();
    }

    @NonNull @Override public MvListAdapterItem<CopyWritingTemplateGroups.TemplateGroup> getListAdapterItem(int listItemType) {
        return new CopyWritingTemplateItem();
    }

    /**
     * Here position indexes group.items, not the list. A click on a template other than selectedId
     * is dropped while AppUtils.isWithinInterval(800) is true; clicking the current template
     * always goes through.
     */
    @Override public void onReceiveAdapterItemEvent(int eventId, CopyWritingTemplateGroups.TemplateGroup group, final int position) {
        super.onReceiveAdapterItemEvent(eventId, group, position);
        if (!group.items.get(position).templateId.equals(selectedId) && (AppUtils.isWithinInterval(800))) {
            return;
        }

        this.selectedIdTemp = group.items.get(position).templateId;
        File file = new File(tempFile);
        // When tempFile exists, it is passed as the template path whatever the chosen id.
        // Otherwise loading() is shown until the download callback closes it.
        if (file.exists()) {
            onTemplateSelected(selectedIdTemp, file.getAbsolutePath());
        } else {
            loading();
            DownloadManager.getInstance().download("template" + selectedIdTemp, group.items.get(position).templateFilePath, file.getAbsolutePath() + "temp.zip");
        }
    }

    /**
     * Needs templateList to be non-null, because it updates the marks before telling the listener
     * the id and file path.
     */
    public void onTemplateSelected_QsThread_2(String selectedId, String filePath) {
        this.selectedId = selectedId;
        templateList.selectById(selectedId);
        getAdapter().notifyDataSetChanged();
        if (mListener != null) {
            mListener.onTemplateSelected(this.selectedId, filePath);
        }
    }

    public void showTemplates_QsThread_1(ModelCreateCopyWritingTemplateList templatess) {
        loadingClose();
        // A null response, null data or empty data all show the error view instead of the list.
        if (templatess == null || templatess.data == null || templatess.data.size() <= 0) {
            showErrorView();
        } else {
            templateList = CopyWritingTemplateGroups.buildGroups(templatess, selectedId);
            List<CopyWritingTemplateGroups.TemplateGroup> datas = templateList.groups;
            setData(datas);
        }
    }

    @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = super.initView(inflater, container);
        return rootView;
    }

    /**
     * 设置当前模板的id
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered for the fragment's whole life and removed in onDestroy, so
        // downloads that finish after that are not handled here.
        DownloadManager.getInstance().registerCallback(mDownloadListener);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().unregisterCallback(mDownloadListener);
        mListener = null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // With no child view, isScrollToTop keeps its previous value.
        View child = view.getChildAt(0);
        if (child != null) {
            int top = child.getTop();
            isScrollToTop = (firstVisibleItem == 0 && top == 0);
        }
    }
}
