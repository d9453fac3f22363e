package com.prinerex.aliyun.oss;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

/**
 * Uploads one local file to an object of a bucket with OSS's resumable upload, telling progress and
 * the result to the given callbacks.
 */
public class ResumableUploadTask {
    private final OSS    oss;
    private final String bucket;
    private final String objectKey;
    private final String uploadFilePath;

    public ResumableUploadTask(OSS oss, String bucket, String objectKey, String uploadFilePath) {
        this.oss = oss;
        this.bucket = bucket;
        this.objectKey = objectKey;
        this.uploadFilePath = uploadFilePath;
    }

    public OSSAsyncTask start(OSSProgressCallback<ResumableUploadRequest> progressCallback,
                              OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> resultCallback) {
        ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath);
        request.setProgressCallback(progressCallback);
        return oss.asyncResumableUpload(request, resultCallback);
    }
}
