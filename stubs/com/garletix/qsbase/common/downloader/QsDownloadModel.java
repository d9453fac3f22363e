// Stand-in for QsBase's QsDownloadModel (no registry serves QsBase): one download, as the
// project's models describe it: an id, the file to write and the OkHttp request to fetch it.
package com.garletix.qsbase.common.downloader;

import java.io.File;

import okhttp3.Request;

public abstract class QsDownloadModel<K> {
    /** Two models with the same id are the same download. */
    public abstract K getId();

    public abstract String getFilePath();

    public abstract Request.Builder getRequest();

    /** The file the download is written to (it appears there only once complete). */
    public File getFile() {
        return new File(getFilePath());
    }

    /** Whether the download has completed before: its file is there. */
    public boolean isFileDownloaded() {
        File file = getFile();
        return file.exists() && file.length() > 0;
    }
}
