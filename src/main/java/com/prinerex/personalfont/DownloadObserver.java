package com.prinerex.personalfont;

/**
 * Told how a created font's package download goes, by download id.
 */
public abstract class DownloadObserver {
    public void onDownloadStart(int downloadId) {
    }

    public void onDownloadProgress(int downloadId) {
    }

    public void onDownloadResumed(int downloadId) {
    }

    public void onDownloadComplete(int downloadId) {
    }

    public void onDownloadFailed(int downloadId) {
    }
}
