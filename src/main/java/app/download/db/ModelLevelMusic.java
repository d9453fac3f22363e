/*
 * Describes a single level music file for the downloader. The music id doubles as the job id, the
 * request targets downloadUrl, and the result is written to filePath. The sizes recorded by the
 * caller let isComplete decide whether the file is fully present.
 */
package app.download.db;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.ServerUrls;

import java.io.File;

import okhttp3.Request;

public class ModelLevelMusic extends QsDownloadModel<String> {

    public String musicId;

    public String downloadUrl;
    public String filePath;
    public long tempSize;
    public long totalSize;
    /**
     * Only stored and returned in this class; getDownloadTime also reports this value.
     */
    public long sizeLimit;

    public ModelLevelMusic(String musicId, String downloadUrl, String filePath, long tempSize, long totalSize, long sizeLimit) {
        this.musicId = musicId;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.tempSize = tempSize;
        this.totalSize = totalSize;
        this.sizeLimit = sizeLimit;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public String getMusicId() {
        return musicId;
    }

    public long getTempSize() {
        return tempSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String getId() {
        return musicId;
    }

    public boolean isComplete() {
        // An empty or null path means nothing has been downloaded yet.
        if (TextUtils.isEmpty(filePath)) return false;
        // Both sizes must be equal and the file must exist. 500 of 1000 bytes is incomplete even
        // if the file exists, while 0 of 0 counts as complete once a file exists at the path.
        return tempSize == totalSize && new File(filePath).exists();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @NonNull
    @Override
    public Request.Builder getRequest() {
        // Unlike UrlDownloadModel and InsDownloadModel, this passes false to getImageHost when
        // building the Referer.
        return new Request.Builder().url(downloadUrl).addHeader("Referer", ServerUrls.getImageHost(false));
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setTempSize(long tempSize) {
        this.tempSize = tempSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Leaves the sizes out of the logged text.
        return "ModelLevelMusic{" +
                "musicId='" + musicId + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", filePath='" + filePath + '\'' +
                '}';
    }

    /**
     * Leaves the strings null and the sizes zero, so isComplete stays false until filePath is set.
     */
    public ModelLevelMusic() {
    }

    // The DAO's column name for the field the constructor sets at the same place.

    public long getDownloadTime() {
        return sizeLimit;
    }
}
