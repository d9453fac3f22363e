/*
 * Shown in place of the follow tab when the user is signed out. Clicking the bound view calls
 * goLogin, which has an empty body. The method's @Login annotation, with the GO_LOGIN_VIEW style,
 * decides what the click does.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.aspect.NotLoginStyle;
import com.prinerex.common.base.fragment.BaseFragment;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

public class MainFollowNotLoginFragment extends BaseFragment {
    @Override
    public int layoutId() {
        return R.layout.fragment_not_login;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @OnClick({2131298626})
    @Override
    public void onViewClick(View v) {
        goLogin();
    }

    @Login(noLoginStyle = NotLoginStyle.GO_LOGIN_VIEW)
    private void goLogin() {

    }
}
