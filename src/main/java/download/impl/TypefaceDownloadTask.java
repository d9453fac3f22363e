/*
 * Finishes a typeface download inside handleDownloaded, after the base task has checked the
 * archive size. It copies the cached preview image into the model's unzip folder, extracts the
 * archive there, records a .ttf path, and posts a TypefaceDownloadEvent on success. A false return
 * makes the base task fail the download.
 */
package download.impl;

import com.prinerex.common.download.model.DownloadState;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.dao.base.BaseDao;
import app.font.dao.base.BaseDownloadHelper;
import app.font.dao.base.DownloadTask;
import app.core.common.event.TypefaceDownloadEvent;
import app.download.db.ModelTypeface;
import app.util.FileUtil;
import app.util2.ZipFileUtil;

import java.io.File;

/**
 * 字体
 */
@SuppressWarnings({"NullableProblems", "ResultOfMethodCallIgnored"})
public class TypefaceDownloadTask extends DownloadTask<ModelTypeface, String> {

    public TypefaceDownloadTask(BaseDownloadHelper<ModelTypeface, String> listener, BaseDao<ModelTypeface, String> callback, ModelTypeface model) {
        super(listener, callback, model);
    }

    @Override
    public boolean handleDownloaded(ModelTypeface model) {
        // The success check below reads this state back, so success depends on the model's state
        // and not on whether a .ttf was found.
        getModel().setDownloadState(DownloadState.DOWNLOAD_COMPLETE);

        // Runs before extraction; a missing cached image only shows a toast and does not stop the
        // download.
        downloadTypefaceImage(getModel());

        String unzipDir = getModel().getUnzipDir();
        String sourceFile = getModel().getZipPath();
        boolean result = ZipFileUtil.unzipAndUpdate(sourceFile, unzipDir, false);
        if (result) {
            File file = new File(unzipDir);
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files == null) return false;
                for (File child : files) {
                    if (child != null && child.exists()) {
                        L.i(getTag(), "unzipFile..........child file:" + child.getName());
                        // Each match overwrites the path, so if several .ttf files exist, the last
                        // one listed wins.
                        if (child.getName().toLowerCase().endsWith(".ttf")) {
                            getModel().setTypefacePath(child.getAbsolutePath());
                        }
                    }
                }
            }

            boolean isFont = getModel().getDownloadState() == DownloadState.DOWNLOAD_COMPLETE;
            if (isFont) {
                QsHelper.eventPost(new TypefaceDownloadEvent(getModel().getId()));
            } else {
                QsToast.show("压缩包数据错误");
            }
            L.i(getTag(), "unzipFile......  unzipAndUpdateDatabase child file is right:" + isFont);
            result = isFont;
        } else {
            QsToast.show("解压失败");
        }
        return result;
    }

    public final void downloadTypefaceImage(ModelTypeface model) {
        String imageUrl = model.getImageUrl();
        // Only the image helper's cached file for this URL is used; nothing is fetched here.
        File cacheFile = QsHelper.getImageHelper().getImageFile(imageUrl);
        if (cacheFile != null && cacheFile.exists()) {
            String unzipDir = model.getUnzipDir();
            // The image is saved as the model id plus .png inside the unzip folder; if the copy
            // fails, the image path is left unchanged with no notice.
            File toFile = new File(unzipDir, model.getId() + ".png");
            if (FileUtil.copyFile(cacheFile, toFile)) {
                model.setImagePath(toFile.getAbsolutePath());
            }
        } else {
            QsToast.show("字体图片下载失败");
            L.e(getTag(), "downloadTypefaceImage........fail, image url:" + imageUrl);
        }
    }
}
