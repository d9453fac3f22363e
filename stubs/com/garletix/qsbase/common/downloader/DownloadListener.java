// Stand-in for QsBase's DownloadListener (no registry serves QsBase): the states of a download,
// told on the main thread.
package com.garletix.qsbase.common.downloader;

public interface DownloadListener<M extends QsDownloadModel<?>> {
    /** Queued behind other downloads. */
    void onDownloadWait(M model);

    void onDownloadStart(M model);

    /** totalBytes is -1 when the server does not say. */
    void onDownloading(M model, long downloadedBytes, long totalBytes);

    /** The whole file is at model.getFilePath(). */
    void onDownloadComplete(M model);

    void onDownloadFailed(M model, String message);
}
