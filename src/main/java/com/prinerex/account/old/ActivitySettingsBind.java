/*
 * Binds a phone number and password to the logged-in account. The send button asks SMSVerifyHelper
 * for a code, and the helper's countdown relabels that button. The confirm button validates the
 * code and password, then passes mPhone and the code to the presenter's checkVerifyCode.
 * verifyCodeSuccess hands the phone to a SettingsBindVerifyRunnable on QsThreadPollHelper.
 * verifyCodeSuccess_QsThread_0 sends bindPhone with the hashed password, and mListener reports the
 * result on the UI thread, returning the number as "newlabel" with RESULT_OK. When the screen is
 * opened with "cannot_exit", leaving it logs the user out and goes to WelcomeActivity.
 */
package com.prinerex.account.old;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.prinerex.view.ToastUtil;
import app.font.dao.TypefaceDownloadHelper;
import app.legacy.flow.DraftManager;
import app.util2.ActivityStackUtil;
import app.util2.CacheUtil;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;
import app.util2.UrlHasher;
import account.verify.PhoneAccountCallback;
import account.verify.PhoneAccountRequests;
import account.verify.SettingsBindVerifyRunnable;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.presenter.ActivitySettingsBindPresenter;
import com.prinerex.bean.NewLoginPhoneBindChangeResponse;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.prinerex.old.WelcomeActivity;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

/**
 * 绑定手机号
 */
@Presenter(ActivitySettingsBindPresenter.class)
public class ActivitySettingsBind extends BaseActivity<ActivitySettingsBindPresenter> implements View.OnClickListener {
    /**
     * Set only when the send-code click passes its checks. Confirm passes this stored value, not
     * the field's current text, to checkVerifyCode, and the success path returns it as "newlabel".
     */
    private String mPhone;

    private EditText     mEditPhone, mEditCode, mEditPwd;
    private TextView     mBtnGetCode;
    private ImageView    mImgPwdlock;
    private SMSVerifyHelper verifyHelper;
    /**
     * True when the launching intent has a "cannot_exit" extra, whatever its value. Back
     * navigation then logs out instead of only closing the screen.
     */
    private boolean         mCannotExit;
    private String          mOauthCode;

