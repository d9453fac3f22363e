/*
 * Placeholder for the private-message tab until the IM conversation fragment can replace it. It
 * starts in the loading view, and MessageFragment switches it to the error view when IM login
 * fails. The reload button shows loading again and asks the owning MessageFragment to retry the
 * login and swap.
 */
package com.prinerex.home.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;

public class MessagePrivateEmptyFragment extends BaseFragment {

    private MessageFragment messageFragment;

    @Override
    public int layoutId() {
        return R.layout.fragment_privare_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showLoadingView();
    }

    @OnClick(R.id.qs_reload_in_default_view) @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.qs_reload_in_default_view:
                showLoadingView();
                // If no reference was passed to getInstance, the parent fragment is used when it
                // is a MessageFragment. Otherwise the click only shows the loading view.
                if (messageFragment == null && getParentFragment() instanceof MessageFragment) {
                    messageFragment = (MessageFragment) getParentFragment();
                }
                if (messageFragment != null) {
                    messageFragment.replaceIMFragmentIfLogin();
                }
                break;
        }
    }

    public static Fragment getInstance(MessageFragment messageFragment) {
        MessagePrivateEmptyFragment fragment = new MessagePrivateEmptyFragment();
        fragment.messageFragment = messageFragment;
        return fragment;
    }
}
