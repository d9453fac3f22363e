/*
 * Defers the audio record fragment's showLoading_QsThread_1 until this SafeRunnable is run.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.AudioRecordFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

public class AudioRecordShowLoadingTask extends SafeRunnable {
    public AudioRecordFragment fragment;

    public AudioRecordShowLoadingTask(AudioRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void safeRun() throws Exception {
        fragment.showLoading_QsThread_1();
    }
}
