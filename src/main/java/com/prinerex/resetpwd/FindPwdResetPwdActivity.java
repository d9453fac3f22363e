/*
 * Runs the last step of password recovery. It takes a new password, checks it locally with
 * checkPwd, and sends it through UrlHasher.encode to ResetPwdManager together with the account
 * name from the intent. The callback moves to the UI thread only while the activity is alive,
 * closes the loading dialog and treats a result value of "0" as success. On success it closes
 * FindPwdInputAccountActivity through ActivityHelper and then itself. Both the header button and
 * the back key go through a confirmation dialog.
 */
package com.prinerex.resetpwd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FindPwdResetPwdResult;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.UrlHasher;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class FindPwdResetPwdActivity extends Activity implements View.OnClickListener {

    private EditText mEdit;
    private Button mBtnNext;

    private String mLoginName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_findpwd_resetpwd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.head);

        ActivityHelper.register(this);

        try {
            // A missing extra throws and finishes the activity; initViews below still runs,
            // because finish() does not end onCreate.
            mLoginName = this.getIntent().getExtras().getString("accountname");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        initViews();
    }

    private void initViews() {
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        ((TextView) findViewById(R.id.head_name_text)).setText(R.string.findpwd_title);
        mEdit = (EditText) findViewById(R.id.edit_findpwd_newpwd);
        mBtnNext = (Button) findViewById(R.id.btn_findpwd_next);

        mBtnNext.setOnClickListener(this);
    }

    /**
     * Unlike the code-entry screen, this always asks before leaving. The dialog cannot be
     * cancelled by tapping outside, and only the OK button finishes the activity.
     */
    private void onBack(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_dlg_title)
                .setMessage(R.string.findpwd_resetpwd_backtip)
                .setPositiveButton(R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                FindPwdResetPwdActivity.this.finish();

                            }
                        })
                .setNegativeButton(R.string.str_cancel,
                        null).setCancelable(false).create().show();
    }

    @Override
    public void onBackPressed(){
        onBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left_layout:
                onBack();
                break;
            // The order is: network check, then empty check, then rule check; any of these failing
            // stops the request before the loading dialog appears.
            case R.id.btn_findpwd_next: {
                if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
                    ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION);
                    return;
                }
                if (mEdit.getText() == null || mEdit.getText().toString().length() <= 0) {
                    ToastUtil.show(this, R.string.findpwd_resetpwd_nulltip, ToastUtil.DURATION);
                } else {
                    // 校验密码
                    if (!checkPwd(mEdit.getText().toString())) {
                        // A password that breaks the rules gets an information dialog with a
                        // single dismiss button, and no request is made.
                        new AlertDialog.Builder(this)
                                .setTitle(R.string.str_old_tip)
                                .setMessage(R.string.str_old_code_standard)
                                .setNegativeButton(R.string.str_old_known,
                                        null).show();
                        return;
                    }
                    LoadingDialog.get(this).show("", true, false, null, null);
                    // Only the encoded form of the password leaves this screen; the loading dialog
                    // stays up until the callback dismisses it.
                    ResetPwdManager.getInstance().resetPassword(mLoginName, UrlHasher.encode(mEdit.getText().toString()), new ResetPwdCallback() {
                        @Override
                        public void onResult(final boolean success, final FindPwdResetPwdResult result) {
                            super.onResult(success, result);
                            // A result that arrives after the activity has been unregistered is
                            // dropped without touching any views.
                            if (ActivityHelper.isAlive(FindPwdResetPwdActivity.this)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.get(FindPwdResetPwdActivity.this).dismiss();
                                        // A failed call, a null result, a null result code or any
                                        // code other than "0" all lead to the same failure toast.
                                        if (!success || result == null || result.result == null) {
                                            ToastUtil.show(FindPwdResetPwdActivity.this, R.string.findpwd_resetpwd_failed, ToastUtil.DURATION);
                                        } else {
                                            if (result.result.equals("0")) {
                                                ToastUtil.show(FindPwdResetPwdActivity.this, R.string.findpwd_resetpwd_succes, ToastUtil.DURATION);
                                                // Closes the earlier FindPwdInputAccountActivity
                                                // through ActivityHelper before finishing this one.
                                                ActivityHelper.finishActivity(FindPwdInputAccountActivity.class);
                                                FindPwdResetPwdActivity.this.finish();
                                            } else {
                                                ToastUtil.show(FindPwdResetPwdActivity.this, R.string.findpwd_resetpwd_failed, ToastUtil.DURATION);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });

                }


            }
            break;

        }
    }

    /**
     * 校验密码规则。只允许字母、数字和 , . ! 符号，长度>=6
     *
     * @param _pwd 待校验的密码
     * @return true 规则通过 false 校验不通过
     */
    private boolean checkPwd(String _pwd) {
        // Examples: "abc12!" passes, with six allowed characters; "abc12" fails the length check;
        // "abc 123" fails at the space. Case matters only in that both cases are allowed.
        boolean flag = true;
        String codes = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,.!";
        // Length counts Java chars, so an empty string or any five-character string is rejected
        // without entering the loop.
        if (_pwd.length() >= 6) {
            for (int i = 0; i < _pwd.length(); i++) {
                boolean isYes = false;//记录_pwd的字母是否在codes里面
                for (int j = 0; j < codes.length(); j++) {
                    // contains checks the character against the whole allowed set at once, so the
                    // first pass of the j loop decides the result for each character.
                    if (codes.contains("" + _pwd.charAt(i))) {//如果是，则继续
                        isYes = true;
                        break;
                    }
                }
                //一旦其中有一个字母不在我们制定的规则里面，那么认为密码不通过规则
                if (!isYes) {
                    flag = false;
                    break;
                }
            }
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and analytics tracking are started and stopped in matching onResume and onPause
        // calls.
        PageTracker.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the ActivityHelper.register call made in onCreate.
        ActivityHelper.unregister(this);
    }
}
