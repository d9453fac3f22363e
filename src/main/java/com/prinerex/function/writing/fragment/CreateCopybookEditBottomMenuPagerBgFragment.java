/*
 * Shows a grouped list of background choices and passes the chosen background to the menu
 * listener. The list is built from a server list plus up to ten recent local JPEG or PNG pictures.
 * getBgsData loads both, and showBgs builds bgList from them. A tap goes through
 * onReceiveAdapterItemEvent, which applies the choice at once, uses a cached file, or starts a
 * download whose result comes back through mDownloadListener under the tag "bg" plus the id.
 * selectedIdOrPath is shared by the picture event, the tap path and the list build, so a mark set
 * before loading is still applied.
 */
package com.prinerex.function.writing.fragment;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.prinerex.common.http.model.resp.ModelCreateCopyWritingBgList;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.adapter.MvListAdapterItem;

import app.common.AppLog;
import app.common.AppPaths;
import app.core.common.event.LocalPicSelectedEvent;
import app.font.common.download.file.DownloadManager;
import app.font.ui.list.CopyWritingBgItem;
import app.copywriting.data.CopyWritingBgGroups;
import app.util2.UrlHasher;

import java.io.File;
import java.util.ArrayList;

public class CreateCopybookEditBottomMenuPagerBgFragment  extends SuperListFragment<CopyWritingBgGroups.BgGroup> {
    private CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener mListener;
    private CopyWritingBgGroups bgList;
    /**
     * Holds either an item id or a local picture path; it is read when bgList is built, so a
     * choice made before loading still shows as marked.
     */
    private String selectedIdOrPath;
    /**
     * The URL hash is appended to this prefix with no separator, giving one cache file per picture
     * URL inside the image temp folder, so a picture fetched once is reused on later taps.
     */
    private static final String tempPicFile = AppPaths.imgTempPath + "/bgTemp";

    public CreateCopybookEditBottomMenuPagerBgFragment() {
    }

    public CreateCopybookEditBottomMenuPagerBgFragment(CreateCopybookEditBottomMenuFragment.CreateCopybookEditBottomMenuPagerFragmentListener listener) {
        this.mListener = listener;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_create_copybook_bottom_menu_listview;
    }

    /**
     * Before bgList exists only the path is stored, and showBgs later passes it into buildGroups;
     * once the list is shown, the item is marked by picture and redrawn.
     */
    @Subscribe
    public void onEvent(LocalPicSelectedEvent pictureEvent) {
        L.e("test", "OnLocalPicSelectedFinish   event.localPicUrl=" + pictureEvent.localPicUrl);
        selectedIdOrPath = pictureEvent.localPicUrl;
        if (bgList != null) {
            bgList.selectByPic(selectedIdOrPath);
            getAdapter().notifyDataSetChanged();
        }
    }

    private int firstVisiblePosition;

    /**
     * The flag is true only when item 0 is the first visible one and its top edge is at zero, so
     * any partial scroll makes it false; with no children the old value is kept.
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

    private boolean isScrollToTop;
    private View rootView;
    private static final int MIN_DISTANCE = (int) FontApplication.getInstance().getResources().getDimension(R.dimen.width_2);

    /**
     * Raw screen Y of the last touch; the overlay view seeds it on ACTION_DOWN, and every
     * ACTION_MOVE on the list moves it forward.
     */
    private float lastTopTouch = 0;