    /**
     * Receives the seconds left from verifyHelper. A positive value shows, for example, 倒计时(42s)
     * on the send button; zero or below restores the 获取验证码 label.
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
     * Runs from initData only after the login check, so none of these views are wired up when the
     * screen finishes early.
     */
    private void initViews() {
        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("手机号绑定");
        mBtnGetCode = (TextView) findViewById(R.id.text_sendcode);
        mEditCode = (EditText) findViewById(R.id.edit_code);
        mEditPhone = (EditText) findViewById(R.id.edit_phonenum);
        mEditPwd=findViewById(R.id.et_pwd);
        mBtnGetCode.setOnClickListener(this);

        findViewById(R.id.text_sure).setOnClickListener(this);
        // Any edit to the phone number clears the code field, so a code received for one number is
        // not submitted with another.
        mEditPhone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count)   { mEditCode.setText(""); }
            @Override public void afterTextChanged(Editable s)                                      {}
        });

        mImgPwdlock=findViewById(R.id.img_pwd_lock);
        // The password starts hidden. The lock image's selected state tracks whether the password
        // is shown: selected means visible.
        mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mImgPwdlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mImgPwdlock.isSelected()) {
                    mImgPwdlock.setSelected(false);
                    mEditPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mImgPwdlock.setSelected(true);
                    mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so the selection is put back at the
                // end of the text.
                try {
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {e.printStackTrace();}

            }
        });
    }

    /**
     * The keyboard is hidden on both paths. In cannot_exit mode the screen clears the typeface
     * download queue and logs out. It then opens WelcomeActivity with "fromLogout" set to true and
     * pops every other activity except WelcomeActivity. Otherwise it only finishes.
     */
    private void onBack() {
        CacheUtil.hideKeyboard(ActivitySettingsBind.this);
        if (mCannotExit) {
            TypefaceDownloadHelper.getInstance().clearQueue();
            UserConfig.getInstance().logout();
            Intent intent = new Intent(ActivitySettingsBind.this, WelcomeActivity.class);
            intent.putExtra("fromLogout", true);
            startActivity(intent);
            QsHelper.getScreenHelper().popAllActivityExceptMain(WelcomeActivity.class, false);
        } else {
            finish();
        }
    }

    private Dialog progressDialog;
    /**
     * Confirms closing while an SMS may still arrive. The positive button (opera_waiting) only
     * dismisses the dialog; the negative button dismisses it and finishes the activity.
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

    @Override public int layoutId() {return R.layout.activity_login_setting_bind;}

    @Override public int actionbarLayoutId() {return R.layout.actionbar_common;}

    /**
     * Builds the presenter and binds it to this activity before returning it to the base class.
     */
    @Override public Object createPresenter() {
        QsPresenter<ActivitySettingsBind> presenter = new ActivitySettingsBindPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
       // cannot_exit is recorded before the login check, but it only matters if the screen stays
       // open.
       if (getIntent().getExtras()!=null&&getIntent().getExtras().containsKey("cannot_exit")) {
            mCannotExit=true;
        }
        // A logged-out user finishes here, before the helper and views exist.
        if (!UserConfig.isLogin()) {finish();return;}
        // Each screen gets its own SMSVerifyHelper, and the countdown listener is attached before
        // any code is requested.
        verifyHelper = SMSVerifyHelper.create();
        verifyHelper.addCountDownListener(mVerifyListener);
        initViews();
    }

    @Override public void onBackPressed() {onBack();}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                onBack();
                break;
            case R.id.text_sendcode:
                // Checks run in order, network first and then a non-empty phone field. The first
                // failure shows a toast and returns without requesting a code.
                boolean isNet = NetworkUtil.isNetworkConnected(FontApplication.getInstance());
                if (!isNet) {
                    ToastUtil.showToast(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(mEditPhone.getText())) {
                    ToastUtil.showToast(getString(R.string.oauth_phone_null));
                    return;
                }
                mPhone = mEditPhone.getText().toString().trim();
                verifyHelper.requestVerifyCode(mPhone);
                break;
            case R.id.text_sure:
                boolean isNetwork = NetworkUtil.isNetworkConnected(FontApplication.getInstance());
                if (!isNetwork) {
                    ToastUtil.showToast(R.string.network_bad);
                    return;
                }

                // Confirm checks run in order: network, a non-empty trimmed code, a password
                // length of 6 to 20 inclusive, then CountFormatter.isValidPassword. For example, a
                // 5-character password is rejected with 密码位数不符 before its characters are checked.
                String mVerifyCode = mEditCode.getText().toString().trim();
                if (TextUtils.isEmpty(mVerifyCode)) {
                    QsToast.show(R.string.please_input_verification_code);
                    return;
                }
                if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                    ToastUtil.showToast("密码位数不符");
                    return;
                }
                if (!CountFormatter.isValidPassword(mEditPwd.getText().toString())) {
                    ToastUtil.showToast("密码不能包含特殊字符");
                    return;
                }
                // The analytics event is logged only after every check passes, just before the
                // code is sent for checking.
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.绑定手机号_立即绑定);
                getPresenter().checkVerifyCode(mPhone, mVerifyCode);
                break;
        }
    }

    /**
     * Does not bind here. It only posts a SettingsBindVerifyRunnable carrying this activity and
     * the phone to QsThreadPollHelper.
     */
    @ThreadPoint(ThreadType.MAIN)
    public void verifyCodeSuccess(String phone) {
        QsThreadPollHelper.post(new SettingsBindVerifyRunnable(this, phone));
    }
    /**
     * Shows loading, then calls bindPhone with the draft count as a string, the phone, the literal
     * "0" where the change screen passes "1", and the UrlHasher hash of the password field. The
     * result arrives on mListener, which closes the loading state.
     */
    public void verifyCodeSuccess_QsThread_0(String phone) {
        loading();
        PhoneAccountRequests.getInstance().bindPhone( DraftManager.getInstance().getDraftCount() + "", phone, 0 + "", UrlHasher.hash(mEditPwd.getText().toString()),mListener);

    }

    /**
     * super runs first. If ActivityStackUtil no longer lists this activity, the callback returns
     * without touching UI, so nothing is shown on a closed screen.
     */
    private PhoneAccountCallback mListener=new PhoneAccountCallback() {
        @Override
        public void onBindResult(final boolean flag, final NewLoginPhoneBindChangeResponse response) {
            super.onBindResult(flag, response);
            //判断 Activity 是否已经关闭了，避免出现 crash
            if(!ActivityStackUtil.containsActivity(ActivitySettingsBind.this)){
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingClose();
                    // Success needs flag true, a non-null response and code 0. A non-zero code
                    // shows response.message in a dialog, where a null message is shown as "null".
                    // Any other outcome gets the network_bad toast.
                    if (flag && response != null) {
                        if (response.code == 0) {
                            ToastUtil.showToast("绑定成功！");
                            Intent intent = new Intent();
                            intent.putExtra("newlabel",mPhone);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            new AlertDialog.Builder(ActivitySettingsBind.this)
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
