/*
 * A download record for one game package: it holds the game's identity and type, the download URL,
 * the archive path, the directory the archive is unpacked into, the download state and byte
 * counters. GameLoadListener updates the counters and state as downloader callbacks arrive and
 * saves the record through GameSourceDao. getRequest supplies the HTTP request the downloader
 * sends. isReady decides whether the package can be used by combining the stored state with
 * filesystem checks under rootDir.
 */
package app.game.loader;

import androidx.annotation.NonNull;

import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.gameLoader.GameType;
import com.garletix.qsbase.common.downloader.QsDownloadModel;

import app.util.ServerUrls;

import java.io.File;

import okhttp3.Request;

public class GameDownloadTask extends QsDownloadModel<String> {
    public String gameId;
    public String gameName;
    public String sourceUrl;

    public GameType gameType;
    public String   downloadUrl;
    /**
     * filePath is the downloaded archive itself, which getFilePath and getFileDir both return,
     * while rootDir is the directory it is unpacked into and where hasEntry looks.
     */
    public String   filePath;
    public String   rootDir;

    public DownloadState state;

    /**
     * getProgressPercent uses downloadedBytes and totalBytes; fileSize is only stored and returned
     * here.
     */
    public long downloadedBytes;
    public long totalBytes;
    public long fileSize;
    public long startTime;

    /**
     * Note the argument order: startTime comes before fileSize, unlike the field order, so
     * positional callers must match it.
     */
    public GameDownloadTask(String gameId, String gameName, String sourceUrl, GameType gameType, String downloadUrl, String filePath, String rootDir, DownloadState state, long downloadedBytes, long totalBytes, long startTime, long fileSize) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.sourceUrl = sourceUrl;
        this.gameType = gameType;
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.rootDir = rootDir;
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.startTime = startTime;
        this.fileSize = fileSize;
    }

    /**
     * Reports true only when the state is DOWNLOAD_COMPLETE and compose, contour and standard
     * exist under rootDir, and for LEVEL_GAME also wordinfo; the filesystem is checked again on
     * every call.
     */
    public boolean isReady() {
        if (state != DownloadState.DOWNLOAD_COMPLETE) {
            return false;
        }

        // 解压后的必要目录/文件
        if (!hasEntry("compose")) {
            return false;
        }
        if (!hasEntry("contour")) {
            return false;
        }
        if (!hasEntry("standard")) {
            return false;
        }
        if (gameType == GameType.LEVEL_GAME) {
            if (!hasEntry("wordinfo")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Leaves every field null or zero; getState then reports DOWNLOAD_INIT.
     */
    public GameDownloadTask() {
    }

    public DownloadState getState() {
        // A missing state is treated as the initial state, so callers never receive null.
        if (state == null) return DownloadState.DOWNLOAD_INIT;
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgressPercent() {
        if (totalBytes > 0) {
            // The float math truncates toward zero, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25;
            // with a zero or negative total the result is 0.
            return (int) (downloadedBytes * 1f / totalBytes * 100);
        }
        return 0;
    }

    @Override
    public String getId() {
        // Listeners match callbacks to their task by calling equals on this id, so it is expected
        // to be set.
        return gameId;
    }

    public GameType getGameType() {
        return gameType;
    }

    public String getGameId() {
        return this.gameId;
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public String getGameName() {
        return this.gameName;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @NonNull
    @Override
    public Request.Builder getRequest() {
        // Request.Builder.url rejects a null or malformed downloadUrl, so the URL must be set
        // before the downloader asks for the request.
        return new Request.Builder()
                .url(downloadUrl)
                .header("Referer", ServerUrls.getImageHost(false));
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getTotalBytes() {
        return this.totalBytes;
    }

    public String getRootDir() {
        return this.rootDir;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getFileDir() {
        // Returns the archive file path, not a directory; unzipAndProcess uses it as the unzip
        // source.
        return this.filePath;
    }

    public final boolean hasEntry(String entryName) {
        // The entry name may contain slashes and is resolved against rootDir; this only tests
        // existence, so an empty directory or file still counts.
        File file = new File(getRootDir(), entryName);
        return file.exists();
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
