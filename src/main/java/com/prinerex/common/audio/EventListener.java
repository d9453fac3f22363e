/*
 * Callbacks for the start, progress and stop of recording and of playback, and for reset, each
 * given the current RecordData.
 */
package com.prinerex.common.audio;

import app.audio.RecordData;

public interface EventListener {
    void onStartRecord(RecordData data);

    void onRecording(RecordData data);

    void onStopRecord(RecordData data);

    void onStartPlay(RecordData data);

    void onPlaying(RecordData data);

    void onStopPlay(RecordData data);

    void onReset(RecordData data);
}
