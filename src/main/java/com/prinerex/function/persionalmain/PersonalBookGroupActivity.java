/*
 * Hosts the book-group screen by filling the common action bar and committing a
 * MyBookSetMainFragment. That fragment gets the account id to show in its arguments. The id is
 * taken from the intent's int extra when it is positive, otherwise from the current user's id in
 * UserConfig. In both cases it is passed on as a String under the same key. The action bar's left
 * control goes back.
 */
package com.prinerex.function.persionalmain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.persionalmain.fragment.MyBookSetMainFragment;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;

/**
 * 私人主页作品集主页容器 我的作品集
 */
public class PersonalBookGroupActivity extends BaseActivity {
    @Bind(R.id.tv_actionbar_title)
    public TextView head_name_text;
    @Bind(R.id.view_bottom_line)
    public View view_bottom_line;
    public static final String TAG_SHOW_ALL = "showall";
    /**
     * The key is read from the intent as an int but written into the fragment arguments as a
     * String, which the list fragments read with getString.
     */
    public static final String TAG_ACCOUNT_ID = "account_id";

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText(getString(R.string.book_group));
        view_bottom_line.setVisibility(View.GONE);
        Fragment navbarFragment = new MyBookSetMainFragment();
        Bundle nBundle = new Bundle();
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 for a missing key, so a missing extra, 0 or a negative id all fall back
        // to the logged-in user.
        if (bundle != null && bundle.getInt(TAG_ACCOUNT_ID, 0) > 0)
            nBundle.putString(TAG_ACCOUNT_ID, String.valueOf(bundle.getInt(TAG_ACCOUNT_ID, 0)));
        else
            nBundle.putString(TAG_ACCOUNT_ID, UserConfig.getInstance().getUserId());

        // The main fragment forwards these same arguments to both tab fragments.
        navbarFragment.setArguments(nBundle);
        commitFragment(navbarFragment);
    }

    @OnClick(R.id.vg_actionbar_left)
    @Override
    public void onViewClick(@NonNull View view) {
        onBackPressed();
    }
}
