package com.prinerex.function.finish;

import com.prinerex.bean.RequestResponse;

/**
 * The result of {@link ScoreUploader#upload}: whether the user went on to copy again, whether the
 * server was reached, and its answer. Subclasses override what they need.
 */
public class UploadCallback {
    public void onUploadResult(boolean isRecopy, boolean isSuccess, RequestResponse response) {
    }
}
