/*
 * Hosts MyDynamicFragment under an action bar with a fixed title. It passes the fragment an
 * account_id argument that falls back to the UserConfig user id, and the bar's back button closes
 * the screen.
 */
package com.prinerex.function.persionalmain;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.function.persionalmain.fragment.MyDynamicFragment;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

public class PersonalDynamicActivity extends BaseABActivity {
    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Bind(R.id.tv_actionbar_title)
    TextView head_name_text;

    public static final String TAG_ACCOUNT_ID = "account_id";

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        head_name_text.setText("动态");
        MyDynamicFragment fragment = new MyDynamicFragment();
        Bundle bundle;
        // 判断传递过来的参数为不为空
        if (getIntent().getExtras() != null) {
            // 传递过来的参数不为空
            bundle = getIntent().getExtras();
            // 传递过来的id为空
            if (TextUtils.isEmpty(bundle.getString(TAG_ACCOUNT_ID))) {
                bundle.putString(TAG_ACCOUNT_ID, UserConfig.getInstance().getUserId());
            }
        } else {
            // 如果传递过来的参数null,
            bundle = new Bundle();
            bundle.putString(TAG_ACCOUNT_ID, UserConfig.getInstance().getUserId());
        }
        // Arguments are set before commitFragment so the fragment has them when it is created.
        fragment.setArguments(bundle);
        commitFragment(fragment);
    }

    @Override
    @OnClick({R.id.iv_actionbar_back})
    public void onViewClick(View view) {
        this.onBackPressed();

    }

}
