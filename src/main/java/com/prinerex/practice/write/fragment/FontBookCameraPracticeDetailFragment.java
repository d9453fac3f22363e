/*
 * Runs a camera scan of a handwritten practice sheet: each throttled preview frame is rotated and
 * cut into character images by native code, the pieces are matched to template squares, scored
 * against a rendered standard glyph, saved to the record and uploaded before the server is told.
 * Work moves between the main thread and worker threads via QsThreadPollHelper, with each
 * `*_QsThread_N` method holding the body of its posting method. The flags mIsPreviewDoing,
 * isShowingAlert, scanFrameCount and mCurrentScanTime are shared across these hops and decide
 * whether a frame is processed, a loading view appears or scanning resumes. Every failure or
 * dialog ends in doTakeInMain, which reinstalls the preview callback.
 */
package com.prinerex.practice.write.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.FontBookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelFontBookUpdateDynamicReq;
import com.prinerex.common.http.model.req.ModelFontBookUpdateReq;
import com.prinerex.common.http.model.resp.ModelFontBookStartPractice;
import com.prinerex.common.http.model.resp.ModelFontBookUpdate;
import com.prinerex.common.model.FontBookHistoryConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.mrwritenative.Arithmetic;
import com.prinerex.mrwritenative.ImageCut;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.practice.write.model.FontBookRecordInfo;
import com.prinerex.practice.write.model.FontBookTemplete;
import com.prinerex.practice.write.presenter.FontBookCameraPracticeDetailFragmentPresenter;
import com.prinerex.practice.write.util.FontBookUpdateUtil;
import com.prinerex.practice.write.util.FontBookUtil;
import com.prinerex.practice.write.util.OssDownloadUtil;
import com.prinerex.practice.write.views.CameraScanAnim;
import com.prinerex.util.PermissionDialogUtil;
import com.prinerex.view.OperaShareLogic;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.event.Subscribe;
import com.garletix.annotation.permission.Permission;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.event.EventHandler;
import com.garletix.qsbase.plugin.event.EventHelper;
import com.garletix.qsbase.plugin.permission.PermissionHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import app.core.common.event.FontBookChangedEvent;
import app.core.common.event.FontBookCharUpdatedEvent;
import app.core.common.event.FontBookUpdateEvent;
import app.core.common.event.PracticeStateEvent;
import app.util.AppUtils;
import app.util.FileUtil;
import app.util.GlyphRenderer;
import app.font.common.widget.typeface.TypefaceLoader;
import app.font.practice.ids.PracticeIds;
import app.common.practice.write.callback.CameraDetailAboutPicRunnable;
import app.practice.write.callback.CameraDetailClickListener;
import app.practice.write.callback.CameraDetailCutCheckRunnable;
import app.practice.write.callback.CameraDetailCutErrorRunnable;
import app.common.practice.write.callback.CameraDetailCutRunnable;
import app.practice.write.callback.CameraDetailDataEventHandler;
import app.practice.write.callback.CameraDetailEventHandler;
import app.common.practice.write.callback.CameraDetailInitStartRunnable;
import app.common.practice.write.callback.CameraDetailNotAllRunnable;
import app.practice.write.callback.CameraDetailPermissionListener;
import app.practice.write.callback.CameraDetailPicRunnable;
import app.practice.write.callback.CameraDetailShareResultRunnable;
import app.practice.write.callback.CameraDetailTakeMainRunnable;
import app.practice.write.callback.CameraDetailUploadSuccessRunnable;
import practice.upload.YuvRotateUtil;
import app.util2.AppUtil;
import app.util2.BitmapBlur;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.UrlHasher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The presenter class named here is the same type createPresenter builds by hand, and
 * getPresenter() drives the practice start request.
 */
@Presenter(FontBookCameraPracticeDetailFragmentPresenter.class)
public class FontBookCameraPracticeDetailFragment extends BaseFragment<FontBookCameraPracticeDetailFragmentPresenter> {
    /**
     * Number of frames that pass the time and busy checks before the scan-tips alert appears; at
     * one frame per MinTime (500 ms) this is at least 500 × 0.5 s = 250 s of scanning.
     */
    private int Max_time=500;
    /**
     * Minimum gap in milliseconds between two preview frames that are taken on; closer frames are
     * dropped before any counting.
     */
    private static final long MinTime = 500;
    /**
     * These bound views are looked up again by id in bindViewByQsPlugin, which overwrites each
     * field when the view is found.
     */
    @Bind(R.id.zenClockSurface1)       public CameraScanAnim mAnimView;
    @Bind(R.id.layout_share_content)   public LinearLayout layout_share_content;
    @Bind(R.id.layout_share_content1)  public LinearLayout layout_share_content1;
    @Bind(R.id.latyou_fontbookpractice_share_result) public LinearLayout latyou_fontbookpractice_share_result;
    @Bind(R.id.tv_fontbookpractice_share_result_nick)public TextView tv_fontbookpractice_share_result_nick;
    @Bind(R.id.tv_fontbookpractice_share_result_days)public TextView tv_fontbookpractice_share_result_days;
    @Bind(R.id.tv_fontbookpractice_share_result_counts)public TextView   tv_fontbookpractice_share_result_counts;
    @Bind(R.id.tv_fontbookpractice_share_result_nick1)public TextView    tv_fontbookpractice_share_result_nick1;
    @Bind(R.id.tv_fontbookpractice_share_result_days1)public TextView    tv_fontbookpractice_share_result_days1;
    @Bind(R.id.tv_fontbookpractice_share_result_counts1)public TextView  tv_fontbookpractice_share_result_counts1;
    @Bind(R.id.layout_result_share_show)   public RelativeLayout layout_result_share_show;
    @Bind(R.id.surfaceView)                public SurfaceView  surfaceView;
    @Bind(R.id.surfaceView_replace_iv)     public ImageView    sfvReplaceIv;
    @Bind(R.id.img_main_camera_pos_lt)     public ImageView    mImgLT;
    @Bind(R.id.img_main_camera_pos_lb)     public ImageView    mImgLB;
    @Bind(R.id.img_main_camera_pos_rb)     public ImageView    mImgRB;
    @Bind(R.id.img_main_camera_pos_rt)     public ImageView    mImgRT;

    /**
     * Created only after a successful practice start; it carries the delayed message 273 that
     * shows the processing loading view.
     */
    private ScanHandler mHandler;
    /**
     * Everything of the start info's ini_path before its path part, that is its scheme and
     * authority; OSS object keys are rebuilt by joining this, "/" and mOssPathUse.
     */
    private String      mOssPathStart;
    /**
     * The practice's oss_path with one leading slash removed, so that mOssPathStart + "/" +
     * mOssPathUse contains a single slash at the join.
     */
    private String      mOssPathUse;
    /**
     * 720 divided by the page image width; a 1440-wide page gives 0.5. getPagePreviewBitmap
     * overwrites it for the page it draws.
     */
    private float       mScale;
    private String      mFontBookName;
    private String      mFontBookType;
    private String      mFontBookId;
    private Typeface    mTypeface;
    /**
     * Opened in surfaceCreated and released and nulled in surfaceDestroyed; stopTake and doTake
     * check it for null because frames and dialogs can outlive the surface.
     */
    public Camera      camera;
    /**
     * Used only to hold the decoded frame that debug builds save after a barcode failure.
     */
    private Bitmap      mBmp;
    private Camera.Parameters parameters   = null;

    /**
     * Preview width and height, refreshed on each accepted frame; the rotated buffer in bRotate
     * has the dimensions h × w.
     */
    public int     h;
    /**
     * Height of the scan frame layout, set in initPointsPosition and used as the travel distance
     * of the scan line animation.
     */
    private int    heightScancer;
    public  int    w;
    /**
     * Latest frame rotated by 90 degrees; cleared whenever scanning restarts or processing fails.
     */
    public  byte[] bRotate               = null;
    /**
     * Set when the arguments carry the review-detail key; a partly written page is then uploaded
     * without the missing-characters prompt.
     */
    private boolean mIsUpdateSingle;
    /**
     * True once the share panel was shown as part of leaving, so closing it finishes the screen
     * instead of just hiding it.
     */
    private boolean mShowResultWhenExit;

    /**
     * True when the user has not used the camera before; the tips dialog is shown and automatic
     * scanning waits until it is dismissed.
     */
    private boolean mShowAlertDlgFirst;
    /**
     * True from the moment a frame is handed to the worker until doTake installs a new callback;
     * frames arriving meanwhile are dropped.
     */
    public  boolean mIsPreviewDoing;
    /**
     * Generation counter: each accepted frame, each upload start and each pause increments it, and
     * message 273 shows the loading view only if its arg1 still equals this value.
     */
    public  int     mCurrentScanTime;
    /**
     * Time of the last frame that passed the MinTime check; it is updated even if the frame is
     * later rejected by the count limit or network check.
     */
    private long    mLastScanTimeMills      = 0;
    private boolean mIsCharacterUpdated;
    /**
     * True while a blocking dialog is up; it suppresses the loading view from message 273, further
     * limit alerts and handling of a successful cut.
     */
    private boolean isShowingAlert;
    /**
     * Set when an uploaded character had state 1 before upload; together with a finished current
     * page it turns on mNeedShowResult.
     */
    private boolean mCurrentPageCharsHasNew;
    /**
     * When true, leaving the screen first shows the share panel filled with mPracticeDays and
     * mPracticeCounts.
     */
    private boolean mNeedShowResult;
    private String  mShareResultPicPath;
    /**
     * Day and total counts taken from the last successful update response and shown on the share
     * panel.
     */
    private String mPracticeDays;
    private String mPracticeCounts;
    /**
     * Set in onPause and consumed in onResume to restart scanning after returning.
     */
    public     boolean        mOnStopInBack;

