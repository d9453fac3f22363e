package com.prinerex.personalfont;

/**
 * Told how a library font's download goes (FontDownloadManager), by font id.
 */
public abstract class FontDownloadListener {
    public void onDownloadWaiting(int fontId) {
    }

    public void onDownloadStart(int fontId) {
    }

    public void onDownloading(int fontId) {
    }

    public void onDownloadFinished(int fontId, String name) {
    }

    public void onDownloadFailed(int fontId) {
    }

    public void onFontWant(int fontId) {
    }
}
