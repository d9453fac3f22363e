/*
 * Completes registration for a phone number supplied in the bundle: the user types a password and
 * both are sent to RegisterSetPasswordPresenter. If no phone number is present, the screen closes
 * during initData before any view setup. A watcher keeps the confirm button enabled only while the
 * password field holds text. The confirm click re-checks the network, a length of 6 to 20
 * characters and CountFormatter.isValidPassword, while the lock icon switches between hidden and
 * visible password input. bindBundleByQsPlugin and bindViewByQsPlugin fill the phone field and the
 * view fields from a bundle and a root view.
 */
package com.prinerex.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import account.click.RegisterSetPasswordClickListener;
import app.util2.CountFormatter;
import com.prinerex.util.NetworkUtil;
import app.core.common.widget.input.EditTextWatcher2;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.presenter.RegisterSetPasswordPresenter;
import com.prinerex.common.base.activity.BaseActivity;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.BindBundle;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.presenter.QsPresenter;
import com.garletix.qsbase.plugin.bind.ViewBindHelper;

@Presenter (RegisterSetPasswordPresenter.class)
public class RegisterSetPasswordActivity extends BaseActivity<RegisterSetPasswordPresenter> {
    @Bind(R.id.tv_actionbar_title) public TextView tv_actionbar_title;
    @Bind(R.id.et_pwd) public EditText et_pwd;
    @Bind(R.id.img_pwd_lock) public ImageView img_pwd_lock;
    @Bind(R.id.text_sure) public View text_sure;
    // Read from the bundle_key_phone entry; initData closes the screen when this is null or empty.
    @BindBundle ("bundle_key_phone") public String mPhone;

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Returning right after activityFinish keeps initViews from setting up listeners on a
        // screen that is closing.
        if (TextUtils.isEmpty(mPhone)) {
            activityFinish();
            return;
        }
        initViews();
    }

    private void initViews() {
        tv_actionbar_title.setText("注册");
        // The starting state is set before the watcher is added, because the watcher only reacts
        // to later edits.
        text_sure.setEnabled(!TextUtils.isEmpty(et_pwd.getText()));
        // Starts as hidden password input, the mode that the lock toggle pairs with its unselected
        // state.
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_pwd.addTextChangedListener(new EditTextWatcher2(et_pwd) {
            @Override public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The button is enabled for any non-empty text, even a single character; the 6 to
                // 20 length rule is enforced only on click.
                if (!TextUtils.isEmpty(et_pwd.getText())) {
                    text_sure.setEnabled(true);
                } else {
                    text_sure.setEnabled(false);
                }
            }
        });
    }

    @Override @OnClick ({R.id.vg_actionbar_left, R.id.text_sure, R.id.img_pwd_lock}) public void onViewClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                activityFinish();
                break;
            case R.id.text_sure:
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    QsToast.show(R.string.network_bad);
                    return;
                }
                // Length is counted in Java chars: 5 is rejected, 6 and 20 pass, 21 is rejected;
                // nothing is trimmed, so spaces count toward the length.
                if (TextUtils.isEmpty(et_pwd.getText()) || et_pwd.getText().toString().length() < 6 || et_pwd.getText().toString().length() > 20) {
                    QsToast.show("密码位数不符");
                    return;
                }
                // The character check runs after the length check, so a too-short password with
                // special characters gets the length message first.
                if (!CountFormatter.isValidPassword(et_pwd.getText().toString())) {
                    QsToast.show("密码不能包含特殊字符");
                    return;
                }
                // The untrimmed password is sent together with the phone number taken from the
                // bundle.
                getPresenter().requestRegister(mPhone, et_pwd.getText().toString());
                break;
            case R.id.img_pwd_lock:
                // The icon's selected flag records the current mode: selected means visible text,
                // unselected means hidden password.
                if (img_pwd_lock.isSelected()) {
                    img_pwd_lock.setSelected(false);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    img_pwd_lock.setSelected(true);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // After the input type changes, the cursor is put at the end of the text; any
                // exception here is printed, and the toggle still completes.
                try {
                    et_pwd.setSelection(et_pwd.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    @Override public void bindBundleByQsPlugin(Bundle bundle) {
        super.bindBundleByQsPlugin(bundle);
        if (bundle == null) {
            return;
        }
        // mPhone is overwritten only when a bundle is supplied; a null bundle keeps the current
        // value.
        mPhone = ViewBindHelper.getString(bundle, "bundle_key_phone");
    }

    /**
     * 绑定控件及点击事件
     */
    @Override public void bindViewByQsPlugin(View view) {
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        // Views are taken from the root only where found; text_sure stays a plain View, so it
        // needs no cast. The back, confirm and lock views share one listener instance.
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
        RegisterSetPasswordClickListener clickListener = new RegisterSetPasswordClickListener(this);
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

    @Override public Object createPresenter() {
        // The presenter is attached to this activity with initPresenter before it is returned.
        QsPresenter<RegisterSetPasswordActivity> presenter = new RegisterSetPasswordPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override public int layoutId() {
        return R.layout.activity_login_phone_regsetpwd;
    }
}
