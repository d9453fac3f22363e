/*
 * Lets a signed-in user replace their bound phone number after proving ownership of the new one by
 * SMS code. A send-code click validates the number and asks the SMS SDK for a code. The SDK's
 * event handler routes get and submit results to afterGet and afterSubmit, which both run on the
 * UI thread. A verified code triggers LoginApi.changePhone, and its callback hands the new number
 * back to the caller with RESULT_OK. A background countdown relabels the send button, and
 * mCountdownId and mIsSendFailed, shared by the click handler, the SDK callbacks and that thread,
 * stop a stale or failed countdown from changing the button.
 */
package com.prinerex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySettingsChangeBind extends Activity implements View.OnClickListener {

    private TextView mBtnGetCode, mTextTopShow;
    private EditText mEditPhone, mEditCode;
    /**
     * mPrePhoneNum defaults to empty, so the header text and the same-number check still work
     * without a "phone" extra. mPhone holds the number last requested or submitted, and it is what
     * a successful change returns.
     */
    private String mPhone, mOauthCode, mPrePhoneNum = "";
    /**
     * Set when a code request starts and cleared when that request fails; while true, the back key
     * asks for confirmation instead of closing.
     */
    private boolean mIsRequestedCode;
    private EventHandler mEventHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom-title feature must be requested before setContentView, and setFeatureInt only
        // works after the content is set, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_setting_changebind);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);

        ActivityHelper.register(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("phone")) {
            mPrePhoneNum = bundle.getString("phone");
        }

        initViews();

        mTextTopShow.setText(String.format("当前手机号：%s\r\n更换手机后，下次登录可使用新手机号登录\r\n墨林通行证也将被同步更改", mPrePhoneNum));

        // Clearing every registered handler first means SMS events reach only this screen. The new
        // handler is kept in mEventHandler so onDestroy can remove exactly it.
        SMSSDK.unregisterAllEventHandler();
        SMSSDK.registerEventHandler(mEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, final Object data) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    afterSubmit(result, data);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    afterGet(result, data);
                }
            }
        });
    }

    private void initViews() {
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_name_text)).setText("更改绑定");

        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);

        mBtnGetCode.setOnClickListener(this);
        mTextTopShow = (TextView) findViewById(R.id.text_prehone);

        findViewById(R.id.text_sure).setOnClickListener(this);

        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the phone number wipes the typed code, because a code is only valid
                // for the number it was sent to.
                mEditCode.setText("");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles the SDK's answer to submitVerificationCode. A failure shows a wrong-code toast and
     * stops here; success moves on to the server-side change.
     */
    private void afterSubmit(final int result, final Object data) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // pd is the progress dialog opened by the confirm click, so it closes whatever the
                // result.
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                //验证返回值
                if (result != SMSSDK.RESULT_COMPLETE) {
                    ((Throwable) data).printStackTrace();
                    // The toast appears only if the resource lookup returns a positive id;
                    // otherwise the failure is silent apart from the stack trace.
                    int resId = com.mob.tools.utils.R.getStringRes(ActivitySettingsChangeBind.this,
                            "smssdk_virificaition_code_wrong");
                    if (resId > 0) {
                        Toast.makeText(ActivitySettingsChangeBind.this, resId, Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                // The server is only asked to change the number after the SDK has accepted the
                // code. The user id is turned into a string by concatenation, and the result
                // arrives in mListener.
                LoadingDialog.getInstance(ActivitySettingsChangeBind.this).show("", true, false, null, null);
                LoginApi.getInstance().changePhone(CurrentUserInfoContainer.getInstance().getUserId() + "", mPhone, "1", "", mListener);
            }
        });

    }


    /**
     * Handles the SDK's answer to getVerificationCode. Success only logs, because the countdown is
     * started by osmHandler instead.
     */
    private void afterGet(final int result, final Object data) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (result == SMSSDK.RESULT_COMPLETE) {
                    AppLog.log("OauthSecondActivity", "result == SMSSDK.RESULT_COMPLETE");
                    return;
                }
                // Marking the send as failed makes the running countdown's next tick show the
                // retry label. The button is re-enabled right away so the user can ask again.
                mIsSendFailed = true;
                mBtnGetCode.setEnabled(true);
                mIsRequestedCode = false;
                ((Throwable) data).printStackTrace();
                Throwable throwable = (Throwable) data;
                // The error message is read as JSON, and a non-empty "detail" field is shown as
                // is. If the field is missing, empty or the message is not JSON, the generic
                // network-error string is used.
                try {
                    JSONObject errorJson = new JSONObject(throwable.getMessage());
                    String des = errorJson.optString("detail");
                    if (!TextUtils.isEmpty(des)) {
                        Toast.makeText(ActivitySettingsChangeBind.this, des, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    SMSLog.getInstance().w(e);
                }
                int resId = com.mob.tools.utils.R.getStringRes(ActivitySettingsChangeBind.this, "smssdk_network_error");
                if (resId > 0) {
                    Toast.makeText(ActivitySettingsChangeBind.this, resId, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left_layout:
                finish();
                break;
            case R.id.text_sendcode:
                // Checks run in order: network, empty field, phone format, then equality with the
                // current number. The first one that fails shows its toast and stops the request.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                    return;
                }
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.show(this, getString(R.string.oauth_phone_null), ToastUtil.TYPE_ERROR);
                    return;
                }
                String phoneNumber = mEditPhone.getText().toString().trim();
                if (!CountFormatter.isPhoneValid(phoneNumber)) {
                    ToastUtil.show(this, getString(R.string.oauth_phone_error), ToastUtil.TYPE_ERROR);
                    return;
                }
                if (phoneNumber.equals(mPrePhoneNum)) {
                    ToastUtil.show(this, "与当前绑定的手机号一致，无需更改", ToastUtil.TYPE_NORMAL);
                    return;
                }
                mPhone = phoneNumber;
                // Clearing the failure flag and bumping mCountdownId before the request makes any
                // older countdown see a different id and stop updating the button.
                mIsSendFailed = false;
                mCountdownId++;
                // The country code is fixed at "+86". The button stays disabled until the
                // countdown ends or the request fails.
                SMSSDK.getVerificationCode("+86", mPhone, osmHandler);
                mBtnGetCode.setEnabled(false);
                mIsRequestedCode = true;
                break;
            case R.id.text_sure:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_ERROR);
                    return;
                }
                String validationCode = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(validationCode)) {
                    Toast.makeText(this, R.string.smssdk_write_identify_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The number is re-read from the field at submit time, so the code is checked
                // against whatever the field holds now.
                mPhone = mEditPhone.getText().toString().trim();
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                // Any earlier dialog is dismissed first, so pd only ever tracks the one that
                // afterSubmit will close.
                pd = CommonDialog.ProgressDialog(ActivitySettingsChangeBind.this);
                if (pd != null) {
                    pd.show();
                }
                SMSSDK.submitVerificationCode("+86", mPhone, validationCode);
                break;
            default:
                break;
        }
    }

    private boolean mIsSendFailed;
    private int mCountdownId;
    private OnSendMessageHandler osmHandler = new OnSendMessageHandler() {
        @Override
        public boolean onSendMessage(String country, String phone) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onMessageSent();
                }
            });
            return false;
        }
    };

    private Dialog pd;

    private void onMessageSent() {
        ToastUtil.show(this, "验证码已发送", ToastUtil.TYPE_NORMAL);
        // The id is captured when this countdown starts, and every tick compares it with the
        // current mCountdownId. If a new request raises it from 3 to 4, this thread's ticks return
        // early until its loop ends.
        final int countdownId = mCountdownId;
        mBtnGetCode.setText("倒计时(60s)");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // i runs from 59 down to 0 with a one-second sleep before each tick, so the label
                // reads 59s after the first second. At i = 0, or once a send has failed, it shows
                // the retry text and re-enables the button.
                for (int i = 59; i >= 0; i--) {
                    try {
                        Thread.sleep(1000);
                        final int seconds = i;
                        ActivitySettingsChangeBind.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (countdownId != mCountdownId) return;
                                if (seconds > 0 && !mIsSendFailed) {
                                    mBtnGetCode.setText("倒计时(" + seconds + "s)");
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

    /**
     * Receives the server's reply to changePhone, which may arrive off the UI thread.
     */
    private LoginApiCallback mListener = new LoginApiCallback() {

        @Override
        public void onResponse(final boolean success, final NewLoginPhoneBindChangeResponse response) {
            super.onResponse(success, response);
            // Returns early if the activity is no longer alive, so no dialog or finish is
            // attempted on a closed screen.
            if (!ActivityHelper.isAlive(ActivitySettingsChangeBind.this)) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.getInstance(ActivitySettingsChangeBind.this).dismiss();
                    if (success && response != null) {
                        // Code 0 returns the new number under "newlabel" with RESULT_OK. Any other
                        // code shows the server message in a dialog, and the "" + prefix turns a
                        // null message into text.
                        if (response.code == 0) {
                            //绑定更改成功
                            ToastUtil.show(ActivitySettingsChangeBind.this, "更改成功！", ToastUtil.TYPE_NORMAL);
                            Intent intent = new Intent();
                            intent.putExtra("newlabel", mPhone);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            new AlertDialog.Builder(ActivitySettingsChangeBind.this)
                                    .setTitle("提示")
                                    .setMessage("" + response.message)
                                    .setPositiveButton("确定", null)
                                    .create().show();
                        }
                    } else {
                        // Reached when the request failed or returned no response body.
                        ToastUtil.show(ActivitySettingsChangeBind.this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
                    }
                }
            });

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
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
        ActivityHelper.unregister(this);
        // Removes only the handler registered in onCreate.
        SMSSDK.unregisterEventHandler(mEventHandler);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        PageTracker.trackPause(this);
        // Once a code has been requested, leaving needs confirmation. Otherwise the screen closes
        // at once.
        if (mIsRequestedCode) {
            showNotifyDialog();
        } else {
            finish();
        }
    }

    /**
     * The wait button only closes the dialog and keeps the screen open. The back button closes
     * both the dialog and the activity.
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
                        finish();
                    }
                })
                .create().show();
    }
}
