/*
 * Runs a screen for copying an inscription one character at a time: the user writes on a
 * handwriting view laid over a crop of the page image around the current character. The
 * inscription id, page and word come from the launch bundle. initData waits, then setupWritingView
 * sizes the board and calls resetWritingView, which loads the page image from disk or enqueues a
 * download whose listener retries when the file arrives. Decoding is handed to a work thread and
 * cropping to the main thread, and WordBitmapRunnable shows currentWordBitmap. Previous and next
 * walk words across pages, and the menu fragment changes brush color, brush parameters and the
 * guide-line style.
 */
package com.prinerex.inscription;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;
import com.prinerex.common.base.activity.SuperActivity;
import com.prinerex.common.handwrite.views.HandWriteCallback;
import com.prinerex.common.http.model.resp.ModelInscriptionInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.inscription.fragment.InscriptionCopyMenuFragment;
import com.prinerex.inscription.fragment.WriteViewParamsSettingFragment;
import com.prinerex.inscription.util.InscriptionDataHelper;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.DownloadListenerAdapter;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.download.db.InsDownloadModel;
import app.core.common.event.InscriptionUpdateEvent;
import app.handwrite.brush.DrawParams;
import app.util.AppUtils;
import app.binding2.InscriptionCopyWritingBinding;
import app.inscription.InscriptionCopyEventHandler;
import app.core.inscription.RefreshInfoShowRunnable;
import app.inscription.SetCancelBtnStateTask;
import app.core.inscription.ShowBgPositionTask;
import app.inscription.util.InscriptionImageUtil;

/**
 * describe: 刻字 写字屏幕
 */
public class InscriptionCopyActivity extends SuperActivity {
    InscriptionCopyWritingBinding binding;
    @BindBundle("id")
    public String inscriptionId;
    @BindBundle("position_page")
    public int currentPagePosition;
    @BindBundle("position_word")
    public int currentWordPositionOfPage;
    /**
     * Crop of the page image for the current word, set in showBgPosition_QsThread_1 and read by
     * WordBitmapRunnable to fill ivWordBg.
     */
    Bitmap currentWordBitmap;
    private int allWordCount;
    private InscriptionCopyMenuFragment fragmentBottomMenu;
    private DrawParams drawParams;
    private boolean mIsWritingMenuAniming;
    /**
     * Board size in pixels; getMaxScale and the crop math both depend on it, so it must be set in
     * setupWritingView before any background is cropped.
     */
    private int mWritingViewWidth;
    private int mWritingViewHeight;
    private float mBoardCtrlY;
    private float mBoardCtrlYStart;
    private Bitmap mImgWritingBoardBg;
    private int[] centerWriting = new int[2];
    /**
     * Registered in onCreate and removed in onDestroy; it reacts only to downloads whose group is
     * this inscription and whose index is the page now shown, so finishing downloads for other
     * pages are ignored.
     */
    private final DownloadListener<InsDownloadModel> downloadListener = new DownloadListenerAdapter<InsDownloadModel>() {
        @Override
        public void onDownloadComplete(InsDownloadModel model) {
            super.onDownloadComplete(model);
            if (model.getGroup().equals(inscriptionId) && model.getIndex() == currentPagePosition) {
                if (isViewDestroyed()) return;
                loadingClose();
                // needReset is true, so the board goes blank again; this time updateWritingBoardBg
                // finds the file downloaded and decodes it.
                updateWritingBoardBg(true, currentPagePosition, currentWordPositionOfPage);
            }
        }

        @Override
        public void onDownloadFailed(InsDownloadModel model, String errorMsg) {
            if (model.getGroup().equals(inscriptionId) && model.getIndex() == currentPagePosition) {
                if (isViewDestroyed()) return;
                loadingClose();
                QsToast.show("图片加载失败");
            }
        }
    };

