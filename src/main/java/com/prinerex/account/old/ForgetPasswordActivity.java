/*
 * Lets a user reset a forgotten password by phone. Tapping the send-code view asks SMSVerifyHelper
 * for an SMS code and shows its countdown on that view. Tapping the confirm view checks the
 * network, the code and the new password locally, then passes phone and code to the presenter's
 * checkVerifyCode. verifyCodeSuccess posts a ForgetPasswordVerifyRunnable built with this activity
 * to the thread pool, and verifyCodeSuccess_QsThread_0 sends the reset request with the hashed
 * password. The result returns through mListener, which switches to the UI thread to close the
 * loading state and then either finishes or shows the server's message.
 */
package com.prinerex.account.old;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.presenter.ForgetPasswordActivityPresenter;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.common.AppLog;
import account.verify.ForgetPasswordVerifyRunnable;
import account.verify.PhoneAccountCallback;
import account.verify.PhoneAccountRequests;
import com.prinerex.view.ToastUtil;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;
import app.util2.UrlHasher;

/**
 * Both this annotation and createPresenter name ForgetPasswordActivityPresenter. The activity is
 * itself the TextWatcher for the code and password fields and the click listener for the back
 * area, the send-code view and the confirm view.
 */
@Presenter(ForgetPasswordActivityPresenter.class)
public class ForgetPasswordActivity extends BaseActivity<ForgetPasswordActivityPresenter> implements View.OnClickListener, TextWatcher {

    private TextView mBtnGetCode;
    private EditText mEditCode;
    private EditText mEditPwd;
    private EditText mEditPhone;
    /**
     * Trimmed phone number, written when a code is requested and written again when confirm passes
     * validation; the reset request reads it.
     */
    private String mPhone;
    /**
     * Confirm view, enabled only while the code, phone and password fields are all non-empty.
     */
    private View text_sure;

    /**
     * The selected state of this image is the flag for whether the password is shown as plain
     * text.
     */
    private ImageView mImgPwdlock;

    /**
     * Created in initData before initViews wires the send-code click that uses it.
     */
    private SMSVerifyHelper verifyHelper;
    private final SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int second) {
            // A positive count such as 59 shows 倒计时(59s); zero or below restores the 获取验证码 label.
            if (second > 0) mBtnGetCode.setText(String.valueOf("倒计时(" + second + "s)"));
            else mBtnGetCode.setText("获取验证码");
        }
    };

    /**
     * Every field comes from findViewById, so this must run after the layout exists. It ends by
     * computing the confirm state, so the view matches the current field contents from the start.
     */
    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("找回密码");

        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode =  findViewById(R.id.edit_code);
        mEditPhone =  findViewById(R.id.edit_phonenum);
        mEditPwd =  findViewById(R.id.et_pwd);

        mEditCode.addTextChangedListener(this);
        mEditPwd.addTextChangedListener(this);
        mBtnGetCode.setOnClickListener(this);
        text_sure = findViewById(R.id.text_sure);
        text_sure.setOnClickListener(this);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Changing the number invalidates any code typed for the old one. Clearing the
                // code field also fires the activity's own watcher, so confirm stays disabled
                // until a new code is entered.
                mEditCode.setText("");
                updateCompleteButtonState();
            }
        });

        mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
        // The field starts masked, matching the unselected lock image.
        mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgPwdlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can reset the cursor, so it is moved back to the end of
                // the text. The catch keeps a failed selection from breaking the toggle.
                try {
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        updateCompleteButtonState();
    }

    /**
     * The system back key and the action bar back area both come here, so the keyboard is hidden
     * before every exit.
     */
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
     * Checks emptiness only. Length and character rules are enforced on the confirm click.
     */
    private void updateCompleteButtonState() {
        text_sure.setEnabled(!TextUtils.isEmpty(mEditCode.getText()) && !TextUtils.isEmpty(mEditPhone.getText()) && !TextUtils.isEmpty(mEditPwd.getText()));
    }

    /**
     * Fires for both the code and password fields, which share this activity as their watcher.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateCompleteButtonState();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mVerifyListener);
        initViews();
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
                // The network check runs first, so with no connection nothing else is validated or
                // sent.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                // The code is trimmed, so a code made only of spaces counts as empty.
                String mCode = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(mCode)) {
                    Toast.makeText(this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Length is measured on the untrimmed text: 5 characters are rejected, 6 and 20
                // pass, and 21 are rejected.
                if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                    ToastUtil.show("密码位数不符");
                    return;
                }
                // Character rules live in CountFormatter.isValidPassword; failing them stops the
                // flow before any request.
                if (!CountFormatter.isValidPassword(mEditPwd.getText().toString())) {
                    ToastUtil.show("密码不能包含特殊字符");
                    return;
                }
                // Re-read on every confirm, so this can differ from the number the SMS code was
                // sent to if the field was edited afterwards.
                mPhone = mEditPhone.getText().toString().trim();
                getPresenter().checkVerifyCode(mPhone, mCode);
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
                // No format check is made on the number; it is only required to be non-empty
                // before requestVerifyCode.
                verifyHelper.requestVerifyCode(mPhone);
                break;
        }
    }

    /**
     * Empty watcher callbacks; afterTextChanged does all the work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Annotated to run on the main thread. It does nothing itself beyond posting a
     * ForgetPasswordVerifyRunnable that holds this activity to QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess() {
        QsThreadPollHelper.post(new ForgetPasswordVerifyRunnable(this));
    }

//----------------------------------------分割线----------------------------------------


    /**
     * 验证码验证通过后，调用设置密码接口，初始化密码
     */
    public void verifyCodeSuccess_QsThread_0() {
        // The loading state shown here is closed in mListener on every result that gets past the
        // activity-stack check.
        loading();
        // mPhone is the number in the field when the code was checked. The new password is sent
        // through UrlHasher.hash, not as typed.
        PhoneAccountRequests.getInstance().resetPassword(mPhone, UrlHasher.hash(mEditPwd.getText().toString()), mListener);
    }


    /**
     * Only onResetResult is overridden, and the superclass handling runs before anything else.
     */
    private PhoneAccountCallback mListener = new PhoneAccountCallback() {
        @Override
        public void onResetResult(final boolean success, final NewLoginPhoneResetPwdResponse resp) {
            super.onResetResult(success, resp);
            // If the activity has already left the stack, the result is dropped, so no dialog or
            // finish targets an activity that is gone.
            if (!ActivityStackUtil.containsActivity(ForgetPasswordActivity.this)) return;
            // runOnUiThread puts the UI work on the main thread whichever thread delivers the
            // callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    if (success && resp != null) {
                        // A server code of 0 means the reset went through. Any other code shows
                        // resp.message in a dialog and leaves the form open for another try. A
                        // false success flag or a null resp is reported as a network problem.
                        if (resp.code == 0) {
                            ToastUtil.show("密码找回成功");
                            finish();
                        } else {
                            new AlertDialog.Builder(ForgetPasswordActivity.this)
                                    .setTitle("提示")
                                    .setMessage(resp.message + "")
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        }
                    } else {
                        ToastUtil.show(R.string.network_bad);
                    }
                }
            });
        }
    };

    /**
     * Builds the presenter and binds it to this activity through initPresenter before returning
     * it.
     */
    @Override
    public Object createPresenter() {
        QsPresenter<ForgetPasswordActivity> presenter = new ForgetPasswordActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
