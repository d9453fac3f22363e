package com.prinerex.common.download.simple;

/**
 * File download callback whose steps do nothing until a subclass overrides the ones it needs.
 */
public abstract class SimpleDownloadCallback {

    public void onDownloadStarted(String taskId, String schema) {
    }

    public void onDownloading(String taskId, String schema, int progress) {
    }

    public void onDownloadFailed(String taskId, String schema, String url) {
    }

    public void onDownloadComplete(String taskId, String originUrl, String localPath) {
    }
}
