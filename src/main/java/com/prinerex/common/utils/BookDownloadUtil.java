/*
 * Downloads and prepares everything a copybook needs before copying starts, then hands the result
 * to a BookDownloadListener. startDownloadFont either reuses files already on disk or fetches the
 * book detail (or, for copy type "-2", the level data). It then saves the pictures and info,
 * downloads and unzips the resource zip, and makes sure the book's music is downloaded. For copy
 * types "2", "3" and "-2" it then builds CopyData and CopyTransformData, renders grey stroke
 * images on worker threads if none exist, and posts the finish to the main thread. The steps share
 * state through instance fields, and getInstance returns a new object per call; the listener is
 * nulled after success, failure or back-cancel, so later events find it null. While the dialog
 * shows, the zip fills 0–70%, the music 71–91% and the finish sets 100%.
 */
package com.prinerex.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FontInfo;
import com.prinerex.common.dialog.DialogProgressWhenDoCopy;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.http.ChallengeTaskHttp;
import com.prinerex.common.http.model.resp.ModelBookInfo;
import com.prinerex.common.http.model.resp.ModelChildTaskInfo;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.mrwritenative.ImageProcess;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.util.DownLoad;
import com.prinerex.view.DemoPath;
import com.prinerex.view.bean.StoragePoint;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppPaths;
import app.font.dao.MusicDao;
import app.font.dao.MusicDownloadHelper;
import download.callback.EmptyDownloadCallback;
import app.download.db.ModelMusic;
import app.core.common.event.BookDownloadedEvent;
import app.util.LocalBookUtil;
import app.util.DownloadChallengeRunnable;
import app.util.UpdateCopyTypeRunnable;
import app.util.DownloadFailedRunnable;
import app.util.AppUtils;
import app.brush.config.StorageManager;
import app.util2.ZipFileUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.AppUtil;
import app.util2.FontDataUtil;
import app.copywriting.data.CopyWritingConfig;
import app.font.model.xml.ModelXmlParser;
import app.font.model.xml.FontModel;
import app.legacy.flow.DraftManager;
import app.copybook.task.CopyRequests;
import app.copybook.task.CopyCallback;
import app.util.TransformDataTask;
import app.util.BiHuaPicsTask;
import app.util.FinishTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class BookDownloadUtil extends QsModel {
    private static final String TAG = "BookDownloadUtil";
    private FragmentActivity mActivity;
    private String mBookId;
    /**
     * Music to fetch before copying; empty or "0" means none and "-1" skips the download. It is
     * overwritten from saved info, level data or the book detail.
     */
    private String mMusicId;
    /**
     * Copy type code that picks the path: "-2" uses level storage and the level request, "-3" runs
     * with no dialog and no failure toast, "2" and "3" need stroke data, and any other type goes
     * straight to finish.
     */
    private String mBookCopyType;
    private boolean mNeedDismissDelay;
    private boolean mClickedClose;
    private EmptyDownloadCallback mMusicDownloadCallback;
    /**
     * Receiver of the outcome; it is set to null after success, failure or back-cancel, so later
     * events report nothing.
     */
    private BookDownloadListener mListener;
    /**
     * Progress dialog; several steps report progress or failure only while it is showing. It is
     * nulled in onDismiss and dismissLoadingDlg.
     */
    private DialogProgressWhenDoCopy mProgressDlgNew;
    /**
     * Kept so a back press can stop the zip download by clearing its downloading flag.
     */
    private DownLoad mDownloader;
    /**
     * Data built from the unzipped files; jumpCopy rebuilds it if it is still null.
     */
    private CopyData mCopyData;
    private CopyTransformData mTransformData;
    /**
     * Monitor used to wait until every worker that renders stroke images has counted itself done;
     * see getBiHuaPics.
     */
    private final Object imageProcessLocker = new Object();

    private BookDownloadUtil() {
    }

    /**
     * Returns a new object on every call, because each download keeps its progress in instance
     * fields.
     */
    public static BookDownloadUtil getInstance() {
        return new BookDownloadUtil();
    }

    /**
     * 开始下载资源入口
     *
     * @param activity
     * @param bookId
     * @param gameType
     * @param musicId
     * @param needDismissDelay
     * @param listener
     */
    public void startDownloadFont(FragmentActivity activity, final String bookId, String gameType, String musicId, boolean needDismissDelay, BookDownloadListener listener) {
        mBookId = bookId;
        mMusicId = musicId;
        mListener = listener;
        mNeedDismissDelay = needDismissDelay;
        mBookCopyType = gameType;
        mActivity = activity;
        // Copy type "-2" is a level task: local files count only if the unzip is complete and
        // saved level info exists; otherwise the level data is requested over HTTP.
        if ("-2".equals(gameType)) {
            // 尝试从本地读取数据
            if (LocalBookUtil.isUnzipFilesComplete(mBookId)) {
                // The true flag matches the one downloadChallengeTask_QsThread_0 saves with, and
                // that record stores the music id.
                TFontsInfo.TFontsInfoOther info = TFontsInfo.getFontLocalInfoOther(bookId, true);
                if (info != null) {
                    //使用本地资源
                    mMusicId = info.music_id;
                    // showAnim false means no dialog is up yet, so a music download or stroke step
                    // opens its own.
                    startDownloadMusic(false, false);
                    return;
                }
            }
            // 当前没有网络，则不下载，进入提示
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                // 没有网络
                QsToast.show(R.string.network_bad);
                // Without network only a toast is shown, and the listener gets no callback.
                return;
            }

            // The dialog is created before the request, so later progress updates and failures
            // gated on isShowing have a dialog to act on.
            showLoadingDlg();

            downloadChallengeTask();
        } else {
            // 之前存在本地作品
            if (LocalBookUtil.isLocalFontValid(mBookId)) {
                // 参数的抄写类型不存在时，取保存作品信息时的抄写类型
                if (TextUtils.isEmpty(gameType)) {
                    // With no copy type given, the type saved with the work decides, together with
                    // its music id; a saved type found here means no network is needed.
                    TFontsInfo.TFontsInfoOther info = TFontsInfo.getFontLocalInfoOther(bookId, false);
                    if (info != null && !TextUtils.isEmpty(info.copy_type)) {
                        mBookCopyType = info.copy_type;
                        mMusicId = info.music_id;
                    }
                }
                // 仍然能取到抄写类型的话，则直接使用抄写文件
                if (!TextUtils.isEmpty(mBookCopyType)) {
                    startDownloadMusic(false, false);

                    return;
                }
            }

            // 当前没有网络，则不下载，进入提示
            if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                // 没有网络
                QsToast.show(R.string.network_bad);
                return;
            }

            // "-3" runs without a dialog; its progress is ignored, and its failures pass the "-3"
            // checks instead of the isShowing checks.
            if (!"-3".equals(mBookCopyType)) {
                showLoadingDlg();
            }

            // The result arrives in the callback below: a deleted book fails with isDelete true so
            // the deletion toast shows, and any other failure is a generic download failure.
            CopyRequests.getInstance().requestBookDetail(mBookId, DraftManager.getInstance().getDraftCount(), false, false, false, new CopyCallback() {
                @Override
                public void onBookDetailResult(boolean isSuccess, ModelBookInfo info, boolean isLocal, boolean isMine, boolean isGameTask) {
                    super.onBookDetailResult(isSuccess, info, isLocal, isMine, isGameTask);
                    if (isSuccess && info != null) {
                        if (info.is_delete) {
                            // 资源书已被删除
                            onDownloadFailed(true, info);
                        } else {
                            // 获取信息成功。则保存信息
                            if (TextUtils.isEmpty(mBookCopyType)) {
                                mBookCopyType = info.copy_type;
                                updateCopyTypeShow();
                            }
                            // Continues the chain: pictures, then saved info, then the zip.
                            saveBookInfo(info);
                        }
                    } else {
                        // 获取信息失败，且是作品
                        onDownloadFailed(false, null);
                    }
                }
            });
        }
    }

    /**
     * 从列表开始下载作品
     *
     * @param activity
     * @param bookId
     * @param listener
     */
    public void startDownloadBookFromList(FragmentActivity activity, String bookId, BookDownloadListener listener) {
        // List entry with no copy type, so the saved type or the server's type is used.
        startDownloadFont(activity, bookId, null, null, true, listener);
    }

    /**
     * 开始下载游戏模式作品
     *
     * @param activity
     * @param bookId
     * @param listener
     */
    public void startDownloadGameTaskBook(FragmentActivity activity, String bookId, BookDownloadListener listener) {
        // Entry for level tasks, using copy type "-2".
        startDownloadFont(activity, bookId, "-2", null, true, listener);
    }

    /**
     * 单纯后台下载一个字帖
     *
     * @param bookId
     */
    public void startDownloadBookBackground(String bookId, BookDownloadListener listener) {
        // A null activity means showLoadingDlg builds the dialog but does not show it.
        startDownloadFont(null, bookId, null, null, false, listener);
    }

    /**
     * 单纯后台下载一个字帖，仅作品
     *
     * @param bookId
     */
    public void startDownloadWorkOnlyBackground(String bookId, BookDownloadListener listener) {
        // Work-only download with copy type "-3": no dialog, and success follows the zip directly
        // without music.
        startDownloadFont(null, bookId, "-3", null, true, listener);
    }

    /**
     * 开始下载游戏关卡
     */
    @ThreadPoint(ThreadType.HTTP)
    private void downloadChallengeTask() {
        // Passes this instance to DownloadChallengeRunnable on the HTTP thread pool.
        QsThreadPollHelper.runOnHttpThread(new DownloadChallengeRunnable(this));
    }

    public void downloadChallengeTask_QsThread_0() {
        // Blocking HTTP request for the level data on the calling thread. A null reply, a result
        // other than "0", missing info or any exception fails the download.
        try {
            ModelChildTaskInfo info = QsHelper.getHttpHelper().create(ChallengeTaskHttp.class).requestChildTaskData(mBookId);
            if (info != null && "0".equals(info.getResult())) {
                ModelChildTaskInfo.ChildTaskInfo taskInfo = info.info;
                if (taskInfo != null) {
                    mMusicId = taskInfo.music_id;
                    TFontsInfo.TFontsInfoOther other = new TFontsInfo.TFontsInfoOther();
                    other.music_id = info.info.music_id;
                    // Saving with the level flag lets the local check in startDownloadFont reuse
                    // this music id later.
                    TFontsInfo.saveFontInfoCfgOther(mBookId, other, true);
                    // With gameType true, the zip is unzipped into the level folder and its images
                    // are resized, instead of the download time being saved.
                    startDownloadZip(info.info.level_zip_url, true);
                    return;
                }
            }
            onDownloadFailed(false, null);
        } catch (Exception e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
        }
    }

    /**
     * 更新抄写类型显示
     */
    @ThreadPoint(ThreadType.MAIN)
    private void updateCopyTypeShow() {
        QsThreadPollHelper.post(new UpdateCopyTypeRunnable(this));
    }

    public void updateCopyTypeShow_QsThread_1() {
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            // Mode 2 for copy types "2" and "3", mode 1 for all others, the same split
            // showLoadingDlg uses; only a showing dialog is updated.
            mProgressDlgNew.showCopyMode(!"2".equals(mBookCopyType) && !"3".equals(mBookCopyType) ? 1 : 2);
        }
    }

    /**
     * 保存书详情信息
     *
     * @param info
     */
    private void saveBookInfo(ModelBookInfo info) {
        // A detail without user_img_url, date or user_id is treated as a network error.
        if (info != null && !TextUtils.isEmpty(info.user_img_url) && !TextUtils.isEmpty(info.date) && !TextUtils.isEmpty(info.user_id)) {
            try {
                mMusicId = info.music_id;
                // Both pictures are written and checked before any info is saved, so a failed
                // picture leaves no info record from this call.
                Bitmap headBitmap = BitmapUtils.loadBitmap(info.user_img_url);
                BitmapUtils.saveBitmap(headBitmap, TFontsInfo.getFontLocalInfoUserHeadPic(mBookId), 100);

                Bitmap bitmap = BitmapUtils.loadBitmap(info.pic_url);
                BitmapUtils.saveBitmap(bitmap, TFontsInfo.getFontLocalInfoShowPic(mBookId), 100);

                // 还必须确保图片保存成功
                if (!new File(TFontsInfo.getFontLocalInfoUserHeadPic(mBookId)).exists() || !new File(TFontsInfo.getFontLocalInfoShowPic(mBookId)).exists()) {
                    // 图片文件缺失
                    onDownloadFailed(false, null);
                    return;
                }

                // The zip download starts only after the info is stored; a false return fails the
                // download.
                if (saveBookInfo(mBookId, info)) {
                    // 下载字帖文件
                    startDownloadZip(info.file_url, false);
                } else {
                    //本地保存文件失败
                    onDownloadFailed(false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onDownloadFailed(false, null);
            }
        } else {
            //网络请求返回参数错误，视为网络连接问题
            onDownloadFailed(false, null);
        }
    }

    /**
     * 将书详情保存到本地TFontInfo表里
     *
     * @param libEntryId
     * @param bookInfo
     * @return
     */
    public static boolean saveBookInfo(String libEntryId, ModelBookInfo bookInfo) {

        try {
            // Fixed column order for TFontsInfo: date, user name, user id, text, brush type, brush
            // width, brush color, layout type, file URL, then two null slots.
            ArrayList<String> bookInfoList = new ArrayList<>(Arrays.asList(new String[]{bookInfo.date, bookInfo.user_name, bookInfo.user_id, bookInfo.book_text, bookInfo.brush_type, bookInfo.brush_width, bookInfo.brush_color, bookInfo.layout_type, bookInfo.file_url, null, null}));

            // The main config must save first; if it fails, the extra info with the music id and
            // copy type is not written, and false is returned.
            if (!TFontsInfo.saveFontInfoCfg(libEntryId, bookInfoList)) {
                return false;
            }

            TFontsInfo.TFontsInfoOther other = new TFontsInfo.TFontsInfoOther();
            other.music_id = bookInfo.music_id;
            other.music_name = bookInfo.music_name;
            other.copy_type = bookInfo.copy_type;
            // The false flag selects work storage, unlike the level storage written in
            // downloadChallengeTask_QsThread_0.
            TFontsInfo.saveFontInfoCfgOther(libEntryId, other, false);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception, such as a null bookInfo throwing while the list is built, ends here with
        // false.
        return false;
    }


    /**
     * 开始下载字帖图片
     *
     * @param zipUrl
     * @param gameType
     */
    private void startDownloadZip(String zipUrl, final boolean gameType) {
        L.e("test", "startDownloadZip   " + zipUrl);
        // A new downloader is made for each zip; the field lets a back-cancel stop it.
        mDownloader = new DownLoad();
        // the folder that the unzip below reads the zip from (TFontsInfo.getZipFileDir)
        mDownloader.setSaveDir(AppPaths.rootPath + "/fonttemp_zip/");
        // The file name is the URL's hash code; for example "ab" hashes to 97*31+98 = 3105 and is
        // saved as 3105.zip, and a negative hash keeps its minus sign.
        mDownloader.setFileName(zipUrl.hashCode() + ".zip");
        final String url = zipUrl;
        mDownloader.download(url, new DownLoad.FontDownloadListener() {
            @Override
            public void downLoadFinished() {
                L.i(TAG, "downLoadFinished.......");
                // Runs once the zip is on disk: unzip into the work or level folder, then the
                // mode-specific steps below, then the music.
                ZipFileUtil.unzipAndUpdate(TFontsInfo.getZipFileDir(mBookId, url), TFontsInfo.getUnZipedToFileRootDir(gameType, mBookId), true);

                if (!gameType) {
                    // Only the download-time slot is filled; every other entry of the array stays
                    // null.
                    String[] cfg = new String[ModelBookInfo.LENGHT_INFO_ARRAY];
                    cfg[ModelBookInfo.INFO_DOWNLOAD_TIME] = "" + System.currentTimeMillis();
                    L.i(TAG, "更新作品下载时间：" + System.currentTimeMillis());
                    TFontsInfo.saveFontInfoCfg(mBookId, new ArrayList<>(Arrays.asList(cfg)));

                    //作品下载完成发送事件
                    QsHelper.eventPost(new BookDownloadedEvent(mBookId, true));

                    //下载完成后生成缓存标记文件
                    File temp = new File(TFontsInfo.getCacheTagFilePath(mBookId));
                    // The cache tag file is created after the download; an existing one is left as
                    // it is.
                    if (!temp.exists()) {
                        try {
                            temp.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //游戏task下载完成后，如果图片尺寸与指定大小不同则进行缩放
                    File parent = new File(TFontsInfo.getGameModeImgDir(mBookId, gameType));
                    // Each child folder of the level image directory may hold a point.png and a
                    // frames folder, each checked separately.
                    if (parent.exists()) {
                        File[] files = parent.listFiles();
                        if (files != null && files.length > 0) {
                            for (File path : files) {
                                File pointPath = new File(path.getAbsolutePath() + "/point.png");
                                if (pointPath.exists()) {
                                    // point.png is sized to 15 dp square, but only its width is
                                    // compared. For example, if dp2px(15) is 45, a 60-pixel-wide
                                    // file becomes 45x45, while a 45-wide file is left alone even
                                    // if its height differs.
                                    int width = AppUtils.dp2px(15.0f);
                                    try {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // A bounds-only decode reads the size without loading
                                        // pixels, so files that already fit cost no bitmap.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeFile(pointPath.getAbsolutePath(), options);
                                        if (options.outWidth - width != 0) {
                                            Bitmap bitmap = BitmapFactory.decodeFile(pointPath.getAbsolutePath());
                                            bitmap = Bitmap.createScaledBitmap(bitmap, width, width, true);
                                            BitmapUtils.writeBitmap(bitmap, pointPath.getAbsolutePath(), 100);
                                            // The scaled bitmap is written back to the same path
                                            // and then recycled.
                                            bitmap.recycle();
                                        }
                                    } catch (Exception e) {
                                        // A file that fails to decode or write is skipped, and the
                                        // rest are still processed.
                                        e.printStackTrace();
                                    }
                                }

                                File frames = new File(path.getAbsolutePath() + "/frames");
                                if (frames.exists()) {
                                    File[] fs = frames.listFiles();
                                    if (fs != null && fs.length > 0) {
                                        // Frames are sized to 107 by 141.5 dp; unlike point.png, a
                                        // frame is rescaled when either its width or its height
                                        // differs.
                                        int width = AppUtils.dp2px(107.0f);
                                        int height = AppUtils.dp2px(141.5f);
                                        for (File f : fs) {
                                            try {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(f.getAbsolutePath(), options);
                                                if (options.outWidth - width != 0 || options.outHeight - height != 0) {
                                                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                                                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                                    BitmapUtils.writeBitmap(bitmap, f.getAbsolutePath(), 100);
                                                    bitmap.recycle();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                // Both flags true tell the later steps that this flow already opened the dialog,
                // so they do not open another.
                startDownloadMusic(true, true);
            }

            @Override
            public void downloadFailed() {
                // A failure is reported only in "-3" mode or while the dialog shows; otherwise it
                // is ignored.
                if ("-3".equals(mBookCopyType) || (mProgressDlgNew != null && mProgressDlgNew.isShowing())) {
                    onDownloadFailed(false, null);
                }
            }

            @Override
            public void updateProgress(int progress) {
                L.i("updateProgress", "downloadProgress........ progress:" + progress);
                if (!"-3".equals(mBookCopyType) && mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                    // Zip progress takes the first 70%; for example, 50 becomes 50*70/100 = 35.
                    int od = progress * 70 / 100;
                    // Progress only moves forward, so a lower value never pulls the bar back.
                    if (mProgressDlgNew.getProgress() - od < 0) {
                        mProgressDlgNew.setProgress(od, true);
                    }
                }
            }
        });
    }

    /**
     * 下载音乐
     *
     * @param showAnim
     * @param isPackage
     */
    private void startDownloadMusic(final boolean showAnim, final boolean isPackage) {
        L.e("test", "startDownloadMusic    musicid=" + mMusicId);

        // "-3" never downloads music.
        if ("-3".equals(mBookCopyType)) {
            onDownloadSuccess(showAnim, isPackage);
        } else {
            // Empty or "0" means no music, and "-1" also skips the download; all three continue
            // straight to success.
            if (!TextUtils.isEmpty(mMusicId) && !"0".equals(mMusicId)) {
                if ("-1".equals(mMusicId)) {
                    onDownloadSuccess(showAnim, isPackage);

                    return;
                }

                L.e("test", "check    musicid=" + mMusicId);
                ModelMusic info = MusicDao.getInstance().queryById(mMusicId);
                // The music is downloaded again unless the database holds it as fully downloaded.
                if (info == null || info.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    // 没有下载完整，则重新下载
                    if (!showAnim) {
                        // 开始下载音乐时，显示loading弹出框
                        showLoadingDlg();
                    }

                    L.e("test", "download    musicid=" + mMusicId);
                    // The request is a ModelMusic carrying only the id; events come back through
                    // the global observer below.
                    ModelMusic music = new ModelMusic();
                    music.setId(mMusicId);
                    // The helper's callbacks may report other music ids, so every event is
                    // filtered by mMusicId. onDismiss, or onFinish when no dialog shows, removes
                    // this callback.
                    mMusicDownloadCallback = new EmptyDownloadCallback() {
                        @Override
                        public void onDownloadComplete(String musicId) {
                            if (musicId != null && musicId.equals(mMusicId)) {
                                // A completed music download continues with both flags true, since
                                // a dialog was opened before the request.
                                onDownloadSuccess(true, true);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String musicId, int error, String errorMsg) {
                            if (musicId != null && musicId.equals(mMusicId)) {
                                if ("-3".equals(mBookCopyType) || (mProgressDlgNew != null && mProgressDlgNew.isShowing())) {
                                    BookDownloadUtil.this.onDownloadFailed(false, null);
                                }
                            }
                        }

                        @Override
                        public void onDownloading(String musicId, int progress) {
                            if (musicId != null && musicId.equals(mMusicId)) {
                                if (!"-3".equals(mBookCopyType)) {
                                    try {
                                        // mProgressDlgNew can be null after a dismiss; the empty
                                        // catch then drops the update.
                                        int ph = mProgressDlgNew.getProgress();
                                        int od = progress * 20;

                                        // Music fills 71–91%: progress 50 gives 50*20/100 + 71 =
                                        // 81, and 100 gives 91. Like the zip bar, it only moves
                                        // forward.
                                        if (ph - (od / 100 + 71) < 0) {
                                            mProgressDlgNew.setProgress(od / 100 + 71, true);
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        }
                    };
                    // The observer is added before requestDownload, so no event from this request
                    // is missed.
                    MusicDownloadHelper.getInstance().addGlobalObserver(mMusicDownloadCallback);
                    MusicDownloadHelper.getInstance().requestDownload(music);
                } else {
                    // 下载完整，则直接开始抄写
                    onDownloadSuccess(showAnim, isPackage);
                }
            } else {
                // 无需下载音乐，直接开始抄写
                onDownloadSuccess(showAnim, isPackage);
            }
        }
    }

    /**
     * 当资源下载成功
     *
     * @param showAnim
     * @param isPackage
     */
    private void onDownloadSuccess(boolean showAnim, boolean isPackage) {
        L.i(TAG, "onDownloadSuccess......mBookCopyType=" + mBookCopyType);

        // Types "2", "3" and "-2" need CopyData, CopyTransformData and stroke images; all other
        // types finish right away with no prepared data.
        if ("2".equals(mBookCopyType) || "3".equals(mBookCopyType) || "-2".equals(mBookCopyType)) {
            // Stroke images are rendered only if none exist yet; otherwise only the data is
            // rebuilt.
            if (!LocalBookUtil.hasBihuaFile(mBookId, "-2".equals(mBookCopyType))) {
                // With showAnim true the dialog is already up and the work runs on the calling
                // thread; with false the dialog is opened and the work moves to a worker thread.
                if (showAnim) {
                    try {
                        // Any Throwable while reading the unzipped files, such as a missing key or
                        // file, fails the download before rendering starts.
                        mCopyData = getCopyData("-2".equals(mBookCopyType));
                        mTransformData = getTransformData("-2".equals(mBookCopyType));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        onDownloadFailed(false, null);
                        return;
                    }
                    getBiHuaPics();
                } else {
                    showLoadingDlg();
                    getBiHuaPicsInThread();
                }
            } else {
                if(!showAnim){
                    showLoadingDlg();
                }
                // The images already exist, so only the data is rebuilt on a worker thread, and
                // the flow then finishes with delay false.
                getTransformDataInThread();
            }
        } else {
            onFinish(showAnim);
        }
    }

    @ThreadPoint(ThreadType.WORK)
    private void getBiHuaPicsInThread() {
        // Passes this instance to BiHuaPicsTask on the work thread pool.
        QsThreadPollHelper.runOnWorkThread(new BiHuaPicsTask(this));
    }

    /**
     * Same steps as the showAnim branch of onDownloadSuccess: build both data objects, then render
     * the stroke images; any Throwable fails the download.
     */
    public void getBiHuaPicsInThread_QsThread_4() {
        try {
            mCopyData = getCopyData("-2".equals(mBookCopyType));
            mTransformData = getTransformData("-2".equals(mBookCopyType));
        } catch (Throwable e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
            return;
        }
        getBiHuaPics();
    }

    @ThreadPoint(ThreadType.WORK)
    private void getTransformDataInThread() {
        // Passes this instance to TransformDataTask on the work thread pool.
        QsThreadPollHelper.runOnWorkThread(new TransformDataTask(this));
    }

    /**
     * Builds both data objects and finishes with delay false; any Throwable fails the download
     * instead.
     */
    public void getTransformDataInThread_QsThread_3() {
        try {
            mCopyData = getCopyData("-2".equals(mBookCopyType));
            mTransformData = getTransformData("-2".equals(mBookCopyType));
        } catch (Throwable e) {
            e.printStackTrace();
            onDownloadFailed(false, null);
            return;
        }
        onFinish(false);
    }


    /**
     * 生成笔画相关图片
     */
    private void getBiHuaPics() {
        // Type "2" renders its stroke images with CharacterDrawUtil in the same grey, 0xFF808080;
        // its finished callback completes the flow, and its failed callback fails it.
        if ("2".equals(mBookCopyType)) {
            CharacterDrawUtil.getInstance().doBeforeCopy(mBookId, TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)), 0xFF808080, new CharacterDrawUtil.CharacterDrawListener() {
                @Override
                public void failed() {
                    onDownloadFailed(false, null);
                }

                @Override
                public void finished(long spendTime, int totle, int makeSuccess) {
                    onFinish(true);
                }

                @Override
                public void onProgress(int progress, int totle) {
                }
            });
        } else {
            try {
                // largest is the highest-numbered standard image not above the model's char count.
                // For example, files 1, 2, 3 and 5 with charsCount 4 give 3, so chars 1 to 3 are
                // rendered.
                int largest = 0;
                ArrayList<File> standardFiles = AppUtil.listFiles(TFontsInfo.getStandardFileDir(mBookId, "-2".equals(mBookCopyType)), true, true);
                FontModel standardModel = ModelXmlParser.parse(TFontsInfo.getFontModelxmlDir(mBookId, "-2".equals(mBookCopyType)));
                for (int i = 0; i < standardFiles.size(); i++) {
                    int no = AppUtils.parseIntSafe(AppUtil.getFileNameWithoutExtension(standardFiles.get(i).getPath()));
                    if (no <= standardModel.charsCount && no > largest) {
                        largest = no;
                    }
                }
                //异步调用native,需要等待其结束回调，在继续处理
                synchronized (imageProcessLocker) {
                    //生成 contour(渐显轮廓) 及笔画的 fullPath、linePath 图片
                    generateContourImageFile(largest);

                    L.i(TAG, "getBiHuaPics.........wait");
                    // Workers start while this thread holds the lock, and each must take the same
                    // lock to count itself done, so the last notify cannot come before wait
                    // releases the lock. Starting them outside the block could let the notify come
                    // first and leave this thread waiting. With largest 0 there are no workers and
                    // nothing to wait for.
                    if (largest > 0) {
                        imageProcessWait();
                    }
                }
                L.i(TAG, "getBiHuaPics.........goon");
                // Reached once wait returns, or at once when there were no workers.
                onFinish(true);
            } catch (Exception e) {
                e.printStackTrace();
                onDownloadFailed(false, null);
            }
        }
    }

    /**
     * 生成渐显轮廓静态文件
     */
    private void generateContourImageFile(int largest) {
        L.i(TAG, "generateContourImageFile.........start:" + largest);
        // A one-slot array lets the lambdas share a mutable finish counter; it is changed only
        // under imageProcessLocker.
        final int[] angin = new int[1];
        for (int i = 1; i <= largest; i++) {
            final int x = i;
            // One worker per char, numbered 1 to largest; each counts itself done in its finally
            // block.
            QsThreadPollHelper.runOnWorkThread(() -> generateContourImage(x, angin, largest));
        }
    }

    private void generateContourImage(int x, int[] angin, int largest) {
        try {

            // The grey copy of standard image x goes to standard/x.png, and the contour step below
            // reads that copy, so the order matters.
            BitmapUtils.tintImage(new File(TFontsInfo.getStandardFileDir(mBookId, "-2".equals(mBookCopyType)) + "/" + x + ".png"), new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + x + ".png"), 0xFF808080, 200);
            File folder = new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/contour");
            if (!folder.exists()) folder.mkdirs();
            // contour/x.png is made from the grey copy by ImageProcess.
            ImageProcess.saveProcessedBitmap(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + x + ".png", folder.getAbsolutePath() + "/" + x + ".png", 0xFF808080);

            // The number of files in the char's stroke folder sets how many strokes, m = 1 to n,
            // are processed.
            File[] standardLines = new File(TFontsInfo.getBiHuaPicsOfWord(mBookId, x, "-2".equals(mBookCopyType))).listFiles();
            if (standardLines != null) {
                // Each stroke gets a grey fullPath/x/m.png and a linePath/x/m.png from
                // ImageProcess; getTransformData points at these same paths.
                for (int m = 1; m <= standardLines.length; m++) {
                    BitmapUtils.tintImage(new File(TFontsInfo.getBiHuaPicOfWord(mBookId, x, m, "-2".equals(mBookCopyType))), new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/fullPath/" + x + "/" + m + ".png"), 0xFF808080, 200);
                    File linePic = new File(TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/linePath/" + x + "/" + m + ".png");
                    if (!linePic.getParentFile().exists())
                        linePic.getParentFile().mkdirs();
                    //生成线条下的渐显图片
                    ImageProcess.saveProcessedBitmap(TFontsInfo.getBiHuaPicOfWord(mBookId, x, m, "-2".equals(mBookCopyType)), linePic.getAbsolutePath(), 0xFF808080);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Counting in finally means a char that throws still counts, so the waiter is woken
            // even when some images fail.
            synchronized (imageProcessLocker) {
                angin[0]++;
                // Only the worker that brings the count up to largest notifies.
                if (angin[0] == largest) {
                    L.i(TAG, "generateContourImageFile.........complete, contour count:" + largest);
                    imageProcessNotify();
                }
            }
        }
    }

    /**
     * 信号单一通知
     */
    private void imageProcessNotify() {
        try {
            synchronized (imageProcessLocker) {
                // Called while the caller already holds the lock; Java monitors are reentrant, so
                // this nesting does not block.
                imageProcessLocker.notifyAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 信号单一等待
     */
    private void imageProcessWait() {
        try {
            synchronized (imageProcessLocker) {
                // wait releases the monitor so the workers can count themselves; an interrupt is
                // only logged, and the method returns as if the workers had finished.
                imageProcessLocker.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onFinish(boolean delay) {
        // Posts FinishTask, with this instance and the delay flag, to the main thread.
        QsThreadPollHelper.post(new FinishTask(this, delay));
    }

    public void onFinish_QsThread_5(boolean delay) {
        // With the dialog showing, it stays up at 100% and is closed later.
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            // Types other than "2" and "3" jump right away, then close the dialog 800 ms after it
            // shows 100%.
            if (!"2".equals(mBookCopyType) && !"3".equals(mBookCopyType)) {
                jumpCopy("-2".equals(mBookCopyType));
                mProgressDlgNew.setProgress(100, false);
                QsHelper.postDelayed(new DelayedDismissDlgTaskShort(this), 800L);
            } else {
                // For "2" and "3" no jump is made here; the other path to jumpCopy is the dialog
                // listener's doCopy.
                mProgressDlgNew.setProgress(100, delay);
            }
            return;
        }
        // With no dialog showing, the music observer is removed here, the jump is made, and the
        // dialog reference is cleared after 1000 ms.
        if (mMusicDownloadCallback != null) MusicDownloadHelper.getInstance().removeGlobalObserver(mMusicDownloadCallback);
        jumpCopy("-2".equals(mBookCopyType));
        QsHelper.postDelayed(new DelayedDismissDlgTask(this), 1000L);
    }

    /**
     * 获取留存数据
     *
     * @param gameType
     * @return
     */
    private CopyData getCopyData(boolean gameType) {
        // Reads the unzipped storage for this book into CopyData. The files must exist: a missing
        // map or model throws, and callers turn that into a failure.
        CopyData data = new CopyData();
        data.musicId = mMusicId;
        if ("-2".equals(mBookCopyType)) {
            data.setGameType();
        }
        data.backgroundPicPath = TFontsInfo.getPathBg(mBookId, gameType);
        data.inkPlatShowTimeFirst = CopyWritingConfig.inkPlatShowTimeFirst;
        data.inkPlatShowTimeAfterEvery = CopyWritingConfig.inkPlatShowTimeAfterEvery;
        data.inkPlatShow = CopyWritingConfig.inkPlatShow;
        StorageManager storageMgr = StorageManager.newInstance();
        // Type "2" reads its points from the video folder; all other types read from the points
        // folder.
        if ("2".equals(mBookCopyType)) {
            storageMgr.loadWordMap(TFontsInfo.getFontVideoFileDir(mBookId, gameType));
        } else {
            storageMgr.loadWordMap(TFontsInfo.getFontPointsFileDir(mBookId, gameType));
        }

        try {
            // A bad version string is only logged, and the rest still loads.
            data.version = AppUtils.parseIntSafe((String) storageMgr.getWordMap().get("version"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取每个笔画hashmap合集
        Map<String, Object> wordMap = (Map<String, Object>) storageMgr.getWordMap().get("works");
        String modelXmlPath = TFontsInfo.getFontModelxmlDir(mBookId, gameType);
        FontModel model = ModelXmlParser.parse(modelXmlPath);
        // 获取笔锋模板的文件
        String standardTempDir = TFontsInfo.getStandardFileDir(mBookId, gameType);
        ArrayList<File> files = AppUtil.listFiles(standardTempDir, true, true);


        data.canvasSize = AppUtils.parseIntSafe((String) storageMgr.getWordMap().get("canvasSize"));
        try {
            data.dpiX = AppUtils.parseFloatSafe((String) storageMgr.getWordMap().get("deviceXdpi"));
            data.dpiY = AppUtils.parseFloatSafe((String) storageMgr.getWordMap().get("deviceYdpi"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        data.modelCharsCount = model.charsCount;
        data.modeScale = model.scale;
        data.modeAngle = model.angle;
        data.modeOffsetX = model.offsetX;
        data.modeOffsetY = model.offsetY;
        data.bookId = mBookId;
        data.words = new ArrayList<>();
        // 获取最大文件数字，用来判断序号
        int largest = 0;
        // Same largest rule as getBiHuaPics, so the data and the rendered images cover the same
        // chars.
        for (int i = 0; i < files.size(); i++) {
            int no = AppUtils.parseIntSafe(AppUtil.getFileNameWithoutExtension(files.get(i).getPath()));
            if (no <= model.charsCount && no > largest) {
                largest = no;
            }
        }
        for (int i = 1; i <= largest; i++) {
            CopyData.ModelWord word = new CopyData.ModelWord();
            word.copyIndex = i;
            // Char i uses model entry i-1; largest never exceeds charsCount, so the chars list
            // must have at least that many entries.
            word.brushType = model.chars.get(i - 1).brushType;
            word.brushPressMode = model.chars.get(i - 1).brushPressMode;
            word.brushWidth = model.chars.get(i - 1).brushWidth;
            word.brushColor = model.chars.get(i - 1).brushColor;
            word.x = model.chars.get(i - 1).x;
            word.y = model.chars.get(i - 1).y;
            word.width = model.chars.get(i - 1).width;
            word.height = model.chars.get(i - 1).height;
            word.rotation = model.chars.get(i - 1).rotation;
            word.lineList = new ArrayList<>();
            // A char with no stored map keeps an empty stroke list.
            if (wordMap.containsKey("word" + i)) {
                Map<String, Object> storageWord = (Map<String, Object>) wordMap.get("word" + i);
                // "stroksCount" gives the stroke count; the strokes are "Stroke1" to "StrokeN",
                // each with optional "sTag", "sType" and "sCountGoal" entries.
                int strokesCount = AppUtils.parseIntSafe((String) storageWord.get("stroksCount"));
                for (int j = 1; j <= strokesCount; j++) {
                    CopyData.ModelLine line = new CopyData.ModelLine();
                    line.linePoints = new ArrayList<>();
                    List<StoragePoint> pointList = (List<StoragePoint>) storageWord.get("Stroke" + j);
                    for (int m = 0; m < pointList.size(); m++) {
                        StoragePoint point = pointList.get(m);
                        // 拼字点的处理
                        if ("2".equals(mBookCopyType) && (word.brushType == 3 || word.brushType == 4
                                || word.brushType == 5 || word.brushType == 6)) {
                            // For type "2" with brush types 3 to 6, points are scaled by the
                            // device dpi over the DemoPath constant; for example, a dpiX twice the
                            // constant doubles point_x. The StoragePoint objects are changed in
                            // place.
                            point.point_x = (point.point_x * data.dpiX) / DemoPath.cxdpi_xiaomi3;
                            point.point_y = (point.point_y * data.dpiY) / DemoPath.cydpi_xiaomi3;
                        }
                        line.linePoints.add(point);
                    }
                    if (storageWord.containsKey("sTag" + j)) {
                        line.emptyLineHide = AppUtils.parseIntSafe((String) storageWord.get("sTag" + j));
                    }
                    if (storageWord.containsKey("sType" + j)) {
                        line.lineType = AppUtils.parseIntSafe((String) storageWord.get("sType" + j));
                    }
                    if (storageWord.containsKey("sCountGoal" + j)) {
                        line.costCount = AppUtils.parseIntSafe((String) storageWord.get("sCountGoal" + j));
                    }
                    L.i("test", j + "get line args: sTag=" + line.emptyLineHide + "   sType=" + line.lineType + "  sCountGoal=" + line.costCount);
                    word.lineList.add(line);
                }
            }
            data.words.add(word);
        }
        return data;
    }

    /**
     * 获取笔顺动画留存数据
     *
     * @param gameType
     * @return
     */
    private CopyTransformData getTransformData(boolean gameType) {
        CopyTransformData data = new CopyTransformData();
        CopyMusicTransformData localData = FontDataUtil.loadMusicData(TFontsInfo.getFontMusicInfoFileDir(mBookId, gameType));
        data.timeComeOutEarly = localData.lineEarlyTime;
        data.musicBPM = localData.bpm;
        // markDuration is one beat in ms: bpm 120 gives 60000/120 = 500.
        data.markDuration = 60000 / data.musicBPM;
        data.challengeTimeMillis = localData.allTime;
        data.wordList = new ArrayList<>();
        // status 1 is set only for level tasks.
        if ("-2".equals(mBookCopyType)) {
            data.status = 1;
        }
        for (CopyMusicTransformData.ModelWord localWord : localData.characters) {
            CopyTransformData.ModelWord word = new CopyTransformData.ModelWord();
            word.startTime = localWord.start;
            word.endTime = localWord.end;
            data.challengeTimeMillis = localWord.end;// 重置所需要的时长为最后一个字的完成时间结束
            word.copyIndex = localWord.index;
            // These paths match what generateContourImage writes: standard, contour, fullPath and
            // linePath under the book's stroke folder, with strokes numbered from 1.
            word.imageStandardPath = TFontsInfo.getStandardFileDir(mBookId, gameType) + "/" + word.copyIndex + ".png";
            // This uses the copy type instead of gameType; every caller passes
            // "-2".equals(mBookCopyType), so the two agree.
            word.imagePath = TFontsInfo.getBiHuaPicsParent(mBookId, "-2".equals(mBookCopyType)) + "/standard/" + word.copyIndex + ".png";
            word.outlineImagePath = TFontsInfo.getBiHuaPicsParent(mBookId, gameType) + "/contour/" + word.copyIndex + ".png";
            // outlineBigImagePath points into the folder from getContourFileDir rather than the
            // rendered contour folder.
            word.outlineBigImagePath = TFontsInfo.getContourFileDir(mBookId, gameType) + "/" + word.copyIndex + ".png";
            word.lineList = new ArrayList<>();
            for (int i = 1; i <= localWord.strokes.size(); i++) {
                CopyMusicTransformData.ModelLine localLine = localWord.strokes.get(i - 1);
                CopyTransformData.ModelLine line = new CopyTransformData.ModelLine();
                line.imagePath = TFontsInfo.getBiHuaPicsParent(mBookId, gameType) + "/fullPath/" + word.copyIndex + "/" + i + ".png";
                line.outlineImagePath = TFontsInfo.getBiHuaPicsParent(mBookId, gameType) + "/linePath/" + word.copyIndex + "/" + i + ".png";
                line.startTime = localLine.start;
                line.endTime = localLine.end;
                word.lineList.add(line);
            }
            data.wordList.add(word);
        }
        return data;
    }


    /**
     * 显示加载弹出框
     */
    private void showLoadingDlg() {
        Log.e("test", "showLoadingDlg....main thread=" + QsHelper.isMainThread() + "getScreenHelper().currentActivity()="+QsHelper.getScreenHelper().currentActivity().getLocalClassName());
        // An open dialog is closed first, so only one exists.
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            dismissLoadingDlg();
        }
        DialogProgressWhenDoCopy.Builder builder = new DialogProgressWhenDoCopy.Builder();
        builder.setCancelable(false);
        builder.setShowProgress(true);
        // Same mode split as updateCopyTypeShow: 2 for "2" and "3", otherwise 1.
        builder.setType("2".equals(mBookCopyType) || "3".equals(mBookCopyType) ? 2 : 1);
        builder.setListener(new DialogProgressWhenDoCopy.DialogProgressListener() {
            @Override
            public void doCopy(boolean delay) {
                // jumpCopy clears the listener, so a second doCopy does nothing.
                if (mListener != null) {
                    jumpCopy(delay);
                }
            }

            @Override
            public void onCanceledByBack() {
                // Clearing the flag stops the zip download; the listener is told and then dropped,
                // so no later result reaches it.
                if (mDownloader != null) {
                    mDownloader.downloading = false;/*关闭下载*/
                }
                if (mListener != null) {
                    mListener.downloadStoped();
                    mListener = null;
                }
            }

            @Override
            public void onDismiss() {
                // Dismissing drops the dialog reference and stops listening for music events.
                mProgressDlgNew = null;
                if (mMusicDownloadCallback != null) MusicDownloadHelper.getInstance().removeGlobalObserver(mMusicDownloadCallback);
            }
        });
        mProgressDlgNew = builder.create();
        // Without an activity the dialog is created but not shown.
        if (mActivity != null)
            mProgressDlgNew.show(mActivity);
    }

    /**
     * 关闭加载弹出框
     */
    final void dismissLoadingDlg() {
        if (mProgressDlgNew != null) {
            if (mProgressDlgNew.isShowing()) {
                // Package-private so the delayed dismiss tasks can call it; a second call does
                // nothing because the field is nulled.
                mProgressDlgNew.dismissAllowingStateLoss();
            }
            mProgressDlgNew = null;
        }
    }

    /**
     * 跳转抄写
     *
     * @param delay 100%状态是否保持一段时间
     */
    private void jumpCopy(boolean delay) {
        try {
            // Only a caller that finds the listener set gets through; the listener is nulled after
            // delivery.
            if (mListener != null) {
                if ("-2".equals(mBookCopyType) || "2".equals(mBookCopyType) || "3".equals(mBookCopyType)) {
                    // Normally built earlier; it is rebuilt here as a fallback and logged as an
                    // error.
                    if (mCopyData == null) {
                        mCopyData = getCopyData("-2".equals(mBookCopyType));
                        L.e("test", "ERROR     !!!!!    mCopyData不应该为空");
                    }
                    if (mTransformData == null) {
                        mTransformData = getTransformData("-2".equals(mBookCopyType));
                        L.e("test", "ERROR     !!!!!    mTransformData不应该为空");
                    }
                    // Clears the written chars for the book before copying, using the model's char
                    // count.
                    FontInfo.clearWritenCharacters(mBookId, mCopyData.modelCharsCount, mCopyData);
                }
                // Other types deliver whatever the data fields hold, which stay null because
                // onDownloadSuccess never builds them for those types.
                mListener.downloadSuccess(delay, mTransformData, mCopyData);
                mListener = null;//防止乱触发
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // If downloadSuccess itself throws, the listener is still set and gets downloadFailed.
            onDownloadFailed(false, null);
        }
    }

    @ThreadPoint(ThreadType.MAIN)
    private void onDownloadFailed(boolean isDelete, ModelBookInfo info) {
        QsThreadPollHelper.post(new DownloadFailedRunnable(this, isDelete, info));
    }

    public void onDownloadFailed_QsThread_2(boolean isDelete, ModelBookInfo info) {
        // Deleted book: info is non-null here because only the detail callback passes isDelete
        // true, and book_state "3" selects the report message.
        if (isDelete) {
            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                dismissLoadingDlg();
            }
            if (("" + info.book_state).equals("3")) {
                QsToast.show(R.string.bookdetail_deleted_report);
            } else {
                QsToast.show(R.string.bookdetail_deleted_byauther);
            }
            if (mListener != null) {
                mListener.downloadFailed();
                mListener = null;
            }
        } else {
            // "-3" fails without a toast; only the listener is told.
            if (!"-3".equals(mBookCopyType)) {
                QsToast.show(R.string.copydetail_download_bookfialed);
            }
            if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                dismissLoadingDlg();
            }
            if (mListener != null) {
                mListener.downloadFailed();
                mListener = null;
            }
        }
    }

    /**
     * 判断某个书的抄写文件是否已下载
     *
     * @param bookId
     * @param bookCopyType
     * @return
     */
    public static boolean isBookZipDownloaded(String bookId, String bookCopyType) {
        // Mirrors the local checks in startDownloadFont without downloading anything.
        if ("-2".equals(bookCopyType)) {
            // 关卡抄写资源
            // 尝试从本地读取数据
            if (LocalBookUtil.isUnzipFilesComplete(bookId)) {
                TFontsInfo.TFontsInfoOther info = TFontsInfo.getFontLocalInfoOther(bookId, true);
                if (info != null) {
                    return true;
                }
            }
        } else {
            // 作品抄写资源
            if (LocalBookUtil.isLocalFontValid(bookId)) {
                // For works, any saved extra info counts, even without a copy type, which
                // startDownloadFont additionally needs when no type is passed.
                TFontsInfo.TFontsInfoOther info = TFontsInfo.getFontLocalInfoOther(bookId, false);
                if (info != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface BookDownloadListener {
        /**
         * first receives jumpCopy's delay argument; the data arguments are null for types other
         * than "2", "3" and "-2".
         */
        void downloadSuccess(boolean first, CopyTransformData transformData, CopyData copyData);

        void downloadStoped();

        void downloadFailed();
    }
}
