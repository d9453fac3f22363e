/*
 * A settings screen that loads seven static fields of CopyWritingConfig into edit fields, lets the
 * user change them, and writes them back only when confirmed. The caller must set the static
 * musicTimeMills and sizeInfo before the screen opens, because initData reads them right away to
 * build a summary line. A text watcher on the tempo field rebuilds that summary as the user types.
 * Confirm checks the input, writes the fields and returns RESULT_OK. Cancel and back return
 * RESULT_CANCELED. Restore writes fixed defaults straight into the config. bindViewByQsPlugin
 * looks up the views and routes the three buttons through one CopybookEditArgTestClickListener.
 */
package com.prinerex.function.writing;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.writing.handlers.CopybookEditArgTestClickListener;
import app.copywriting.data.CopyWritingConfig;

public class CreateCopybookEditArgTestActivity extends BaseActivity{

    public static int musicTimeMills;
    /**
     * Read by showInfo at index 1 for the stroke count and index 0 for the touch point count, so
     * it must be non-null with at least two elements before initData runs.
     */
    public static int[] sizeInfo;
    @Bind(R.id.text_info) public TextView text_info;
    @Bind(R.id.tv_bmp) public EditText   tv_bmp;
    @Bind(R.id.tv_stroke_min) public EditText tv_stroke_min;
    @Bind(R.id.tv_stroke_max) public EditText tv_stroke_max;
    @Bind(R.id.tv_point_duriation) public EditText   tv_point_duriation;
    @Bind(R.id.tv_bihua_delay) public EditText tv_bihua_delay;
    @Bind(R.id.tv_ink_time_one) public EditText tv_ink_time_one;
    @Bind(R.id.tv_ink_time_two) public EditText tv_ink_time_two;
    @Bind(R.id.tv_ink_time_three) public EditText   tv_ink_time_three;
    @Bind(R.id.tv_outline_time_early) public EditText tv_outline_time_early;
    @Bind(R.id.tv_ink_show) public EditText tv_ink_show;
    @Bind(R.id.btn_ok) public Button     btn_ok;
    @Bind(R.id.btn_cancel) public Button   btn_cancel;

    /**
     * Holds defaultIndex as it was when the screen opened, so restore puts the tempo back to that
     * value while the other fields get fixed numbers.
     */
    private int bpmBackup = 0;

    @Override public int layoutId() {
        return R.layout.activity_create_copybook_arg_test;
    }

    private void cancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Tick length is 60000 / bpm in integer milliseconds, and the tick count is musicTimeMills
     * divided by that length. With bpm 120 a tick is 500, and 30000 ms of music gives 60 ticks. A
     * bpm of 0, or one above 60000 (which makes the tick length 0), throws ArithmeticException.
     */
    private void showInfo(int bpm) {
        text_info.setText(String.format("当前作品总笔画数：%d；总触摸点数：%d\n音乐总时长：%d；总刻度数：%d\n每刻度时长：%d", sizeInfo[1], sizeInfo[0], musicTimeMills, musicTimeMills / (60000 / bpm), (60000 / bpm)));
    }

