/*
 * Changes the phone number bound to the account through the same SMS-code flow as the bind screen,
 * without a password. The current number comes from the "phone" extra and appears in the header
 * text. The send button refuses a number equal to it; confirm rereads the field and passes it with
 * the code to the presenter's checkVerifyCode. verifyCodeSuccess posts a
 * SettingsChangeBindVerifyRunnable, verifyCodeSuccess_QsThread_0 calls bindPhone with "1" and an
 * empty password, and mListener reports the result, returning the new number as "newlabel". Back
 * only finishes the screen.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.view.ToastUtil;
import app.legacy.flow.DraftManager;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import com.prinerex.util.NetworkUtil;
import account.verify.PhoneAccountCallback;
import account.verify.PhoneAccountRequests;
import account.verify.SettingsChangeBindVerifyRunnable;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.presenter.ActivitySettingsChangeBindPresenter;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

@Presenter(ActivitySettingsChangeBindPresenter.class)
public class ActivitySettingsChangeBind extends BaseActivity<ActivitySettingsChangeBindPresenter> implements View.OnClickListener {
    /**
     * Set when send-code accepts a different number and overwritten from the field on confirm. The
     * success path returns it as "newlabel".
     */
    private String       mPhone;
    private EditText     mEditPhone, mEditCode;
    private TextView     mBtnGetCode,mTextTopShow;
    private SMSVerifyHelper verifyHelper;

    private String          mOauthCode;
    /**
     * Stays "" unless the intent has a "phone" extra. It is compared with the trimmed new number
     * when a code is requested.
     */
    private String mPrePhoneNum = "";

    /**
     * Receives the seconds left; a positive value shows 倒计时(Ns) on the send button, and zero or
     * below restores 获取验证码.
     */
    private final SMSVerifyHelper.OnCountDownListener mVerifyListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override public void onCountDown(int time) {
            if (time > 0) {
                mBtnGetCode.setText(String.valueOf("倒计时(" + time + "s)"));
            } else {
                mBtnGetCode.setText("获取验证码");
            }
        }
    };


    /**
     * Must run before initData writes the header, because mTextTopShow is assigned here.
     */
    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("更改绑定");
        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mBtnGetCode.setOnClickListener(this);
        mTextTopShow=findViewById(R.id.text_prehone);

        findViewById(R.id.text_sure).setOnClickListener(this);
        // Editing the number clears any typed code, so a code cannot carry over to a different
        // number.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)   { mEditCode.setText(""); }
            @Override public void afterTextChanged(Editable s)                                      {}
        });

    }

    /**
     * Hides the keyboard before finishing. The action bar button finishes directly instead of
     * coming here.
     */
    private void onBack() {
        CacheUtil.hideKeyboard(ActivitySettingsChangeBind.this);
        finish();
    }

    /**
     * The positive button only dismisses the dialog; the negative button dismisses it and closes
     * the screen.
     */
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

    /* ----------------- life cycle ----------------- */

    @Override public int layoutId() {return R.layout.activity_login_setting_changebind;}

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    /**
     * Builds the presenter and binds it to this activity for the base class.
     */
    @Override public Object createPresenter() {
        QsPresenter<ActivitySettingsChangeBind> presenter = new ActivitySettingsChangeBindPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null&&bundle.containsKey("phone")) {
            mPrePhoneNum=bundle.getString("phone");
        }
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mVerifyListener);
        initViews();
        // The \r\n breaks split the header into three lines. With no "phone" extra, the first line
        // reads 当前手机号： followed by nothing.
        mTextTopShow.setText(String.format("当前手机号：%s\r\n更换手机后，下次登录可使用新手机号登录\r\n示例通行证也将被同步更改",mPrePhoneNum));
    }

    @Override public void onBackPressed() {onBack();}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;
            case R.id.text_sendcode:
                boolean isNet = NetworkUtil.isNetworkConnected(FontApplication.getInstance());
                if (!isNet) {
                    ToastUtil.showToast(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.showToast(getString(R.string.oauth_phone_null));
                    return;
                }
                // The trimmed number is compared with the current one. For example, " 123 "
                // against "123" counts as the same: it shows a toast, sends no request and leaves
                // mPhone unchanged.
                String newPhone = mEditPhone.getText().toString().trim();
                if(newPhone.equals(mPrePhoneNum)){
                    ToastUtil.showToast("与当前绑定的手机号一致，无需更改");

                } else {
                    mPhone = newPhone;
                    verifyHelper.requestVerifyCode(mPhone);
                }
                break;
            case R.id.text_sure:
                boolean isNetwork = NetworkUtil.isNetworkConnected(FontApplication.getInstance());
                if (!isNetwork) {
                    ToastUtil.showToast(R.string.network_bad);
                    return;
                }

                // Confirm checks only the network and a non-empty trimmed code; this screen has no
                // password.
                String mVerifyCode = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(mVerifyCode)) {
                    Toast.makeText(ActivitySettingsChangeBind.this, R.string.please_input_verification_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Unlike the bind screen, the number is reread and trimmed from the field at confirm
                // time, so it reflects edits made after the code was sent.
                mPhone = mEditPhone.getText().toString().trim();
                getPresenter().checkVerifyCode(mPhone, mVerifyCode);
                break;
        }
    }

    /**
     * Does not bind here. It only posts a SettingsChangeBindVerifyRunnable carrying this activity
     * and the phone to QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess(String phone) {
        QsThreadPollHelper.post(new SettingsChangeBindVerifyRunnable(this, phone));
    }
    /**
     * Shows loading, then calls bindPhone with the draft count as a string, the phone, the literal
     * "1" and an empty password string; mListener receives the result.
     */
    public void verifyCodeSuccess_QsThread_0(String phone) {
        loading();
        PhoneAccountRequests.getInstance().bindPhone( DraftManager.getInstance().getDraftCount() + "", phone, 1 + "", "",mListener);

    }

    private PhoneAccountCallback mListener=new PhoneAccountCallback() {
        @Override
        public void onBindResult(final boolean flag, final NewLoginPhoneBindChangeResponse response) {
            super.onBindResult(flag, response);
            // Returns without touching UI if ActivityStackUtil no longer lists this activity.
            if(!ActivityStackUtil.containsActivity(ActivitySettingsChangeBind.this)){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    // Success needs flag true, a non-null response and code 0. It then returns
                    // mPhone with RESULT_OK and finishes. A non-zero code shows response.message
                    // in a dialog, and any other outcome gets the network_bad toast.
                    if (flag && response != null) {
                        if (response.code == 0) {
                            ToastUtil.showToast("更改成功！");
                            Intent intent = new Intent();
                            intent.putExtra("newlabel",mPhone);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            new AlertDialog.Builder(ActivitySettingsChangeBind.this)
                                    .setTitle("提示")
                                    .setMessage(response.message + "")
                                    .setPositiveButton("确定", null)
                                    .create()
                                    .show();
                        }
                    } else {
                        ToastUtil.showToast(R.string.network_bad);
                    }
                }
            });
        }
    };


}
