/*
 * Runs the first step of phone registration. The user gets an SMS code through SMSVerifyHelper,
 * must tick the privacy checkbox, and then submits phone and code to the presenter's
 * checkVerifyCode. verifyCodeSuccess posts a RegisterVerifyRunnable built with this activity, and
 * verifyCodeSuccess_QsThread_0 asks the server whether the number may register. mListener handles
 * that answer on the UI thread: an accepted number opens RegisterSetPasswordActivity, and an
 * already registered one offers to hand the number back for login. The agreement and privacy links
 * open viewer activities with their text or URL in a Bundle.
 */
package com.prinerex.account.old;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.RegisterSetPasswordActivity;
import com.prinerex.account.old.presenter.RegisterActivityPresenter;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.old.AgreementShowActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import account.verify.PhoneAccountCallback;
import account.verify.PhoneAccountRequests;
import account.verify.RegisterVerifyRunnable;
import app.util.ServerUrls;
import com.prinerex.view.ToastUtil;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;

/**
 * The activity is the TextWatcher for the code field and the click listener for the back area,
 * send-code, confirm, agreement and privacy views.
 */
@Presenter(RegisterActivityPresenter.class)
public class RegisterActivity extends BaseActivity<RegisterActivityPresenter> implements View.OnClickListener, TextWatcher {


    /**
     * Intent extra key whose string, if present, prefills the phone field in initData.
     */
    public static final String TAG_PHONE = "phone";

    private TextView mBtnGetCode;
    private EditText mEditCode;
    private EditText mEditPhone;
    /**
     * Set on a send-code click, or on confirm only while it is still empty. The phone check and
     * the extras passed onward both read it.
     */
    private String mPhone;
    /**
     * Must be checked before confirm does anything beyond the network check.
     */
    private CheckBox check_privacy;
    /**
     * Enabled while the code and phone fields are both non-empty; the checkbox does not affect
     * this state.
     */
    private View text_sure;

