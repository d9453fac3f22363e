/*
 * Shows a grouped list of middle-layer choices fetched from the server and passes the chosen layer
 * to the menu listener. getMiddlesData loads the list, and showMiddles builds middleList marked
 * with selectedId. A tap goes through onReceiveAdapterItemEvent, which applies id "0" at once,
 * uses a cached file, or starts a download whose result comes back through mDownloadListener under
 * the tag "middle" plus the id. Vertical drags on the list ask the listener to collapse or expand
 * the menu.
 */
package com.prinerex.function.writing.fragment;

import android.annotation.SuppressLint;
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
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingMiddleList;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.common.AppPaths;
import app.font.common.download.file.DownloadManager;
import app.font.ui.list.CopyWritingMiddleItem;
import app.copywriting.data.CopyWritingMiddleGroups;
import app.util2.UrlHasher;

import java.io.File;

public class CreateCopybookEditBottomMenuPagerMiddleFragment extends SuperListFragment<CopyWritingMiddleGroups.MiddleGroup> {
    private CopyWritingMiddleGroups middleList;
    /**
     * Starts at "0", the id the tap handler applies without any file, and marks an item when
     * middleList is built.
     */
    private String selectedId = "0";
    private CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener mListener;
    /**
     * The hash of the picture URL is appended directly to this prefix, so a layer fetched once is
     * reused from disk instead of downloaded again.
     */
    private static final String tempPicFile = AppPaths.imgTempPath + "/middleTemp";

    public CreateCopybookEditBottomMenuPagerMiddleFragment() {
    }

    public CreateCopybookEditBottomMenuPagerMiddleFragment(CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_create_copybook_bottom_menu_listview;
    }

    @NonNull
    @Override
    public MvListAdapterItem<CopyWritingMiddleGroups.MiddleGroup> getListAdapterItem(int adapterType) {
        return new CopyWritingMiddleItem();
    }

    private int firstVisiblePosition;
    private boolean isScrollToTop;