    /**
     * 初始化写字界面
     */
    private void setupWritingView() {
        loadingClose();
        // Created before updatePaint, which reads the brush color from this fragment.
        fragmentBottomMenu = new InscriptionCopyMenuFragment();
        mWritingViewWidth = AppUtils.getScreenWidth();
        // Height is four times the width, then capped by the main layout height minus a margin;
        // e.g. width 1080 gives 4320, which is cut to the smaller available height.
        mWritingViewHeight = mWritingViewWidth * 2000 / 500;
        int maxHeight = binding.layoutWritingMain.getHeight() - (int) getResources().getDimension(R.dimen.width_132);
        L.i("test", " mWrigintViewHeight=" + mWritingViewHeight + "   max height =" + maxHeight);
        if (mWritingViewHeight > maxHeight) mWritingViewHeight = maxHeight;
        L.i("test", "canvassize w= " + mWritingViewWidth + "  h=" + mWritingViewHeight);
        ViewGroup.LayoutParams layoutParams = binding.layoutWritingBoard.getLayoutParams();
        layoutParams.width = mWritingViewWidth;
        layoutParams.height = mWritingViewHeight;
        ViewGroup.LayoutParams layoutParams1 = binding.layoutLineBg.getLayoutParams();
        layoutParams1.width = AppUtils.getScreenWidth();
        layoutParams1.height = AppUtils.getScreenWidth();
        // The tag acts as the undo state; clickCancel and setCancelBtnState_QsThread_2 compare it
        // against "disabled" and "enabled".
        binding.ivCancel.setTag("disabled");
        refreshLineBg();
        updatePaint();
        // Runs with the bundle positions as both old and new values, so needReset is false and the
        // page image loads without first clearing to the empty image.
        resetWritingView(currentPagePosition, currentWordPositionOfPage);
        binding.writingView.setOnHandWriteListener(mWritingCallback);
    }


    private HandWriteCallback mWritingCallback = new HandWriteCallback() {
        @Override
        public void onStrokeChanged(int totalCount, boolean isUndo) {
            // Undo is enabled as soon as at least one stroke remains, and disabled when undo
            // removes the last one.
            setCancelBtnState(totalCount > 0);
        }
    };