    /**
     * Template gives per page the character list with x, y, size and character; record gives per
     * page and character the state, record score and record parts. Both are indexed with pageIndex
     * - 1 for a 1-based page number.
     */
    private FontBookTemplete     mTempleteInfo;
    private FontBookRecordInfo   mRecordInfo;

    /**
     * Frames taken on since the last reset; reaching Max_time stops scanning and shows the tips
     * alert once.
     */
    private int    scanFrameCount = 0;
    /**
     * Factor in the corner marker size: dh = height / 192 × 10 × 2.5.
     */
    private static final float MAX_DISTANCE_RATE = 2.5f;


    /**
     * Created lazily on first upload from the HTTP helper and reused afterwards.
     */
    private FontBookHttp fontBookHttp;


    /**
     * 判断当前界面是否已经不存在了
     */
    public boolean picDoingThreadFinishedButActivityIsFinished() {
        if (QsHelper.getScreenHelper().currentActivity() != getActivity() // 更换了页面

                || layout_result_share_show.getVisibility() == View.VISIBLE// 结果
                ) {
            return true;
        }
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_fontbook_practicedetail_camera;
    }

    @Override
    public boolean isOpenViewState() {
        return true;
    }

    @Override
    public void initData(Bundle bundle) {
        //获得相机权限后，才进行下面的扫描
        PermissionDialogUtil.showPermissionDialog(getActivity(), "\u8bf7\u6388\u4e88\u76f8\u673a\u6743\u9650", "\u62cd\u7167\u529f\u80fd\u9700\u8981\u60a8\u6388\u4e88\u76f8\u673a\u6743\u9650", new PermissionDialogUtil.PermissionDialogUtilListener() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    doInit();
                }
            }
        }, Manifest.permission.CAMERA);

    }

    /**
     * Rechecks the permission itself: when already granted it continues at once, else it asks
     * again through PermissionHelper with a CameraDetailPermissionListener bound to this fragment.
     */
    @Permission(value = Manifest.permission.CAMERA, toastText = "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650", showToastWhenReject = true)
    private void doInit() {
        String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionHelper.isPermissionGranted(permissions)) {
            doInit_QsPermission_0();
        } else {
            PermissionHelper.getInstance().startRequestPermission(new CameraDetailPermissionListener(this), true, "\u672a\u6388\u6743\u76f8\u673a\u6743\u9650", permissions);
        }
    }

    /**
     * Reads the book id, type and name from the arguments and asks the presenter to start the
     * practice; the answer arrives in onInitStartFinished. Without arguments nothing starts.
     */
    public void doInit_QsPermission_0() {
        mOnStopInBack = false;
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mFontBookId = bundle.getString("bundle_key_font_book_id");
        mFontBookType = bundle.getString("bundle_key_font_book_type");
        mFontBookName = bundle.getString("bundle_key_font_book_name");

        // Only the presence of this key matters; its value is never read.
        if (bundle.containsKey("bundle_key_font_book_from_review_detail")) {
            mIsUpdateSingle = true;
        }

        // Clears any pending update tasks from FontBookUpdateUtil before a new practice session
        // starts.
        FontBookUpdateUtil.getInstance().clearTaskList();

        getPresenter().initStartPractice(mFontBookId, mFontBookType);

        // Read here before onInitStartFinished sets isNotFirstCamera to true, so the first session
        // still sees the first-use state.
        mShowAlertDlgFirst = !UserConfig.getInstance().isNotFirstCamera;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void onInitStartFinished(boolean isSuccess, String fontBookId, ModelFontBookStartPractice practiceInfo) {
        QsThreadPollHelper.post(new CameraDetailInitStartRunnable(this, isSuccess, fontBookId, practiceInfo));
    }

    /**
     * On success prepares the surfaces, the OSS path parts, the typeface, record and template,
     * then stores flags and starts background downloads; any failure shows a toast and finishes
     * the screen.
     */
    public void onInitStartFinished_QsThread_0(boolean isSuccess, String fontBookId, final ModelFontBookStartPractice practiceInfo) {
        // Drops a late answer that belongs to a different book than the one currently opened.
        if (!fontBookId.equals(mFontBookId)) {
            return;
        }

        if (isSuccess) {
            showContentView();
            try {
                mHandler = new ScanHandler(this);
                // The animation surface is placed above the camera surface and made transparent so
                // the preview shows through around the scan line.
                mAnimView.setZOrderOnTop(true);// necessary
                mAnimView.getHolder().setFormat(PixelFormat.TRANSPARENT);
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceView.getHolder().setKeepScreenOn(true);
                // Registering the callback only here means the camera is opened only after the
                // practice start succeeded.
                surfaceView.getHolder().addCallback(new SurfaceCallback());
                //获取oss上开头的路径
                Uri uri = Uri.parse(practiceInfo.info.ini_path);
                mOssPathStart = practiceInfo.info.ini_path.replace(uri.getPath(), "");
                L.e(initTag(), "mOssPathStart =" + mOssPathStart);
                //获取oss上开头到此次练习对应项目的路径
                mOssPathUse = practiceInfo.info.oss_path;
                // A leading slash is stripped once so later joins with "/" do not produce two
                // slashes.
                if (mOssPathUse.startsWith("/")) {
                    mOssPathUse = practiceInfo.info.oss_path.substring(1, practiceInfo.info.oss_path.length());
                }
                L.e(initTag(), "oss path = " + mOssPathUse);


                mTypeface = TypefaceLoader.getInstance().loadTypeface(FontBookUtil.getFontFilePath(mFontBookId));

                mRecordInfo = FontBookUtil.readRecordInfo(mFontBookId, mFontBookType);

                mTempleteInfo = FontBookUtil.readTempleteInfo(mFontBookId);


                // Both files are needed to map and score characters, so scanning is refused
                // without either.
                if (mRecordInfo == null || mTempleteInfo == null) {
                    QsToast.show("\u65e0\u6cd5\u626b\u63cf\uff0c\u8bf7\u91cd\u8bd5");
                    finish();
                    return;
                }
                //插入更新时间
                FontBookHistoryConfig.getInstance().insertUpdateTime(mFontBookId, mFontBookType, practiceInfo.info.date);

                // Scale from page 1; a 1080-wide page gives 720 / 1080 ≈ 0.667.
                mScale = 720f / FontBookUtil.getImageSize(mFontBookId, 1)[0];

                // Persisted at once so the tips dialog is shown automatically only on the first
                // camera session.
                UserConfig.getInstance().isNotFirstCamera = true;
                UserConfig.getInstance().commit();

                // The dialog's continue button calls doTakeInMain(true), which is what starts
                // scanning on first use.
                if (mShowAlertDlgFirst) {
                    showTakeErrorAlert(false);
                }

                // 进入扫描界面
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页);
                //检查本地是否有所有的字，没有就下载

                checkPageWritenCharsPic();

            } catch (Throwable e) {
                e.printStackTrace();
                QsToast.show("\u65e0\u6cd5\u626b\u63cf\uff0c\u8bf7\u91cd\u8bd5");
                finish();
            }

        } else {
            QsToast.show("\u65e0\u6cd5\u626b\u63cf\uff0c\u8bf7\u91cd\u8bd5");
            finish();
        }
    }

    /**
     * Owns the camera lifetime: opened and configured when the surface appears, released when it
     * goes.
     */
    public final class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            try {
                // 如果系统版本大于8，照相的时候旋转90度。
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    camera.setDisplayOrientation(90);
                }
            } catch (Exception em) {
                em.printStackTrace();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                L.e(initTag(),"suface  Created !!!!!!!!!!!!!!!!!!!!!!!!");
                // Camera.open() with no argument opens the first back-facing camera.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                parameters = camera.getParameters();
                parameters.setFocusMode("continuous-video");

                List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
                // With a single supported size the camera default is kept and no size is set.
                if (previewSizes.size() > 1) {
                    Iterator<Camera.Size> iterator = previewSizes.iterator();

                    int width = 0;
                    int height = 0;
                    // A size is taken only if both width and height are at least the current best,
                    // and the search stops at the first taken size at least 1920 wide; for
                    // 1280×720, 1920×1080, 3840×2160 in that order it picks 1920×1080.
                    while (iterator.hasNext()) {
                        Camera.Size size = iterator.next();
                        if (size.width < width) {
                            continue;
                        }

                        if (size.height < height) {
                            continue;
                        }
                        width = size.width;
                        height = size.height;

                        if (width >= 1920) {
                            break;
                        }
                    }
                    parameters.setPreviewSize(width, height);
                    camera.setParameters(parameters);
                }

                // The size actually in use is read back after preview starts, since it is what
                // frames will have.
                camera.startPreview();
                Camera.Size cameraSize = camera.getParameters().getPreviewSize();
                int w = cameraSize.width;
                int h = cameraSize.height;
                // Width and height are swapped for the rotated display so the surface is laid out
                // in portrait proportions.
                if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
                    initSurfaceView(h, w);
                } else {
                    initSurfaceView(w, h);
                }
                // Scanning starts automatically unless the first-use tips dialog is pending or a
                // frame is already being processed.
                if (!mShowAlertDlgFirst && !mIsPreviewDoing) {
                    changeTheVisable(false);
                    doTake();

                } else {
                    showAnim(false);
                }
            } catch (Exception em) {
                em.printStackTrace();
                QsToast.show("\u65e0\u6cd5\u542f\u52a8\u76f8\u673a");
                goBack();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Clearing the callback before release stops frames from reaching a released camera;
            // the next surfaceCreated opens a new one.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Gatekeeper for preview frames: drops frames while busy, throttles to MinTime, counts frames,
     * checks the network, then hands one frame to the worker.
     */
    public class PreviewFrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A frame is already being cut, so this one is dropped without counting.
            if (mIsPreviewDoing) {
                AppLog.error("", "pic doing------------ ");
                return;
            }

            //添加时间控制
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastScanTimeMills < MinTime) {
                AppLog.error("", "\u554a~~\u592a\u5feb\u5566~~ ");//时间太短了
                return;
            } else {
                mLastScanTimeMills = currentTime;//记录本次定位的时间
            }
            //添加扫描结束控制
            try {
                // The alert fires only when the count equals Max_time; the count keeps rising
                // afterwards so it is not repeated until a reset to 0 by doTakeInMain(true) or a
                // successful cut.
                if (scanFrameCount >= Max_time) {
                    if (scanFrameCount == Max_time) {
                        if (!isShowingAlert) {
                            isShowingAlert = true;
                            //停止实时扫描
                            stopTake();
                            showTakeErrorAlert(true);
                        }
                    }
                    scanFrameCount++;
                    return;
                } else {
                    scanFrameCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Size is stored in fields because the worker reads w and h when rotating and cutting
            // this frame.
            Camera.Size size = camera.getParameters().getPreviewSize();// 获取预览大小
            w = size.width;// 宽度
            h = size.height;
            // Without network the frame is dropped, frames stop and a retry dialog is shown, since
            // results could not be uploaded.
            if (!QsHelper.isNetworkAvailable()) {
                bRotate = null;
                stopTake();
                showErrorAlertWhileScan("\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
                return;
            }
            AppLog.error("", "w=" + w + " h=" + h);


            if (mIsPreviewDoing) {
                AppLog.error("", "\u5df2\u7ecf\u5728\u7ebf\u7a0b\u5904\u7406\uff0c\u4e0d\u5904\u7406\u5f53\u524d\u9884\u89c8\u56fe~~ "); //已经在线程处理，不处理当前预览图
            } else {
                // Each taken frame cancels the pending message 273, bumps mCurrentScanTime and
                // schedules a new 273 two seconds later with that value, so the loading view
                // appears only when processing outlasts the delay and nothing newer happened.
                mHandler.removeMessages(273);//每次来就移除，如果有一个来了不处理，过2秒才显示了等待界面
                AppLog.error("", "\u5904\u7406\u5f53\u524d\u9884\u89c8\u56fe~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~ ");
                mIsPreviewDoing = true;

                // Called after mIsPreviewDoing is set so frames arriving during the worker hop are
                // dropped.
                doAboutPic(data);//这儿放入子线程处理

                mCurrentScanTime++;
                Message msg = mHandler.obtainMessage();
                msg.arg1 = mCurrentScanTime;
                msg.what = 273;
                mHandler.removeMessages(273);//每次来就移除，如果有一个来了不处理，过2秒才显示了等待界面
                mHandler.sendMessageDelayed(msg, 2000);
            }

        }
    }

    // 指向子线程，接收一个data字节码，作用是切分
    @ThreadPoint(ThreadType.SINGLE_WORK)
    private void doAboutPic(byte[] data) {
        QsThreadPollHelper.runOnSingleThread(new CameraDetailPicRunnable(this, data));
    }

    /**
     * Rotates the NV21 frame by 90 degrees, empties the cut directory, lets the native cutter
     * write one image per found character there and passes its status array back to the main
     * thread.
     */
    public void doAboutPic_QsThread_2(byte[] data) {
        try {
            bRotate = YuvRotateUtil.rotateYuv90(data, w, h);
            String cutDir = FontBookUtil.getCutPicsDir(mFontBookId);

            // The directory is created and then emptied because afterCut lists every file in it;
            // leftovers from an older frame would be matched as new characters.
            File dir = new File(cutDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.listFiles() != null) {
                FileUtil.deleteRecursively(dir, false);
                L.e(initTag(), "deleteFile:" + dir.getAbsolutePath());
            }
            long begin = System.currentTimeMillis();

            Log.e("-------isDataEligible", "begin...");
            // Dimensions are passed as {h, w} because the rotated buffer is h wide and w high;
            // info[0] is a status code and info[1] the 1-based page number on success.
            int[] info = ImageCut.cutImage(bRotate, new int[]{h, w}, mFontBookId, FontBookUtil.getCutPicsDir(mFontBookId));
            Log.e("-------isDataEligible", "end..." + Arrays.toString(info) + "    time=" + (System.currentTimeMillis() - begin));

            // If the screen was left or the share panel shown while cutting, the result is dropped
            // and scanning is not resumed.
            if (picDoingThreadFinishedButActivityIsFinished()) {
                return;
            }

            //切分结果回到主线程处理
            afterDoAboutPic(info, data);
        } catch (Throwable e) {
            e.printStackTrace();
            bRotate = null;
            L.e(initTag(), "\u8c03\u7528\u5e95\u5c42\u7b97\u6cd5\u51fa\u73b0\u9519\u8bef");
            doTakeInMain(false);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void afterDoAboutPic(final int[] info, final byte[] data) {
        QsThreadPollHelper.post(new CameraDetailAboutPicRunnable(this, info, data));
    }

    /**
     * Status 1 moves on to matching and upload; every other status logs, possibly shows a toast,
     * and resumes scanning.
     */
    public void afterDoAboutPic_QsThread_3(int[] info, byte[] data) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }

        if (info[0] == 1) {
            // A dialog is already up, so a good cut is ignored; scanning stays as the dialog
            // leaves it.
            if (isShowingAlert) {
                return;
            }
            // A good cut restarts the frame count, stops frames and the animation, and shows a
            // loading view before the worker matches pieces for page info[1].
            scanFrameCount = 0;
            changeTheVisable(true);
            //停止实时扫描
            stopTake();
            showAnim(false);
            loading("\u6b63\u5728\u5904\u7406...");
            int[] size = FontBookUtil.getImageSize(mFontBookId, info[1]);
            afterCut(info[1], size);
        } else {
            loadingClose();
            switch (info[0]) {
                // Status 2 reports the sheet as not matching this book, naming mFontBookName in
                // the toast.
                case 2:
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_扫描错误);
                    QsToast.show(String.format("\u626b\u63cf\u9519\u8bef\uff1a\u8bf7\u626b\u63cf%s\u5b57\u5e16", mFontBookName));
                    break;

                case 3:
                    //定位点采集不到，切分失败
                    L.e(initTag(), "\u5b9a\u4f4d\u70b9\u91c7\u96c6\u4e0d\u5230\uff0c\u5207\u5206\u5931\u8d25");
                    break;

                case 4:
                    L.e(initTag(), "\u5176\u4ed6\u5f02\u5e38\u60c5\u51b5\u5bfc\u81f4\u7684\u5207\u5206\u5931\u8d25");
                    break;

                case 5:
                    L.e(initTag(), "\u6761\u7801\u65e0\u6cd5\u8bc6\u522b\uff0c\u5207\u5206\u5931\u8d25");
                    // Debug builds only, and only while no such file exists for this book: the
                    // rotated frame is compressed to JPEG at quality 100 and saved for inspection.
                    if (QsHelper.isDebug() && !(new File(FontBookUtil.getCameraDir(mFontBookId) + "bigpic-error5.jpg")).exists()) {
                        final YuvImage image = new YuvImage(bRotate, ImageFormat.NV21, h, w, null);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream(data.length);

                        image.compressToJpeg(new Rect(0, 0, h, w), 100, stream);// JPG图片的质量[0-100],100最高

                        byte[] rawImage = stream.toByteArray();
                        if (rawImage != null && rawImage.length > 0) {
                            mBmp = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
                        }
                        try {
                            BitmapUtils.saveBitmap(mBmp, FontBookUtil.getCameraDir(mFontBookId) + "bigpic-error5.jpg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
            // Every failure status returns to scanning with the frame count kept, so repeated
            // failures still reach Max_time.
            doTakeInMain(false);
        }

    }

    /**
     * Matching and file work run on a general worker thread.
     */
    @ThreadPoint(ThreadType.WORK)
    private void afterCut(int pageIndex, int[] originImageSize) {
        QsThreadPollHelper.runOnWorkThread(new CameraDetailCutRunnable(this, pageIndex, originImageSize));
    }

    /**
     * Matches each cut piece to a template square on the page, then decides between re-scan, the
     * missing-characters prompt and direct upload.
     */
    public void afterCut_QsThread_4(int pageIndex, int[] originImageSize) {
        //切分后 存在本地，因为要上传
        float scale = (float) FontBookUtil.getImageSize(mFontBookId, pageIndex)[0] / originImageSize[0];
        L.e(initTag(), "scale=" + scale);
        File cutPics = new File(FontBookUtil.getCutPicsDir(mFontBookId));
        File[] pics = cutPics.listFiles();
        HashMap<String, Integer> charInfo = new HashMap<String, Integer>();
        if (pics != null) {
            L.e(initTag(), "pics=" + pics.length);
            for (File pic : pics) {
                L.e(initTag(), "pics=" + pic.getAbsolutePath());
                // Piece names are expected as "x-y.png" giving the piece centre; files without "-"
                // are skipped and unparsable numbers go through parseIntSafe.
                if (pic.getName().contains("-")) {
                    String name = pic.getName().replace(".png", "");
                    String[] points = name.split("-");
                    int[] charCenterXY = new int[]{(int) (AppUtils.parseIntSafe(points[0]) * scale),
                            (int) (AppUtils.parseIntSafe(points[1]) * scale)};
                    L.e(initTag(), "charCenterXY=" + charCenterXY[0] + "-" + charCenterXY[1]);
                    // Linear search for the first template square with x ≤ cx ≤ x + size and y ≤
                    // cy ≤ y + size; a square at 100,200 with size 80 holds a centre at 150,250.
                    // Keys are file paths, so two pieces can map to the same character index.
                    for (int i = 0; i < mTempleteInfo.pages.get(pageIndex - 1).chars.size(); i++) {
                        FontBookTemplete.FontBookTempletePagerChar p = mTempleteInfo.pages.get(pageIndex - 1).chars.get(i);
                        L.e(initTag(), "charinfo.x=" + p.x + "-charinfo.y=" + p.y + "-charinfo.size=" + p.size);
                        if (charCenterXY[0] >= p.x
                                && charCenterXY[0] <= p.x + p.size
                                && charCenterXY[1] >= p.y && charCenterXY[1] <= p.y + p.size) {
                            charInfo.put(pic.getAbsolutePath(), Integer.valueOf(i));

                            L.e(initTag(), "\u8bc6\u522b\u5f53\u524d\u9875 " + pageIndex + " \u7684\u7b2c\u51e0\u4e2a\u5b57  position=" + i);
                            break;
                        }
                    }
                }
            }
        }


        // Starts with every template character of the page and blanks those that got a piece; what
        // remains are characters with no piece.
        String[] standWords = new String[mTempleteInfo.pages.get(pageIndex - 1).chars.size()];
        for (int i = 0; i < mTempleteInfo.pages.get(pageIndex - 1).chars.size(); i++) {
            standWords[i] = mTempleteInfo.pages.get(pageIndex - 1).chars.get(i).character;
        }
        for (Map.Entry<String, Integer> entry : charInfo.entrySet()) {
            System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
            standWords[entry.getValue()] = null;
        }
        int unNullCount = getUnNullCount(standWords);
        if (unNullCount > 0) {
            // All characters remain, so no piece belonged to this page: scanning restarts with the
            // frame count reset.
            if (unNullCount == mTempleteInfo.pages.get(pageIndex - 1).chars.size()) {
                //没有一个是当前页的
                doTakeInMain(true);
                loadingClose();
                return;
            } else
            {
                // Some characters remain: the user is asked first, unless this is a
                // single-character update, which goes straight to upload.
                if (!mIsUpdateSingle)
                {
                    afterCutNotAll(standWords,pageIndex,charInfo);
                    return;
                }
            }
        }
        // Bumping the counter makes any message 273 still pending stale, so it cannot replace the
        // upload loading view.
        mCurrentScanTime++;
        loading("\u6b63\u5728\u4e0a\u4f20...", false);
        afterCutCheck(pageIndex, charInfo);
    }

    /**
     * The prompt runs on the main thread; its body is afterCutNotAll_QsThread_5.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void afterCutNotAll(String[] standWords,int pageIndex,HashMap<String, Integer> charInfo ) {
        QsThreadPollHelper.post(new CameraDetailNotAllRunnable(this,standWords,pageIndex,charInfo));
    }

    /**
     * Lists the still-empty characters and lets the user upload what was found or scan again with
     * a reset count; isShowingAlert keeps message 273 and further alerts quiet meanwhile.
     */
    public void afterCutNotAll_QsThread_5(String[] standWords,int pageIndex,HashMap<String, Integer> charInfo ) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = true;
        loadingClose();

        StringBuilder sb = new StringBuilder();
        for (String s : standWords) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
            }
        }
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u8fd8\u6709\u6ca1\u5199\u7684\u5b57\uff1a" + sb.toString() + "\r\n\u662f\u5426\u5199\u5b8c\u6574\uff0c\u91cd\u65b0\u626b\u63cf\uff1f");
        // Button id 100 is the third button and continues with upload; 101 is the second and
        // rescans.
        builder.setThirdButton(100, "\u7ee7\u7eed");
        builder.setSecondButton(101, "\u91cd\u65b0\u626b\u63cf");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 100) {
                    mCurrentScanTime++;
                    loading("\u6b63\u5728\u4e0a\u4f20...", false);
                    afterCutCheck(pageIndex, charInfo);
                } else {
                    doTakeInMain(true);
                }
            }
        });
        builder.showInCurrentActivity();

    }

    /**
     * Scoring and upload block on disk and network, so they run on a worker thread.
     */
    @ThreadPoint(ThreadType.WORK)
    final void afterCutCheck(int pageIndex, HashMap<String, Integer> charInfo) {
        QsThreadPollHelper.runOnWorkThread(new CameraDetailCutCheckRunnable(this,pageIndex,charInfo));
    }

    /**
     * For each matched piece: make sure a standard glyph image exists, score the piece against it,
     * copy it to the character image path, update and save the record, then upload. The first
     * failure posts an error dialog and skips the remaining pieces, leaving earlier ones saved and
     * uploaded.
     */
    public void afterCutCheck_QsThread_6(int pageIndex, HashMap<String, Integer> charInfo) {
        // Counts processed pieces so that the last one can be recognised by i == charInfo.size().
        int i = 0;
        for (Map.Entry<String, Integer> entry : charInfo.entrySet()) {
            //判断是否正确
            i++;
            AppLog.error(initTag(), "do about Key: " + entry.getKey() + " Value: " + entry.getValue());
            File pic = new File(entry.getKey());
            int position = entry.getValue();
            // Filled by the native scorer with five part scores, logged in order; their sum
            // becomes the record, e.g. 18 + 19 + 17 + 20 + 16 = 90.
            int[] sts = new int[5];
            File file = new File(FontBookUtil.getStandardImagePath(mFontBookId, mTempleteInfo.pages.get(pageIndex - 1).chars.get(position).character));
            if (!file.exists()) {
                // A missing standard image is rendered once from the book's font; the method
                // expects a 0-based page index.
                boolean done = createCharacterStandardPic(pageIndex - 1, position);
                if (!done) {
                    afterCutError("\u8bc4\u5206\u5f02\u5e38\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                } else {
                    Arithmetic.scoreFilePaths(pic.getAbsolutePath(),
                            file.getAbsolutePath(),
                            sts);

                    L.e(initTag(), "\u5927\u5c0f" + sts[0] + "   \u91cd\u5fc3" + sts[1] + "   \u89d2\u5ea6" + sts[2] + "   \u8fd0\u7b14"
                            + sts[3] + "    \u7ed3\u6784" + sts[4]);
                }
            } else {
                Arithmetic.scoreFilePaths(pic.getAbsolutePath(),
                        file.getAbsolutePath(),
                        sts);

                L.e(initTag(), "\u5927\u5c0f" + sts[0] + "   \u91cd\u5fc3" + sts[1] + "   \u89d2\u5ea6" + sts[2] + "   \u8fd0\u7b14"
                        + sts[3] + "    \u7ed3\u6784" + sts[4]);
            }
            File pngFile = new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageIndex, position + 1));
            if (FileUtil.copyFileByPath(pic.getAbsolutePath(), pngFile.getAbsolutePath(), true)) {
                //落库
                mRecordInfo.pages.get(pageIndex - 1).chars.get(position).recordParts = sts;
                mRecordInfo.pages.get(pageIndex - 1).chars.get(position).record = sts[0] + sts[1] + sts[2] + sts[3] + sts[4];
                // State 0 becomes 1 and 2 becomes 3; states 1 and 3 stay as they are.
                // doUploadOneCharSynchro sets state 2 once the upload succeeds.
                if (mRecordInfo.pages.get(pageIndex - 1).chars.get(position).state == 0) {
                    mRecordInfo.pages.get(pageIndex - 1).chars.get(position).state = 1;
                }
                else if (mRecordInfo.pages.get(pageIndex - 1).chars.get(position).state == 2) {
                    mRecordInfo.pages.get(pageIndex - 1).chars.get(position).state = 3;
                }
                // The record is saved before upload because doUploadOneCharSynchro rereads it from
                // disk.
                boolean saveDone = FontBookUtil.saveRecordInfo(mFontBookId, mFontBookType, mRecordInfo);
                if (saveDone) {
                    boolean uploadDone = doUploadOneCharSynchro(i == charInfo.size(), pageIndex, position + 1);
                    if (!uploadDone) {
                        afterCutError("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        return;
                    }
                } else {
                    afterCutError("\u626b\u63cf\u8bb0\u5f55\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                    return;
                }
            } else {
                afterCutError("\u56fe\u7247\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                return;
            }
        }

        // Debug builds keep the cut pieces for inspection; otherwise the directory is emptied
        // after all uploads.
        if (!QsHelper.isDebug()) {
            File dir = new File(FontBookUtil.getCutPicsDir(mFontBookId));
            FileUtil.deleteRecursively(dir, false);
        }

        afterCutSuccessUploaded();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void afterCutSuccessUploaded() {
        QsThreadPollHelper.post(new CameraDetailUploadSuccessRunnable(this));
    }

    /**
     * Shows the success dialog; its button resumes scanning with the frame count reset.
     */
    public void afterCutSuccessUploaded_QsThread_9() {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = true;
        loadingClose();
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("\u63d0\u793a");
        builder.setMessage("\u63d0\u4ea4\u6210\u529f");
        builder.setThirdButton(100, "\u597d\u7684");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 100) {
                    //自动触发扫描
                    doTakeInMain(true);
                }
            }
        });
        builder.showInCurrentActivity();
    }

    @ThreadPoint(ThreadType.MAIN)
    private void afterCutError(String s) {
        QsThreadPollHelper.post(new CameraDetailCutErrorRunnable(this,s));
    }

    /**
     * Shows the given error text; any button resumes scanning with the frame count reset.
     */
    public void afterCutError_QsThread_8(String s) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = true;
        loadingClose();
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("\u63d0\u793a");
        builder.setMessage(s);
        builder.setThirdButton(100, "\u597d\u7684");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                doTakeInMain(true);
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * Counts entries that are neither null nor empty; an empty array gives 0.
     */
    private int getUnNullCount(String[] datas) {
        int result = 0;
        for (String s : datas) {
            if (!TextUtils.isEmpty(s)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Blocking upload of one character (1-based page and position): uploads the image, then a
     * record copy with this character at state 2, then marks it locally and reports totals to the
     * server. When isLastOne is set and the page is complete, a page picture and a dynamic follow.
     * Returns false on any failed upload, a bad server result or an exception.
     */
    private boolean doUploadOneCharSynchro(boolean isLastOne, int pageIndex, int position) {
        // 上传图片，上传record配置信息，再提交练习记录

        try {
            // Joins the URL prefix, the practice path and the image file name and keeps only the
            // URL path without its leading slash as the OSS object key.
            String uri = mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(pageIndex, position);
            String path = Uri.parse(uri).getPath().substring(1);
            String tempPath = FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageIndex, position);
            L.i(initTag(), "ossPath:" + path);
            L.i(initTag(), "localPath:" + tempPath);
            boolean done = OSSHelper.uploadString(path, tempPath);
            if (!done) {
                return false;
            } else {

                // Read from disk rather than from mRecordInfo, so this copy contains the score and
                // state just saved by afterCutCheck.
                FontBookRecordInfo tempInfo = FontBookUtil.readRecordInfo(mFontBookId, mFontBookType);
                // State 1 before upload counts as new; it decides new_count and
                // mCurrentPageCharsHasNew.
                boolean isNew = tempInfo.pages.get(pageIndex - 1).chars.get(position - 1).state == 1;
                if (isNew) {
                    mCurrentPageCharsHasNew = true;
                }
                // Only the temp copy is set to state 2 before the record upload; mRecordInfo gets
                // state 2 only after that upload succeeds.
                tempInfo.pages.get(pageIndex - 1).chars.get(position - 1).state = 2;
                FontBookUtil.saveTempRecordInfo(mFontBookId, mFontBookType, tempInfo);


                String recordUri = mOssPathStart + "/" + mOssPathUse + "record.ini";
                String recordPath = Uri.parse(recordUri).getPath().substring(1);
                String recordTempPath = FontBookUtil.getRecordTempPath(mFontBookId, mFontBookType);
                boolean recordUploaded = OSSHelper.uploadString(recordPath, recordTempPath);
                if (!recordUploaded) {
                    return false;
                } else {
                    L.i(initTag(), "UploadSuccess");
                    mRecordInfo.pages.get(pageIndex - 1).chars.get(position - 1).state = 2;
                    FontBookUtil.saveRecordInfo(mFontBookId, mFontBookType, mRecordInfo);

                    if (fontBookHttp == null) {
                        fontBookHttp = QsHelper.getHttpHelper().create(FontBookHttp.class);
                    }
                    String pages = "";
                    int count = 0;
                    int totalRecord = 0;
                    float score = 0;
                    // 是否全部完成
                    boolean isCurrentPageAllFinished = true;
                    // 当前页是否完成所有的字
                    boolean isComleteChar = false;
                    // Over all pages, counts state-2 characters and sums their records;
                    // isCurrentPageAllFinished ends true only if every character of every page is
                    // at state 2, and each fully done page is added to pages, e.g. "1,3,".
                    for (int p = 0; p < tempInfo.pages.size(); p++) {
                        boolean isPageAllFinished = true;
                        for (int ch = 0; ch < tempInfo.pages.get(p).chars.size(); ch++) {
                            if (tempInfo.pages.get(p).chars.get(ch).state == 2) {
                                count++;
                                totalRecord += tempInfo.pages.get(p).chars.get(ch).record;
                            } else {
                                isCurrentPageAllFinished = false;
                                isPageAllFinished = false;
                            }
                        }
                        if (isPageAllFinished) {
                            // The page just scanned is complete; with a new character in it,
                            // leaving the screen will show the share panel.
                            if (p == pageIndex - 1) {
                                if (mCurrentPageCharsHasNew) {
                                    mNeedShowResult = true;
                                }
                                isComleteChar = true;
                            }
                            pages += (p + 1) + ",";
                        }
                    }
                    // Average rounded up; records of 90, 92 and 93 give 275 / 3 = 91 plus 1 = 92.
                    // count is at least 1 because this character was just set to state 2 in
                    // tempInfo.
                    score = totalRecord / count + (totalRecord % count > 0 ? 1 : 0);
                    ModelFontBookUpdateReq req = new ModelFontBookUpdateReq();
                    req.book_id = mFontBookId;
                    req.new_count = isNew ? "1" : "0";
                    req.complete_count = count + "";
                    req.average_score = String.valueOf(score);
                    req.complete_state = isCurrentPageAllFinished ? "1" : "0";
                    // Drops the trailing comma: "1,3," becomes "1,3".
                    req.complete_page = TextUtils.isEmpty(pages) ? "" : pages.substring(0, pages.length() - 1);
                    L.e("test", "complete_count = " + req.complete_count + "  state=" + req.complete_state + "   pages=" + req.complete_page);
                    // Hash over new_count, book_id, a nested hash of average_score and user_id,
                    // and sys; changing the order of these parts changes the token.
                    req.token = UrlHasher.hash(req.new_count + req.book_id + UrlHasher.hash(req.average_score + req.user_id) + req.sys);

                    ModelFontBookUpdate response = fontBookHttp.requesFontBookUpdateCamera(req);

                    // The result is compared as text, so only a result that prints as "0" counts
                    // as success.
                    if (response != null && "0".equals(response.getResult() + "")) {
                        FontBookHistoryConfig.getInstance().insertUpdateTime(mFontBookId, mFontBookType, response.date);
                        mPracticeDays = response.day_count;
                        mPracticeCounts = response.total_count;
                        QsHelper.eventPost(new FontBookCharUpdatedEvent(mFontBookId, pageIndex - 1, position - 1));
                        // The page picture and dynamic are attempted only once per batch, after
                        // its last character, and only when the scanned page is complete.
                        if (isLastOne && isComleteChar) {//是最后一个，并且本页都写完了
                            L.e(initTag(), "\u6700\u540e\u4e00\u4e2a\u5b57\u4e0a\u4f20\u5b8c\u6210\uff0c\u5e76\u4e14\u5f53\u524d\u9875\u90fd\u5df2\u5b8c\u6210\uff0c\u5c1d\u8bd5\u751f\u6210\u52a8\u6001");
                            // Rechecks the page in mRecordInfo: every character must be at state 2
                            // and have its image file; the first miss stops the loop and no
                            // dynamic is created.
                            boolean isCurrentPageAllFinishedAndExist = true;
                            int pageScore = 0;
                            for (int i = 0; i < mRecordInfo.pages.get(pageIndex - 1).chars.size(); i++) {
                                if (mRecordInfo.pages.get(pageIndex - 1).chars.get(i).state != 2) {
                                    isCurrentPageAllFinishedAndExist = false;
                                    Log.e("init", " isCurrentPageAllFinishedAndExist = false");
                                    break;
                                } else {
                                    File f = new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageIndex, (i + 1)));
                                    if (!f.exists()) {
                                        isCurrentPageAllFinishedAndExist = false;
                                        Log.e("init", " isCurrentPageAllFinishedAndExist = false  notexit" + FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, pageIndex, (i + 1)));
                                        break;
                                    }
                                }
                                pageScore += mRecordInfo.pages.get(pageIndex - 1).chars.get(i).record;
                            }

                            if (isCurrentPageAllFinishedAndExist) {
                                // Rounded-up page average; 451 over 6 characters gives 75 plus 1 =
                                // 76.
                                int scorePage = pageScore / mRecordInfo.pages.get(pageIndex - 1).chars.size() +
                                        (pageScore % mRecordInfo.pages.get(pageIndex - 1).chars.size() > 0 ? 1 : 0);
                                L.e(initTag(), "saveCurrentPagePicBeforeUploadOneChar pageIndex=" + pageIndex + "  savePagePic  ");


                                // 保存jpg图片，上传动态
                                BitmapUtils.saveBitmap(getPagePreviewBitmap(pageIndex), FontBookUtil.getPageJpgPath(mFontBookId, mFontBookType, pageIndex), 90);
                                String ossPathPage = mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPageJpgName(mFontBookId, pageIndex);
                                String ossLocalPath = FontBookUtil.getPageJpgPath(mFontBookId, mFontBookType, pageIndex);
                                boolean donePage = OSSHelper.uploadString(Uri.parse(ossPathPage).getPath().substring(1), ossLocalPath);
                                if (!donePage) {
                                    return false;
                                }


                                if (fontBookHttp == null) {
                                    fontBookHttp = QsHelper.getHttpHelper().create(FontBookHttp.class);
                                }
                                ModelFontBookUpdateDynamicReq requestDynamic = new ModelFontBookUpdateDynamicReq();
                                requestDynamic.book_id = mFontBookId;
                                requestDynamic.page_num = String.valueOf(pageIndex);
                                requestDynamic.score = scorePage + "";
                                // Keeps the part after the first "zitie" (5 characters long);
                                // without it indexOf gives -1 and the text from index 4 is used.
                                requestDynamic.pic_url = ossPathPage.substring(ossPathPage.indexOf("zitie") + 5, ossPathPage.length());
                                Log.e("init", " request.pic_url=" + requestDynamic.pic_url + "  request.page_num=" + requestDynamic.page_num);

                                Log.e("init", " \u521b\u5efa\u52a8\u6001");
                                requestDynamic.token = UrlHasher.hash(requestDynamic.user_id
                                        + requestDynamic.score + UrlHasher.hash(requestDynamic.t + requestDynamic.page_num) + requestDynamic.book_id);
                                // On a null or non-zero result, or an exception, the request is
                                // sent once more and that outcome is ignored; the method still
                                // returns true. Only a first success posts FontBookUpdateEvent.
                                try {
                                    BaseModel responseDynamic = fontBookHttp.requesFontBookDynamicCameraUpdate(requestDynamic);
                                    if (responseDynamic == null || !"0".equals("" + responseDynamic.getResult())) {
                                        fontBookHttp.requesFontBookDynamicCameraUpdate(requestDynamic);
                                    } else {
                                        QsHelper.eventPost(new FontBookUpdateEvent(mFontBookId));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    try {
                                        fontBookHttp.requesFontBookDynamicCameraUpdate(requestDynamic);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                Log.e("init", " \u4e0d\u521b\u5efa\u52a8\u6001");
                            }

                            return true;
                        } else {
                            return true;
                        }

                    } else {
                        return false;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * Sizes the scan frame layout to the largest 126.5:200 box that fits w × h, then sizes the
     * four corner markers and the scan animation from it.
     */
    private void initPointsPosition(int w, int h, int w_h) {
        RelativeLayout posLayout = (RelativeLayout) getView().findViewById(R.id.layout_main_camera_pos);
        // 横竖宽高比是按照126.5／200得到的,在知道扫描布局区域宽／高时候应该如下算值
// 宽／高=126.5／200  => 宽=( 126.5/200)*高    => 高=( 200/126.5)*宽
        // =============================================================
        float w_m = (int) ((float) h * 126.5f / 200f);
        float h_m = (int) (((float) w * 200f) / 126.5f);
        float width = 0;
        float height = 0;
        if (w_m - w <= 0) {
            Log.e("", "\u9ad8\u5ea6\u4e3a\u9884\u89c8\u9ad8\u5ea6");
            width = w_m;
            height = (float) h;
        } else if (h_m - h <= 0) {
            Log.e("", "\u5bbd\u5ea6\u4e3a\u9884\u89c8\u5bbd\u5ea6");
            width = (float) w;
            height = h_m;
        } else {
            // If neither fits, width stays 0 and no layout is changed.
            Log.e("", "\u90fd\u4e0d\u5408\u9002========================");
        }

        if (width > 0) {


            RelativeLayout.LayoutParams a = new RelativeLayout.LayoutParams((int) width, (int) height);
            a.setMargins(0, (int) getResources().getDimension(R.dimen.width_55), 0, 0);

            a.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            a.addRule(RelativeLayout.CENTER_HORIZONTAL);

            posLayout.setLayoutParams(a);
            heightScancer = (int) height;

            // For a height of 1707 this gives 1707 / 192 × 10 × 2.5 ≈ 222 pixels per marker side.
            int dh = (int) (height / 192f * 10f * MAX_DISTANCE_RATE);
            // 对角点位置的距离调整到合适位置
            ViewGroup.LayoutParams params = mImgLT.getLayoutParams();
            params.width = dh;
            params.height = dh;
            mImgLT.setLayoutParams(params);

            params = mImgLB.getLayoutParams();
            params.width = dh;
            params.height = dh;
            mImgLB.setLayoutParams(params);

            params = mImgRB.getLayoutParams();
            params.width = dh;
            params.height = dh;
            mImgRB.setLayoutParams(params);

            params = mImgRT.getLayoutParams();
            params.width = dh;
            params.height = dh;
            mImgRT.setLayoutParams(params);


            mAnimView.initAnim((int) width);

            // The animation is started here only when no first-use tips dialog is pending.
            if (!mShowAlertDlgFirst) {
                showAnim(true);
            }
        }

    }


    // 直线的动画，扫描的背景
    private void showAnim(boolean run) {
        if (layout_result_share_show == null || mAnimView == null) {
            return;
        }
        if (run) {
            if (layout_result_share_show.getVisibility() == View.VISIBLE) {
                return;
            }
            mAnimView.setVisibility(View.VISIBLE);
            mAnimView.startRun(heightScancer - (int) getResources().getDimension(R.dimen.width_60));
        } else {
            mAnimView.setVisibility(View.GONE);
        }
        mAnimView.SetSuspend(!run);
    }

    /**
     * Receives the preview size already rotated to portrait and sizes the surface and its
     * placeholder image to cover the screen area below the status bar while keeping the preview's
     * aspect ratio.
     */
    private void initSurfaceView(int w, int h) {

        int screenHeight = AppUtils.getScreenHeight() - AppUtils.getStatusBarHeight();
        int scrrenWidth = AppUtils.getScreenWidth();

        // h_m is the width when the height equals the screen height; w_m is the height when the
        // width equals the screen width.
        int h_m = screenHeight * w / h;
        int w_m = scrrenWidth * h / w;

        int width = 0;
        int height = 0;
        int w_h = 0;
        // w_h records which side was fitted (0 height, 1 width); neither fitting leaves width 0
        // and nothing is laid out.
        if (h_m - scrrenWidth <= 0) {
            Log.e("", "\u9ad8\u5ea6\u4e3a\u5c4f\u5e55\u9ad8\u5ea6");
            width = h_m;
            height = screenHeight;
            w_h = 0;
        } else if (w_m - screenHeight <= 0) {
            Log.e("", "\u5bbd\u5ea6\u4e3a\u5c4f\u5e55\u5bbd\u5ea6");
            width = scrrenWidth;
            height = w_m;
            w_h = 1;
        } else {
            Log.e("", "\u90fd\u4e0d\u5408\u9002========================");
        }

        if (width > 0) {
            // Already covers the screen in both directions, so the fitted size is used as is.
            if (width >= scrrenWidth && height >= screenHeight) {
                ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
                param.width = width;
                param.height = height;
                surfaceView.setLayoutParams(param);

                RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) sfvReplaceIv.getLayoutParams();
                backParam.width = param.width;
                backParam.height = param.height;
                sfvReplaceIv.setLayoutParams(backParam);
                initPointsPosition(width, height, w_h);

            } else {
                float w_x = (float) scrrenWidth / (float) width;
                float h_x = (float) screenHeight / (float) height;
                float x = w_x;
                if (h_x - w_x > 0) {
                    //高度放大是这个倍数
                    x = h_x;
                }

                ViewGroup.LayoutParams param = surfaceView.getLayoutParams();
                param.width = (int) (x * (float) width);
                param.height = (int) (x * (float) height);
                surfaceView.setLayoutParams(param);

                RelativeLayout.LayoutParams backParam = (RelativeLayout.LayoutParams) sfvReplaceIv.getLayoutParams();
                backParam.width = param.width;
                backParam.height = param.height;
                sfvReplaceIv.setLayoutParams(backParam);


                // Here the corner layout is fitted to the full screen height, not the height below
                // the status bar.
                initPointsPosition(AppUtils.getScreenWidth(), AppUtils.getScreenHeight(), w_h);
            }
            Log.e("", "\u76f8\u673a\u9884\u89c8:" + w + "x" + h);
            Log.e("", "surfaceview :" + width + "x" + height);
        }
    }

    /**
     * Removes the frame callback only; the preview keeps running, and doTake resumes by installing
     * a new callback.
     */
    private void stopTake() {
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    /**
     * Resets to scanning on the main thread; the body is doTakeInMain_QsThread_7.
     */
    @ThreadPoint(ThreadType.MAIN)
    final void doTakeInMain(boolean isResetScanTime) {
        QsThreadPollHelper.post(new CameraDetailTakeMainRunnable(this,isResetScanTime));
    }


    /**
     * Clears the alert flag and frame buffer, shows the animation, resets the frame count if asked
     * and reinstalls the callback, unless the screen was left or the share panel is showing.
     */
    public void doTakeInMain_QsThread_7(boolean isResetScanTime) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = false;
        if (sfvReplaceIv != null) {
            sfvReplaceIv.setImageBitmap(null);
        }
        changeTheVisable(false);
        showAnim(true);
        bRotate = null;
        if (isResetScanTime) {
            scanFrameCount = 0;
        }
        doTake();
    }

    /**
     * Only place that installs the preview callback, so scanning resumes only through here;
     * clearing mIsPreviewDoing first lets the next frame be taken.
     */
    private void doTake() {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            return;
        }
        mIsPreviewDoing = false;
        if (camera != null) {
            camera.setPreviewCallback(new PreviewFrameCallback());
        }
    }


    /**
     * Holds the fragment weakly so a pending delayed message does not keep a left fragment in
     * memory.
     */
    public static class ScanHandler extends Handler {
        public WeakReference<FontBookCameraPracticeDetailFragment> fragmentRef;

        public ScanHandler(FontBookCameraPracticeDetailFragment fragmentRef) {
            this.fragmentRef = new WeakReference<FontBookCameraPracticeDetailFragment>(fragmentRef);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 273:
                    FontBookCameraPracticeDetailFragment fragment = fragmentRef.get();
                    if (fragment == null) {
                        return;
                    }
                    // Shows the loading view only if no newer frame, upload or pause has changed
                    // mCurrentScanTime, the screen is still current and no dialog is up.
                    if (msg.arg1 == fragment.mCurrentScanTime
                            && !fragment.picDoingThreadFinishedButActivityIsFinished()) {
                        if (fragment.isShowingAlert) {
                            return;
                        }
                        fragment.showAnim(false);
                        fragment.loading("\u6b63\u5728\u5904\u7406...");
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        L.e(initTag(),"onResume----------------");
        if (mOnStopInBack) {
            mOnStopInBack = false;
            if (!isShowingAlert) {
                L.e(initTag(),"onResume----------------\u81ea\u52a8\u89e6\u53d1\u626b\u63cf");
                QsHelper.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        doTakeInMain(false);
                    }
                }, 2000);
            }
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        L.e(initTag(),"onMediaStop----------------");
        mCurrentScanTime++;
        mOnStopInBack = true;
    }

    private void changeTheVisable(boolean isTurnAround) {
    }

    /**
     * Draws the view on a white ARGB_8888 bitmap of the given size so a saved PNG does not get a
     * black background; returns null if memory runs out.
     */
    public static Bitmap convertViewToBitmap(View view, int w, int h) {
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);//白色背景，否则生成的png背景是黑色的
            view.draw(canvas);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return bitmap;
    }


    //--------------------生成大图算法-------------------------
    private Bitmap getPagePreviewBitmap(int page) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        int[] bgImgSizes = FontBookUtil.getImageSize(mFontBookId, page);
        mScale = (float) 720 / bgImgSizes[0];
        Bitmap bitmap = Bitmap.createBitmap(720, (int) (mScale * bgImgSizes[1]), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        String bgPath = FontBookUtil.getBjImagePath(mFontBookId, page);
        Bitmap bgBitmap = BitmapUtils.loadScaled(bgPath, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bgBitmap, 0, 0, p);
        bgBitmap.recycle();

        FontBookRecordInfo.FontBookPracticeInfoPager recordPage = mRecordInfo.pages.get(page - 1);
        FontBookTemplete.FontBookTempletePager templatePage = mTempleteInfo.pages.get(page - 1);

        for (int i = 0; i < templatePage.chars.size(); i++) {
            FontBookTemplete.FontBookTempletePagerChar templateChar = templatePage.chars.get(i);
            int size = (int) (templateChar.size * mScale);
            Bitmap tempBitmap = null;

            // A small image is preferred; otherwise the full image is decoded and sized through
            // BitmapBlur when its width differs.
            if (recordPage.chars.get(i).state == 1 ||
                    recordPage.chars.get(i).state == 2 ||
                            recordPage.chars.get(i).state == 3) {
                File smallPic = new File(FontBookUtil.getCharSmallImagePath(mFontBookId, mFontBookType, page, i + 1));
                if (smallPic.exists()) {
                    //叠加小图
                    tempBitmap = BitmapUtils.loadScaled(smallPic.getAbsolutePath(), size, size);
                } else {
                    File pic = new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, page, i + 1));
                    if (pic.exists()) {
                        tempBitmap = BitmapFactory.decodeFile(pic.getAbsolutePath());
                        if (tempBitmap != null && tempBitmap.getWidth() != size) {
                            tempBitmap = BitmapBlur.blurBitmap(tempBitmap, size, size);
                        }
                    }
                    else
                    {
                        L.e(initTag(), "downloadFile    1");
                        // Neither image exists locally, so a download is requested and the
                        // character is left blank in this picture.
                        OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(page, i + 1), FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, page, i + 1),
                                "pageCharDownload-" + page + "-" + (i + 1), null);
                    }
                }
            }

            if (tempBitmap != null) {
                //将小图背景画到目标图
                canvas.drawBitmap(tempBitmap, (int) (templateChar.x * mScale), (int) (templateChar.y * mScale), p);
                tempBitmap.recycle();
            }
        }

        return bitmap;
    }

    @Override
    @OnClick({R.id.head_back_img, R.id.layout_popmenus_share_wechat, R.id.layout_popmenus_share_circle,
            R.id.layout_popmenus_share_qqfriend, R.id.layout_popmenus_share_qqzone, R.id.layout_popmenus_share_sina,
            R.id.iv_result_show_close})
    public void onViewClick(@NonNull View v) {
        if (AppUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.head_back_img) {
            goBack();

        } else if (id == R.id.layout_popmenus_share_wechat) {// 微信朋友

            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微信好友);
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
            } else {
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true)
                            .doSharePic(OperaShareLogic.WECHAT);
                }
            }

        } else if (id == R.id.layout_popmenus_share_circle) { //微信朋友圈
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_朋友圈);
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
            } else {
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true)
                            .doSharePic(OperaShareLogic.WECHAT_MOMENTS);
                }
            }

        } else if (id == R.id.layout_popmenus_share_qqfriend) {//QQ好友
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ);
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
            } else {
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true)
                            .doSharePic(OperaShareLogic.QQ);
                }
            }

        } else if (id == R.id.layout_popmenus_share_qqzone) {//qq空间
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_QQ空间);
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
            } else {
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true)
                            .doSharePic(OperaShareLogic.QZONE);
                }
            }

        } else if (id == R.id.layout_popmenus_share_sina) {//新浪微博
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_微博);
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                QsToast.show(R.string.network_bad);
            } else {
                if (getShareResultPic()) {
                    new OperaShareLogic(getActivity(), mShareResultPicPath, true)
                            .doSharePic(OperaShareLogic.SINA);
                }
            }
        } else if (id == R.id.iv_result_show_close) {//关闭
            if (mShowResultWhenExit) {
                finish();
            } else {
                layout_result_share_show.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the share layout at its measured size into a time-stamped PNG in the external cache
     * directory; any exception shows a toast and returns false so no share starts.
     */
    private boolean getShareResultPic() {
        try {
            mShareResultPicPath = getActivity().getExternalCacheDir().getAbsolutePath() + "/" + "sharefontbookresult_" + System.currentTimeMillis() + ".png";
            Bitmap bitmap = convertViewToBitmap(latyou_fontbookpractice_share_result,
                    latyou_fontbookpractice_share_result.getMeasuredWidth(),
                    latyou_fontbookpractice_share_result.getMeasuredHeight());
            BitmapUtils.saveBitmap(bitmap, mShareResultPicPath, 100);
            bitmap.recycle();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            QsToast.show("\u521b\u5efa\u56fe\u7247\u5931\u8d25\uff0c\u6682\u65f6\u65e0\u6cd5\u5206\u4eab");
        }
        return false;
    }


    /**
     * Back with the share panel open finishes only if it was shown on leaving, otherwise hides it;
     * with no panel the leave flow in doActivityFinish runs.
     */
    private void goBack() {
        if (layout_result_share_show.getVisibility() == View.VISIBLE) {
            if (mShowResultWhenExit) {
                finish();
            } else {
                layout_result_share_show.setVisibility(View.GONE);
            }
        } else {
            doActivityFinish();
        }
    }


    /**
     * When a page was newly completed, leaving first shows the share panel and stops scanning;
     * mShowResultWhenExit makes the next back or close finish.
     */
    private void doActivityFinish() {
        if (mNeedShowResult) {
            refreshShareResultShow();
            layout_result_share_show.setVisibility(View.VISIBLE);
            stopTake();
            showAnim(false);
            mShowResultWhenExit = true;
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.结果分享_弹出);
            // Stopping is repeated one second later to catch a callback or animation started in
            // between, such as by a dialog button.
            layout_result_share_show.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopTake();
                    showAnim(false);
                }
            }, 1000);
        } else {
            finish();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void refreshShareResultShow() {
        QsThreadPollHelper.post(new CameraDetailShareResultRunnable(this));
    }

    /**
     * Both copies of the share texts get the same values, and one background picked at random from
     * PracticeIds.SHARE_BACKGROUNDS is applied to both layouts.
     */
    public void refreshShareResultShow_QsThread_1() {
        tv_fontbookpractice_share_result_nick.setText("/" + UserConfig.getInstance().nikeName + "/");
        tv_fontbookpractice_share_result_days.setText(mPracticeDays);
        tv_fontbookpractice_share_result_counts.setText(mPracticeCounts);

        tv_fontbookpractice_share_result_nick1.setText("/" + UserConfig.getInstance().nikeName + "/");
        tv_fontbookpractice_share_result_days1.setText(mPracticeDays);
        tv_fontbookpractice_share_result_counts1.setText(mPracticeCounts);
        int[] backgroundIds = PracticeIds.SHARE_BACKGROUNDS;
        int backgroundId = backgroundIds[new Random().nextInt(backgroundIds.length)];
        layout_share_content.setBackgroundResource(backgroundId);
        layout_share_content1.setBackgroundResource(backgroundId);

    }


    /**
     * Stops the animation and frames, posts FontBookChangedEvent if any character of this book was
     * updated during the session, then finishes the activity.
     */
    private void finish() {
        mAnimView.SetRunning(false);
        if (mIsCharacterUpdated) {
            QsHelper.eventPost(new FontBookChangedEvent(mFontBookId));
        }
        stopTake();
        activityFinish();
        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页_返回);
    }


    @Override
    public boolean isShowBackButtonInDefaultView() {
        return true;
    }

    //检查页中的本地小图是否存在， 此为刚刚进入页码时执行
    private void checkPageWritenCharsPic() {
        for (int i = 0; i < mRecordInfo.pages.size(); i++)//每一页
        {
            for (int v = 0; v < mRecordInfo.pages.get(i).chars.size(); v++)
            {
                int state = mRecordInfo.pages.get(i).chars.get(v).state;
                if (state == 1 || state == 2 || state == 3)
                {
                    File f = new File(FontBookUtil.getCharSmallImagePath(mFontBookId, mFontBookType, i + 1, v + 1));
                    if (!f.exists())
                    {
                        f = new File(FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, i + 1, v + 1));
                        if (!f.exists())
                        {
                            L.e(initTag(), "downloadFile    2");
                            OssDownloadUtil.getInstance().downloadFile(mOssPathStart + "/" + mOssPathUse + FontBookUtil.getPngFileName(i + 1, v + 1), FontBookUtil.getCharImagePath(mFontBookId, mFontBookType, i + 1, v + 1),
                                    "pageCharDownload-" + (i + 1) + "-" + (v + 1), null);

                        }
                    }
                }

            }
        }
    }


    /**
     * Renders the template character at 0-based page and character index as a 500 × 500 black
     * glyph with the book font and saves it as the scoring reference; a padding of 50 gives text
     * size 400. Returns false if drawing or saving throws.
     */
    private boolean createCharacterStandardPic(int pageIndex, int charIndex) {
        String path = FontBookUtil.getStandardImagePath(mFontBookId, mTempleteInfo.pages.get(pageIndex).chars.get(charIndex).character);
        try {
            Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888); // 创建位图
            Canvas canvas = new Canvas(bitmap); // 创建画布
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeJoin(Paint.Join.ROUND);// 设置笔刷拐角处的样式
            paint.setStyle(Paint.Style.FILL);// 设置填充样式
            paint.setStrokeWidth(1);
            paint.setColor(Color.BLACK);
            paint.setTextSize(500 - mTempleteInfo.padding * 2);
            String chartemp =
                    "" + mTempleteInfo.pages.get(pageIndex).chars.get(charIndex).character;
            GlyphRenderer.drawGlyphText(canvas,
                    chartemp,
                    mTempleteInfo.padding,
                    mTempleteInfo.padding,
                    paint,
                    FontBookUtil.getFontFilePath(mFontBookId),
                    mFontBookId,
                    mTypeface);

            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, path, 100);
            }
            bitmap.recycle();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Subscribe
    public void onEvent(final PracticeStateEvent event) {
    }

    /**
     * Sets the updated flag for this book, which finish turns into FontBookChangedEvent;
     * doUploadOneCharSynchro posts this event after each successful update.
     */
    @Subscribe
    public void onEvent(final FontBookCharUpdatedEvent event) {
        if (event.fontBookId.equals(mFontBookId)) {
            mIsCharacterUpdated = true;
        }
    }

    @Override
    public void unbindEventByQsPlugin() {
        EventHelper.unregister(this);
    }

    /**
     * Registers handlers for both event types with this fragment; unbindEventByQsPlugin removes
     * them again.
     */
    @Override
    public void bindEventByQsPlugin() {
        EventHelper.register(this, new EventHandler[]{new CameraDetailEventHandler(this,PracticeStateEvent.class),
                new CameraDetailDataEventHandler(this,FontBookCharUpdatedEvent.class)});

    }

    /**
     * After the base binding, looks up each view by id and replaces the field only when found, and
     * attaches one shared CameraDetailClickListener to every clickable view.
     */
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View shareResult = view.findViewById(R.id.latyou_fontbookpractice_share_result);
        if (shareResult != null) {
            latyou_fontbookpractice_share_result = (LinearLayout) shareResult;
        }
        View nick = view.findViewById(R.id.tv_fontbookpractice_share_result_nick);
        if (nick != null) {
            tv_fontbookpractice_share_result_nick = (TextView) nick;
        }
        View days = view.findViewById(R.id.tv_fontbookpractice_share_result_days);
        if (days != null) {
            tv_fontbookpractice_share_result_days = (TextView) days;
        }
        View counts = view.findViewById(R.id.tv_fontbookpractice_share_result_counts);
        if (counts != null) {
            tv_fontbookpractice_share_result_counts = (TextView) counts;
        }
        View shareContent = view.findViewById(R.id.layout_share_content);
        if (shareContent != null) {
            layout_share_content = (LinearLayout) shareContent;
        }
        View resultShareShow = view.findViewById(R.id.layout_result_share_show);
        if (resultShareShow != null) {
            layout_result_share_show = (RelativeLayout) resultShareShow;
        }
        View shareContent1 = view.findViewById(R.id.layout_share_content1);
        if (shareContent1 != null) {
            layout_share_content1 = (LinearLayout) shareContent1;
        }
        View nick1 = view.findViewById(R.id.tv_fontbookpractice_share_result_nick1);
        if (nick1 != null) {
            tv_fontbookpractice_share_result_nick1 = (TextView) nick1;
        }
        View days1 = view.findViewById(R.id.tv_fontbookpractice_share_result_days1);
        if (days1 != null) {
            tv_fontbookpractice_share_result_days1 = (TextView) days1;
        }
        View counts1 = view.findViewById(R.id.tv_fontbookpractice_share_result_counts1);
        if (counts1 != null) {
            tv_fontbookpractice_share_result_counts1 = (TextView) counts1;
        }
        View surface = view.findViewById(R.id.surfaceView);
        if (surface != null) {
            surfaceView = (SurfaceView) surface;
        }
        View replaceIv = view.findViewById(R.id.surfaceView_replace_iv);
        if (replaceIv != null) {
            sfvReplaceIv = (ImageView) replaceIv;
        }
        View posLT = view.findViewById(R.id.img_main_camera_pos_lt);
        if (posLT != null) {
            mImgLT = (ImageView) posLT;
        }
        View posLB = view.findViewById(R.id.img_main_camera_pos_lb);
        if (posLB != null) {
            mImgLB = (ImageView) posLB;
        }
        View posRB = view.findViewById(R.id.img_main_camera_pos_rb);
        if (posRB != null) {
            mImgRB = (ImageView) posRB;
        }
        View posRT = view.findViewById(R.id.img_main_camera_pos_rt);
        if (posRT != null) {
            mImgRT = (ImageView) posRT;
        }
        View animView = view.findViewById(R.id.zenClockSurface1);
        if (animView != null) {
            mAnimView = (CameraScanAnim) animView;
        }
        CameraDetailClickListener clickListener = new CameraDetailClickListener(this);
        View backImg = view.findViewById(R.id.head_back_img);
        if (backImg != null) {
            backImg.setOnClickListener(clickListener);
        }
        View shareWechat = view.findViewById(R.id.layout_popmenus_share_wechat);
        if (shareWechat != null) {
            shareWechat.setOnClickListener(clickListener);
        }
        View shareCircle = view.findViewById(R.id.layout_popmenus_share_circle);
        if (shareCircle != null) {
            shareCircle.setOnClickListener(clickListener);
        }
        View shareQqFriend = view.findViewById(R.id.layout_popmenus_share_qqfriend);
        if (shareQqFriend != null) {
            shareQqFriend.setOnClickListener(clickListener);
        }
        View shareQqZone = view.findViewById(R.id.layout_popmenus_share_qqzone);
        if (shareQqZone != null) {
            shareQqZone.setOnClickListener(clickListener);
        }
        View shareSina = view.findViewById(R.id.layout_popmenus_share_sina);
        if (shareSina != null) {
            shareSina.setOnClickListener(clickListener);
        }
        View closeResult = view.findViewById(R.id.iv_result_show_close);
        if (closeResult != null) {
            closeResult.setOnClickListener(clickListener);
        }
    }

    /**
     * Builds the presenter and binds it to this fragment before returning it.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<FontBookCameraPracticeDetailFragment> presenter = new FontBookCameraPracticeDetailFragmentPresenter();
        presenter.initPresenter(this);
        return presenter;
    }


    /**
     * Network error dialog during scanning: retry resumes without resetting the frame count, the
     * other button leaves through goBack.
     */
    private void showErrorAlertWhileScan(final String message) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        isShowingAlert = true;
        loadingClose();
        showAnim(false);
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setMessage(message);
        builder.setThirdButton(100, "\u91cd\u8bd5");
        builder.setSecondButton(101, "\u8fd4\u56de");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 100) {
                    //自动触发扫描
                    doTakeInMain(false);
                } else {
                    goBack();
                }
            }
        });
        builder.showInCurrentActivity();
    }

    /**
     * Scan-tips dialog, shown on first use and when the frame limit is reached; it cancels any
     * pending loading message and its continue button resumes with the frame count reset. It does
     * not set isShowingAlert itself; the limit path sets it before calling.
     */
    private void showTakeErrorAlert(final boolean isScanError) {
        if (picDoingThreadFinishedButActivityIsFinished()) {
            return;
        }
        mHandler.removeMessages(273);
        showAnim(false);
        CommonDialog.Builder builder = CommonDialog.createBuilder();
        builder.setTitle("\u626b\u63cf\u6ce8\u610f\u4e8b\u9879");
        // The HTML holds inline images whose src values are handed to the ImageGetter below.
        builder.setMessage(Html.fromHtml("1.\u624b\u673a\u4e0a\u4e09\u4e2a <img src='2131230880'> \u5bf9\u51c6\u5b57\u5e16\u4e09\u4e2a <img src='2131230879'> <br/><br/>2.\u7eb8\u5f20\u6446\u653e\u5e73\u6574<br/><br/>3.\u786e\u8ba4\u626b\u63cf\u5b57\u5e16\u4e3a\u5bf9\u5e94\u5b57\u5e16",
                new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Log.d("test", "\u9879\u76ee\u56fe\u7247\u6d4b\u8bd5_source:" + source);
                        // Each src is parsed as an integer resource id and drawn at its intrinsic
                        // size; a non-numeric src would throw NumberFormatException.
                        int rid = Integer.parseInt(source);
                        Drawable drawable = getResources().getDrawable(rid);  //取得图片
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        return drawable;
                    }
                }, null));
        builder.setThirdButton(100, "\u7ee7\u7eed");
        builder.setCancelable(false);
        builder.setItemClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == 100) {
                    // 自动触发扫描
                    doTakeInMain(true);
                    if (isScanError) {
                        EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_展示页_继续);
                    }
                }
            }
        });
        builder.showInCurrentActivity();

        if (isScanError) {
            EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练字_字帖详情_纸笔_扫描上传_扫描失败);
        }
    }

}