    /**
     * The flag is true only when item 0 is the first visible one with its top at zero; with no
     * children the old value stays.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        final View firstChild = view.getChildAt(0);
        if (firstChild == null) {
            return;
        }
        final int top = firstChild.getTop();
        this.isScrollToTop =
                firstVisibleItem == 0
                        && top == 0;
    }

    private View rootView;
    private static final int MIN_DISTANCE = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_2);

    private float lastTopTouch = 0;

    /**
     * The request is skipped when middleList already exists from an earlier view. rootView must
     * already be set by initView. The listeners return false, so the list still scrolls normally.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(@Nullable Bundle arg) {
        if (middleList != null) {
            showContentView();
        } else {
            getMiddlesData();
        }
        rootView.findViewById(R.id.view_touch).setOnTouchListener((view, motionEvent) -> {
            return onTouchDown(view, motionEvent);
        });
        getListView().setOnTouchListener((view, motionEvent) -> {
            return onTouchMove(view, motionEvent);
        });
    }

    private boolean onTouchDown(View view, MotionEvent motionEvent) {
        //当前事件为按下事件
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            //记录起始坐标
            lastTopTouch = motionEvent.getRawY();
            L.i("test", "DOWN event.getY()=" + motionEvent.getRawY() + "    lastTopTouch=" + lastTopTouch);
        }
        return false;
    }

    private int lastTop = 0;

    private boolean onTouchMove(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction(); //获得Action
        if (action == MotionEvent.ACTION_MOVE) {     //屏幕移动

            L.i("test", "MOVING event.getY()=" + motionEvent.getRawY() + "    lastTopTouch=" + lastTopTouch);
            // Steps are measured per event because lastTopTouch updates on every move. For
            // example, with a threshold of 6, a step from 300 to 308 while at the top collapses
            // the menu, while three steps of 4 never do.
            if (isScrollToTop && motionEvent.getRawY() - lastTopTouch > MIN_DISTANCE) {
                L.e("test", "收起event.getY()=" + motionEvent.getRawY() + "    lastTopTouch=" + lastTopTouch);
                if (mListener != null) {
                    mListener.stretchMenu(false);
                }
                postDelayed(() -> {
                    refreshAfterCollapse();
                }, 500);
            }

            // An upward step beyond the threshold expands the menu at any scroll position; the
            // refresh runs 500 ms after the listener call.
            if (lastTopTouch - motionEvent.getRawY() > MIN_DISTANCE) {
                L.e("test", "展开event.getY()=" + motionEvent.getRawY() + "    lastTopTouch=" + lastTopTouch);
                if (mListener != null) {
                    mListener.stretchMenu(true);
                }
                postDelayed(() -> {
                    refreshAfterExpand();
                }, 500);
            }
            lastTopTouch = motionEvent.getRawY();

        }

        return false;
    }

    private void refreshAfterCollapse() {
        getAdapter().notifyDataSetChanged();
    }

    private void refreshAfterExpand() {
        getAdapter().notifyDataSetChanged();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = super.initView(inflater, container);
        return rootView;
    }

    /**
     * Registered here and removed in onDestroy; both calls use the same final field, so the pair
     * matches.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DownloadManager.getInstance().registerCallback(mDownloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
        DownloadManager.getInstance().unregisterCallback(mDownloadListener);
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return super.onCreateContentView(inflater, container);
    }

    @Override
    public int viewStateInAnimationId() {
        return 0;
    }

    /**
     * Runs the request on the thread the HTTP annotation names and passes the result, possibly
     * null, to showMiddles.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void getMiddlesData() {
        ModelCreateCopyWritingMiddleList middles = createHttpRequest(BookHttp.class).getMiddles();
        showMiddles(middles);
    }

    /**
     * Loading is closed first. Groups are built only from a non-empty response; a null or empty
     * one shows the error view.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showMiddles(ModelCreateCopyWritingMiddleList modelCreateCopyWritingMiddleList) {
        loadingClose();
        if (modelCreateCopyWritingMiddleList != null && modelCreateCopyWritingMiddleList.data != null && modelCreateCopyWritingMiddleList.data.size() > 0) {
            middleList = CopyWritingMiddleGroups.buildGroups(modelCreateCopyWritingMiddleList, selectedId);
            setData(middleList.groups);
        } else {
            showErrorView();
        }
    }

    private String selectedIdTemp;

    /**
     * selectedIdTemp is stored first so the download callbacks can tell whether their tag belongs
     * to the latest tap. Any id other than "0" reuses the cached file, or shows loading and
     * downloads under the tag "middle" plus the id.
     */
    @Override
    public void onReceiveAdapterItemEvent(int adapterItemIndex, CopyWritingMiddleGroups.MiddleGroup entity, int i) {
        super.onReceiveAdapterItemEvent(adapterItemIndex, entity, i);
        selectedIdTemp = entity.items.get(i).midlayerId;
        if ("0".equals(selectedIdTemp)) {
            onMiddleSelected("0", null);
        } else {
            File file = new File(tempPicFile + UrlHasher.hash(entity.items.get(i).midlayerPic));
            if (file.exists()) {
                onMiddleSelected(selectedIdTemp, file.getAbsolutePath());
            } else {
                loading();
                DownloadManager.getInstance().download("middle" + selectedIdTemp, entity.items.get(i).midlayerPic, file.getAbsolutePath());
            }
        }
    }

    /**
     * The middleIdOrPath parameter receives the tapped midlayerId or "0". middleList exists
     * because taps come only from the list it filled. The id is stored and marked, the list is
     * redrawn, and then the id and path are reported.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onMiddleSelected(String middleIdOrPath, String filePath) {
        selectedId = middleIdOrPath;
        middleList.selectById(selectedId);
        getAdapter().notifyDataSetChanged();
        if (mListener != null) {
            mListener.onMiddleSelected(middleIdOrPath, filePath);
        }
    }


    /**
     * DownloadManager callbacks are shared with other pages, so each handler compares the tag
     * against "middle" plus the latest tapped id and ignores the rest.
     */
    private final SimpleDownloadCallback mDownloadListener = new SimpleDownloadCallback() {
        @Override
        public void onDownloadStarted(String tag, String url) {

        }

        @Override
        public void onDownloading(String tag, String url, int progress) {
        }

        @Override
        public void onDownloadFailed(String tag, String url, String filePath) {
            // Only a failed download of the latest tap closes loading and warns.
            if (!("middle" + selectedIdTemp).equals(tag)) {
                return;
            }
            loadingClose();
            QsToast.show("中间层下载失败");
        }

        @Override
        public void onDownloadComplete(String tag, String url, String filePath) {
            try {
                // Only the download for the latest tap is applied and closes the loading view.
                if (("middle" + selectedIdTemp).equals(tag) && (new File(filePath).exists())) {
                    onMiddleSelected(selectedIdTemp, filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so loading still closes when the file is missing or
            // onMiddleSelected threw.
            if (("middle" + selectedIdTemp).equals(tag)) loadingClose();
        }
    };

    /**
     * Only affects the mark applied when middleList is next built.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
