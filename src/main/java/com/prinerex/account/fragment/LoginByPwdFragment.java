/*
 * Runs the password login screen: it prefills the account field from the stored login name and
 * enables the login button only while both the account and password fields hold text. A click on
 * the login button validates the input and the privacy checkbox, then passes the account and
 * password to the presenter's requestLogin. Other clicks open the privacy and agreement pages,
 * switch to verification-code login or password recovery, and upload click events. The lock icon
 * toggles whether the password is shown.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.R;
import com.prinerex.account.LoginByVerifyCodeActivity;
import com.prinerex.account.old.ForgetPasswordActivity;
import com.prinerex.account.presenter.LoginByPwdPresenter;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.old.AgreementShowActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.FontConfig;
import app.util.ServerUrls;
import app.util2.CacheUtil;
import app.util2.CountFormatter;

/**
 * The annotation binds LoginByPwdPresenter, reached through getPresenter(). The fragment acts as
 * the TextWatcher for both input fields.
 */
@Presenter(value = LoginByPwdPresenter.class)
public class LoginByPwdFragment extends BaseFragment<LoginByPwdPresenter> implements TextWatcher {
    @Bind(R.id.et_account)             public EditText  et_account;
    @Bind(R.id.et_pwd)                 public EditText  et_pwd;
    /**
     * The login request is sent only when this box is checked.
     */
    @Bind(R.id.check_privacy)          public CheckBox  check_privacy;
    /**
     * The selected state of this icon records whether the password is currently shown as plain
     * text.
     */
    @Bind(R.id.img_pwd_lock)           public ImageView mImgPwdlock;
    /**
     * Enabled only while both fields are non-empty; its click runs requestLogin.
     */
    @Bind(R.id.tv_phone_login)         public TextView  tv_login;

    /**
     * When the bundle is null, the fragment's arguments are left unset.
     */
    public static LoginByPwdFragment getInstance(Bundle bundle) {
        LoginByPwdFragment loginByPwdFragment = new LoginByPwdFragment();
        if (bundle != null) {
            loginByPwdFragment.setArguments(bundle);
        }
        return loginByPwdFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_login_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Because && binds tighter than ||, the stored name is prefilled in two cases. It may
        // contain "@" and end in neither of the two excluded suffixes, or it may lack "@" and be
        // accepted by CountFormatter.isValidAccount. A name with "@" that ends in an excluded
        // suffix stays out.
        String userLoginName = FontConfig.getInstance().getUserLoginName();
        if (userLoginName!=null) {
            if(userLoginName.contains("@")&&!userLoginName.endsWith("account-host-a.example")&&!userLoginName.endsWith("account-host-b.example")|| !userLoginName.contains("@") && CountFormatter.isValidAccount(userLoginName)){
                et_account.setText(userLoginName);
                // Places the cursor after the last character of the prefilled name.
                et_account.setSelection(userLoginName.length());
            }
        }
        // The password starts masked, which matches the lock icon's unselected state.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The prefill above runs before the watchers are attached, so it triggers no update. The
        // explicit call below sets the button's starting state.
        et_account.addTextChangedListener(this);
        et_pwd.addTextChangedListener(this);
        updateLoginButtonState();
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.i(initTag(), "onActivityResult....... requestCode:" + requestCode);
        // Only a result for request code 118 with RESULT_OK is handled. A non-null phone extra
        // replaces the account text, and the watcher then rechecks the button.
        if (requestCode == 118 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getStringExtra("bundle_key_phone") != null) {
                String phone = data.getStringExtra("bundle_key_phone");
                et_account.setText(phone);
            }
        }
    }

    @OnClick({R.id.tv_privacy, R.id.tv_login_by_phone, R.id.tv_forget_password, R.id.tv_phone_login, R.id.img_pwd_lock, R.id.tv_agreement})
    @Override
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_privacy:
                Bundle privacyBundle = new Bundle();
                // The web page gets both its URL and its title through the bundle.
                privacyBundle.putString("bundle_key_url", ServerUrls.getPrivacyPolicyUrl());
                privacyBundle.putString("bundle_key_title", "隐私权政策");
                intent2Activity(WebViewActivity.class, privacyBundle);
                break;
            case R.id.tv_agreement:
                String content = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                Bundle agreementBundle = new Bundle();
                agreementBundle.putString("bk_agreement_title", "笔墨学堂服务条款");
                agreementBundle.putString("bk_agreement_content", content);
                intent2Activity(AgreementShowActivity.class, agreementBundle);
                break;
            case R.id.tv_login_by_phone:
                intent2Activity(LoginByVerifyCodeActivity.class);
                // The event is uploaded after the activity is started.
                EventUploadUtils.upload(EventUploadUtils.EventType.手机登录_使用短信验证码登录);
                break;
            case R.id.tv_forget_password:
                intent2Activity(ForgetPasswordActivity.class);
                EventUploadUtils.upload(EventUploadUtils.EventType.忘记密码);
                break;
            case R.id.tv_phone_login:
                // The event is uploaded before validation, so it is recorded even when
                // requestLogin stops at a toast.
                EventUploadUtils.upload(EventUploadUtils.EventType.立即登录);
                requestLogin();
                break;
            case R.id.img_pwd_lock:
                // Flips the icon state and switches the password between the masked and the
                // visible input type.
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    // Moves the cursor back to the end of the password after the input type
                    // switch.
                    et_pwd.setSelection(et_pwd.getText().length()); //设置光标所在位置
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*-----------以下是提交与输入检查-----------*/

    private void requestLogin() {
        // Checks run in this order: empty account, empty password, unchecked privacy box. Only the
        // first failing check shows its toast, and the keyboard is hidden only in the privacy
        // case. The account's format is not checked here.
        String phone = et_account.getText().toString();
        String pwd = et_pwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            QsToast.show("请输入正确的手机号或邮箱");
        } else if (TextUtils.isEmpty(pwd)) {
            QsToast.show("密码不能为空");
        } else if (!check_privacy.isChecked()) {
            QsToast.show("如阅读并同意《笔墨学堂服务条款》《隐私权政策》，请勾选相关选项");
            CacheUtil.hideKeyboard(getActivity());
        } else {
            getPresenter().requestLogin(phone, pwd);
        }
    }

    private void updateLoginButtonState() {
        // TextUtils.isEmpty is true for null or zero-length text, so a single empty field disables
        // the button.
        boolean isEnable = !TextUtils.isEmpty(et_account.getText()) && !TextUtils.isEmpty(et_pwd.getText());
        tv_login.setEnabled(isEnable);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, which cannot tell which field changed, so both are
        // rechecked.
        updateLoginButtonState();
    }

}
