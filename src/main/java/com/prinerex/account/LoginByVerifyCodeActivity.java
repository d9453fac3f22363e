/*
 * Runs login by phone number and SMS code: the user types a phone number, asks for a code, types
 * it, and a presenter sends both for login. An SMSVerifyHelper created in initData drives the
 * send-code label through a countdown listener, and onDestroy stops it. Two text watchers keep the
 * login button enabled only while both fields hold text. The click handler then re-checks the
 * network, both trimmed fields and the privacy checkbox before calling the presenter. The screen
 * also opens the service terms and the privacy policy, and pwdUpdateSuccess posts a task that
 * reports a password change.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.click.LoginByVerifyCodeClickListener;
import account.click.LoginPwdUpdateTask;
import app.util.ServerUrls;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;
import app.core.common.widget.input.EditTextWatcher2;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.presenter.LoginByVerifyCodePresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.old.AgreementShowActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

@Presenter (LoginByVerifyCodePresenter.class)
public class LoginByVerifyCodeActivity extends BaseActivity<LoginByVerifyCodePresenter> {

    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.edit_code) public EditText edit_code;
    @Bind(R.id.et_phone) public EditText et_phone;
    @Bind(R.id.tv_phone_login) public TextView tv_phone_login;
    @Bind(R.id.check_privacy) public CheckBox check_privacy;
    @Bind(R.id.text_sendcode) public TextView text_sendcode;
    // Receives the seconds left: any positive value shows the countdown, for example 42 shows
    // 倒计时(42s), while zero or a negative value restores the 获取验证码 prompt.
    private final SMSVerifyHelper.OnCountDownListener mListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override public void onCountDown(int leftTime) {
            if (leftTime > 0) {
                text_sendcode.setText(String.valueOf("倒计时(" + leftTime + "s)"));
            } else {
                text_sendcode.setText("获取验证码");
            }
        }
    };
    // Set in initData; initViews, the send-code click and onDestroy all read it afterwards.
    private SMSVerifyHelper verifyHelper;


    /**
     * 密码更新成功
     */

    @ThreadPoint (ThreadType.MAIN)
    public void pwdUpdateSuccess(){
        // The work is not run inline; it is posted through QsThreadPollHelper as a
        // LoginPwdUpdateTask that holds this activity.
        QsThreadPollHelper.post(new LoginPwdUpdateTask(this));
    }


    // Shows the password-changed toast and then finishes the activity.
    public void pwdUpdateSuccess_QsThread_0() {
        QsToast.show("密码修改成功！");
        finish();
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mListener);
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The running countdown's timer holds the helper and its listener, so it stops with the screen.
        verifyHelper.stopTimer();
    }

    private void initViews() {
        tv_actionbar_title.setText("登录");

        // When the helper reports that it is not idle, the label starts blank and waits for the
        // countdown listener to fill it in.
        if (verifyHelper.isIdle()) {
            text_sendcode.setText("获取验证码");
        } else {
            text_sendcode.setText("");
        }

        // Sets the starting enabled state before the watchers exist, because they react only to
        // later edits; if both fields already hold text, the button is enabled at once.
        tv_phone_login.setEnabled(!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText()));

        // Both watchers apply the same rule, so editing either field re-evaluates the pair; for
        // example, clearing the phone while a code is present disables the button again.
        et_phone.addTextChangedListener(new EditTextWatcher2(et_phone) {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText())) {
                    tv_phone_login.setEnabled(true);
                } else {
                    tv_phone_login.setEnabled(false);
                }
            }
        });

        edit_code.addTextChangedListener(new EditTextWatcher2(edit_code) {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (!TextUtils.isEmpty(et_phone.getText()) && !TextUtils.isEmpty(edit_code.getText())) {
                    tv_phone_login.setEnabled(true);
                } else {
                    tv_phone_login.setEnabled(false);
                }
            }
        });
    }

    @Override @OnClick ({R.id.text_sendcode, R.id.vg_actionbar_left, R.id.tv_phone_login, R.id.tv_agreement, R.id.tv_privacy, R.id.tv_login_by_phone}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.tv_login_by_phone:
                // Unlike the back area, which calls activityFinish, this label calls finish
                // directly.
                finish();
                break;
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.tv_phone_login:
                // The order of checks decides the message: no network is reported first, then a
                // missing phone, then a missing code, and only then an unticked privacy box, each
                // returning before the presenter is called.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // These checks use trimmed text, so a field holding only spaces counts as empty
                // here, although the watchers do not trim and may have enabled the button.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    QsToast.show("请输入手机号");
                    return;
                } else if (TextUtils.isEmpty(edit_code.getText().toString().trim())) {
                    QsToast.show("请输入验证码");
                    return;
                } else if (!check_privacy.isChecked()) {
                    QsToast.show("如阅读并同意《写字先生服务条款》《隐私权政策》，请勾选相关选项");
                    // Only this failure hides the keyboard; the other validation messages leave it
                    // as it is.
                    CacheUtil.hideKeyboard(this);
                    return;
                }
                // Both values are trimmed again when sent, so the presenter receives the same
                // strings the checks just accepted.
                getPresenter().requestLoginByVerifyCode(et_phone.getText().toString().trim(), edit_code.getText().toString().trim());
                break;
            case R.id.text_sendcode:
                // Only a phone number is needed to request a code; the countdown that follows is
                // reported back through mListener.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    QsToast.show("请输入手机号");
                    return;
                }
                verifyHelper.requestVerifyCode(et_phone.getText().toString().trim());
                break;
            case R.id.tv_agreement:
                String m = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                Bundle b = new Bundle();
                b.putString("bk_agreement_title", "写字先生服务条款");
                b.putString("bk_agreement_content", m);
                intent2Activity(AgreementShowActivity.class, b);
                break;
            case R.id.tv_privacy:
                Bundle b1 = new Bundle();
                // The privacy policy is passed as a URL from ServerUrls together with a title,
                // unlike the agreement, whose text is passed inline.
                b1.putString("bundle_key_url", ServerUrls.getPrivacyPolicyUrl());
                b1.putString("bundle_key_title", "隐私权政策");
                intent2Activity(WebViewActivity.class, b1);
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * 绑定控件及点击事件
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Each field is replaced only when the root contains that id; one listener built around
        // this activity is then shared by all six clickable views, the same six ids named in
        // onViewClick's OnClick list.
        View phoneView = view.findViewById(R.id.et_phone);
        if (phoneView != null) {
            et_phone = (EditText) phoneView;
        }
        View codeView = view.findViewById(R.id.edit_code);
        if (codeView != null) {
            edit_code = (EditText) codeView;
        }
        View sendCodeView = view.findViewById(R.id.text_sendcode);
        if (sendCodeView != null) {
            text_sendcode = (TextView) sendCodeView;
        }
        View privacyCheckView = view.findViewById(R.id.check_privacy);
        if (privacyCheckView != null) {
            check_privacy = (CheckBox) privacyCheckView;
        }
        View loginView = view.findViewById(R.id.tv_phone_login);
        if (loginView != null) {
            tv_phone_login = (TextView) loginView;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        LoginByVerifyCodeClickListener clickListener = new LoginByVerifyCodeClickListener(this);
        View privacyView = view.findViewById(R.id.tv_privacy);
        if (privacyView != null) {
            privacyView.setOnClickListener(clickListener);
        }
        View backView = view.findViewById(R.id.vg_actionbar_left);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (loginView != null) {
            loginView.setOnClickListener(clickListener);
        }
        View agreementView = view.findViewById(R.id.tv_agreement);
        if (agreementView != null) {
            agreementView.setOnClickListener(clickListener);
        }
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(clickListener);
        }
        View loginByPhoneView = view.findViewById(R.id.tv_login_by_phone);
        if (loginByPhoneView != null) {
            loginByPhoneView.setOnClickListener(clickListener);
        }
    }

    @Override public Object createPresenter() {
        // The presenter is attached to this activity with initPresenter before it is returned.
        QsPresenter<LoginByVerifyCodeActivity> presenter = new LoginByVerifyCodePresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public int layoutId() {
        return R.layout.fragment_login_main_phone;
    }
}
