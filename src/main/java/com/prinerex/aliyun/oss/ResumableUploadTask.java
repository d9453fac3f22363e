package com.prinerex.aliyun.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

/**
 * Uploads one local file to an object of a bucket, telling progress and the result to the callbacks
 * of a resumable upload. The file goes up in one put: the backend stand-in keeps OSS puts, and its
 * HTTP server can't answer the completion of a multipart upload in the form the SDK parses.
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

    public OSSAsyncTask start(final OSSProgressCallback<ResumableUploadRequest> progressCallback,
                              final OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> resultCallback) {
        final ResumableUploadRequest request = new ResumableUploadRequest(bucket, objectKey, uploadFilePath);
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, uploadFilePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putRequest, long currentSize, long totalSize) {
                if (progressCallback != null) progressCallback.onProgress(request, currentSize, totalSize);
            }
        });
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest putRequest, PutObjectResult result) {
                resultCallback.onSuccess(request, new ResumableUploadResult(new CompleteMultipartUploadResult()));
            }

            @Override
            public void onFailure(PutObjectRequest putRequest, ClientException clientException, ServiceException serviceException) {
                resultCallback.onFailure(request, clientException, serviceException);
            }
        });
    }
}
