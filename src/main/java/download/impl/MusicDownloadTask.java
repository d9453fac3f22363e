/*
 * Downloads a music archive whose URL and name come from a music-info request, then unzips it and
 * picks out its .mp3 files. beforeDownload calls requestDownloadInfo on the worker thread and
 * copies the zip URL and name into the model. handleDownloaded later unzips into the model's image
 * path, stores one or two .mp3 paths through setUnzipDir and setFontPath, and posts a
 * CopybookEvent with the model id. Failures show a toast and return false or null, which the base
 * task turns into a failed download.
 */
package download.impl;

import android.text.TextUtils;

import com.prinerex.common.http.BookDetailHttp;
import com.prinerex.common.http.model.resp.ModelMusicDownloadInfo;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.dao.base.BaseDao;
import app.font.dao.base.BaseDownloadHelper;
import app.font.dao.base.DownloadTask;
import app.download.db.ModelMusic;
import app.core.common.event.CopybookEvent;
import app.util2.ZipFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class MusicDownloadTask extends DownloadTask<ModelMusic, String> {

    public MusicDownloadTask(BaseDownloadHelper<ModelMusic, String> listener, BaseDao<ModelMusic, String> callback, ModelMusic model) {
        super(listener, callback, model);
    }

    @Override
    public boolean handleDownloaded(ModelMusic model) {
        // The archive is extracted into the path from getImagePath, which is also the folder
        // scanned below.
        String targetFontPath = getModel().getImagePath();
        String sourceFile = getModel().getZipPath();
        boolean result = false;
        if (ZipFileUtil.unzipAndUpdate(sourceFile, targetFontPath, false)) {
            File file = new File(targetFontPath);
            if (file.exists()) {
                File[] files = file.listFiles();
                // listFiles gives null when the path is not a readable directory; that counts as
                // failure with no toast.
                if (files == null) return false;
                List<File> fontFiles = new ArrayList<>();
                for (File child : files) {
                    if (child != null && child.exists()) {
                        L.i(getTag(), "unzipFile..........child file:" + child.getName());
                        // The suffix match ignores case, so SONG.MP3 counts; any other file is
                        // only logged.
                        if (child.getName().toLowerCase().endsWith(".mp3")) {
                            fontFiles.add(child);
                        }
                    }
                }
                if (fontFiles.size() >= 2) {
                    // the larger of the first two mp3 files goes to setUnzipDir, the smaller one to setFontPath
                    File font1 = fontFiles.get(0);
                    File font2 = fontFiles.get(1);
                    long size1 = font1.length();
                    long size2 = font2.length();
                    getModel().setUnzipDir(size2 > size1 ? font2.getPath() : font1.getPath());
                    getModel().setFontPath(size2 > size1 ? font1.getPath() : font2.getPath());
                    QsHelper.eventPost(new CopybookEvent(getModel().getId()));
                    result = true;
                } else if (!fontFiles.isEmpty()) {
                    // With a single .mp3, both fields point to the same file.
                    File fontFile = fontFiles.get(0);
                    getModel().setUnzipDir(fontFile.getPath());
                    getModel().setFontPath(fontFile.getPath());
                    QsHelper.eventPost(new CopybookEvent(getModel().getId()));
                    result = true;
                }
            }
            // Reached when the folder is missing or holds no .mp3 file.
            if (!result) {
                QsToast.show("压缩包数据错误");
                L.e(getTag(), "unzipFile......  unzipAndUpdateDatabase child file is not right !");
            }
        } else {
            QsToast.show("解压失败");
        }
        return result;
    }

    @Override
    public boolean beforeDownload() {
        // Runs synchronously on the worker thread that start uses.
        ModelMusicDownloadInfo resp = requestDownloadInfo(getModel().getId());
        // A missing response, missing info or empty zip_url returns false, which start turns into
        // fail.
        if (resp != null && resp.info != null && !TextUtils.isEmpty(resp.info.zip_url)) {
            if (L.isEnable())
                L.i(getTag(), "beforeDownload......id:" + resp.info.music_id + ", name:" + resp.info.music_name + ", url:" + resp.info.zip_url);
            getModel().setDownloadUrl(resp.info.zip_url);
            getModel().setName(resp.info.music_name);
            return true;
        }
        if (L.isEnable()) L.e(getTag(), "beforeDownload.......获取音乐信息失败, id:" + getModel().getId());
        return false;
    }

    public final ModelMusicDownloadInfo requestDownloadInfo(String id) {
        L.i(getTag(), "requestDownloadInfo..... musicId:" + id);
        // A null or empty id skips the request.
        if (TextUtils.isEmpty(id)) return null;
        BookDetailHttp http = QsHelper.getHttpHelper().create(BookDetailHttp.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("music_id", id);

        // Any Throwable, runtime errors included, is caught; the user sees a toast and the caller
        // gets null.
        try {
            return http.requestMusicInfo(map);
        } catch (Throwable e) {
            QsToast.show("获取下载链接失败");
            e.printStackTrace();
        }
        return null;
    }
}
