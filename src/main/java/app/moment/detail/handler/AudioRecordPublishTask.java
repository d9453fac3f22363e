/*
 * Bundles the content, target and record data of one publish request and hands them to the audio
 * record fragment's requestPublishInner_QsThread_0 when run.
 */
package app.moment.detail.handler;

import com.prinerex.moment.detail.fragment.AudioRecordFragment;
import com.garletix.qsbase.plugin.threadpoll.SafeRunnable;

import app.audio.RecordData;

public class AudioRecordPublishTask extends SafeRunnable {
    public AudioRecordFragment fragment;
    public String content;
    public String target;
    public RecordData params;

    public AudioRecordPublishTask(AudioRecordFragment fragment, String content, String target, RecordData params) {
        this.fragment = fragment;
        this.content = content;
        this.target = target;
        this.params = params;
    }

    @Override
    public void safeRun() throws Exception {
        // Arguments keep the order content, target, params; none are checked here, so nulls pass
        // straight through.
        fragment.requestPublishInner_QsThread_0(content, target, params);
    }
}
