package com.prinerex.common.download.callback;

public interface DownloadCallback {
    void onDownloadComplete(String arg0);
    void onDownloadFailed(String arg0, int arg1, String arg2);
    void onDownloadStart(String arg0);
    void onDownloading(String arg0, int arg1);
}
