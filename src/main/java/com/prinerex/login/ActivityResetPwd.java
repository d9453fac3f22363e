/*
 * Resets the password for a phone number after confirming an SMS code. Tapping send checks the
 * phone, stores it in mPhone and asks SMSSDK for a code. The SDK's send callback starts a
 * 60-second countdown on the button, and the registered EventHandler passes get and submit results
 * to afterGet and afterSubmit on the UI thread. Tapping confirm checks the code and password,
 * shows a progress dialog and submits the code. Only a completed submit calls
 * LoginApi.resetPassword, and its callback mListener closes the screen when the server returns
 * code 0.
 */
package com.prinerex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CommonDialog;
import cn.smssdk.utils.SMSLog;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.UrlHasher;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过短信验证码找回密码
 */
public class ActivityResetPwd extends Activity implements View.OnClickListener {

    /**
     * Phone number, trimmed and checked at the last send tap; the later submit and reset calls use
     * this value, not whatever the field holds at confirm time.
     */
    private String mPhone;
    private String mOauthCode;
    private EditText mEditPhone;
    private EditText mEditCode;
    private EditText mEditPwd;
    private TextView mBtnGetCode;
    private ImageView mImgPwdlock;
    private Dialog progressDialog;
    /**
     * Set when the SDK reports a failed send; the countdown reads it on each tick so it can stop
     * early and re-enable the button.
     */
    private boolean mIsSendFailed;
    /**
     * True from a send tap until a failed send is reported; while it is true, leaving the screen
     * asks for confirmation first.
     */
    private boolean mIsRequestedCode;
    /**
     * Kept so onDestroy can unregister this exact handler rather than every handler.
     */
    private EventHandler mEventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_phone_resetpwd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.initActivity(this);

