/*
 * Shows one inscription page by page, with a sliding header and footer menu. initData loads the
 * inscription, and the callback posts initViews to the main thread, which fills the titles, builds
 * the horizontal page list and selects page 0. Selecting a page records currentPagePosition and
 * then either decodes the cached file on a worker thread or enqueues a download; the global
 * download listener re-enters that decode path when the matching page finishes. Decoded bitmaps
 * reach the view on the main thread through showBigPic, which re-attaches the gesture listener
 * that was detached while loading. isMenuShowing and isAnimRunning gate clicks and are changed
 * only by anim.
 */
package com.prinerex.inscription;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperActivity;
import com.prinerex.common.http.InscriptionHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.prinerex.inscription.view.LinearLayoutManagerRTL;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.http.HttpCallback;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util2.CacheUtil;
import app.download.db.InsDownloadModel;
import app.core.common.event.InscriptionSelectEvent;
import app.core.common.event.MainEventOne;
import app.binding2.InscriptionDetailBinding;
import app.inscription.FavourStateTask;
import app.font.inscription.InitViewsTask;
import app.inscription.InscriptionDetailEventHandler;
import app.inscription.LoadPicTask;
import app.inscription.ShowBigPicTask;
import app.inscription.TagPicTask;
import app.inscription.adapter.InscriptionDetailListAdapter;
import app.inscription.util.InscriptionImageUtil;

import java.io.File;

public class InscriptionDetailActivity extends SuperActivity {
    public static final String BK_ID = "id";
    /**
     * Keys every data-helper lookup, download model and outgoing Bundle. It is read from the "id"
     * extra, and initData finishes the screen if it is empty.
     */
    @BindBundle(BK_ID) String inscriptionId;
    private InscriptionDetailBinding binding;
    private InscriptionDetailListAdapter listAdapter;
    /**
     * Set when a show or hide slide starts and cleared in that slide's onAnimationEnd. While it is
     * true, anim ignores calls, so two 200 ms slides cannot overlap.
     */
    private boolean isAnimRunning;
    /**
     * Blocks a second favour request until the current one succeeds or fails; both callback paths
     * reset it.
     */
    private boolean favouring;
    /**
     * Index of the page on screen. Download callbacks compare against it, so a finished download
     * for a page the user has already left is ignored.
     */
    int currentPagePosition;
    /**
     * Starts true because the header and footer begin visible. onViewClick ignores every click
     * while it is false.
     */
    boolean isMenuShowing = true;
    /**
     * Registered on the shared InsDownloadModel downloader, so it hears downloads for every group
     * and index. The group, index and destroyed-view check keeps only the current page of this
     * inscription.
     */
    private final DownloadListener<InsDownloadModel> downloadListener = new DownloadListenerAdapter<InsDownloadModel>() {
        @Override
        public void onDownloadComplete(InsDownloadModel model) {
            super.onDownloadComplete(model);
            if (model.getGroup().equals(inscriptionId) && model.getIndex() == currentPagePosition && !isViewDestroyed()) {
                loading();
                loadPicInThread(model.getFilePath());
            }
        }

        @Override
        public void onDownloadFailed(InsDownloadModel model, String errorInfo) {
            if (model.getGroup().equals(inscriptionId) && model.getIndex() == currentPagePosition && !isViewDestroyed()) {
                QsToast.show("图片加载失败");
                loadingClose();
            }
        }
    };

    @Override public boolean isOpenViewState() {
        return true;
    }

    @Override public void bindBundleByQsPlugin(Bundle mBundle) {
        super.bindBundleByQsPlugin(mBundle);
        // With no bundle the field keeps its previous value; if that value is empty, initData ends
        // the screen.
        if (null == mBundle) return;
        this.inscriptionId = ViewBindHelper.getString(mBundle, "id");
    }

