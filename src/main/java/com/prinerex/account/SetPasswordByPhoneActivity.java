/*
 * Sets a new password for a phone number, using an SMS verification code, and passes the phone,
 * password and code to the presenter. The phone number comes from the bundle; if it is empty the
 * screen closes before the SMS helper is created. initData creates an SMSVerifyHelper, which
 * reports countdown ticks to mListener, and mListener rewrites the send-code label. The confirm
 * button stays enabled only while both the code field and the password field hold text, and
 * onViewClick runs its checks in a fixed order before calling the presenter. pwdUpdateSuccess
 * posts a task built with this activity, and pwdUpdateSuccess_QsThread_0 shows a toast and
 * finishes.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.presenter.SetPasswordByPhoneActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.SMSVerifyHelper;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import account.click.SetPasswordByPhoneClickListener;
import account.click.SetPasswordByPhoneSuccessTask;
import app.core.common.widget.input.EditTextWatcher2;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;

@Presenter(value = SetPasswordByPhoneActivityPresenter.class)
public class SetPasswordByPhoneActivity extends BaseActivity<SetPasswordByPhoneActivityPresenter> {
    /**
     * Created in initData only after the phone check, so it stays null when the screen closes
     * early; initViews and the send-code click both dereference it.
     */
    private SMSVerifyHelper verifyHelper;

    /**
     * Filled from bundle_key_phone by bindBundleByQsPlugin; a missing value makes initData close
     * the screen.
     */
    @BindBundle(value = "bundle_key_phone")
    public String mPhone;

    @Bind(R.id.tv_phonenum)
    public TextView tv_phonenum;
    @Bind(R.id.text_sendcode)
    public TextView text_sendcode;
    @Bind(R.id.edit_code)
    public EditText edit_code;
    @Bind(R.id.et_pwd)
    public EditText et_pwd;
    @Bind(R.id.text_sure)
    public View text_sure;
    @Bind(R.id.img_pwd_lock)
    public ImageView img_pwd_lock;
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        if (TextUtils.isEmpty(mPhone)) {
            activityFinish();
            return;
        }

        // The helper must exist before initViews runs, because initViews asks it whether a
        // countdown is idle.
        verifyHelper = SMSVerifyHelper.create();
        // mListener is set by a field initializer, so it is already non-null when initData
        // registers it here.
        verifyHelper.addCountDownListener(mListener);
        initViews();
    }

    private void initViews() {
        // While a countdown is running, the label is left blank until the next tick from mListener
        // fills it in.
        if (verifyHelper.isIdle()) {
            text_sendcode.setText("获取验证码");
        } else {
            text_sendcode.setText("");
        }
        tv_actionbar_title.setText("密码设置");
        // Keeps the first three characters and everything from index 7 on, so the 11-character
        // 12345678901 shows as 123****8901. A number shorter than 7 characters throws; the
        // exception is printed and the view keeps its layout text.
        try {
            // Masks the middle digits of the phone number
            tv_phonenum.setText(mPhone.substring(0, 3) + "****" + mPhone.substring(7));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 129: hidden password input, 145: visible password input
        et_pwd.setInputType(129);
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), and 145 uses 144 for
        // visible password. The starting state needs both fields to be non-empty, since the
        // watchers react only to later edits.
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(edit_code.getText()) ? true : false);

        // Both watchers apply the same rule after each edit, so clearing either the password or
        // the code disables the button again.
        et_pwd.addTextChangedListener(new EditTextWatcher2(et_pwd) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(edit_code.getText()));
            }
        });
        edit_code.addTextChangedListener(new EditTextWatcher2(et_pwd) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(edit_code.getText()));
            }
        });
    }

    @Override
    @OnClick({R.id.text_sure, R.id.img_pwd_lock, R.id.text_sendcode, R.id.vg_actionbar_left})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.text_sendcode:
                // Passes the phone number to the helper, whose countdown ticks reach the label
                // through mListener.
                verifyHelper.requestVerifyCode(mPhone);
                break;
            case R.id.img_pwd_lock:
                // The icon's selected state records whether the password shows clear text; each
                // click flips it and switches between 145 (visible) and 129 (masked).
                if (img_pwd_lock.isSelected()) {
                    img_pwd_lock.setSelected(false);
                    et_pwd.setInputType(129);
                } else {
                    img_pwd_lock.setSelected(true);
                    et_pwd.setInputType(145);
                }
                // Moves the cursor to the end after the input type change so typing appends; any
                // exception is printed and ignored.
                try {
                    et_pwd.setSelection(et_pwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_sure:
                // The checks run in order (network, code present, password present, length,
                // allowed characters), and each failure shows a toast and returns.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(edit_code.getText())) {
                    QsToast.show("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(et_pwd.getText())) {
                    QsToast.show("请输入新密码");
                    return;
                }
                // Length must be 6 to 20 inclusive: 5 characters is rejected, 6 and 20 pass, 21 is
                // rejected.
                if (et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 20) {
                    QsToast.show("密码位数不符合要求");
                    return;
                }
                if (!CountFormatter.isValidPassword(et_pwd.getText().toString())) {
                    QsToast.show("密码不能包含特殊字符");
                    return;
                }
                // The event is uploaded as soon as the request is issued, before the presenter
                // reports any outcome.
                getPresenter().chanagePwd(mPhone, et_pwd.getText().toString().trim(), edit_code.getText().toString().trim());
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置_设置完成);
                break;
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
        }
    }

    /**
     * Runs the success UI: a toast, then finish(). The back button uses activityFinish instead.
     */
    public void pwdUpdateSuccess_QsThread_0() {
        QsToast.show("密码修改成功！");
        finish();
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override
    public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        mPhone = ViewBindHelper.getString(bundle, "bundle_key_phone");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View phoneView = view.findViewById(R.id.tv_phonenum);
        if (phoneView != null) {
            tv_phonenum = (TextView) phoneView;
        }
        View sendCodeView = view.findViewById(R.id.text_sendcode);
        if (sendCodeView != null) {
            text_sendcode = (TextView) sendCodeView;
        }
        View codeView = view.findViewById(R.id.edit_code);
        if (codeView != null) {
            edit_code = (EditText) codeView;
        }
        View pwdView = view.findViewById(R.id.et_pwd);
        if (pwdView != null) {
            et_pwd = (EditText) pwdView;
        }
        View sureView = view.findViewById(R.id.text_sure);
        if (sureView != null) {
            text_sure = sureView;
        }
        View lockView = view.findViewById(R.id.img_pwd_lock);
        if (lockView != null) {
            img_pwd_lock = (ImageView) lockView;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        SetPasswordByPhoneClickListener clickListener = new SetPasswordByPhoneClickListener(this);
        if (sendCodeView != null) {
            sendCodeView.setOnClickListener(clickListener);
        }
        View backView = view.findViewById(R.id.vg_actionbar_left);
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (sureView != null) {
            sureView.setOnClickListener(clickListener);
        }
        if (lockView != null) {
            lockView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<SetPasswordByPhoneActivity> presenter = new SetPasswordByPhoneActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_phone_set_password;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void pwdUpdateSuccess() {
        QsThreadPollHelper.post(new SetPasswordByPhoneSuccessTask(this));
    }

    /**
     * Handles countdown ticks from verifyHelper. A positive second, such as 42, shows 倒计时(42s),
     * and 0 or below restores the send-code prompt so a new code can be requested.
     */
    private final SMSVerifyHelper.OnCountDownListener mListener = new SMSVerifyHelper.OnCountDownListener() {
        @Override
        public void onCountDown(int second) {
            if (second > 0) {
                text_sendcode.setText(String.valueOf("倒计时(" + second + "s)"));
            } else {
                text_sendcode.setText("获取验证码");
            }
        }
    };
}
