/*
 * Result callbacks for a RecordData transform: success with the data, or failure with the data and
 * a message.
 */
package com.prinerex.common.audio;

import app.audio.RecordData;

public interface TransformListener {
    void onSuccess(RecordData data);

    void onFailed(RecordData data, String msg);
}