    @Override public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    @Override public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = InscriptionDetailBinding.inflate(inflater, container, false);
        binding.setView(this);
        return binding.getRoot();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册全局下载监听，下载完成后加载当前页图片
        QsDownloadHelper.getDownloader(InsDownloadModel.class).registerGlobalDownloadListener(downloadListener);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate, so the shared downloader stops holding this
        // listener and, through it, the activity.
        QsDownloadHelper.getDownloader(InsDownloadModel.class).removeGlobalDownloadListener(downloadListener);
        // listAdapter is created only in initViews_QsThread_0 after a successful load, so it is
        // null if loading failed or never finished.
        if (null != listAdapter) {
            listAdapter.unregisterListener();
        }
        InscriptionImageUtil.clearTaggedCache();
    }

    @Override public void initData(Bundle mBundle) {
        super.initData(mBundle);
        // With no inscription id nothing can be looked up, so the screen closes with a toast
        // before any loading starts.
        if (TextUtils.isEmpty(inscriptionId)) {
            activityFinish();
            QsToast.show("页面参数传递错误");
            return;
        }
        CacheUtil.cleanMemoryCache();
        // The callback reports which id it loaded. onDataLoaded drops results for any other id.
        InscriptionDataHelper.getInstance().loadInscription(inscriptionId, (id, success, error, errorInfo) -> {
            onDataLoaded(id, success, error, errorInfo);
        });
    }

    private void onDataLoaded(String id, boolean success, boolean error, String errorInfo) {
        if (id.equals(this.inscriptionId)) {
            initViews(success, error, errorInfo);
        }
    }

    /**
     * Marked for the main thread and posts an InitViewsTask carrying the load result; the
     * view-building body is initViews_QsThread_0.
     */
    @ThreadPoint(ThreadType.MAIN) private void initViews(boolean success, boolean error, String errorInfo) {
        QsThreadPollHelper.post(new InitViewsTask(this, success, error, errorInfo));
    }

    /**
     * The checks run in order. An error flag toasts errorInfo and finishes the screen even if
     * success is also set. Not succeeding, or finding no cached info, shows the error view. Only
     * then is the content filled.
     */
    public void initViews_QsThread_0(boolean success, boolean error, String errorInfo) {
        if (error) {
            QsToast.show(errorInfo);
            activityFinish();
            return;
        }

        if (!success) {
            showErrorView();
            return;
        }

        ModelInscriptionInfo inscriptionInfo = InscriptionDataHelper.getInstance().getInfo(inscriptionId);
        if (null == inscriptionInfo) {
            showErrorView();
            return;
        }
        showContentView();

        binding.subtitleText.setText(inscriptionInfo.jsonFileInfo.name);
        binding.titleText.setText(String.format("作者：%s", inscriptionInfo.jsonFileInfo.authorName));
        binding.timeText.setText(inscriptionInfo.jsonFileInfo.describe);
        // Selects page 0 without resetting menu or zoom; showOriginalImage=true keeps the image
        // invisible until its bitmap is decoded.
        updateCurrentPage(0, false, true);

        LinearLayoutManagerRTL layoutManager = new LinearLayoutManagerRTL(this, LinearLayoutManager.HORIZONTAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the same layout manager that the RecyclerView uses.
        listAdapter = new InscriptionDetailListAdapter(layoutManager);
        binding.recyclerView.setAdapter(listAdapter);
        listAdapter.setInscriptionPages(inscriptionId, inscriptionInfo.jsonFileInfo.pageList);

        favourState(inscriptionInfo.isFavoured());
    }

    /**
     * Nearly every gesture and click calls this first, so the note popup never stays open across a
     * page change, zoom or menu slide.
     */
    final void closeNote() {
        binding.rootFrame.setVisibility(View.GONE);
        binding.contentText.setSelected(false);
    }

    /**
     * Acts only on a real state change: showing when hidden, hiding when shown. Any other call, or
     * any call while a slide runs, does nothing.
     */
    final void anim(boolean isShow) {
        if (isAnimRunning) return;
        if (isShow && !isMenuShowing) {
            // Made visible before sliding in because the hide path leaves both views GONE.
            binding.containerFrame.setVisibility(View.VISIBLE);
            binding.footerLayout.setVisibility(View.VISIBLE);

            isAnimRunning = true;
            // 从上到下滑出
            Animation top2BottomAnimation = new TranslateAnimation(0.0F, 0.0F, -binding.containerFrame.getHeight(), 0.0F);
            top2BottomAnimation.setDuration(200); // 动画时间
            top2BottomAnimation.setInterpolator(new AccelerateInterpolator()); // 动画加速器
            binding.containerFrame.startAnimation(top2BottomAnimation);

            Animation bottom2TopAnimation = new TranslateAnimation(0.0F, 0.0F, binding.footerLayout.getHeight(), 0.0F);
            bottom2TopAnimation.setDuration(200); // 动画时间
            bottom2TopAnimation.setInterpolator(new AccelerateInterpolator()); // 动画加速器
            binding.footerLayout.startAnimation(bottom2TopAnimation);
            // Only the footer animation carries a listener. The header uses the same duration and
            // interpolator, so both slides finish together.
            bottom2TopAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }

                @Override public void onAnimationEnd(Animation animation) {
                    isMenuShowing = true;
                    isAnimRunning = false;
                }

                @Override public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (!isShow && isMenuShowing) {
            isAnimRunning = true;
            // 向上滑出
            Animation top2BottomAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -binding.containerFrame.getHeight());
            top2BottomAnimation.setDuration(200); // 动画时间
            top2BottomAnimation.setInterpolator(new AccelerateInterpolator()); // 动画加速器
            binding.containerFrame.startAnimation(top2BottomAnimation);

            Animation bottom2TopAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, binding.footerLayout.getHeight());
            bottom2TopAnimation.setDuration(200); // 动画时间
            bottom2TopAnimation.setInterpolator(new AccelerateInterpolator()); // 动画加速器
            binding.footerLayout.startAnimation(bottom2TopAnimation);

            // At the end of the hide, both bars are set GONE, because a TranslateAnimation moves
            // only the drawing, not the view's real bounds.
            top2BottomAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {
                }

                @Override public void onAnimationEnd(Animation animation) {
                    isMenuShowing = false;
                    isAnimRunning = false;
                    binding.containerFrame.setVisibility(View.GONE);
                    binding.footerLayout.setVisibility(View.GONE);
                }

                @Override public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * isAddFavour=true sends "0" and false sends "1". On an OK response it posts MainEventOne,
     * sets collectStatus to 1 or 0 on the cached info and refreshes the heart icon. Any other
     * outcome only shows a toast.
     */
    private void favour(boolean isAddFavour) {
        if (favouring) return;
        favouring = true;
        enqueue(createHttpRequest(InscriptionHttp.class).favourInscription(inscriptionId, isAddFavour ? "0" : "1"), new HttpCallback<BaseModel>() {
            @Override public void onSuccess(@Nullable BaseModel response) {
                if (null != response && response.isResponseOk()) {
                    QsHelper.eventPost(new MainEventOne(inscriptionId));
                    ModelInscriptionInfo info = InscriptionDataHelper.getInstance().getInfo(inscriptionId);
                    if (null != info) {
                        info.collectStatus = isAddFavour ? 1 : 0;
                        favourState(info.isFavoured());
                    }
                } else {
                    QsToast.show("操作失败");
                }
                favouring = false;
            }

            @Override public void onFailed(Throwable t) {
                QsToast.show("操作失败");
                favouring = false;
            }
        });
    }

    /**
     * Handles page selection only for this inscription. It shows the menu, resets zoom and hides
     * the image until the new page's bitmap is ready.
     */
    @Subscribe public void onEvent(InscriptionSelectEvent event) {
        if (event.inscriptionId.equals(inscriptionId)) {
            closeNote();
            L.e(initTag(), "选中第x页：" + event.position);
            updateCurrentPage(event.position, true, true);
        }
    }

    /**
     * clipImage=true also shows the menu and resets zoom. The position is stored before the page
     * lookup, so an unknown page still changes currentPagePosition but loads no image.
     */
    private void updateCurrentPage(int position, boolean clipImage, boolean showOriginalImage) {
        if (clipImage) {
            anim(true);
            binding.inscriptionImage.resetScale();
        }
        currentPagePosition = position;

        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = InscriptionDataHelper.getInstance().getPageInfo(inscriptionId, currentPagePosition);
        if (null == pageInfo) return;

        // Marks the page model as selected; nothing in this class clears the flag.
        pageInfo.isSelected = true;
        showOriginalBigPic(showOriginalImage);
    }

    /**
     * Both branches detach the gesture listener, so taps on the old bitmap do nothing until
     * showBigPic_QsThread_3 re-attaches it. INVISIBLE hides the image but keeps its space in the
     * layout.
     */
    private void showOriginalBigPic(boolean hideImage) {
        File destFile = InscriptionDataHelper.getInstance().getImageFile(inscriptionId, currentPagePosition);
        if (null == destFile) return;

        if (destFile.exists()) {
            binding.inscriptionImage.setInscriptionImageViewListener(null);
            if (hideImage) binding.inscriptionImage.setVisibility(View.INVISIBLE);
            loading();
            loadPicInThread(destFile.getAbsolutePath());
        } else {
            loading();
            binding.inscriptionImage.setInscriptionImageViewListener(null);
            if (hideImage) binding.inscriptionImage.setVisibility(View.INVISIBLE);
            String imagePath = InscriptionDataHelper.getInstance().getPageImagePath(inscriptionId, currentPagePosition);
            InsDownloadModel downloadModel = new InsDownloadModel(inscriptionId, currentPagePosition, imagePath);
            // The model carries the inscription id and page index, which downloadListener later
            // matches against inscriptionId and currentPagePosition.
            QsDownloadHelper.getDownloader(InsDownloadModel.class).enqueueDownload(downloadModel);
        }
    }

    /**
     * Marked for a worker thread and hands a LoadPicTask to the work pool; the decoding body is
     * loadPicInThread_QsThread_2.
     */
    @ThreadPoint(ThreadType.WORK) private void loadPicInThread(String path) {
        QsThreadPollHelper.runOnWorkThread(new LoadPicTask(this, path));
    }

    /**
     * Runs off the main thread. It decodes the file, scales it for the page in
     * currentPagePosition, and passes isTag=false so the tag button ends up unselected.
     */
    public void loadPicInThread_QsThread_2(String path) {
        Bitmap destBitmap = InscriptionImageUtil.decodeBitmap(path);
        destBitmap = InscriptionImageUtil.scaleBitmapToScreen(inscriptionId, currentPagePosition, destBitmap);
        showBigPic(destBitmap, false);
    }

    @ThreadPoint(ThreadType.MAIN) private void showBigPic(Bitmap destBitmap, boolean isTag) {
        QsThreadPollHelper.post(new ShowBigPicTask(this, destBitmap, isTag));
    }

    /**
     * Closes loading and undoes the INVISIBLE set while loading. A null bitmap leaves the previous
     * image in place. The countText selection mirrors isTag, and gestures are re-enabled by a new
     * ImageViewListener.
     */
    public void showBigPic_QsThread_3(Bitmap destBitmap, boolean isTag) {
        loadingClose();
        binding.inscriptionImage.setVisibility(View.VISIBLE);
        if (null != destBitmap) {
            binding.inscriptionImage.setImageBitmap(destBitmap);
        }
        binding.countText.setSelected(isTag);
        binding.inscriptionImage.setInscriptionImageViewListener(new ImageViewListener(this));
    }

    @ThreadPoint(ThreadType.WORK) private void tagPic() {
        QsThreadPollHelper.runOnWorkThread(new TagPicTask(this));
    }

    /**
     * Runs on a worker thread. The tagged bitmap needs the page file on disk, so a page that is
     * still downloading only gets a toast. A successful result is shown with isTag=true, which
     * selects countText.
     */
    public void tagPic_QsThread_4() {
        File destFile = InscriptionDataHelper.getInstance().getImageFile(inscriptionId, currentPagePosition);
        if (null == destFile) return;

        if (destFile.exists()) {
            loading();
            Bitmap bitmap = InscriptionImageUtil.getTaggedBitmap(destFile, inscriptionId, currentPagePosition);
            if (null != bitmap) {
                showBigPic(bitmap, true);
            } else {
                QsToast.show("标注加载失败");
            }
            loadingClose();
        } else {
            QsToast.show("图片加载中");
        }
    }

    @Override public void onViewClick(@NonNull View v) {
        // Clicks count only while isMenuShowing is true. The flag turns false only when a hide
        // slide ends, so clicks still work while the menu is sliding out.
        if (!isMenuShowing) return;
        super.onViewClick(v);
        if (v == binding.imageRight) {
            closeNote();
            // The heart's selected state reflects the current favourite state, so a selected heart
            // sends a remove request.
            favour(!binding.imageRight.isSelected());
        } else if (v == binding.contentText) {
            // The same click opens the note popup when it is closed and closes it when it is open.
            if (binding.rootFrame.getVisibility() == View.GONE) {
                binding.rootFrame.setVisibility(View.VISIBLE);
                binding.contentText.setSelected(true);
                int[] contentPosition = new int[2];
                binding.contentText.getLocationOnScreen(contentPosition);
                // Centres the popup's pointer on contentText. Take a screen x of 100, a width of
                // 80 and a width_7 of 14 px: left = 100 + 40 - 14 = 126.
                int left = contentPosition[0] + binding.contentText.getWidth() / 2 - (int) getResources().getDimension(R.dimen.width_7);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.imageCenter.getLayoutParams();
                layoutParams.setMargins(left, 0, 0, 0);
            } else {
                closeNote();
            }
        } else if (v == binding.descriptionText) {
            closeNote();
            // This button and the next two need the current page's image to be visible, meaning it
            // has finished loading.
            if (binding.inscriptionImage.getVisibility() != View.VISIBLE) {
                QsToast.show("图片加载中...");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", inscriptionId);
            bundle.putInt("position_page", currentPagePosition);
            intent2Activity(InscriptionCopyActivity.class, bundle, R.anim.bottom_in_fast, R.anim.no_anim);
        } else if (v == binding.countText) {
            closeNote();
            if (binding.inscriptionImage.getVisibility() != View.VISIBLE) {
                QsToast.show("图片加载中...");
                return;
            }

            // A selected countText means the tagged view is on. Clicking again reloads the plain
            // page without hiding the image; otherwise the tagged bitmap is built on a worker
            // thread.
            if (binding.countText.isSelected()) {
                v.setSelected(false);
                updateCurrentPage(currentPagePosition, false, false);
            } else {
                tagPic();
            }
        } else if (v == binding.statusText) {
            closeNote();
            if (binding.inscriptionImage.getVisibility() != View.VISIBLE) {
                QsToast.show("图片加载中...");
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("id", inscriptionId);
            bundle.putInt("page_position", currentPagePosition);
            intent2Activity(InscriptionWordsListActivity.class, bundle);
        }
    }

    /**
     * Posts to the main thread because both the initViews body and the HTTP success callback call
     * it.
     */
    @ThreadPoint(ThreadType.MAIN) private void favourState(boolean isFavoured) {
        QsThreadPollHelper.post(new FavourStateTask(this, isFavoured));
    }

    public void favourState_QsThread_1(boolean isFavoured) {
        binding.imageRight.setSelected(isFavoured);
    }

    /**
     * Registers an InscriptionDetailEventHandler for InscriptionSelectEvent with this activity;
     * unbindEventByQsPlugin removes all handlers registered for it.
     */
    @Override public void bindEventByQsPlugin() {
        EventHandler inscriptionDetailEventHandler = new InscriptionDetailEventHandler(this, InscriptionSelectEvent.class);
        EventHelper.register(this, new EventHandler[]{inscriptionDetailEventHandler});
    }

    @Override public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }
}