    /**
     * An already built bgList is reused when the view is recreated, with no new request. rootView
     * must already be set by initView. Both listeners return false, so the list still handles each
     * event and scrolls.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData(@Nullable Bundle arg) {
        if (bgList != null) {
            showContentView();
        } else {
            getBgsData();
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
            // The distance is measured per move event, not from the start of the gesture, because
            // lastTopTouch is updated on each move. For example, with a threshold of 6, a move
            // from 400 to 410 while at the top collapses the menu, while two steps of 4 do
            // nothing.
            if (isScrollToTop && motionEvent.getRawY() - lastTopTouch > MIN_DISTANCE) {
                L.e("test", "收起event.getY()=" + motionEvent.getRawY() + "    lastTopTouch=" + lastTopTouch);
                if (mListener != null) {
                    mListener.stretchMenu(false);
                }
                postDelayed(() -> {
                    refreshAfterCollapse();
                }, 500);
            }

            // An upward step larger than MIN_DISTANCE expands the menu at any scroll position, and
            // each step that qualifies calls stretchMenu and queues one more refresh 500 ms later.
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
     * Registration lasts for the fragment's whole life, and onDestroy removes the same final
     * callback object, so the two calls stay paired.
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

    @NonNull
    @Override
    public MvListAdapterItem<CopyWritingBgGroups.BgGroup> getListAdapterItem(int adapterType) {
        return new CopyWritingBgItem();
    }

    /**
     * Fetches the server list and scans the MediaStore on the thread the HTTP annotation names,
     * then hands both to showBgs; without an activity, only the server list is passed.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void getBgsData() {
        ModelCreateCopyWritingBgList bgs = createHttpRequest(BookHttp.class).getBgs();
        ArrayList<ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem> locals = new ArrayList<>();
        if (getActivity() != null) {
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor mCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns._ID, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.DISPLAY_NAME},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"},
                    MediaStore.Images.Media.DATE_MODIFIED + " desc ");
            if (mCursor != null) {
                if (mCursor.getCount() > 0) {
                    mCursor.moveToFirst();
                    // Rows are read newest first until ten pictures are kept or the rows run out.
                    // A path with any segment starting with a dot is skipped and does not count,
                    // so if the first three paths are hidden, thirteen rows are read.
                    while (locals.size() < 10) {
                        String imagePath = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        AppLog.error("", "imagePath=" + imagePath);
                        //代表隐藏图片
                        boolean isHideAlbum = false;
                        String[] unUseAlbum = imagePath.split("/");
                        for (String album : unUseAlbum) {
                            if (album.startsWith(".")) {
                                AppLog.error("", "隐藏图片，不展示");
                                isHideAlbum = true;
                                break;
                            }
                        }
                        if (!isHideAlbum) {
                            ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem bgItem = new ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem();
                            // Every local picture gets id "-2" and carries its file path in
                            // standardPic, which the tap handler forwards unchanged.
                            bgItem.standardId = "-2";
                            bgItem.isLocal = true;
                            bgItem.standardPic = imagePath;
                            locals.add(bgItem);
                        }
                        boolean hasNext = mCursor.moveToNext();
                        if (!hasNext) {
                            break;
                        }
                    }
                }
                mCursor.close();
            }
        }
        showBgs(bgs, locals);
    }

    /**
     * An empty or missing server list shows the error view even when local pictures were found,
     * because groups are built only from a non-empty response.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showBgs(ModelCreateCopyWritingBgList modelCreateCopyWritingBgList, ArrayList<ModelCreateCopyWritingBgList.ModelCreateCopyWritingBgItem> itemArrayList) {
        loadingClose();
        if (modelCreateCopyWritingBgList != null && modelCreateCopyWritingBgList.data != null && modelCreateCopyWritingBgList.data.size() > 0) {
            bgList = CopyWritingBgGroups.buildGroups(modelCreateCopyWritingBgList, selectedIdOrPath, itemArrayList);
            setData(bgList.groups);
        } else {
            showErrorView();
        }
    }

    private String selectedIdTemp;

    /**
     * selectedIdTemp is set first so the download callback can match its tag to this tap. Ids "-1"
     * and "-3" are applied with no file. For "-2", the local path goes straight to the listener
     * without changing the marked item. Any other id uses the cached file, or shows loading and
     * downloads under the tag "bg" plus the id.
     */
    @Override
    public void onReceiveAdapterItemEvent(int adapterItemIndex, CopyWritingBgGroups.BgGroup entity, int i) {
        super.onReceiveAdapterItemEvent(adapterItemIndex, entity, i);
        selectedIdTemp = entity.items.get(i).standardId;
        if ("-1".equals(selectedIdTemp)
                || "-3".equals(selectedIdTemp)) {
            onBgSelected(selectedIdTemp, null);
        } else if ("-2".equals(selectedIdTemp)) {
            if (mListener != null) {
                mListener.onBgSelected(selectedIdTemp, entity.items.get(i).standardPic);
            }
        } else {
            File file = new File(tempPicFile + UrlHasher.hash(entity.items.get(i).standardPic));
            if (file.exists()) {
                onBgSelected(entity.items.get(i).standardId, file.getAbsolutePath());
            } else {
                loading();
                DownloadManager.getInstance().download("bg" + selectedIdTemp, entity.items.get(i).standardPic, file.getAbsolutePath());
            }
        }
    }

    /**
     * bgList exists here because items can only be tapped after showBgs filled the list. The id is
     * stored and marked, the list is redrawn, and then the id and path are reported.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void onBgSelected(String bgId, String filePath) {
        selectedIdOrPath = bgId;
        bgList.selectById(bgId);
        getAdapter().notifyDataSetChanged();
        if (mListener != null) {
            mListener.onBgSelected(bgId, filePath);
        }
    }

    /**
     * DownloadManager is shared, so this callback also sees downloads from other pages; the "bg"
     * prefix plus the latest tapped id is what filters them.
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
            if (!("bg" + selectedIdTemp).equals(tag)) {
                return;
            }
            loadingClose();
            QsToast.show("底图下载失败");

        }

        @Override
        public void onDownloadComplete(String tag, String url, String filePath) {
            try {
                // selectedIdTemp holds only the latest tap, so a download started by an earlier
                // tap that finishes later is ignored.
                if (("bg" + selectedIdTemp).equals(tag) && (new File(filePath).exists())) {
                    onBgSelected(selectedIdTemp, filePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so loading closes even when the file is missing or
            // onBgSelected threw.
            if (("bg" + selectedIdTemp).equals(tag)) loadingClose();
        }
    };

    /**
     * Changes only the mark applied when bgList is next built; a list already on screen is not
     * redrawn.
     */
    public void setSelectedIdOrPath(String selectedIdOrPath) {
        this.selectedIdOrPath = selectedIdOrPath;
    }
}
