/*
 * Lets a user who has just verified a phone number choose a password and finish registration.
 * Submitting checks the password's length and characters, shows a loading dialog and sends the
 * encrypted password through OldAccountManager.setRegisterPassword, with mListener receiving the
 * reply. A reply that carries a user id goes on to a second request,
 * FriendshipManager.requestUserInfo, whose reply reaches mListenerApiUserInfo. That callback saves
 * the user in UserConfig, posts a login event and opens HomeActivity. The loading dialog stays up
 * across both requests and is dismissed by whichever callback ends the flow.
 */
package com.prinerex.account.old;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.AccountManager;
import com.prinerex.bean.NewLoginPhoneRegResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.event.user.LoginType;
import com.prinerex.common.event.user.UserEvent;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.function.personal.FansListCallback;
import com.prinerex.function.personal.FriendshipManager;
import com.prinerex.home.HomeActivity;
import app.util.FileUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.util.PasswordUtil;
import com.prinerex.util.ActivityHelper;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.io.File;

/**
 * Needs the ARG_PHONE extra; without it initData finishes the activity and no view is set up.
 */
public class ActivityPhoneRegPwdset extends BaseABActivity implements View.OnClickListener {
    /**
     * Extras key the caller uses to pass the phone number being registered.
     */
    public static final String ARG_PHONE = "phone";
    /**
     * 手机号
     */
    private String mPhone;
    private EditText mEditPwd;
    private ImageView mImgPwdlock;
    /**
     * Submit view; initViews keeps it enabled only while the password field is non-empty.
     */
    private View text_sure;