    /**
     * Undo is refused while a stroke is still being drawn; with no strokes left it shows a rewrite
     * hint instead of stepping back.
     */
    private void clickCancel() {
        if (!binding.writingView.isWrittenComplete()) {
            QsToast.show("绘制未完成");
            return;
        }
        try {
            if ("disabled".equals(binding.ivCancel.getTag())) {
                QsToast.show(R.string.str_writing_rewrite);
            } else {
                binding.writingView.stepBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the largest zoom that still fits the page's biggest character inside the board; e.g.
     * a 200x300 word on a 1080x1600 board gives min(5.4, 5.33) = 5.33. Falls back to 1 when either
     * size is zero or negative.
     */
    private float getMaxScale(int positionPage) {
        int[] size = InscriptionDataHelper.getInstance().getMaxWordSize(inscriptionId, positionPage);
        if (size[0] > 0 && size[1] > 0) {
            L.i(initTag(), "单字最大尺寸width" + size[0] + "  height=" + size[1]);
            L.i(initTag(), "mWritingViewWidth=" + mWritingViewWidth + "  mWritingViewHeight =" + mWritingViewHeight);
            return Math.min(mWritingViewWidth / (float) size[0], mWritingViewHeight / (float) size[1]);
        }
        return 1f;
    }

    /**
     * With close true, the panel is laid out back at top 0 and a 100 ms translate animates it from
     * its old top down to 0, so it appears to slide up. With close false, the screen is left.
     */
    private void onSlideFinish(boolean close) {
        if (close) {
            int top = binding.layoutWritingMain.getTop();
            binding.layoutWritingMain.layout(0, 0, AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            TranslateAnimation translate = new TranslateAnimation(0, 0, top, 0);
            translate.setDuration(100);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mIsWritingMenuAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mIsWritingMenuAniming = false;
                    updateWritingboardTopArrow(false);
                    // The layout is set again after the animation so the panel stays at top 0 once
                    // the animation's transform is gone.
                    binding.layoutWritingMain.layout(0, 0, AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            binding.layoutWritingMain.startAnimation(translate);
        } else {
            onBackPressed();
        }
    }

    private void onSlidingWritingBoard(float locationY) {
        L.i("", "locationY=" + locationY + "mLayoutWritingMain.getTop()=" + binding.layoutWritingMain.getTop());
        // The offset is applied only when the panel is already below the top or the drag is
        // downward, so an upward drag does nothing while the panel sits at top 0.
        if (binding.layoutWritingMain.getTop() > 0 || locationY > 0) {
            binding.layoutWritingMain.offsetTopAndBottom((int) locationY);
        }
    }

    /**
     * left true moves to the previous word and false to the next. A word in progress blocks the
     * move; otherwise strokes are cleared before the boundary checks, so a refused move at the
     * first or last word still wipes the board.
     */
    private void preOrNext(boolean left) {
        if (!binding.writingView.isWrittenComplete()) {
            QsToast.show("绘制未完成");
            return;
        }

        try {
            binding.writingView.reset();
            if (left && currentPagePosition == 0 && currentWordPositionOfPage == 0) {
                QsToast.show("已经是第一个字了");
                return;
            }

            ModelInscriptionInfo info = InscriptionDataHelper.getInstance().getInfo(inscriptionId);
            if (info == null) {
                return;
            }

            // The last word is the final index of the last page's word list.
            if (!left && currentPagePosition == info.jsonFileInfo.pageList.size() - 1
                    && currentWordPositionOfPage == (info.jsonFileInfo.pageList.get(info.jsonFileInfo.pageList.size() - 1).fontPageList.size() - 1)) {
                QsToast.show("已经是最后一个字了");
            } else {
                int newPagePosition;
                int newWordPositionOfPage;

                if (left) {
                    // Stepping back from word 0 of a page lands on the last word of the previous
                    // page; stepping forward from a page's last word lands on word 0 of the next
                    // page.
                    if (currentWordPositionOfPage == 0) {
                        newPagePosition = currentPagePosition - 1;
                        newWordPositionOfPage = info.jsonFileInfo.pageList.get(newPagePosition).fontPageList.size() - 1;
                    } else {
                        newPagePosition = currentPagePosition;
                        newWordPositionOfPage = currentWordPositionOfPage - 1;
                    }
                } else {
                    if (currentWordPositionOfPage == info.jsonFileInfo.pageList.get(currentPagePosition).fontPageList.size() - 1) {
                        newPagePosition = currentPagePosition + 1;
                        newWordPositionOfPage = 0;
                    } else {
                        newPagePosition = currentPagePosition;
                        newWordPositionOfPage = currentWordPositionOfPage + 1;
                    }
                }

                resetWritingView(newPagePosition, newWordPositionOfPage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("数据异常");
        }
    }

    /**
     * Exactly one of six guide-line backgrounds is shown, chosen by the user setting 0 to 5; any
     * other value hides all six.
     */
    private void refreshLineBg() {
        binding.lineBg0.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 0 ? View.VISIBLE : View.GONE);
        binding.lineBg1.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 1 ? View.VISIBLE : View.GONE);
        binding.lineBg2.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 2 ? View.VISIBLE : View.GONE);
        binding.lineBg3.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 3 ? View.VISIBLE : View.GONE);
        binding.lineBg4.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 4 ? View.VISIBLE : View.GONE);
        binding.lineBg5.setVisibility(UserConfig.getInstance().inscriptionWordLineType == 5 ? View.VISIBLE : View.GONE);
    }


    /**
     * 切换字刷新书写区域
     */
    private void resetWritingView(int newPagePosition, int newWordPositionOfPage) {
        // Runs before the current positions change, so the board is cleared to the empty image
        // only when the page differs from the old one; a word on the same page keeps the old image
        // until the new crop is ready.
        updateWritingBoardBg(newPagePosition != currentPagePosition, newPagePosition, newWordPositionOfPage);
        currentPagePosition = newPagePosition;
        currentWordPositionOfPage = newWordPositionOfPage;
        binding.writingView.reset();
        setCancelBtnState(false);

        String word = String.valueOf(InscriptionDataHelper.getInstance().getWordIndex(inscriptionId, currentPagePosition, currentWordPositionOfPage));
        binding.tvWordIndex.setText(word);
        // A word index of three or more digits hides the "/total" label, e.g. word 123 shows only
        // "123".
        if (word.length() >= 3) {//字号过多
            binding.tvWordCount.setVisibility(View.GONE);
        } else {
            binding.tvWordCount.setVisibility(View.VISIBLE);
            binding.tvWordCount.setText(String.format("/%s", allWordCount));
        }
    }


    /**
     * Clears the board first, so changing color throws away the strokes written so far.
     * Color.parseColor throws if the menu returns an unparseable color string.
     */
    private void updatePaint() {
        L.i("test", "updatePaint  brush color = " + Color.parseColor(fragmentBottomMenu.getBrushColor()));
        binding.writingView.reset();
        binding.writingView.setBrushColor(Color.parseColor(fragmentBottomMenu.getBrushColor()));
    }

    /**
     * When the page image is already on disk it is decoded off the main thread; otherwise a
     * loading indicator shows and a download is queued, and downloadListener later closes the
     * loader and calls back here. An empty image path returns with the board unchanged.
     */
    private void updateWritingBoardBg(boolean needReset, int pagePosition, int wordPositionOfPage) {
        if (needReset) {
            binding.ivWordBg.setImageResource(R.mipmap.pic_empty);
        }
        String imgUrl = InscriptionDataHelper.getInstance().getPageImagePath(inscriptionId, pagePosition);

        if (TextUtils.isEmpty(imgUrl)) return;
        InsDownloadModel downloadModel = new InsDownloadModel(inscriptionId, pagePosition, imgUrl);
        if (downloadModel.isFileDownloaded()) {
            loadPicInThread(downloadModel.getFilePath(), pagePosition, wordPositionOfPage);
        } else {
            L.e(initTag(), "下载背景图");
            loading();
            QsDownloadHelper.getDownloader(InsDownloadModel.class).enqueueDownload(downloadModel);
        }
    }


    @ThreadPoint(ThreadType.WORK)
    private synchronized void loadPicInThread(String path, int pagePosition, int wordPositionOfPage) {
        // Hands the load to a RefreshInfoShowRunnable on the work thread pool.
        QsThreadPollHelper.runOnWorkThread(new RefreshInfoShowRunnable(this, path, pagePosition, wordPositionOfPage));
    }

    public void loadPicInThread_QsThread_0(String path, int pagePosition, int wordPositionOfPage) {
        // Decodes the page file and passes the bitmap to showBgPosition, which posts the crop step
        // to the main thread.
        showBgPosition(InscriptionImageUtil.decodeBitmap(path), pagePosition, wordPositionOfPage);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void showBgPosition(Bitmap bitmap, int pagePosition, int wordPositionOfPage) {
        // Posts the crop step as a ShowBgPositionTask so it can read view sizes.
        QsThreadPollHelper.post(new ShowBgPositionTask(this, bitmap, pagePosition, wordPositionOfPage));
    }

    /**
     * 从大图中截取当前单字所在区域，超出大图的部分补透明
     */
    public void showBgPosition_QsThread_1(Bitmap bitmap, int pagePosition, int wordPositionOfPage) {
        ModelInscriptionInfo.ModelInscriptionWordInfo wordInfo = InscriptionDataHelper.getInstance().getWordInfo(inscriptionId, pagePosition, wordPositionOfPage);
        ModelInscriptionInfo.ModelInscriptionPageInfo pageInfo = InscriptionDataHelper.getInstance().getPageInfo(inscriptionId, pagePosition);
        if (wordInfo != null && wordInfo.monumentFontCoordinateModel != null && pageInfo != null && bitmap != null) {
            // The board centre maps to the word's coordinates; dividing screen distances by
            // maxScale turns them into page-image pixels.
            float centerX = binding.ivWordBg.getWidth() / 2f;
            float centerY = binding.layoutWritingBoard.getTop() + mWritingViewHeight / 2f;
            float maxScale = getMaxScale(pagePosition);
            float wordX = AppUtils.parseFloatSafe(wordInfo.monumentFontCoordinateModel.x);
            float wordY = AppUtils.parseFloatSafe(wordInfo.monumentFontCoordinateModel.y);
            // Example: ivWordBg 1080 wide, maxScale 2, word x 300 gives left = 300 - 540/2 = 30
            // and width = 540; on a 500-wide image outRight is true, so the crop is 470 wide and
            // the right 70 pixels stay transparent.
            int left = (int) (wordX - centerX / maxScale);
            int top = (int) (wordY - centerY / maxScale);
            int width = (int) (binding.ivWordBg.getWidth() / maxScale);
            int height = (int) (binding.ivWordBg.getHeight() / maxScale);
            boolean outLeft = left < 0;
            boolean outTop = top < 0;
            boolean outRight = left + width - bitmap.getWidth() > 0;
            boolean outBottom = height + top - bitmap.getHeight() > 0;
            // If the window starts at or past the right or bottom edge of the image, nothing
            // overlaps, so a fully transparent bitmap of the window size is used.
            if (outRight && bitmap.getWidth() - left <= 0 || outBottom && bitmap.getHeight() - top <= 0) {
                currentWordBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                QsToast.show("数据异常：文字不在大图上");
            } else {
                // Crops only the part of the window that lies on the image, clamping each edge to
                // the image bounds.
                currentWordBitmap = Bitmap.createBitmap(bitmap, outLeft ? 0 : left, outTop ? 0 : top,
                        (outRight ? bitmap.getWidth() : left + width) - (outLeft ? 0 : left),
                        (outBottom ? bitmap.getHeight() : top + height) - (outTop ? 0 : top));
                if (!outLeft && !outRight && !outBottom && !outTop) {
                    L.i(initTag(), "单字区域图已获取");
                } else {
                    // The partial crop is redrawn into a window-sized transparent bitmap, shifted
                    // by -left or -top when the window starts before the image; e.g. left = -20
                    // puts the crop 20 pixels in from the left.
                    Bitmap fullBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    new Canvas(fullBitmap)
                            .drawBitmap(currentWordBitmap, outLeft ? -left : 0f, outTop ? -top : 0f, new Paint(Paint.ANTI_ALIAS_FLAG));
                    currentWordBitmap = fullBitmap;
                    L.e(initTag(), "需要补足单字图");
                }
            }
            // The image is set through a post on ivWordBg rather than directly here.
            binding.ivWordBg.post(new WordBitmapRunnable(this));
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void setCancelBtnState(boolean state) {
        // Posts the button update as a SetCancelBtnStateTask to the main thread.
        QsThreadPollHelper.post(new SetCancelBtnStateTask(this, state));
    }

    /**
     * The tag is checked first so the image is replaced only when the state actually changes.
     */
    public void setCancelBtnState_QsThread_2(boolean state) {
        try {
            if (state) {
                if (!"enabled".equals(binding.ivCancel.getTag())) {
                    binding.ivCancel.setTag("enabled");
                    binding.ivCancel.setImageResource(R.drawable.selector_copywriting_cancel_new);
                }
            } else if (!"disabled".equals(binding.ivCancel.getTag())) {
                binding.ivCancel.setTag("disabled");
                binding.ivCancel.setImageResource(R.mipmap.ic_create_copybook_writing_cancel_n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows either the up or the down arrow, never both; nothing changes when the requested arrow
     * is already visible.
     */
    private void updateWritingboardTopArrow(boolean arrowUpVisible) {
        if (arrowUpVisible) {
            if (binding.arrowUp.getVisibility() != View.VISIBLE) {
                binding.arrowUp.setVisibility(View.VISIBLE);
                binding.arrowDown.setVisibility(View.INVISIBLE);
            }
        } else {
            if (binding.arrowDown.getVisibility() != View.VISIBLE) {
                binding.arrowUp.setVisibility(View.INVISIBLE);
                binding.arrowDown.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        if (v == binding.btnBack) {//返回
            onBackPressed();
        } else if (v == binding.btnPrevious) {//上一个字
            preOrNext(true);
        } else if (v == binding.btnNext) {//下一个字
            preOrNext(false);
        } else if (v == binding.ivCancel) {//撤销
            clickCancel();
        } else if (v == binding.btnMenu) {
            // The listener is set again each time before the menu fragment is committed.
            fragmentBottomMenu.setListener(new InscriptionCopyMenuFragment.InscriptionCopyMenuFragmentListener() {
                @Override
                public void onPaintUpdated() {
                    updatePaint();
                }

                @Override
                public void onLineChanged() {
                    refreshLineBg();
                    // Also posts an update event, which this activity receives in onEvent and uses
                    // to refresh the guide lines again.
                    QsHelper.eventPost(new InscriptionUpdateEvent());
                }

                @Override
                public void onPressModeClicked() {
                }

                @Override
                public void onPaintTypeArgClicked() {
                    WriteViewParamsSettingFragment writeViewParamsSettingFragment = new WriteViewParamsSettingFragment();
                    writeViewParamsSettingFragment.setBrushParams(drawParams);
                    writeViewParamsSettingFragment.setOnParamsChangedListener(drawParams -> applyBrushParams(drawParams));
                    writeViewParamsSettingFragment.show(getActivity());
                }

                private void applyBrushParams(DrawParams drawParams) {
                    // Applies the activity's own drawParams, the same object passed to the
                    // settings fragment.
                    binding.writingView.setBrushParams(InscriptionCopyActivity.this.drawParams);
                }
            });
            commitFragment(fragmentBottomMenu);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without an inscription id there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(inscriptionId)) {
            onBackPressed();
            return;
        }
        allWordCount = InscriptionDataHelper.getInstance().getWordCount(inscriptionId);
        L.i(initTag(), "allWordCount=" + allWordCount);
        loading();
        // setupWritingView reads layoutWritingMain's height, which is zero until layout has run;
        // the delay lets layout finish first, and the loading indicator covers the wait.
        postDelayed(() -> setupWritingView(), 800L);
    }

    @Override
    public void onBackPressed() {
        // Every exit path, including the back button and closing the slide, finishes with a
        // slide-out-to-bottom animation.
        activityFinish(R.anim.no_anim, R.anim.bottom_out_fast);
    }

    @Override
    public View onCreateActionbarView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = InscriptionCopyWritingBinding.inflate(inflater, container, false);
        binding.setViewModel(this);
        binding.writingView.setBrushType(100);
        // One DrawParams instance is shared by the writing view and the brush settings fragment.
        drawParams = new DrawParams();
        binding.writingView.setBrushParams(drawParams);
        return binding.getRoot();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册下载监听器
        QsDownloadHelper.getDownloader(InsDownloadModel.class).registerGlobalDownloadListener(downloadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //下载监听器解绑
        QsDownloadHelper.getDownloader(InsDownloadModel.class).removeGlobalDownloadListener(downloadListener);
        // Released after the download listener is removed, so a late download result no longer
        // reaches this screen.
        binding.writingView.release();
    }

    @Subscribe
    public void onEvent(InscriptionUpdateEvent event) {
        try {
            refreshLineBg();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // With no bundle the fields keep their defaults; a null id then closes the screen in
        // initData.
        if (bundle == null) {
            return;
        }
        inscriptionId = ViewBindHelper.getString(bundle, "id");
        currentPagePosition = ViewBindHelper.getInt(bundle, "position_page");
        currentWordPositionOfPage = ViewBindHelper.getInt(bundle, "position_word");
    }

    @Override
    public void bindEventByQsPlugin() {
        // Registers for InscriptionUpdateEvent, the event posted when the guide-line style
        // changes.
        EventHelper.register(this, new EventHandler[]{new InscriptionCopyEventHandler(this, InscriptionUpdateEvent.class)});
    }

    @Override
    public void unbindEventByQsPlugin() {
        // Drops the registration made in bindEventByQsPlugin.
        EventHelper.unregister(this);
    }
}
