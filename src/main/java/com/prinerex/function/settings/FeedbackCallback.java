package com.prinerex.function.settings;

import com.prinerex.bean.RequestResponse;

/**
 * The answer of {@link FeedbackRequester}: success is false when the server could not be reached.
 */
public class FeedbackCallback {
    public void onResult(boolean success, RequestResponse response) {
    }
}
