/*
 * Shows the local font screen, with an action bar title that carries a font count, a manage icon
 * and a LocalFontMainFragment built from the launching intent's extras. The title starts at 0 and
 * is redrawn through updateTitle. The right icon opens LocalFontManagerActivity and the left area
 * closes the screen.
 */
package com.prinerex.function.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.personal.fragment.LocalFontMainFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

/**
 *
 * 功能描述:我的本地字帖页面
 *
 */

public class LocalFontActivity extends BaseABActivity {
    @Bind(R.id.view_bottom_line)
    View view_bottom_line;
    @Bind(R.id.tv_actionbar_title)
    TextView head_name_text;
    @Bind(R.id.iv_actionbar_right)
    ImageView iv_actionbar_right;

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title is formatted with 0 until updateTitle supplies the real count.
        head_name_text.setText(getString(R.string.local_font_title, 0));
        iv_actionbar_right.setVisibility(View.VISIBLE);
        iv_actionbar_right.setImageResource(R.mipmap.ic_manager);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_manage);
        ((TextView) findViewById(R.id.tv_actionbar_right_word)).setTextColor(getResources().getColor(R.color.start_ink)); // white reads poorly on the light manage shape
        view_bottom_line.setVisibility(View.GONE);
        // A fragment is committed only when the intent has extras, and the whole extras bundle
        // becomes its arguments.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LocalFontMainFragment fragment = new LocalFontMainFragment();
            fragment.setArguments(bundle);
            commitFragment(fragment);
        }
    }

    @Override
    @OnClick({R.id.iv_actionbar_right, R.id.vg_actionbar_left})
    public void onViewClick(View view) {
        // The left area finishes the screen, the right icon opens the manager with bottom_in and
        // alpha_out transitions, and other ids do nothing.
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.iv_actionbar_right:
                startActivity(new Intent(this, LocalFontManagerActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
                break;
            default:
                break;
        }
    }

    /**
     * Annotated to run on the main thread because it sets a view's text; for example, count 5
     * formats local_font_title with 5.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void updateTitle(int count) {
        head_name_text.setText(getString(R.string.local_font_title, count));
    }
}
