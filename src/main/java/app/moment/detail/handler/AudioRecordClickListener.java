/*
 * Debounces clicks for the audio record fragment, forwarding a click to onViewClick only when 500
 * ms or more have passed since the last forwarded click.
 */
package app.moment.detail.handler;

import android.view.View;

import com.prinerex.moment.detail.fragment.AudioRecordFragment;

public class AudioRecordClickListener implements View.OnClickListener {
    public long lastClickTime;
    public AudioRecordFragment fragment;

    public AudioRecordClickListener(AudioRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        long mtime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if ((mtime - lastClickTime) < 500) {
            return;
        }
        // Updated only for clicks that pass, so after a forward at 1000 ms a click at 1400 is
        // dropped (400 < 500) and one at 1800 goes through.
        lastClickTime = mtime;
        fragment.onViewClick(v);
    }
}
