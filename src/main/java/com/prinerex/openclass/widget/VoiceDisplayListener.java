package com.prinerex.openclass.widget;

/**
 * What the shared audio player tells the voice bubbles; each call names the audio's url.
 */
public interface VoiceDisplayListener {
    void onDownloaded(String url);

    void onPlaying(String url);

    void onStart(String url);

    void onStop(String url);
}
