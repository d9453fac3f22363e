/*
 * Runs a full-screen dialog for writing a comment on the work given by "course_work_id", with
 * typed text, a voice recording or both. AudioRecordManager owns the recording and playback state
 * and reports each change through the EventListener callbacks, which switch the single operation
 * button, the play and reset groups and the timers. Publishing converts the recording with
 * transform, then on an HTTP thread uploads the file, sets its object ACL and sends the comment,
 * while the loading overlay is shown and also serves as the flag that blocks closing.
 */
package com.prinerex.moment.detail.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.prinerex.R;
import com.prinerex.common.audio.EventListener;
import com.prinerex.common.audio.TransformListener;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.AliyunHttp;
import com.prinerex.common.http.MomentHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.common.widget.progressBar.AnimSeekBar;
import com.prinerex.common.widget.progressBar.OnSeekBarChangeListenerAdapter;
import com.prinerex.util.PermissionDialogUtil;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.dialog.QsDialogFragment;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.audio.AudioRecordManager;
import app.audio.RecordData;
import app.core.common.event.MineEventSeven;
import app.core.common.widget.input.SimpleTextWatcher;
import app.moment.detail.handler.AudioRecordClickListener;
import app.moment.detail.handler.AudioRecordCloseLoadingTask;
import app.moment.detail.handler.AudioRecordPublishTask;
import app.moment.detail.handler.AudioRecordShowLoadingTask;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 添加评论
 */
public class AudioRecordFragment extends QsDialogFragment implements EventListener {
    /**
     * Work id sent with the comment; bindBundleByQsPlugin fills it from the same key, and
     * publishing stops with a toast when it is empty.
     */
    @BindBundle("course_work_id") public String workId;

    @Bind(R.id.vg_main) public ViewGroup vg_main;
    @Bind(R.id.tv_publish) public TextView tv_publish;
    @Bind(R.id.et_input) public EditText et_input;
    @Bind(R.id.sb_play) public AnimSeekBar sb_play;
    @Bind(R.id.tv_play_time) public TextView tv_play_time;
    @Bind(R.id.tv_total_time) public TextView tv_total_time;
    @Bind(R.id.group_play) public Group group_play;
    @Bind(R.id.tv_record_time) public TextView tv_record_time;
    @Bind(R.id.tv_record_tips) public TextView tv_record_tips;
    @Bind(R.id.iv_operation) public ImageView iv_operation;
    @Bind(R.id.tv_operation) public TextView tv_operation;
    @Bind(R.id.group_reset) public Group group_reset;
    @Bind(R.id.vg_loading) public ViewGroup vg_loading;

    /**
     * Formats millisecond durations as mm:ss; the UTC zone keeps any local offset out of the
     * minutes, so 75000 ms shows as 01:15, and an hour or more wraps because hours are not
     * printed.
     */
    private SimpleDateFormat timeFormat;
    /**
     * True while the user drags sb_play; the playback callbacks then leave the progress alone so
     * the thumb does not jump under the finger.
     */
    private boolean isSeekBarTouched;

    private AudioRecordManager recordManager;

    @Override
    public int getDialogTheme() {
        return R.style.FW_Dialog_Common_Share;
    }

    @Override
    public void setAttribute(WindowManager.LayoutParams lp) {
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_audio_record;
    }

