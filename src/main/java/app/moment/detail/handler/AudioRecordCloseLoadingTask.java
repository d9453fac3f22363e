/*
 * Defers the audio record fragment's closeLoading_QsThread_2 until this SafeRunnable is run.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.AudioRecordFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AudioRecordCloseLoadingTask extends SafeRunnable {
    public AudioRecordFragment fragment;

    public AudioRecordCloseLoadingTask(AudioRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.closeLoading_QsThread_2();
    }
}