        initViews();
        // Removes any handlers registered earlier, such as one left by another screen, so that
        // after the next registration only this activity receives code events.
        SMSSDK.unregisterAllEventHandler();
        mEventHandler = new EventHandler() {
            public void afterEvent(int event, int result, Object data) {
                // Only the submit and get events are dispatched; any other event type is ignored,
                // and both callees move their work onto the UI thread.
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // 提交验证码结束
                    ActivityResetPwd.this.afterSubmit(result, data);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // 获取验证码结束
                    ActivityResetPwd.this.afterGet(result, data);
                }
            }
        };
        SMSSDK.registerEventHandler(mEventHandler);

    }

    private void initViews() {
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        TextView headName = (TextView) findViewById(R.id.head_name_text);
        headName.setText("找回密码");
        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mEditPwd = (EditText) findViewById(R.id.edit_pwd);
        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.text_sure).setOnClickListener(this);
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the phone text clears the entered code, so a code typed for one
                // number is not carried over to another.
                mEditCode.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
        // The field starts masked; the lock image's selected state tracks visibility, and
        // unselected means masked.
        mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgPwdlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    // Puts the cursor back at the end of the text after the input type changes;
                    // any exception here is only printed.
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the SDK's verdict on the submitted code. The progress dialog is always closed first.
     * On RESULT_COMPLETE it shows the loading dialog and calls resetPassword. Otherwise data is
     * cast to Throwable, and the wrong-code string is shown if the lookup returns a positive id.
     */
    private void afterSubmit(final int result, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if (result == SMSSDK.RESULT_COMPLETE) {
                    LoadingDialog.getInstance(ActivityResetPwd.this).show("", true, false, null, null);
                    // The new password is read from the field now, when verification completes,
                    // and passed through UrlHasher.encode; the answer arrives in mListener.
                    LoginApi.getInstance().resetPassword(mPhone, UrlHasher.encode(mEditPwd.getText().toString()), mListener);
                } else {
                    ((Throwable) data).printStackTrace();
                    int resId = com.mob.tools.utils.R
                            .getStringRes(ActivityResetPwd.this, "smssdk_virificaition_code_wrong");
                    // A lookup result of 0 or less skips the toast, so a missing resource name
                    // fails quietly.
                    if (resId > 0) {
                        Toast.makeText(ActivityResetPwd.this, resId, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * On success it only logs, and the countdown started by osmHandler keeps running. On failure
     * it sets mIsSendFailed so the countdown shows the retry text at its next tick, re-enables
     * send, and clears mIsRequestedCode so back no longer asks for confirmation.
     */
    private void afterGet(final int result, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result == SMSSDK.RESULT_COMPLETE) {
                    AppLog.log("OauthSecondActivity", "result == SMSSDK.RESULT_COMPLETE");
                } else {
                    mIsSendFailed = true;
                    mBtnGetCode.setEnabled(true);
                    mIsRequestedCode = false;
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    try {
                        // The error message is parsed as JSON. A non-empty detail field is shown
                        // and ends the method. A parse failure or an empty detail falls through to
                        // the generic network-error toast.
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");
                        if (!TextUtils.isEmpty(des)) {
                            Toast.makeText(ActivityResetPwd.this, des, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        SMSLog.getInstance().w(e);
                    }
                    int resId = com.mob.tools.utils.R
                            .getStringRes(ActivityResetPwd.this, "smssdk_network_error");
                    if (resId > 0) {
                        Toast.makeText(ActivityResetPwd.this, resId, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout:
                onBack();
                break;
            // The send path checks network, a non-empty phone and CountFormatter.isPhoneValid in
            // that order; the first failure shows a toast and stops.
            case R.id.text_sendcode:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.ERROR);
                    return;
                }
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(this, getString(R.string.oauth_phone_null), ToastUtil.ERROR);
                    return;
                }
                mPhone = mEditPhone.getText().toString().trim();
                if (!CountFormatter.isPhoneValid(mPhone)) {
                    ToastUtil.show(this, getString(R.string.oauth_phone_error), ToastUtil.ERROR);
                    return;
                }
                // Cleared before the request so that a failure left over from an earlier send does
                // not end the new countdown at once.
                mIsSendFailed = false;
                // "+86" is passed as the country code. osmHandler starts the countdown, and the
                // outcome comes back later through the EventHandler as
                // EVENT_GET_VERIFICATION_CODE.
                SMSSDK.getVerificationCode("+86", mPhone, osmHandler);
                // The button stays disabled until the countdown reaches 0 or afterGet reports
                // failure.
                mBtnGetCode.setEnabled(false);
                mIsRequestedCode = true;
                break;
            case R.id.text_sure:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.ERROR);
                    return;
                }
                String code = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, R.string.smssdk_write_identify_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The length must be between 6 and 20 characters inclusive: 5 or 21 characters are
                // rejected, while 6 and 20 pass on to the character check.
                if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                    ToastUtil.show(this, "密码位数不符", ToastUtil.ERROR);
                    return;
                }
                if (!CountFormatter.isPasswordValid(mEditPwd.getText().toString())) {
                    ToastUtil.show(this, "密码不能包含特殊字符", ToastUtil.ERROR);
                    return;
                }
                // A dialog still open from an earlier tap is closed before the field is replaced,
                // so no shown dialog is left without a reference.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = CommonDialog.ProgressDialog(this);
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // Submits against mPhone from the last send tap; the verdict arrives in
                // afterSubmit.
                SMSSDK.submitVerificationCode("+86", mPhone, code);
                break;
        }
    }

    //请求验证码短信回调
    private OnSendMessageHandler osmHandler = new OnSendMessageHandler() {
        // Both strings from the SDK are ignored. It posts onMessageSent to the UI thread and
        // returns false.
        @Override
        public boolean onSendMessage(String s, String s1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMessageSent();
                }
            });
            return false;
        }
    };

    /**
     * Shows 60s on the button, then a background thread sleeps one second per step for i from 59
     * down to 0 and posts each value to the UI. At 0, or once mIsSendFailed is set, the button
     * shows the retry text and is enabled again. A new thread starts on every call.
     */
    private void onMessageSent() {
        ToastUtil.show(ActivityResetPwd.this, "验证码已发送", ToastUtil.SUCCESS);
        mBtnGetCode.setText("倒计时(60s)");
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 59; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                        // Stops the loop once the activity is no longer alive, so no further ticks
                        // are posted to it.
                        if (!ActivityHelper.isActivityAlive(ActivityResetPwd.this)) {
                            return;
                        }
                        // A final copy of i for the posted Runnable. For example, the first tick
                        // after one second shows 59s, and the tick for 0 switches to the retry
                        // text.
                        final int tmp = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a failed send, every remaining tick rewrites the retry
                                // text and re-enables the button until the loop ends.
                                if (tmp > 0 && !mIsSendFailed) {
                                    mBtnGetCode.setText("倒计时(" + tmp + "s)");
                                } else {
                                    mBtnGetCode.setText("重新获取");
                                    mBtnGetCode.setEnabled(true);
                                }
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //找回密码回调
    private LoginApiCallback mListener = new LoginApiCallback() {
        @Override
        public void onResult(final boolean success, final NewLoginPhoneResetPwdResponse response) {
            super.onResult(success, response);
            if (ActivityHelper.isActivityAlive(ActivityResetPwd.this)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        LoadingDialog.getInstance(ActivityResetPwd.this).dismiss();
                        if (!success || response == null) {
                            ToastUtil.show(ActivityResetPwd.this, R.string.network_bad, ToastUtil.ERROR);
                        } else if (response.code == 0) {
                            ToastUtil.show(ActivityResetPwd.this, "密码找回成功", ToastUtil.ERROR);
                            finish();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityResetPwd.this);
                            // Appending "" turns a null message into the text "null", so the alert
                            // never receives a null message.
                            builder.setTitle("提示")
                                    .setMessage(response.message + "")
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageStart(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the handler this screen registered, then releases the activity from
        // ActivityHelper.
        SMSSDK.unregisterEventHandler(mEventHandler);
        ActivityHelper.releaseActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The back key takes the same path as the header back button.
        onBack();
    }

    private void onBack() {
        // The page end is recorded before any dialog, so it is logged even if the user then
        // chooses to wait.
        PageTracker.onPageEnd(this);
        // 只在请求过验证码之后弹出此对话框
        if (mIsRequestedCode) {
            showNotifyDialog();
        } else {
            finish();
        }

    }

    /**
     * The positive button only closes the dialog and stays on the page; the negative button closes
     * it and finishes the activity.
     */
    private void showNotifyDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.activity_dlg_alarm)
                .setMessage(R.string.smssdk_close_identify_page_dialog)
                .setPositiveButton(R.string.smssdk_wait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.smssdk_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ActivityResetPwd.this.finish();
                    }
                })
                .create()
                .show();
    }
}
