/*
 * Lets the owner of an existing phone account confirm an SMS code and then set a new password, or
 * skip this step. A code is requested through SMSSDK.getVerificationCode; osmHandler then starts a
 * 60-second countdown on the resend button. Submitting validates the code and password and calls
 * SMSSDK.submitVerificationCode. The EventHandler registered in initData passes results to
 * afterSubmit or afterGet. Only a confirmed code leads to OldAccountManager.resetPassword, whose
 * reply in mListener closes the screen on code 0. mIsRequestedCode decides whether back asks for
 * confirmation, mIsSendFailed and mCountdownId control the countdown, and onDestroy unregisters
 * the SMS handler.
 */
package com.prinerex.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.guiwrite.CommonDialog;
import cn.smssdk.utils.SMSLog;

import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.account.old.OldAccountCallback;
import com.prinerex.account.old.OldAccountManager;
import com.prinerex.bean.NewLoginPhoneResetPwdResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.util.PasswordUtil;
import com.prinerex.util.ResourceUtils;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.viewbind.annotation.Bind;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码界面
 */
public class ActivityOldPhoneSetPwd extends BaseABActivity implements View.OnClickListener {

    @Bind(R.id.tv_actionbar_right)
    TextView tv_actionbar_right;

    /**
     * Extras key for the account's phone number; without it initData finishes the screen.
     */
    public static final String ARG_PHONE = "phone";
    /**
     * 发送验证码信息
     */
    private TextView mBtnGetCode;
    /**
     * 验证码
     */
    private EditText mEditCode;
    /**
     * 手机号码
     */
    private EditText mEditPhone;
    /**
     * 密码
     */
    private EditText mEditPwd;
    private ImageView mImgPwdlock;

    /**
     * SDK progress dialog shown while a code is being checked; afterSubmit closes it, and the
     * submit handler closes any earlier one before making a new one.
     */
    private Dialog progressDialog;
    /**
     * 手机号码
     */
    private String mPhone;
    /**
     * 验证码获取是否失败
     */
    private boolean mIsSendFailed;

    /**
     * 验证码接收者
     */
    private OnSendMessageHandler osmHandler = new OnSendMessageHandler() {

        @Override
        public boolean onSendMessage(String country, String phone) {
            // The SDK may call this off the main thread, so the countdown start is posted to the
            // UI thread.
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
     * 是否已经发送了验证码
     */
    private boolean mIsRequestedCode;
    private String mOauthCode;
    /**
     * Kept so that onDestroy unregisters exactly the handler this screen registered.
     */
    private EventHandler mEventHandler;
    /**
     * Generation counter for countdowns; each onMessageSent increments it, and only the thread
     * holding the current value may change the button.
     */
    private int mCountdownId;

    /**
     * Handles the password-reset reply; it ignores the reply unless ActivityHelper reports the
     * activity valid.
     */
    private OldAccountCallback mListener = new OldAccountCallback() {
        @Override
        public void onResult(final boolean success, final NewLoginPhoneResetPwdResponse response) {
            super.onResult(success, response);
            if (!ActivityHelper.isActivityValid(ActivityOldPhoneSetPwd.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.get(ActivityOldPhoneSetPwd.this).dismiss();
                    if (success && response != null) {
                        // Code 0 shows a success toast and closes the screen; any other code shows
                        // the server message in an alert and keeps the screen open for another
                        // try.
                        if (response.code == 0) {
                            ToastUtil.show(ActivityOldPhoneSetPwd.this, "密码设置成功", ToastUtil.STYLE_NORMAL);
                            finish();
                        } else {
                            new AlertDialog.Builder(ActivityOldPhoneSetPwd.this).setTitle("提示").setMessage(response.message + "")
                                    .setPositiveButton("确定", null).create().show();
                        }
                    } else {
                        // Covers a failed call or a null response.
                        ToastUtil.show(ActivityOldPhoneSetPwd.this, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                    }
                }
            });
        }
    };

    @Override
    public int actionbarLayoutId() {
        return R.layout.head;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_login_oldphone_setpwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(ARG_PHONE)) {
            mPhone = extras.getString(ARG_PHONE);
            initViews();

            // 注册短信验证码回调
            SMSSDK.unregisterAllEventHandler();
            // All SMSSDK handlers are removed before this one is registered, so only this screen
            // receives code events while it is open.
            SMSSDK.registerEventHandler(mEventHandler = new EventHandler() {
                @Override
                public void afterEvent(int event, int result, Object data) {
                    // Submit and get events are routed by type; any other event is ignored.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码事件
                        afterSubmit(result, data);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码事件
                        afterGet(result, data);
                    }
                }
            });
        } else {
            finish();
        }
    }

