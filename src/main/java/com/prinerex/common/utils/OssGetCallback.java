/*
 * Callback through which OSSHelper.downloadFile reports whether the object reached the local file.
 */
package com.prinerex.common.utils;

import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

public interface OssGetCallback {
    void onSuccess(GetObjectRequest request, GetObjectResult result);

    void onFailed(String errorMsg);
}
