/*
 * Hosts the achievement screen: it sets the bar title, hides the bar's bottom line and embeds an
 * AchievementMainFragment whose arguments come from the launching intent's extras.
 */
package com.prinerex.function.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.personal.fragment.AchievementMainFragment;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

public class MineGotActivity extends BaseABActivity {

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Bind(R.id.tv_actionbar_title)
    TextView head_name_text;

    @Bind(R.id.view_bottom_line)
    View view_bottom_line;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("成就");
        view_bottom_line.setVisibility(View.GONE);
        AchievementMainFragment f = new AchievementMainFragment();
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // The extras are reused as the fragment arguments. When bundle_key_user_id is absent
            // or there are no extras, the user id from UserConfig is filled in, so the fragment
            // always receives one.
            if (!b.containsKey("bundle_key_user_id")) {
                b.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            }
        } else {
            b = new Bundle();
            b.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
        }
        f.setArguments(b);
        commitFragment(f);
    }

    @OnClick(R.id.iv_actionbar_left)
    @Override
    public void onViewClick(View v) {
        // The left action-bar icon behaves like the system back key.
        onBackPressed();
    }
}
