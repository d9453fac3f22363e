/*
 * Lets a user change the password of an account by entering two password fields, then passes the
 * account and both texts to the presenter. The account string comes in through the bundle binding,
 * and if it is empty the screen closes before any view setup. Views are found by id in
 * bindViewByQsPlugin, and initViews keeps the confirm button enabled only while both fields hold
 * text. onViewClick runs its checks in a fixed order and stops at the first failure with a toast;
 * when all pass, it calls the presenter and uploads an event. pwdUpdateSuccess posts a task built
 * with this activity through QsThreadPollHelper, and pwdUpdateSuccess_QsThread_0 shows a toast and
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
import com.prinerex.account.presenter.SetPasswordByOldPwdActivityPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.EventUploadUtils;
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

import account.click.SetPasswordByOldPwdClickListener;
import account.click.SetPasswordByOldPwdSuccessTask;
import app.core.common.widget.input.EditTextWatcher2;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;

@Presenter(value = SetPasswordByOldPwdActivityPresenter.class)
public class SetPasswordByOldPwdActivity extends BaseActivity<SetPasswordByOldPwdActivityPresenter> {
    /**
     * Filled from the bundle key bundle_key_account by bindBundleByQsPlugin; it stays null if no
     * bundle was given, and initData then closes the screen.
     */
    @BindBundle(value = "bundle_key_account")
    public String mAccount;

    @Bind(R.id.tv_email)
    public TextView tv_email;
    @Bind(R.id.text_sure)
    public View text_sure;
    @Bind(R.id.et_pwd)
    public EditText et_pwd;
    @Bind(R.id.et_pwd_pre)
    public EditText et_pwd_pre;
    @Bind(R.id.img_pwd_lock)
    public ImageView img_pwd_lock;
    @Bind(R.id.img_pwd_lock_pre)
    public ImageView img_pwd_lock_pre;
    @Bind(R.id.tv_actionbar_title)
    public TextView tv_actionbar_title;

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // A null or empty account means there is nothing to show, so the screen closes and
        // initViews is skipped, leaving the views unconfigured.
        if (TextUtils.isEmpty(mAccount)) {
            activityFinish();
            return;
        }
        initViews();
    }

    private void initViews() {
        tv_actionbar_title.setText("密码设置");
        tv_email.setText(mAccount);
        // Sets the button's starting state before any typing, because the watchers below only fire
        // on later edits.
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
        // 129: hidden password input, 145: visible password input
        et_pwd.setInputType(129);
        // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128); 145 is 1 plus
        // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144). Both fields start masked.
        et_pwd_pre.setInputType(129);

        // Each watcher recomputes the same rule after every edit of its field, so deleting the
        // last character of either field disables the button again.
        et_pwd.addTextChangedListener(new EditTextWatcher2(et_pwd) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
            }
        });
        et_pwd_pre.addTextChangedListener(new EditTextWatcher2(et_pwd) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()) && !TextUtils.isEmpty(et_pwd_pre.getText()));
            }
        });
    }

    @Override
    @OnClick({R.id.text_sure, R.id.vg_actionbar_left, R.id.img_pwd_lock, R.id.img_pwd_lock_pre})
    public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.text_sure:
                // Each failed check shows a toast and returns, so the request below goes out only
                // when every check passes.
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                if (TextUtils.isEmpty(et_pwd.getText().toString())) {
                    QsToast.show("请输入旧密码");
                    return;
                }
                // Length must be 6 to 20 inclusive: 5 characters is rejected, 6 and 20 pass, 21 is
                // rejected. The emptiness test here repeats the one above, so it cannot trigger on
                // its own.
                if (TextUtils.isEmpty(et_pwd.getText()) || et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 20) {
                    QsToast.show("新密码位数不符");
                    return;
                }
                if (!CountFormatter.isValidPassword(et_pwd.getText().toString())) {
                    QsToast.show("新密码不能包含特殊字符");
                    return;
                }
                // Rejects the request when the two fields hold exactly the same text.
                if (et_pwd_pre.getText().toString().equals(et_pwd.getText().toString())) {
                    QsToast.show("新旧密码一致");
                    return;
                }
                // The event is uploaded as soon as the request is issued, not when the presenter
                // reports success.
                getPresenter().requestRegister(mAccount, et_pwd_pre.getText().toString(), et_pwd.getText().toString());
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.我的_设置_密码设置_设置完成);
                break;
            case R.id.img_pwd_lock:
                // The icon's selected state records whether the field shows clear text; each click
                // flips it and switches between 145 (visible) and 129 (masked).
                if (img_pwd_lock.isSelected()) {
                    img_pwd_lock.setSelected(false);
                    et_pwd.setInputType(129);
                } else {
                    img_pwd_lock.setSelected(true);
                    et_pwd.setInputType(145);
                }
                // Moves the cursor to the end after the input type change so further typing
                // appends; any exception is printed and ignored, so the toggle still takes effect.
                try {
                    et_pwd.setSelection(et_pwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_pwd_lock_pre:
                // Same toggle as above, applied to the second field and its own icon.
                if (img_pwd_lock_pre.isSelected()) {
                    img_pwd_lock_pre.setSelected(false);
                    et_pwd_pre.setInputType(129);
                } else {
                    img_pwd_lock_pre.setSelected(true);
                    et_pwd_pre.setInputType(145);
                }
                try {
                    et_pwd_pre.setSelection(et_pwd_pre.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        mAccount = ViewBindHelper.getString(bundle, "bundle_key_account");
    }

    @Override
    public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View pwdView = view.findViewById(R.id.et_pwd);
        if (pwdView != null) {
            et_pwd = (EditText) pwdView;
        }
        View pwdPreView = view.findViewById(R.id.et_pwd_pre);
        if (pwdPreView != null) {
            et_pwd_pre = (EditText) pwdPreView;
        }
        View emailView = view.findViewById(R.id.tv_email);
        if (emailView != null) {
            tv_email = (TextView) emailView;
        }
        View sureView = view.findViewById(R.id.text_sure);
        if (sureView != null) {
            text_sure = sureView;
        }
        View lockView = view.findViewById(R.id.img_pwd_lock);
        if (lockView != null) {
            img_pwd_lock = (ImageView) lockView;
        }
        View lockPreView = view.findViewById(R.id.img_pwd_lock_pre);
        if (lockPreView != null) {
            img_pwd_lock_pre = (ImageView) lockPreView;
        }
        View titleView = view.findViewById(R.id.tv_actionbar_title);
        if (titleView != null) {
            tv_actionbar_title = (TextView) titleView;
        }
        SetPasswordByOldPwdClickListener clickListener = new SetPasswordByOldPwdClickListener(this);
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
        if (lockPreView != null) {
            lockPreView.setOnClickListener(clickListener);
        }
    }

    @Override
    public Object createPresenter() {
        QsPresenter<SetPasswordByOldPwdActivity> presenter = new SetPasswordByOldPwdActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_email_set_password;
    }

    @ThreadPoint(ThreadType.MAIN)
    public void pwdUpdateSuccess() {
        QsThreadPollHelper.post(new SetPasswordByOldPwdSuccessTask(this));
    }
}
