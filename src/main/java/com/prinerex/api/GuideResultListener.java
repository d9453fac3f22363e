package com.prinerex.api;

import com.prinerex.bean.GuidePicResult;

import java.util.List;

/** The answers of {@link GuideRequestManager}, on the main thread. */
public interface GuideResultListener {

    /** A batch of recommended users, one picture each; success false and no list when the request failed. */
    void onGuidePics(boolean success, List<GuidePicResult> pics);

    /** The chosen users were followed (success) or the request failed. */
    void onUsersSubmitted(boolean success);
}