    private OldAccountCallback mListener = new OldAccountCallback() {
        @Override
        public void onResult(final boolean isSuccess, final NewLoginPhoneRegResponse response) {
            super.onResult(isSuccess, response);
            // Does nothing unless ActivityHelper reports this activity valid, so nothing is shown
            // on a window that is going away.
            if (ActivityHelper.isActivityValid(ActivityPhoneRegPwdset.this)) {
                // Only a successful call with a non-null response, code 0, non-null data and a
                // non-empty user_id returns early; every other case falls through to the UI-thread
                // block below.
                if (isSuccess && response != null && response.code == 0) {//注册成功
                    if (response.data != null && !TextUtils.isEmpty(response.data.user_id)) {
                        // The server id is parsed once and passed as both ids, e.g. "1024" becomes
                        // 1024.
                        final int uid = Integer.valueOf(response.data.user_id);
                        // Per-user directory under the app root, e.g. writing/.user_id1024; it is
                        // created only when it does not already exist.
                        File file = new File(FileUtil.getRootDir()+"writing/.user_id" + response.data.user_id);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // The loading dialog is deliberately left showing; mListenerApiUserInfo
                        // dismisses it when this request answers.
                        FriendshipManager.getInstance().requestUserInfo(uid, uid, false, mListenerApiUserInfo);
                        return;
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.get(ActivityPhoneRegPwdset.this).dismiss();
                        // With data present, the alert shows the server message when the code is
                        // non-zero or the id is empty; a failed call, a null response or null data
                        // all show the network toast instead.
                        if (isSuccess && response != null && response.data != null) {
                            if (response.code != 0 || TextUtils.isEmpty(response.data.user_id)) {
                                new AlertDialog.Builder(ActivityPhoneRegPwdset.this).setTitle("提示")
                                        .setMessage(response.message + "").setPositiveButton("确定", null)
                                        .create().show();
                            }
                        } else {
                            ToastUtil.show(ActivityPhoneRegPwdset.this, R.string.network_bad, ToastUtil.STYLE_ERROR);
                        }
                    }
                });
            }
        }
    };
    /**
     * Second step of the flow, which turns the fetched profile into a logged-in session.
     */
    private FansListCallback mListenerApiUserInfo = new FansListCallback() {
        @Override
        public void onResult(final boolean success, final ModelUserInfoJava info, boolean r) {
            super.onResult(success, info, r);
            if (!ActivityHelper.isActivityValid(ActivityPhoneRegPwdset.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingDialog.get(ActivityPhoneRegPwdset.this).dismiss();
                    if (success && info != null) {
                        L.i(initTag(), "注册并登录成功.......");
                        // If UserConfig rejects the info, only a toast is shown; no login event is
                        // posted and the screen stays open.
                        if (!UserConfig.getInstance().updateUserInfo(info)) {
                            QsToast.show("用户id异常");
                        } else {
                            //登录成功
                            QsHelper.getInstance().eventPost(new UserEvent.UserLoginEvent(LoginType.SUCCESS, 0));
                            // Stored authorizations for the three social platforms are cleared; an
                            // exception here is only printed, so navigation to home still happens.
                            try {
                                AccountManager.getInstance().removeAuthorization(SinaWeibo.NAME);
                                AccountManager.getInstance().removeAuthorization(QZone.NAME);
                                AccountManager.getInstance().removeAuthorization(Wechat.NAME);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ToastUtil.show(ActivityPhoneRegPwdset.this, "注册成功", ToastUtil.STYLE_NORMAL);
                            // Every activity except HomeActivity is popped from the stack before
                            // HomeActivity is started, so back does not return to the registration
                            // screens.
                            QsHelper.getInstance().getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
                            intent2Activity(HomeActivity.class);
                        }
                    } else {
                        //登录失败
                        ToastUtil.show(ActivityPhoneRegPwdset.this, R.string.str_old_login_error, ToastUtil.STYLE_NORMAL);
                        // A FAIL login event is posted so that listeners learn the registration
                        // did not end in a login.
                        QsHelper.getInstance().eventPost(new UserEvent.UserLoginEvent(LoginType.FAIL, 0));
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
        return R.layout.activity_login_phone_regsetpwd;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(ARG_PHONE)) {
            mPhone = extras.getString(ARG_PHONE);
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {

        findViewById(R.id.vg_actionbar_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_actionbar_title)).setText("注册");

        mEditPwd = (EditText) findViewById(R.id.et_pwd);
        text_sure = findViewById(R.id.text_sure);
        text_sure.setOnClickListener(this);
        mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);

        // The field starts hidden; the lock icon's selected state means the password is visible.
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
                    // Puts the caret back at the end of the text after the input type has been
                    // swapped.
                    mEditPwd.setSelection(mEditPwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mEditPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                text_sure.setEnabled(!TextUtils.isEmpty(mEditPwd.getText()));
            }
        });

        // Sets the starting enabled state, since afterTextChanged runs only once the text is
        // edited.
        text_sure.setEnabled(!TextUtils.isEmpty(mEditPwd.getText()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交
            case R.id.text_sure:
                // The network is checked before the password, so an offline user sees only the
                // network toast.
                if (NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    // Length must be 6 to 20 inclusive: 5 characters are rejected and 20 are
                    // accepted.
                    if (TextUtils.isEmpty(mEditPwd.getText()) || mEditPwd.getText().toString().length() < 6 || mEditPwd.getText().toString().length() > 20) {
                        ToastUtil.show(this, "密码位数不符", ToastUtil.STYLE_NORMAL);
                        return;
                    }
                    if (!CountFormatter.hasNoSpecialChars(mEditPwd.getText().toString())) {
                        ToastUtil.show(this, "密码不能包含特殊字符", ToastUtil.STYLE_NORMAL);
                        return;
                    }
                    // The dialog stays up until one of the two callbacks dismisses it.
                    LoadingDialog.get(this).show("", true, true, null, null);
                    // The password is passed through PasswordUtil.encrypt before it reaches the
                    // account manager.
                    OldAccountManager.getInstance().setRegisterPassword(mPhone, PasswordUtil.encrypt(mEditPwd.getText().toString()), this.mListener);
                } else {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.STYLE_NORMAL);

                }
                break;
            case R.id.vg_actionbar_left:
                onBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    /**
     * 当前注册用户取消
     */
    private void onBack() {
        finish();
    }
}
