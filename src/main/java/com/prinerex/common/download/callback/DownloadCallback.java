package com.prinerex.common.download.callback;

/**
 * Progress of one download, keyed by the id of what is downloaded.
 */
public interface DownloadCallback {
    void onDownloadStart(String id);

    void onDownloading(String id, int percent);

    void onDownloadComplete(String id);

    void onDownloadFailed(String id, int errorCode, String message);
}
