/*
 * Screen with one switch for push notifications. The checkbox shows the inverse of
 * AppConfig.isPushClose. Each change writes the inverted flag back, commits AppConfig, and then
 * registers or unregisters push through PushHelper. The action-bar back control just finishes the
 * activity.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.push.PushHelper;
import com.garletix.qsbase.common.log.L;

public class SettingsPushActivity extends BaseActivity implements View.OnClickListener {
    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public int layoutId() {
        return R.layout.activity_settings_push;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        TextView title = (TextView) findViewById(R.id.tv_actionbar_title);
        title.setText(R.string.str_settingsPushActivity_news_notice);
        CheckBox button = (CheckBox) findViewById(R.id.checkbox_settings_push_switch);
        // setChecked is called before the listener is attached, so restoring the saved state does
        // not set off a register or unregister call.
        button.setChecked(!AppConfig.getInstance().isPushClose);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                L.e(initTag(), "onCheckedChanged........isChecked:" + isChecked);
                // The stored flag is inverted: checked means push is on, so isPushClose becomes
                // false. It is committed before PushHelper is called.
                AppConfig.getInstance().isPushClose = !isChecked;
                AppConfig.getInstance().commit();
                if (isChecked) {
                    PushHelper.registerPush();
                } else {
                    PushHelper.unRegisterPush();
                }
            }
        });

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
        }
    }
}
