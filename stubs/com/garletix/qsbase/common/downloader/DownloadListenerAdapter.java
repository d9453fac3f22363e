// Stand-in for QsBase's DownloadListenerAdapter (no registry serves QsBase): a DownloadListener
// with empty bodies, so the project's listeners override only what they need.
package com.garletix.qsbase.common.downloader;

public class DownloadListenerAdapter<M extends QsDownloadModel<?>> implements DownloadListener<M> {
    @Override public void onDownloadWait(M model) {
    }

    @Override public void onDownloadStart(M model) {
    }

    @Override public void onDownloading(M model, long downloadedBytes, long totalBytes) {
    }

    @Override public void onDownloadComplete(M model) {
    }

    @Override public void onDownloadFailed(M model, String message) {
    }
}
