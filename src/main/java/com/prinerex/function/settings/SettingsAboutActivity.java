/*
 * Shows the about screen, returning layout ids for a shared action bar and for the about content.
 * initData then wires the views once: the action bar's back area closes the screen, and the
 * content and tail texts are set up so links inside them can be tapped.
 */
package com.prinerex.function.settings;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener {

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
        // The base initialisation runs before the views are looked up.
        super.initData(savedInstanceState);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.str_about_title_founder);

        TextView textContent = (TextView) findViewById(R.id.text_settings_about_content);
        // LinkMovementMethod makes link spans in the text respond to taps; without it the links
        // show but do nothing.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());
        TextView stateMent = (TextView) findViewById(R.id.text_settings_about_tail);
        // The tail text's visibility and gravity are set here, overriding whatever the layout
        // declares.
        stateMent.setVisibility(View.VISIBLE);
        stateMent.setGravity(Gravity.LEFT);
        stateMent.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onClick(View view) {
        // Only the back area is handled; any other clicked view falls through to default.
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }

}
