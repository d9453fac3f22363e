/*
 * Settings screen for an auto option with a delay time: a checkbox switches the option and a seek
 * bar sets the time at 20 progress steps per second. Each progress change is sent as a message to
 * SettingsWritingHandler. The handler turns progress into seconds, stores them in mSeconds and
 * rewrites the checkbox label. onStart loads both values from the "writing_sp" preferences into
 * the views, and onPause writes mAuto and mSeconds back. onStart touches the views, so initViews
 * must already have run.
 */
package com.prinerex.function.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;

import java.text.DecimalFormat;

/**
 * @describe: 写字设置界面
 */

public class SettingsWritingActivity extends BaseActivity {
    /**
     * Message code used only between the seek bar listener and SettingsWritingHandler.
     */
    private final static int MSG_SEEKBAR_AUTO = 0x150;
    private SettingsWritingHandler mHandler;
    private CheckBox mAutoCheckBox;
    private SeekBar mSeekBar;
    private boolean mAuto;
    private float mSeekBarValues;
    private float mSeconds;

    /**
     * Runs on the Looper of the thread that creates it in initData. mSeconds is assigned only
     * here, so onPause saves whatever the last handled message computed.
     */
    public class SettingsWritingHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEEKBAR_AUTO:
                    DecimalFormat decimalFormat = new DecimalFormat("0.00");
                    // The float cast avoids integer division: progress 37 gives 37 / 20 = 1.85,
                    // shown as "1.85", and progress 3 gives 0.15 rather than 0.
                    mSeconds = ((float) msg.arg1) / 20;
                    String s1 = decimalFormat.format(mSeconds);
                    mAutoCheckBox.setText(getString(R.string.writing_auto_checkbox, s1));
                    break;
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only mirrors the checkbox; the value is persisted in onPause and restored in
            // onStart.
            mAuto = isChecked;
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d("chenyuming", "---" + progress);
            // A message is sent for every progress change and fromUser is ignored, so a
            // setProgress call from onStart that changes the value also updates mSeconds and the
            // label.
            Message message = mHandler.obtainMessage();
            message.what = MSG_SEEKBAR_AUTO;
            message.arg1 = progress;
            mHandler.sendMessage(message);
        }

        @Override public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.vg_actionbar_left:
                    finish();
                    break;
            }
        }
    };

    private void initViews() {
        mAutoCheckBox = (CheckBox) findViewById(R.id.auto_checkbox);
        mAutoCheckBox.setOnCheckedChangeListener(mCheckedListener);
        // The label first uses mSeconds as it stands; the first handled progress message replaces
        // it with the "0.00"-formatted value.
        mAutoCheckBox.setText(getString(R.string.writing_auto_checkbox, mSeconds));
        mSeekBar = (SeekBar) findViewById(R.id.writing_setting_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
    }


    private void titleViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_actionbar_title);
        titleText.setText(R.string.str_settings_write);
        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The handler must exist before initViews attaches the seek bar listener, because that
        // listener calls mHandler.
        mHandler = new SettingsWritingHandler();
        titleViews();
        initViews();
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_settings_writing;
    }

    /**
     * 切换页面的时候，要有保存，等下次进入的时候，自动跳到上次的位置
     */
    @Override public void onPause() {
        super.onPause();
        // Writes to the same "writing_sp" file and the same keys that onStart reads; apply()
        // commits the edit without waiting for the disk write.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("writing_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("auto", mAuto);
        edit.putFloat("auto_time", mSeconds);
        edit.apply();
    }

    /**
     * 没有必要状态保存，进来的时候只是做一个状态读取，然后初始进度条的位置
     */
    @Override public void onStart() {
        super.onStart();
        SharedPreferences sp = getSharedPreferences("writing_sp", MODE_PRIVATE);
        mAuto = sp.getBoolean("auto", false);
        // With nothing saved, the option starts unchecked at 2 seconds, which onStart turns into
        // progress 2 * 20 = 40.
        mSeconds = sp.getFloat("auto_time", 2);
        mAutoCheckBox.setChecked(mAuto);
        // The int cast truncates toward zero instead of rounding when turning seconds back into
        // seek bar progress.
        int i = (int) (mSeconds * 20);
        mSeekBar.setProgress(i);
    }
}
