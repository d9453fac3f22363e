/*
 * Holds one music pack's download record for BaseDownloadModel. It derives progress from the zip
 * byte counts and checks the disk before it reports a finished download. The downloader writes
 * sizes and state through the overridden setters, and callers read the unpacked directory and font
 * path once the state is DOWNLOAD_COMPLETE.
 */
package app.download.db;

import android.text.TextUtils;

import com.prinerex.common.download.base.BaseDownloadModel;
import com.prinerex.common.download.model.DownloadState;

import java.io.File;

public class ModelMusic implements BaseDownloadModel {

    public String id;
    public String name;
    /**
     * Bytes received so far; together with totalZipSize it gives getDownloadProgress.
     */
    public long tempZipSize;
    public long totalZipSize;
    public String imagePath;
    public String zipPath;
    public String unzipDir;
    public String fontPath;
    public String downloadUrl;
    public long downloadTime;
    /**
     * The raw stored state; read it through getDownloadState, which may report a different value.
     */
    public DownloadState downloadState;

    public long getDownloadTime() {
        return downloadTime;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getMusicId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFontPath() {
        return fontPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    @Override
    public int getDownloadProgress() {
        // Integer percent from long math before the cast: 512 of 2048 bytes gives 25, and 2047 of
        // 2048 gives 99 because the division truncates. A zero or negative total yields 0 instead
        // of dividing by zero.
        return totalZipSize > 0 ? (int) (tempZipSize * 100 / totalZipSize) : 0;
    }

    @Override
    public DownloadState getDownloadState() {
        if (downloadState == null) {
            return DownloadState.DOWNLOAD_INIT;
        }
        //判定解压文件和字体文件是否存在
        if (downloadState == DownloadState.DOWNLOAD_COMPLETE) {
            // A stored COMPLETE is reported as DOWNLOAD_INIT when either path is empty or missing
            // on disk, so deleted files make the item downloadable again; the field itself keeps
            // COMPLETE.
            if (TextUtils.isEmpty(unzipDir) || !new File(unzipDir).exists() || TextUtils.isEmpty(fontPath) || !new File(fontPath).exists()) {
                return DownloadState.DOWNLOAD_INIT;
            }
        }
        return downloadState;
    }

    @Override
    public String getId() {
        // The downloader's id and getMusicId are the same id field.
        return getMusicId();
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public long getTempZipSize() {
        return tempZipSize;
    }

    @Override
    public long getTotalZipSize() {
        return totalZipSize;
    }

    @Override
    public String getZipPath() {
        return zipPath;
    }

    @Override
    public void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    @Override
    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }


    @Override
    public void setTempZipSize(long size) {
        this.tempZipSize = size;
    }

    @Override
    public void setTotalZipSize(long size) {
        this.totalZipSize = size;
    }

    @Override
    public String toString() {
        return "ModelMusic{" +
                "musicId='" + id + '\'' +
                ", musicName='" + name + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                '}';
    }

    public ModelMusic() {
    }

    public ModelMusic(String id, String name, long tempZipSize, long totalZipSize, String imagePath, String zipPath, String unzipDir, String fontPath, String downloadUrl, long downloadTime, DownloadState downloadState) {
        this.id = id;
        this.name = name;
        this.tempZipSize = tempZipSize;
        this.totalZipSize = totalZipSize;
        this.imagePath = imagePath;
        this.zipPath = zipPath;
        this.unzipDir = unzipDir;
        this.fontPath = fontPath;
        this.downloadUrl = downloadUrl;
        this.downloadTime = downloadTime;
        this.downloadState = downloadState;
    }

}
