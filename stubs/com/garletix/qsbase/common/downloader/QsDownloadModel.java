// Stand-in for QsBase's QsDownloadModel (no registry serves QsBase): one download, as the
// project's models describe it: an id, the file to write and the OkHttp request to fetch it.
package com.garletix.qsbase.common.downloader;

import okhttp3.Request;

public abstract class QsDownloadModel<K> {
    /** Two models with the same id are the same download. */
    public abstract K getId();

    public abstract String getFilePath();

    public abstract Request.Builder getRequest();
}
