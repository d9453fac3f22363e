/*
 * Adapts the OSS client's get callback to the download listener used in this package. Each outcome
 * goes to the listener when one was given; otherwise it is broadcast as a PracticeStateEvent
 * carrying the success flag, key, URL and local path. This mirrors how OssDownloadUtil reports its
 * direct HTTP downloads.
 */
package com.prinerex.practice.write.util;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.prinerex.common.utils.OssGetCallback;
import com.garletix.qsbase.common.utils.QsHelper;

import app.core.common.event.PracticeStateEvent;

public class OssDownloadCallback implements OssGetCallback {

    /**
     * Handed back unchanged so a listener can match the result to its request.
     */
    private final String key;
    private final OssDownloadUtil.OssDownloadUtilListener listener;
    private final String localPath;
    private final String downloadUrl;

    public OssDownloadCallback(OssDownloadUtil ossDownloadUtil, OssDownloadUtil.OssDownloadUtilListener listener, String key, String downloadUrl, String localPath) {
        this.listener = listener;
        this.key = key;
        this.downloadUrl = downloadUrl;
        this.localPath = localPath;
    }

    @Override
    public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
        if (listener != null) {
            listener.downloadFinished(true, key);
        } else {
            QsHelper.eventPost(new PracticeStateEvent(true, key, downloadUrl, localPath));
        }
    }

    @Override
    public void onFailed(String error) {
        if (listener != null) {
            listener.downloadFinished(false, key);
        } else {
            QsHelper.eventPost(new PracticeStateEvent(false, key, downloadUrl, localPath));
        }
    }
}
