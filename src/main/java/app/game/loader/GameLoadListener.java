/*
 * Turns download callbacks for one bound task into a single 0 to 100 progress stream, then unpacks
 * and post-processes the archive. Start and completion callbacks update and persist whichever task
 * they receive, but further reactions happen only when its id equals the bound task's id.
 * Downloading maps to 0 to 85. After completion, a worker thread unzips the archive (+5), checks
 * isReady, resizes mode images (+5) and generates contour and path images (+5), ending at 100.
 * Subclasses receive onProgressChanged, then exactly one of onProcessComplete or onProcessFailed
 * on the worker thread, and the listener unregisters itself from global listeners on success or
 * failure.
 */
package app.game.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;
import com.prinerex.mrwritenative.ImageProcess;
import com.garletix.qsbase.common.downloader.DownloadListener;
import com.garletix.qsbase.common.downloader.QsDownloadHelper;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.util.AppUtils;
import app.util2.BitmapUtils;
import app.util2.ZipFileUtil;

import java.io.File;

public abstract class GameLoadListener implements DownloadListener<GameDownloadTask> {
    /**
     * Used only for matching ids; processing works on the task object passed to each callback.
     */
    public final GameDownloadTask task;
    /**
     * progress is the last percent reached and is advanced by the post-processing steps;
     * lastProgress suppresses repeated onProgressChanged calls while downloading.
     */
    public       int              progress;
    public       float            lastProgress;