    /**
     * Refreshes the edit fields from the current config, both when the screen opens and after
     * restore, so the screen always shows what the config holds.
     */
    private void showText() {
        tv_bmp.setText(CopyWritingConfig.defaultIndex + "");
        tv_stroke_min.setText(CopyWritingConfig.retryLimit + "");
        tv_stroke_max.setText(CopyWritingConfig.maxItemCount + "");
        tv_point_duriation.setText(CopyWritingConfig.timeoutSeconds + "");
        tv_bihua_delay.setText(CopyWritingConfig.columnCount + "");
        tv_outline_time_early.setText(CopyWritingConfig.stepSize + "");
        tv_ink_show.setText(CopyWritingConfig.pageLimit + "");
        showInfo(CopyWritingConfig.defaultIndex);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Taken before showText and before any edits, so it keeps the value from when the screen
        // opened.
        bpmBackup = CopyWritingConfig.defaultIndex;
        showText();
        tv_bmp.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            // The whole text is parsed on each edit. An empty or partial entry throws
            // NumberFormatException, which is caught here, and the summary keeps its last text. A
            // value of zero or less is skipped for the same reason.
            @Override public void afterTextChanged(Editable s) {
                try {
                    int bpm = Integer.parseInt(tv_bmp.getText().toString());
                    if (bpm > 0) {
                        showInfo(bpm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Back is handled like the cancel button, so the caller sees RESULT_CANCELED and no config
     * field changes.
     */
    @Override public void onBackPressed() {
        cancel();
    }

    @Override @OnClick({R.id.btn_ok, R.id.btn_cancel, R.id.btn_restore}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancel();
                break;
            case R.id.btn_ok:
                try {
                    // The checks run on the typed text before any field is written to
                    // CopyWritingConfig, so a rejected entry leaves it as it was and the screen
                    // stays open. An unparsable field still leaves the fields before it written.
                    // The outline lead must be at most half the stroke interval. With columnCount
                    // 2, a stepSize of 1 passes and 2 is rejected.
                    if (Integer.parseInt(tv_outline_time_early.getText().toString()) * 2 > Integer.parseInt(tv_bihua_delay.getText().toString())) {
                        QsToast.show("轮廓提前展示时间不能大于笔画间隔时间的一半");
                        return;
                    }
                    // A non-positive tempo is rejected because showInfo divides 60000 by it.
                    if (Integer.parseInt(tv_bmp.getText().toString()) <= 0) {
                        QsToast.show("bpm无效");
                        return;
                    }
                    CopyWritingConfig.defaultIndex = Integer.parseInt(tv_bmp.getText().toString());
                    CopyWritingConfig.retryLimit = Integer.parseInt(tv_stroke_min.getText().toString());
                    CopyWritingConfig.maxItemCount = Integer.parseInt(tv_stroke_max.getText().toString());
                    CopyWritingConfig.timeoutSeconds = Integer.parseInt(tv_point_duriation.getText().toString());
                    CopyWritingConfig.columnCount = Integer.parseInt(tv_bihua_delay.getText().toString());
                    CopyWritingConfig.stepSize = Integer.parseInt(tv_outline_time_early.getText().toString());
                    CopyWritingConfig.pageLimit = Integer.parseInt(tv_ink_show.getText().toString());
                    // Reached only after all seven fields are written.
                    setResult(Activity.RESULT_OK);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure lands here, and the screen stays open so the user can
                    // correct the entry.
                    QsToast.show("个别参数值设置错误");
                }
                break;
            case R.id.btn_restore:
                // Restore writes the config at once, without confirm, so pressing cancel
                // afterwards does not undo it. The defaults pass the outline check: stepSize 1
                // times 2 equals columnCount 2.
                CopyWritingConfig.defaultIndex = bpmBackup;
                CopyWritingConfig.retryLimit = 3;
                CopyWritingConfig.maxItemCount = 9;
                CopyWritingConfig.timeoutSeconds = 30;
                CopyWritingConfig.columnCount = 2;
                CopyWritingConfig.stepSize = 1;
                CopyWritingConfig.pageLimit = 10;
                showText();
                break;
        }
    }

    /**
     * Binds the views and attaches the shared click listener for the buttons.
     */
    @Override public void bindViewByQsPlugin(View view) {
        // Calls super first, then assigns each field only when its view is found, so a layout
        // without that id leaves the field as it was.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View textInfoView = view.findViewById(R.id.text_info);
        if (textInfoView != null) {
            text_info = (TextView) textInfoView;
        }
        View bmpView = view.findViewById(R.id.tv_bmp);
        if (bmpView != null) {
            tv_bmp = (EditText) bmpView;
        }
        View strokeMinView = view.findViewById(R.id.tv_stroke_min);
        if (strokeMinView != null) {
            tv_stroke_min = (EditText) strokeMinView;
        }
        View strokeMaxView = view.findViewById(R.id.tv_stroke_max);
        if (strokeMaxView != null) {
            tv_stroke_max = (EditText) strokeMaxView;
        }
        View pointDurationView = view.findViewById(R.id.tv_point_duriation);
        if (pointDurationView != null) {
            tv_point_duriation = (EditText) pointDurationView;
        }
        View bihuaDelayView = view.findViewById(R.id.tv_bihua_delay);
        if (bihuaDelayView != null) {
            tv_bihua_delay = (EditText) bihuaDelayView;
        }
        View inkTimeOneView = view.findViewById(R.id.tv_ink_time_one);
        if (inkTimeOneView != null) {
            tv_ink_time_one = (EditText) inkTimeOneView;
        }
        View inkTimeTwoView = view.findViewById(R.id.tv_ink_time_two);
        if (inkTimeTwoView != null) {
            tv_ink_time_two = (EditText) inkTimeTwoView;
        }
        View inkTimeThreeView = view.findViewById(R.id.tv_ink_time_three);
        if (inkTimeThreeView != null) {
            tv_ink_time_three = (EditText) inkTimeThreeView;
        }
        View outlineTimeEarlyView = view.findViewById(R.id.tv_outline_time_early);
        if (outlineTimeEarlyView != null) {
            tv_outline_time_early = (EditText) outlineTimeEarlyView;
        }
        View inkShowView = view.findViewById(R.id.tv_ink_show);
        if (inkShowView != null) {
            tv_ink_show = (EditText) inkShowView;
        }
        View okView = view.findViewById(R.id.btn_ok);
        if (okView != null) {
            btn_ok = (Button) okView;
        }
        View cancelView = view.findViewById(R.id.btn_cancel);
        if (cancelView != null) {
            btn_cancel = (Button) cancelView;
        }
        // One listener instance is shared by ok, restore and cancel, and it is attached only to
        // the views that were found.
        CopybookEditArgTestClickListener listener = new CopybookEditArgTestClickListener(this);
        if (okView != null) {
            okView.setOnClickListener(listener);
        }
        // The restore button has no field, so it is looked up here only to attach the listener.
        View restoreView = view.findViewById(R.id.btn_restore);
        if (restoreView != null) {
            restoreView.setOnClickListener(listener);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(listener);
        }
    }
}
