/*
 * Callback through which OSSHelper.putObjectAsync reports the outcome of an upload, passing back
 * the request in both cases.
 */
package com.prinerex.common.utils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

public interface OssPutCallback {
    void onSuccess(PutObjectRequest request, PutObjectResult result);

    void onFailed(PutObjectRequest request, String errorMsg);
}