    public GameLoadListener(GameDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void onDownloadComplete(final GameDownloadTask t) {
        // Forcing downloaded to equal total makes the saved record read 100 percent even if the
        // last onDownloading update was short.
        t.setDownloadedBytes(t.getTotalBytes());
        t.setState(DownloadState.DOWNLOAD_COMPLETE);
        GameSourceDao.getInstance().replace(t);
        if (task.getId().equals(t.getId())) {
            if (L.isEnable()) L.i("LoaderExecutor", "onDownloadComplete......id:" + t.getId());
            // Unregistering before processing stops further global callbacks from reaching this
            // listener while the worker thread runs.
            QsDownloadHelper.getDownloader(GameDownloadTask.class).removeGlobalDownloadListener(this);

            // 下载阶段占总进度的85%
            progress = 85;
            if (lastProgress != 85) {
                lastProgress = 85;
                // Download completion is pinned at 85 whatever the last reported value was, so the
                // later steps add up to exactly 100.
                onProgressChanged(85);
            }

            // Unzipping and image work run off the callback thread, so the abstract callbacks
            // after this point arrive on a worker thread.
            QsThreadPollHelper.runOnWorkThread(() -> processDownloadedTask(t));
        }
    }

    /**
     * 下载成功后,在工作线程中解压并处理文件
     */
    private void processDownloadedTask(GameDownloadTask task) {
        unzipAndProcess(task);
        // If the archive lacks required entries, unzipAndProcess has already called
        // onProcessFailed and this check stays false, so only one outcome is reported.
        if (task.isReady()) onProcessComplete(task);
    }

    public abstract void onProcessComplete(GameDownloadTask task);

    @Override
    public final void onDownloadFailed(GameDownloadTask t, String error) {
        // Failures for other tasks are ignored, and the state is not changed or persisted here.
        if (task.getId().equals(t.getId())) {
            if (L.isEnable()) L.e("LoaderExecutor", "onDownloadFailed........id:" + t.getId());
            QsDownloadHelper.getDownloader(GameDownloadTask.class).removeGlobalDownloadListener(this);
            onProcessFailed(t, error);
        }
    }

    public abstract void onProcessFailed(GameDownloadTask task, String error);

    @Override
    public final void onDownloadStart(GameDownloadTask t) {
        // Every task that starts is marked DOWNLOAD_ING and saved, not only the bound one; only
        // the log is limited to the bound task.
        t.setState(DownloadState.DOWNLOAD_ING);
        GameSourceDao.getInstance().replace(t);
        if (t.getId().equals(task.getId())) {
            L.i("LoaderExecutor", "onDownloadStart.....id:" + t.getId());
        }
    }

    @Override
    public void onDownloadWait(GameDownloadTask t) {
        // Not final, so subclasses may override the waiting callback.
        if (t.getId().equals(task.getId())) {
            L.i("LoaderExecutor", "onDownloadWait.....id:" + t.getId());
        }
    }

    @Override
    public final void onDownloading(GameDownloadTask t, long downloadedBytes, long totalBytes) {
        // Counters change only in memory here; the record is saved at start and completion.
        t.setDownloadedBytes(downloadedBytes);
        t.setTotalBytes(totalBytes);
        if (task.getId().equals(t.getId())) {
            float downloadMaxPercent = 0.85f;

            // The download share is scaled to 85, e.g. 50 percent gives 50 * 0.85 = 42.5,
            // truncated to 42, and 100 percent gives 85.
            int progressPercent = (int) (t.getProgressPercent() * downloadMaxPercent);
            this.progress = progressPercent;
            if (lastProgress != progressPercent) {
                lastProgress = progressPercent;
                onProgressChanged(progressPercent);
            }
        }
    }

    public abstract void onProgressChanged(int progressPercent);

    /**
     * 解压图片文件
     */
    public final void unzipAndProcess(GameDownloadTask task) {
        String rootDir = task.getRootDir();
        String filePath = task.getFileDir();
        ZipFileUtil.unzipAndUpdate(filePath, rootDir, true);
        // The archive is unpacked from filePath into rootDir before readiness is checked, because
        // isReady looks for unpacked entries.
        onProgressChanged(progress += 5);


        if (!task.isReady()) {
            // Progress stops at 90 here and the image steps are skipped.
            onProcessFailed(task, "压缩包缺少必要的文件");
            return;
        }
        if (L.isEnable()) L.i("LoaderExecutor", "unzip file");

        generateModeImages(task);
        onProgressChanged(progress += 5);

        generateContourImages(task);
        onProgressChanged(progress += 5);

        if (L.isEnable()) L.i("LoaderExecutor", "process image file complete");
    }

    /**
     * Builds the derived images for one character id. It tints standard/<id>.png grey into
     * localinfo/bihua/standard/<id>.png and derives the contour image from that tinted copy. Then,
     * for each file in wordinfo/<id>/pics, it writes a tinted copy under fullPath/<id>/ and a
     * processed copy under linePath/<id>/. Any exception is printed and swallowed, so one bad id
     * does not stop the loop in generateContourImages.
     */
    public class WordImageProcessor {
        public final GameDownloadTask task;
        public final int              fileId;

        public WordImageProcessor(int fileId, GameDownloadTask task) {
            this.task = task;
            this.fileId = fileId;
        }

        public void process() {
            try {
                // Opaque mid-grey in ARGB, used both as the tint and as the colour passed to
                // ImageProcess.
                int    fillColor = 0xFF808080;
                File   mask      = new File(task.getRootDir(), "standard/" + fileId + ".png");
                File   wordPic   = new File(task.getRootDir(), "wordinfo/" + fileId + "/pics");
                // listFiles returns null when wordinfo/<id>/pics is absent, which skips the path
                // images while the mask and contour are still produced.
                File[] pics      = wordPic.listFiles();

                File   parentDir   = new File(task.getRootDir(), "localinfo/bihua");
                File   file        = new File(parentDir, "standard");
                File   contourDir  = new File(parentDir, "contour");
                File   fullPathDir = new File(parentDir, "fullPath");
                File   linePathDir = new File(parentDir, "linePath");

                // 处理mask
                File mask1 = new File(file, fileId + ".png");
                BitmapUtils.tintAndCompressFile(mask, mask1, fillColor, 200);

                // 生成轮廓图
                File contourFile = new File(contourDir, fileId + ".png");
                // The contour is derived from the tinted copy mask1, not the original mask, so the
                // tint step must run first.
                ImageProcess.saveProcessedBitmap(mask1.getAbsolutePath(), contourFile.getAbsolutePath(), fillColor);
                // 生成路径图
                if (pics != null && pics.length > 0) {
                    for (File pic : pics) {
                        String name = pic.getName();
                        // 填充比例图
                        File fullPath = new File(fullPathDir, fileId + "/" + name);
                        // The per-id subfolders are created here, while the top-level output
                        // folders are created in generateContourImages before any processor runs.
                        if (!fullPath.getParentFile().exists()) fullPath.getParentFile().mkdirs();
                        BitmapUtils.tintAndCompressFile(pic, fullPath, fillColor, 200);

                        // 线性比例图
                        File linePath = new File(linePathDir, fileId + "/" + name);
                        if (!linePath.getParentFile().exists()) linePath.getParentFile().mkdirs();
                        ImageProcess.saveProcessedBitmap(pic.getAbsolutePath(), linePath.getAbsolutePath(), fillColor);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops everything from the first dot, e.g. "12.png" gives "12" and parses to 12; a name
     * starting with a dot is parsed whole, and an empty or null name gives 0.
     */
    public final int parseFileId(String name) {
        if (TextUtils.isEmpty(name)) return 0;
        int index = name.indexOf(".");
        if (index > 0) {
            String substring = name.substring(0, index);
            return AppUtils.parseIntSafe(substring);
        }
        return AppUtils.parseIntSafe(name);
    }


    /**
     * 生成扣图文件
     */
    public final void generateContourImages(GameDownloadTask task) {
        File standardDir = new File(task.getRootDir(), "standard");
        File[] masks     = standardDir.listFiles();
        // Each file under standard yields one id; with no such files, nothing is generated.
        if (masks == null || masks.length == 0) return;

        File   parentDir         = new File(task.getRootDir(), "localinfo/bihua");
        File   standardSourceDir = new File(parentDir, "standard");
        File   contourSourceDir  = new File(parentDir, "contour");
        File   fullPathSourceDir = new File(parentDir, "fullPath");
        File   lineSourceDir     = new File(parentDir, "linePath");

        // The standard and contour output folders must exist up front because WordImageProcessor
        // writes into them directly without creating them.
        if (!standardSourceDir.exists()) standardSourceDir.mkdirs();
        if (!contourSourceDir.exists()) contourSourceDir.mkdirs();
        if (!fullPathSourceDir.exists()) fullPathSourceDir.mkdirs();
        if (!lineSourceDir.exists()) lineSourceDir.mkdirs();

        for (File item : masks) {
            String name = item.getName();

            int fileId = parseFileId(name);

            new WordImageProcessor(fileId, task).process();

        }
        if (L.isEnable()) L.i("LoaderExecutor", "generateContourImageFile complete all........ id:" + task.getId());
    }

    /**
     * 生成动画文件
     */
    public final void generateModeImages(GameDownloadTask task) {

        // Only LEVEL_GAME packages are resized; each subfolder of mode/images may hold a point.png
        // and a frames folder, and both are overwritten in place.
        if (task.getGameType() != GameType.LEVEL_GAME) return;
        File imagesDir = new File(task.getRootDir(), "mode/images");
        if (!imagesDir.exists()) return;
        File[] files = imagesDir.listFiles();
        if (files == null || files.length == 0) return;
        for (File file : files) {
            if (file.isDirectory()) {
                File point = new File(file.getAbsolutePath() + "/point.png");
                if (point.exists()) {
                    // The point image is scaled to a 15dp square, but only its width is compared,
                    // so an image with the right width is kept as is.
                    int dp2px = AppUtils.dp2px(15);
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inJustDecodeBounds reads only the dimensions, so an image that already
                        // has the target size is never fully decoded.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(point.getAbsolutePath(), options);
                        int w = options.outWidth;
                        if (w != dp2px) {
                            Bitmap rawBitmap    = BitmapFactory.decodeFile(point.getAbsolutePath());
                            Bitmap scaleBitmap  = Bitmap.createScaledBitmap(rawBitmap, dp2px, dp2px, true);
                            String filePathName = point.getAbsolutePath();
                            BitmapUtils.saveBitmap(scaleBitmap, filePathName, 100);

                            // The scaled bitmap is recycled after saving to free its pixel memory.
                            scaleBitmap.recycle();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                File frames = new File(file.getAbsolutePath() + "/frames");
                if (frames.exists()) {
                    File[] frameFiles = frames.listFiles();
                    if (frameFiles != null && frameFiles.length > 0) {
                        // Frames are targeted at 107 by 141.5dp in pixels; a frame is rescaled
                        // unless both of its dimensions already match.
                        int dp2x = AppUtils.dp2px(107), dp2y = AppUtils.dp2px(141.5f);
                        for (File frame : frameFiles) {
                            if (isImageFile(frame)) {
                                try {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(frame.getAbsolutePath(), options);
                                    int w = options.outWidth;
                                    int h = options.outHeight;
                                    if (w == dp2x && h == dp2y) {
                                        continue;
                                    }
                                    Bitmap rawBitmap    = BitmapFactory.decodeFile(frame.getAbsolutePath());
                                    Bitmap scaleBitmap  = Bitmap.createScaledBitmap(rawBitmap, dp2x, dp2y, true);
                                    String filePathName = frame.getAbsolutePath();
                                    BitmapUtils.saveBitmap(scaleBitmap, filePathName, 100);
                                    scaleBitmap.recycle();
                                } catch (Exception e) {
                                    L.e("LoaderExecutor", "generateData....create bitmap failed, path:" + frame.getPath());
                                    e.printStackTrace();
                                }
                            } else {
                                // Non-image entries in frames are logged and left untouched.
                                L.e("LoaderExecutor", "generateData....checkout not image file, path:" + frame.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts only existing regular files whose names end in .png, .jpg or .jpeg, in any letter
     * case.
     */
    public final boolean isImageFile(File file) {
        if (file == null || !file.exists()) return false;
        if (!file.isFile()) return false;
        String name = file.getName().toLowerCase();
        return name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
    }
}