    @Override
    public void initData() {
        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Without a context nothing below runs, so the manager, the listeners and the back-key
        // handler are all left unset.
        if (getContext() == null) return;
        recordManager = new AudioRecordManager(getContext());
        recordManager.setListener(this);

        sb_play.setOnSeekBarChangeListener(new OnSeekBarChangeListenerAdapter() {
            // Whether playback was running when the drag began, so that it can resume after the
            // seek.
            private boolean lastIsPlaying;

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekBarTouched = true;
                lastIsPlaying = recordManager.isPlaying();
                if (lastIsPlaying) {
                    recordManager.stopPlay();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekBarTouched = false;
                // Progress is in bytes because onStopRecord sets the maximum to the total byte
                // count; with a maximum of 48000 and the thumb at the middle, seekTo receives
                // 24000.
                recordManager.seekTo(seekBar.getProgress());
                if (lastIsPlaying) {
                    recordManager.startPlay();
                }
            }
        });

        et_input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 正在录音的时候不改变发布按钮的状态，启动录制时发布按钮会置灰
                if (!recordManager.isRecording()) {
                    updatePublishButton();
                }
            }
        });

        if (getDialog() != null) {
            // Back presses go through handleBackKey instead of the dialog's default dismissal.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> handleBackKey(dialog, keyCode, event));
        }
    }

    /**
     * Consumes both the down and up events of the back key but acts only on down, so one press
     * calls onBackPressed once; other keys return false and keep their default handling.
     */
    private boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where initData returned before creating the manager.
        if (recordManager != null) {
            recordManager.release();
        }
    }

    @Override
    public void onReset(RecordData recordData) {
        iv_operation.setImageResource(R.mipmap.ic_record_start);
        tv_operation.setText(R.string.button_word_record);
        group_play.setVisibility(View.INVISIBLE);
        group_reset.setVisibility(View.INVISIBLE);
        tv_record_time.setVisibility(View.INVISIBLE);
        tv_record_tips.setText("点击开始录音");
        updatePublishButton();
    }

    @Override
    public void onStartRecord(RecordData recordData) {
        tv_record_tips.setText("点击完成录音");
        iv_operation.setImageResource(R.mipmap.ic_record_end);
        tv_operation.setText(R.string.button_word_done);
        group_play.setVisibility(View.INVISIBLE);
        group_reset.setVisibility(View.INVISIBLE);
        tv_record_time.setVisibility(View.VISIBLE);
        setTimeToView(tv_record_time, recordData.getTotalTime());
        // Publish stays disabled for the whole recording; the text watcher skips
        // updatePublishButton while recording, so typing cannot re-enable it until onStopRecord or
        // onReset recompute it.
        tv_publish.setEnabled(false);
    }

    @Override
    public void onRecording(RecordData recordData) {
        // Refreshes the recording timer with the total time recorded so far.
        setTimeToView(tv_record_time, recordData.getTotalTime());
    }

    @Override
    public void onStopRecord(RecordData recordData) {
        iv_operation.setImageResource(R.mipmap.ic_record_play);
        tv_operation.setText(R.string.button_word_play);
        group_play.setVisibility(View.VISIBLE);
        group_reset.setVisibility(View.VISIBLE);
        tv_record_time.setVisibility(View.INVISIBLE);
        tv_record_tips.setText("点击预览");
        // The seek bar works in bytes, not time, so the playback callbacks and seekTo share one
        // unit; the long total is cast to int.
        sb_play.setMax((int) recordData.getTotalBytes());
        setTimeToView(tv_play_time, recordData.getPlayedTime());
        setTimeToView(tv_total_time, recordData.getTotalTime());
        updatePublishButton();
    }

    @Override
    public void onStartPlay(RecordData recordData) {
        iv_operation.setImageResource(R.mipmap.ic_record_pause);
        tv_operation.setText(R.string.button_word_pause);
        group_play.setVisibility(View.VISIBLE);
        group_reset.setVisibility(View.VISIBLE);
        tv_record_time.setVisibility(View.INVISIBLE);
        setTimeToView(tv_play_time, recordData.getPlayedTime());
        // The playback callbacks move the thumb only when no drag is in progress; the time label
        // updates either way.
        if (!isSeekBarTouched) {
            sb_play.setProgress((int) recordData.getPlayedBytes());
        }
    }

    @Override
    public void onStopPlay(RecordData recordData) {
        // Returns the button to play while the played time and position stay shown.
        iv_operation.setImageResource(R.mipmap.ic_record_play);
        tv_operation.setText(R.string.button_word_play);
        group_play.setVisibility(View.VISIBLE);
        group_reset.setVisibility(View.VISIBLE);
        tv_record_time.setVisibility(View.INVISIBLE);
        setTimeToView(tv_play_time, recordData.getPlayedTime());
        if (!isSeekBarTouched) {
            sb_play.setProgress((int) recordData.getPlayedBytes());
        }
    }

    @Override
    public void onPlaying(RecordData recordData) {
        setTimeToView(tv_play_time, recordData.getPlayedTime());
        if (!isSeekBarTouched) {
            sb_play.setProgress((int) recordData.getPlayedBytes());
        }
    }

    @Override
    @OnClick({R.id.iv_close, R.id.group_reset, R.id.iv_operation, R.id.tv_publish})
    public void onViewClick(View v) {
        // Handles the four ids listed in @OnClick; bindViewByQsPlugin attaches one shared listener
        // to the same views.
        switch (v.getId()) {
            case R.id.tv_publish:
                String input_audio = et_input.getText().toString();
                RecordData recordData = recordManager.getRecordData();
                // Publishing needs text or a recording; with both empty only a toast is shown,
                // matching the disabled publish button in that case.
                if (TextUtils.isEmpty(input_audio) && recordData.isEmpty()) {
                    QsToast.show("请输入点评或录音");
                    return;
                }
                requestPublish(workId, input_audio, recordManager);
                break;
            case R.id.iv_operation:
                onOperationViewClicked();
                break;
            case R.id.group_reset:
                recordManager.reset();
                break;
            case R.id.iv_close:
                onBackPressed();
                break;
        }
    }

    /**
     * The single operation button acts on the manager's state: INIT asks for RECORD_AUDIO
     * permission and, once granted, starts recording with 90 * 1000 (90000); RECORDING stops
     * recording, RECORDED starts playback and PLAYING stops it. Any other state does nothing, and
     * a refused permission leaves the state unchanged.
     */
    private void onOperationViewClicked() {
        switch (recordManager.getState()) {
            case STATE_RECORDING:
                recordManager.stopRecord();
                break;
            case STATE_PLAYING:
                recordManager.stopPlay();
                break;
            case STATE_INIT:
                PermissionDialogUtil.showPermissionDialog(getActivity(), "请授予录音权限", "需要进行录音",
                        new PermissionDialogUtil.PermissionDialogUtilListener() {
                            @Override
                            public void onResult(boolean permissionsGranted) {
                                if (permissionsGranted) {
                                    recordManager.requestRecordAndStart(90 * 1000);
                                }
                            }
                        }, Manifest.permission.RECORD_AUDIO);
                break;
            case STATE_RECORDED:
                recordManager.startPlay();
                break;
        }
    }

    private void setTimeToView(TextView view, long timeMillis) {
        view.setText(timeFormat.format(timeMillis));
    }

    private void updatePublishButton() {
        String input_audio = et_input.getText().toString();
        boolean empty = recordManager.getRecordData().isEmpty();
        // Enabled when there is any text or a non-empty recording; blank text with a recording
        // still enables it.
        boolean enable = !TextUtils.isEmpty(input_audio) || !empty;
        tv_publish.setEnabled(enable);
    }

    private void onBackPressed() {
        L.i(initTag(), "onBackPressed..........");
        // A detached fragment has nothing to dismiss, so the press is ignored.
        if (!isAdded()) return;
        // Closing is refused while a publish is in flight, since the publish step later closes the
        // overlay and dismisses this fragment itself.
        if (isPublishing()) {
            QsToast.show("正在发布点评");
            return;
        }
        // With nothing entered the dialog closes at once; otherwise a confirm dialog asks first,
        // with button id 0 for cancel and 1 for discard, and dismissOnConfirm closes only on 1.
        if (TextUtils.isEmpty(et_input.getText().toString()) && recordManager.getRecordData().isEmpty()) {
            dismissAllowingStateLoss();
        } else {
            CommonDialog.Builder builder = CommonDialog.createBuilder();
            builder.setMessage("是否放弃本次点评？");
            builder.setSecondButton(0, "取消");
            builder.setThirdButton(1, "放弃");
            builder.setItemClickListener(which -> dismissOnConfirm(which));
            builder.show(AudioRecordFragment.this);
        }
    }

    private void dismissOnConfirm(int which) {
        if (which == 1) {
            dismissAllowingStateLoss();
        }
    }

    private boolean isPublishing() {
        // The loading overlay doubles as the publishing flag: showLoading makes it visible, and
        // closeLoading hides it again on every failure and on success.
        return vg_loading != null && vg_loading.getVisibility() == View.VISIBLE;
    }

    private void requestPublish(String workId, String message, AudioRecordManager recordManager) {
        // Checked before showLoading, so an empty id never shows the overlay.
        if (TextUtils.isEmpty(workId)) {
            QsToast.show("作业id不可为空");
            return;
        }
        showLoading();
        if (!recordManager.getRecordData().isEmpty()) {

            // A recording is first converted with transform(2.0F), and only the RecordData handed
            // to onSuccess is uploaded; on failure the overlay is closed so the dialog can be
            // closed again.
            recordManager.transform(2.0F, new TransformListener() {
                @Override
                public void onSuccess(RecordData recordData) {
                    requestPublishInner(workId, message, recordData);
                }

                @Override
                public void onFailed(RecordData recordData, String errorMsg) {
                    QsToast.show("音频异常");
                    closeLoading();
                }
            });
        } else {
            // Text-only comment: no conversion, and null tells the upload step to skip the audio
            // part.
            requestPublishInner(workId, message, null);
        }

    }

    /**
     * The body runs in requestPublishInner_QsThread_0 through AudioRecordPublishTask on the HTTP
     * thread, keeping the synchronous upload and request calls off the main thread.
     */
    @ThreadPoint(ThreadType.HTTP)
    private void requestPublishInner(String workId, String message, RecordData recordData) {
        QsThreadPollHelper.runOnHttpThread(new AudioRecordPublishTask(this, workId, message, recordData));
    }

    public void requestPublishInner_QsThread_0(String workId, String message, RecordData recordData) {
        // Without a recording, audioUrl stays null and the duration stays 0 in the request below.
        String audioUrl = null;
        long audioDuration = 0L;
        try {
            // Each step must succeed in order: upload the file under "/record" with a random UUID
            // name and its total time as "duration" metadata, then set the object's ACL; either
            // failure toasts, closes the overlay and returns without sending the comment.
            if (recordData != null && !recordData.isEmpty()) {
                String filePath = recordData.getFilePath();
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setContentType("audio/mp3");
                metadata.addUserMetadata("duration", String.valueOf(recordData.getTotalTime()));
                audioUrl = OSSHelper.uploadFile("/record", UUID.randomUUID() + ".mp3", filePath, metadata);
                if (TextUtils.isEmpty(audioUrl)) {
                    QsToast.show("音频上传失败");
                    closeLoading();
                    return;
                }
                audioDuration = recordData.getTotalTime();
                BaseModel aclModel = QsHelper.getHttpHelper().create(AliyunHttp.class).setObjectAcl(audioUrl);
                if (aclModel == null || !aclModel.isResponseOk()) {
                    QsToast.show("音频私有化失败");
                    closeLoading();
                    return;
                }
            }
            // Sent with the current user id; on success a MineEventSeven for this work is posted,
            // the overlay closed and the dialog dismissed, while a failed or null response only
            // shows a toast and closes the overlay.
            BaseModel model = QsHelper.getHttpHelper().create(MomentHttp.class)
                    .uploadWorkRemark(workId, message, audioUrl, audioDuration, UserConfig.getInstance().getUserId());
            if (model != null && model.isResponseOk()) {
                QsHelper.eventPost(new MineEventSeven(workId));
                closeLoading();
                dismissAllowingStateLoss();
            } else {
                QsToast.show("发布失败");
                closeLoading();
            }
        } catch (Exception e) {
            QsToast.show("发布失败");
            closeLoading();
            if (L.isEnable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts AudioRecordShowLoadingTask to the main thread; the visibility change itself is in
     * showLoading_QsThread_1.
     */
    @ThreadPoint(ThreadType.MAIN)
    private void showLoading() {
        QsThreadPollHelper.post(new AudioRecordShowLoadingTask(this));
    }

    public void showLoading_QsThread_1() {
        vg_loading.setVisibility(View.VISIBLE);
    }

    @ThreadPoint(ThreadType.MAIN)
    private void closeLoading() {
        QsThreadPollHelper.post(new AudioRecordCloseLoadingTask(this));
    }

    public void closeLoading_QsThread_2() {
        vg_loading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        // A null bundle leaves workId unset, which requestPublish then rejects.
        if (bundle == null) return;
        workId = ViewBindHelper.getString(bundle, "course_work_id");
    }

    @Override
    public void bindViewByQsPlugin(View rootView) {
        super.bindViewByQsPlugin(rootView);
        if (rootView == null) return;
        // Views that are not found leave their fields untouched; the publish, operation and reset
        // views are kept in locals because they also receive the click listener below.
        View view;
        if ((view = rootView.findViewById(R.id.vg_main)) != null) vg_main = (ViewGroup) view;
        View publishView = rootView.findViewById(R.id.tv_publish);
        if (publishView != null) tv_publish = (TextView) publishView;
        if ((view = rootView.findViewById(R.id.et_input)) != null) et_input = (EditText) view;
        if ((view = rootView.findViewById(R.id.sb_play)) != null) sb_play = (AnimSeekBar) view;
        if ((view = rootView.findViewById(R.id.tv_play_time)) != null) tv_play_time = (TextView) view;
        if ((view = rootView.findViewById(R.id.tv_total_time)) != null) tv_total_time = (TextView) view;
        if ((view = rootView.findViewById(R.id.group_play)) != null) group_play = (Group) view;
        if ((view = rootView.findViewById(R.id.tv_record_time)) != null) tv_record_time = (TextView) view;
        if ((view = rootView.findViewById(R.id.tv_record_tips)) != null) tv_record_tips = (TextView) view;
        View operationView = rootView.findViewById(R.id.iv_operation);
        if (operationView != null) iv_operation = (ImageView) operationView;
        if ((view = rootView.findViewById(R.id.tv_operation)) != null) tv_operation = (TextView) view;
        View resetView = rootView.findViewById(R.id.group_reset);
        if (resetView != null) group_reset = (Group) resetView;
        if ((view = rootView.findViewById(R.id.vg_loading)) != null) vg_loading = (ViewGroup) view;

        // One AudioRecordClickListener serves close, publish, reset and operation, the same ids as
        // the @OnClick list on onViewClick.
        AudioRecordClickListener clickListener = new AudioRecordClickListener(this);
        View closeView = rootView.findViewById(R.id.iv_close);
        if (closeView != null) closeView.setOnClickListener(clickListener);
        if (publishView != null) publishView.setOnClickListener(clickListener);
        if (resetView != null) resetView.setOnClickListener(clickListener);
        if (operationView != null) operationView.setOnClickListener(clickListener);
    }
}
