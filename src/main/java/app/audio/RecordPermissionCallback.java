/*
 * Permission callback that starts recording on the given manager once RECORD_AUDIO is granted;
 * position holds the maxDuration passed from requestRecordAndStart, and a denial does nothing
 * here.
 */
package app.audio;

import com.garletix.qsbase.plugin.permission.PermissionCallbackListener;

public class RecordPermissionCallback implements PermissionCallbackListener {
    public long position;
    public AudioRecordManager manager;

    public RecordPermissionCallback(AudioRecordManager manager, long position) {
        this.manager = manager;
        this.position = position;
    }

    @Override
    public void onPermissionCallback(boolean isSuccess, boolean isUserReject, String[] permissions, int[] grantResults) {
        if (isSuccess) {
            manager.startRecording(position);
        }
    }
}
