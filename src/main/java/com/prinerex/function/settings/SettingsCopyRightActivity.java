/*
 * Reuses the about layout to show the handwriting service agreement under its own title. The
 * content text is replaced by three joined strings, and the tail text is made visible and set to a
 * company string. The back area closes the screen.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;

public class SettingsCopyRightActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_settings_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.str_settingsCopyRightActivity_handwriting_service);


        ((TextView) findViewById(R.id.text_settings_about_content)).setText(getString(R.string.user_agreement_1)
                + getString(R.string.user_agreement_2) + getString(R.string.str_settingsCopyRightActivity_content_over));
        // The tail text is made visible and its layout text replaced. No movement method is set
        // here, so link spans in these texts do not respond to taps.
        TextView stateMent = (TextView) findViewById(R.id.text_settings_about_tail);
        stateMent.setVisibility(View.VISIBLE);
        stateMent.setText(R.string.str_settingsCopyRightActivity_company);
    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; other ids fall through.
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }

}