    private void initViews() {

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("设置密码");
        // Right action-bar slot becomes the skip action, handled by the vg_actionbar_right case in
        // onClick.
        tv_actionbar_right.setVisibility(View.VISIBLE);
        tv_actionbar_right.setText("跳过");
        tv_actionbar_right.setTextColor(QsHelper.getInstance().getColor(R.color.font_red));

        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mEditPwd = (EditText) findViewById(R.id.et_pwd);

        mBtnGetCode.setOnClickListener(this);
        findViewById(R.id.text_sure).setOnClickListener(this);
        findViewById(R.id.vg_actionbar_right).setOnClickListener(this);
        // The plain number is set first as a fallback, in case masking below throws.
        mEditPhone.setText(mPhone);
        try {
            // Masks digits 4 to 7, e.g. 13812345678 becomes 138****5678; a number shorter than 7
            // characters makes substring throw, and the catch keeps the plain text.
            String phoneStr = mPhone.substring(0, 3) + "****" + mPhone.substring(7);
            mEditPhone.setText(phoneStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only for display; the SMS and reset calls use mPhone, not this field.
        mEditPhone.setEnabled(false);
        mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
        mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mImgPwdlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same toggle as the registration screen: selected means the password is visible.
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    mImgPwdlock.setSelected(true);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                try {
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void afterSubmit(final int resultCode, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closes the SDK progress dialog whatever the result was.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The password is read again at this point, so the reset sends whatever the field
                // holds when the code is confirmed, not when submit was pressed.
                if (resultCode == SMSSDK.RESULT_COMPLETE) {
                    // 验证成功
                    LoadingDialog.get(ActivityOldPhoneSetPwd.this).show("", true, false, null, null);
                    OldAccountManager.getInstance().resetPassword(mPhone, PasswordUtil.encrypt(mEditPwd.getText().toString()), mListener);
                } else {
                    ((Throwable) data).printStackTrace();
                    // The error text is looked up by resource name; the toast appears only if a
                    // positive id comes back.
                    int resId = ResourceUtils.getStringId(ActivityOldPhoneSetPwd.this, "smssdk_virificaition_code_wrong");
                    if (resId > 0) {
                        Toast.makeText(ActivityOldPhoneSetPwd.this, resId, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void afterGet(final int result, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is only logged; the countdown is started by osmHandler, not here.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    AppLog.i("OauthSecondActivity", "result == SMSSDK.RESULT_COMPLETE");
                } else {
                    // On failure the send is marked failed so the running countdown switches to
                    // the resend text, the button is enabled again, and back no longer asks for
                    // confirmation.
                    mIsSendFailed = true;
                    mBtnGetCode.setEnabled(true);
                    mIsRequestedCode = false;
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    try {
                        // 尝试从异常信息中拿到服务器返回的信息
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail"); // 错误描述
                        if (!TextUtils.isEmpty(des)) {
                            Toast.makeText(ActivityOldPhoneSetPwd.this, des, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (JSONException e) {
                        // A message that is not JSON is only logged, and the generic network-error
                        // toast below is used instead.
                        SMSLog.getInstance().w(e);
                    }
                    int resId = ResourceUtils.getStringId(ActivityOldPhoneSetPwd.this, "smssdk_network_error");
                    if (resId > 0) {
                        Toast.makeText(ActivityOldPhoneSetPwd.this, resId, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 发送验证码
            case R.id.text_sendcode:
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    // Cleared before each request so an earlier failure does not stop the new
                    // countdown.
                    mIsSendFailed = false;
                    // The country code is fixed at +86; osmHandler is told when the message goes
                    // out.
                    SMSSDK.getVerificationCode("+86", mPhone, osmHandler);
                    // The button stays disabled until the countdown ends or afterGet reports a
                    // failure.
                    mBtnGetCode.setEnabled(false);
                    // Makes back and the action-bar back ask before leaving, since a code may be
                    // on its way.
                    mIsRequestedCode = true;
                } else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                }
                break;
            // 提交验证码
            case R.id.text_sure:
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    // The code is trimmed, so a code of only spaces counts as empty.
                    String codes = mEditCode.getText().toString().trim();// 验证码
                    if (!TextUtils.isEmpty(codes)) {
                        // Same 6 to 20 character rule as registration; these checks run only once
                        // a code has been entered.
                        if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                            ToastUtil.show(this, "密码位数不符", ToastUtil.STYLE_NORMAL);
                            return;
                        }
                        if (!CountFormatter.hasNoSpecialChars(mEditPwd.getText().toString())) {
                            ToastUtil.show(this, "密码不能包含特殊字符", ToastUtil.STYLE_NORMAL);
                            return;
                        }
                        // Any dialog still showing is closed first, so at most one SDK progress
                        // dialog is open.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        progressDialog = CommonDialog.ProgressDialog(this);
                        if (progressDialog != null) {
                            progressDialog.show();
                        }

                        // The verdict comes back through mEventHandler to afterSubmit.
                        SMSSDK.submitVerificationCode("+86", mPhone, codes);
                    } else {
                        Toast.makeText(this, R.string.smssdk_write_identify_code, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_NORMAL);
                }
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.vg_actionbar_right:
                // Skip asks for confirmation, then closes the screen without setting a password.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要跳过吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
        }
    }

    private void onMessageSent() {
        ToastUtil.show(this, "验证码已发送", ToastUtil.STYLE_NORMAL);
        // The label starts at 60 s; the worker below counts from 59.
        mBtnGetCode.setText("倒计时(60s)");
        // Starting a new countdown makes older threads stale: after a second send, id is 2, and
        // ticks from thread 1 fail the check below and are dropped.
        final int id = ++mCountdownId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One tick per second for 60 ticks; the tick with s equal to 0 ends the countdown.
                for (int i = 59; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                        final int s = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (id != mCountdownId) {
                                    return;
                                }
                                // A failure reported by afterGet switches the button to its resend
                                // state at the next tick instead of after the full minute.
                                if (s > 0 && !mIsSendFailed) {
                                    mBtnGetCode.setText("倒计时(" + s + "s)");
                                } else {// 倒计时结束或获取验证码失败后允许重新获取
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is null when initData finished early for lack of a phone number.
        if (mEventHandler != null) {
            SMSSDK.unregisterEventHandler(mEventHandler);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // The keyboard is hidden before either closing or showing the dialog.
        ActivityHelper.hideKeyboard(this);
        // Confirmation is needed only while a code request is pending; afterGet clears the flag
        // when the request fails.
        if (mIsRequestedCode) {
            showNotifyDialog();
        } else {
            finish();
        }
    }

    /**
     * 显示提示关闭页面的对话框
     */
    private void showNotifyDialog() {
        // The wait button only dismisses the dialog; the back button dismisses it and closes the
        // screen.
        new AlertDialog.Builder(this).setTitle(R.string.activity_dlg_alarm).setMessage(R.string.smssdk_close_identify_page_dialog)
                .setPositiveButton(R.string.smssdk_wait, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.smssdk_back, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).create().show();
    }

}