    private SMSVerifyHelper verifyHelper;
    private final SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int second) {
            // For 30 the label reads 倒计时(30s); at zero or below it returns to 获取验证码.
            if (second > 0) mBtnGetCode.setText(String.valueOf("倒计时(" + second + "s)"));
            else mBtnGetCode.setText("获取验证码");
        }
    };

    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("注册");
        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode =  findViewById(R.id.edit_code);
        mEditPhone =  findViewById(R.id.edit_phonenum);
        check_privacy =  findViewById(R.id.check_privacy);
        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        text_sure = findViewById(R.id.text_sure);
        text_sure.setOnClickListener(this);
        mEditCode.addTextChangedListener(this);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the code also fires this activity's watcher on the code field, so
                // confirm is disabled until a code for the new number is typed.
                mEditCode.setText("");
                updateNextButtonState();
            }
        });
        updateNextButtonState();
    }

    private void onBack() {
        CacheUtil.hideKeyboard(this);
        finish();
    }

    private void showNotifyDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.activity_dlg_alarm)
                .setMessage("短信验证码略有延迟，确定关闭？")
                .setPositiveButton(R.string.opera_waiting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    /**
     * There is no password field on this screen, so only code and phone must be non-empty.
     */
    private void updateNextButtonState() {
        text_sure.setEnabled(!TextUtils.isEmpty(mEditCode.getText()) && !TextUtils.isEmpty(mEditPhone.getText()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateNextButtonState();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mVerifyListener);
        initViews();
        // The prefill runs after initViews, so mEditPhone exists and its watcher fires, clearing
        // the code and updating the confirm state.
        Bundle bundleIntent = getIntent().getExtras();
        if (bundleIntent != null && bundleIntent.containsKey(TAG_PHONE)) {
            mEditPhone.setText(bundleIntent.getString(TAG_PHONE));
            // Moves the cursor to the end. If the key is present but holds null, length() throws,
            // and the catch leaves the field as it was set.
            try {
                mEditPhone.setSelection(bundleIntent.getString(TAG_PHONE).length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.text_sure:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // Checked before the code is read, so an unticked box blocks submission even with
                // a filled-in code; the keyboard is also hidden.
                if (!check_privacy.isChecked()) {
                    QsToast.show("如阅读并同意《写字先生服务条款》《隐私权政策》，请勾选相关选项");
                    CacheUtil.hideKeyboard(this);
                    return;
                }
                // After a send-code click mPhone already holds the number that received the code,
                // so a later edit of the field is not picked up here. For example, after sending
                // to one number and then typing a different one, confirm still checks the first
                // number.
                if (TextUtils.isEmpty(mPhone)) {
                    mPhone = mEditPhone.getText().toString().trim();
                }
                String mCode = mEditCode.getText().toString().trim();
                // Only emptiness is checked for the code; the presenter receives the trimmed
                // value.
                if (!TextUtils.isEmpty(mCode)) {
                    getPresenter().checkVerifyCode(mPhone, mCode);
                } else {
                    Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.text_sendcode:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(getString(R.string.oauth_phone_null));
                    return;
                }
                mPhone = mEditPhone.getText().toString().trim();
                verifyHelper.requestVerifyCode(mPhone);
                break;

            case R.id.tv_agreement: {
                String content = getResources().getString(R.string.user_agreement_1) + getResources().getString(R.string.user_agreement_2) + "\r\n\r\n" + getString(R.string.copyright);
                Bundle bundle = new Bundle();
                bundle.putString("bk_agreement_title", "写字先生服务条款");
                bundle.putString("bk_agreement_content", content);
                intent2Activity(AgreementShowActivity.class, bundle);
                break;
            }
            case R.id.tv_privacy: {
                Bundle bundle = new Bundle();
                // The privacy page is a URL from ServerUrls shown in WebViewActivity, not bundled
                // text.
                bundle.putString("bundle_key_url", ServerUrls.getPrivacyPolicyUrl());
                bundle.putString("bundle_key_title", "隐私权政策");
                intent2Activity(WebViewActivity.class, bundle);
                break;
            }
        }
    }


    /**
     * Annotated to run on the main thread. It only posts a RegisterVerifyRunnable that holds this
     * activity to QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess() {
        QsThreadPollHelper.post(new RegisterVerifyRunnable(this));
    }

    //----------------------------------------分割线----------------------------------------


    /**
     * 验证码验证通过后，校验手机号合法性
     */
    public void verifyCodeSuccess_QsThread_0() {
        // The loading state shown here is closed in mListener once the activity-stack check
        // passes.
        loading();
        PhoneAccountRequests.getInstance().checkPhone(mPhone, mListener);
    }

    /**
     * 校验成功，跳到设置密码界面
     */
    private PhoneAccountCallback mListener = new PhoneAccountCallback() {
        @Override
        public void onCheckResult(final boolean success, final NewLoginPhoneCheckResponse resp) {
            super.onCheckResult(success, resp);
            // If the activity has already left the stack, the answer is dropped and nothing is
            // shown.
            if (!ActivityStackUtil.containsActivity(RegisterActivity.this)) return;
            // runOnUiThread puts the dialogs and navigation on the main thread whichever thread
            // delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    if (success && resp != null) {
                        // This activity stays open beneath RegisterSetPasswordActivity, which
                        // receives the number under bundle_key_phone.
                        if (resp.code == 0) {   //手机号合法，进入注册
                            Intent intent = new Intent(RegisterActivity.this, RegisterSetPasswordActivity.class);
                            intent.putExtra("bundle_key_phone", mPhone);
                            startActivity(intent);
                        } else if (resp.code == -1) {
                            new AlertDialog.Builder(RegisterActivity.this)
                                    .setTitle("提示")
                                    .setMessage("该手机号已在写字先生平台注册过")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.putExtra("bundle_key_phone", mPhone);
                                            // Returns RESULT_OK with the number, so an activity
                                            // that started this one for a result can fill it in
                                            // for login.
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        }
                                    }).create().show();
                        } else {
                            // Any other server code shows resp.message as it came back and leaves
                            // the form open.
                            new AlertDialog.Builder(RegisterActivity.this)
                                    .setTitle("提示")
                                    .setMessage(resp.message + "")
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        }
                    } else {
                        // A false success flag or a null resp is reported as a network problem.
                        QsToast.show(R.string.network_bad);
                    }
                }
            });
        }
    };
    /**
     * Unused watcher callbacks; afterTextChanged does the work.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Builds the presenter, binds it to this activity through initPresenter, and returns it.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<RegisterActivity> presenter = new RegisterActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_register;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
