/*
 * Shows a login form with account and password fields, prefills the account from a saved value,
 * and enables the login button only while both fields hold text. The fragment is the text watcher
 * for both fields, so every edit re-runs that button check. A login tap validates the input and
 * passes the request code and custom code from the arguments, plus an account-type flag, to the
 * presenter. The same request code goes to the presenter's release when the fragment is destroyed.
 */
package com.prinerex.account.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.account.presenter.LoginPresenter;
import com.prinerex.CopyScoreStore;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.ScreenUtils;
import app.util2.CountFormatter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.viewbind.annotation.Bind;
import com.garletix.qsbase.common.viewbind.annotation.OnClick;
import com.garletix.qsbase.common.widget.toast.QsToast;

public class LoginFragment extends BaseFragment<LoginPresenter> implements TextWatcher {
    @Bind(R.id.img_pwd_lock)
    ImageView mImgPwdlock;
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_pwd)
    EditText et_pwd;

    @Bind(R.id.tv_phone_login)
    TextView tv_login;
    @Bind(R.id.tv_agreement)
    TextView tv_agreement;
    /**
     * Read from the arguments in initData and 0 when there are no arguments or the key is missing;
     * sent with every login and to release.
     */
    private long requestCode;
    private int customCode;

    @Override
    public int layoutId() {
        return R.layout.fragment_login_main;
    }

    /**
     * Arguments are set only for a non-null bundle, so without one both requestCode and customCode
     * stay 0.
     */
    public static LoginFragment getInstance(Bundle bundle) {
        LoginFragment fragment = new LoginFragment();
        if (null != bundle) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String savedAccount = CopyScoreStore.getInstance().getSavedAccount();
        if (savedAccount != null) {
            // The saved account is prefilled only if it contains "@" and ends with neither listed
            // suffix, or has no "@" and passes CountFormatter.isPhoneNumber; any other saved value
            // leaves the field empty.
            boolean email = savedAccount.contains("@");
            if ((email && !savedAccount.endsWith("login-one.example") && !savedAccount.endsWith("login-two.example")) || (!email && CountFormatter.isPhoneNumber(savedAccount))) {
                et_account.setText(savedAccount);
                et_account.setSelection(savedAccount.length());
            }
        }

        // The two constants use separate bits, so adding them gives the same value as OR-ing them:
        // a masked text field.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Bundle bundle = getArguments();
        if (bundle != null) {
            requestCode = bundle.getLong("bundle_key_request_code", 0);
            customCode = bundle.getInt("bundle_key_request_code_custom", 0);
        }

        // The watchers are added after the prefill, so the explicit update below is what sets the
        // button for a prefilled account.
        et_account.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        updateLoginButtonState();
    }

    private void updateLoginButtonState() {
        tv_login.setEnabled(!TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_pwd.getText()));
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.tv_phone_login, R.id.img_pwd_lock, R.id.tv_agreement, R.id.tv_forget_password})
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_login:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.立即登录);
                requestLogin();
                break;
            case R.id.img_pwd_lock:
                // The icon's selected state tracks visibility: selected means the password is
                // shown.
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT
                            + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Moves the cursor back to the end after the input type change; any exception is
                // only printed.
                try {
                    int length = et_pwd.getText().length();
                    et_pwd.setSelection(length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_agreement:
                String context = getResources().getString(R.string.user_agreement_1) +
                        getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                CommonDialog.createBuilder()
                        .setTitle(R.string.str_old_law)
                        .setContent(context)
                        .addButton(0, R.string.str_old_known)
                        .setCancelable(false).show();
                break;
            case R.id.tv_forget_password:
                intent2Activity(ForgetPasswordActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.忘记密码);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the account before the password, so at most one toast shows per tap. The account type
     * uses ScreenUtils.isEmail, not the "@" test used for the prefill: an accepted email is sent
     * with 0, anything else with 1.
     */
    private void requestLogin() {
        String account = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();

        if (TextUtils.isEmpty(account)) {
            QsToast.show("请输入正确的手机号或邮箱");
        } else if (TextUtils.isEmpty(pwd)) {
            QsToast.show("密码不能为空");
        } else {
            boolean email = ScreenUtils.isEmail(account);
            if (!email) {
                getPresenter().login(requestCode, customCode, account, pwd, 1);
            } else {
                getPresenter().login(requestCode, customCode, account, pwd, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag(), "onActivityResult....... requestCode:" + requestCode);
        // Here requestCode is the parameter, not the field. The account is filled only for request
        // code 118 with RESULT_OK, non-null data and a phone extra; setText then fires the
        // watcher, which refreshes the button.
        if (requestCode == 118) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getStringExtra("bundle_key_phone") != null) {
                    String phone = data.getStringExtra("bundle_key_phone");
                    et_account.setText(phone);
                }
            }
        }

    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the field's request code, the same one sent with each login.
        getPresenter().release(requestCode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Serves edits in both fields, since one watcher is shared.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButtonState();
    }
}
