/*
 * Shows one achievement list (likes, fans, follows or copies) for a user, picking the fragment and
 * the title from the intent extras. initData fills in any missing extra with defaults, then
 * chooses a fragment by the type string and gives it the whole bundle as arguments. The common
 * action bar layout supplies the title text and a back area; bindViewByQsPlugin wires them
 * directly, and a back click calls onBackPressed.
 */
package com.prinerex.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.user.fragment.AchievementCopyFragment;
import com.prinerex.user.fragment.AchievementFabulousFragment;
import com.prinerex.user.fragment.AchievementFollowFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

import app.ui.handler.AchievementClickListener;

public class UserAchievementActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title) public TextView head_name_text;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Missing extras fall back to the follow type and the logged-in user's id, so opening with
        // no extras shows that user's follow list.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
            bundle.putString("bundle_key_achievement_type", "achievement_type_follow");
            bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
        }else {
            if (!bundle.containsKey("bundle_key_user_id")) {
                bundle.putString("bundle_key_user_id", UserConfig.getInstance().getUserId());
            }
            if (!bundle.containsKey("bundle_key_achievement_type")) {
                bundle.putString("bundle_key_achievement_type", "achievement_type_follow");
            }
        }
        // A type string that matches no case commits no fragment and leaves the title as it was.
        switch (bundle.getString("bundle_key_achievement_type", "achievement_type_follow")) {
            case "achievement_type_fabulous":
                head_name_text.setText("赞");
                AchievementFabulousFragment fabulousFragment = new AchievementFabulousFragment();
                fabulousFragment.setArguments(bundle);
                commitFragment(fabulousFragment);
                break;
            // Fans and follows use the same fragment class; they differ only by the type value in
            // the bundle it receives.
            case "achievement_type_fans":
                head_name_text.setText("粉丝");
                AchievementFollowFragment fansFragment = new AchievementFollowFragment();
                fansFragment.setArguments(bundle);
                commitFragment(fansFragment);
                break;
            case "achievement_type_follow":
                head_name_text.setText("关注");
                AchievementFollowFragment followFragment = new AchievementFollowFragment();
                followFragment.setArguments(bundle);
                commitFragment(followFragment);
                break;
            case "achievement_type_copy":
                head_name_text.setText("临摹");
                AchievementCopyFragment copyFragment = new AchievementCopyFragment();
                copyFragment.setArguments(bundle);
                commitFragment(copyFragment);
                break;
        }
    }

    @OnClick({R.id.vg_actionbar_left})
    @Override
    public void onViewClick(@NonNull View view) {
        onBackPressed();
    }

    @Override
    public void setActivityTitle(CharSequence title, int color) {
        super.setActivityTitle(title, color);
        // String.valueOf turns a null title into the text "null".
        head_name_text.setText(String.valueOf(title));
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    // Binds the title view and the back button click listener
    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        // With a null view the call returns after the superclass binding, so the back listener is
        // not attached.
        if (view == null) {
            return;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            // Replaced only when the id exists, so a layout without it keeps the earlier binding.
            head_name_text = (TextView) titleView;
        }
        // The listener gets this activity and is attached only to the back area, when that view is
        // present.
        AchievementClickListener clickListener = new AchievementClickListener(this);
        View leftView = view.findViewById(R.id.vg_actionbar_left);
        if (leftView != null) {
            leftView.setOnClickListener(clickListener);
        }
    }
}
