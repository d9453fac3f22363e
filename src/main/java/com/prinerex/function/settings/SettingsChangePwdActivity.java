/*
 * Password change screen: validates the current password, a new password and its confirmation in
 * order, then sends account name, current and new password to LogicSettings.changePwd, whose
 * result comes back through mListener. On success the password held in CurrentUserInfoContainer is
 * replaced by a hash of the new one, even if the screen has since closed, and the activity
 * finishes with RESULT_OK; back and the header's left area return RESULT_CANCELED. Failures keep
 * the screen open with a dialog, telling a wrong current password apart from other errors.
 */
package com.prinerex.function.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.PasswordUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

public class SettingsChangePwdActivity extends Activity implements OnClickListener {

	private String mAccountName;
	private String mAccountPwd;
	private TextView mTextAccountName;
	private EditText mEditPwdOld;
	private EditText mEditPwdNew1;
	private EditText mEditPwdNew2;
	private Button mBtnChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom title must be requested before setContentView and the head layout installed after
		// it, so the head views exist for initViews.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings_change_pwd);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		mAccountName = UserConfig.getInstance().getUserAccountName();
		mAccountPwd = CurrentUserInfoContainer.getInstance().getPassword();
		// Paired with ActivityHelper.pop in onDestroy.
		ActivityHelper.push(this);
		initViews();
	}

	private void initViews() {
		this.findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);
		this.findViewById(R.id.head_left_layout).setOnClickListener(this);
		mTextAccountName = (TextView) findViewById(R.id.text_settings_change_pwd_account);
		mEditPwdOld = (EditText) findViewById(R.id.edit_settings_change_pwd_prepwd);
		mEditPwdNew1 = (EditText) findViewById(R.id.edit_settings_change_pwd_newpwd);
		mEditPwdNew2 = (EditText) findViewById(R.id.edit_settings_change_pwd_newpwdagain);
		mBtnChange = (Button) findViewById(R.id.btn_settings_change_pwd);
		((TextView) this.findViewById(R.id.head_name_text)).setText("修改密码");
		mTextAccountName.setText(mAccountName);
		mBtnChange.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.pop(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout:
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_settings_change_pwd:

			// Checks run in order and stop at the first failure; only this one trims, so the
			// new-password checks count spaces as characters.
			if (mEditPwdOld.getText().toString().trim().equals("")) {
				ToastUtil.showToast(this, "请输入当前密码", ToastUtil.LENGTH_LONG);
			} else if (TextUtils.isEmpty(mEditPwdNew1.getText())) {
				ToastUtil.showToast(this, "请输入新密码", ToastUtil.LENGTH_LONG);
			} else if (mEditPwdNew1.getText().toString().length() < 6) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("密码长度不能小于6位").setPositiveButton("好的", null)
						.setCancelable(false).create().show();

			} else if (TextUtils.isEmpty(mEditPwdNew2.getText())) {
				ToastUtil.showToast(this, "请再次输入新密码", ToastUtil.LENGTH_LONG);
			} else if (!mEditPwdNew1.getText().toString().equals(mEditPwdNew2.getText().toString())) {
				new AlertDialog.Builder(this).setTitle("提示").setMessage("两次输入的新密码不匹配，请重新输入")
						.setPositiveButton("好的", null).setCancelable(false).create().show();
				// Only the confirmation is cleared; the first new-password entry is kept for
				// retyping.
				mEditPwdNew2.setText("");
			} else {
				// Dismissed in changePwdFinished once the request reports back, when the activity
				// is still running.
				LoadingDialog.getInstance(this).showProgressDialog("正在修改，请稍后...",
						false, true, null, null);
				// The confirmation field is sent as the new password; at this point it equals
				// mEditPwdNew1 because of the check above.
				LogicSettings.getInstance().changePwd(mAccountName, mEditPwdOld.getText().toString(),
						mEditPwdNew2.getText().toString(), mListener);
			}
			break;
		default:
			break;
		}
	}

	/***************** notify **************************************/

	public LogicSettingsInterface mListener = new LogicSettingsInterface() {
		@Override
		public void changePwdFinished(boolean connectionResult, RequestResponse requestResponse, String newPwd) {
			super.changePwdFinished(connectionResult, requestResponse, newPwd);

			// 更新当前内存中的用户信息对象
			if (connectionResult && requestResponse != null && requestResponse.isSuccess()) {
				// The hash from PasswordUtil.hashForStorage is stored, not the plain new password,
				// and this happens before the running check.
				CurrentUserInfoContainer.getInstance().updatePassWord(PasswordUtil.hashForStorage(newPwd));
			}

			// 判断activity是否正在运行，如果在运行才能执行修改UI的工作
			if (ActivityHelper.isActivityRunning(SettingsChangePwdActivity.this)) {
				SettingsChangePwdActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismissed up front for every outcome, unlike the nickname screen where
						// the success path of the first call keeps it open.
						LoadingDialog.getInstance(SettingsChangePwdActivity.this).dismiss();
						if (!connectionResult) {
							new AlertDialog.Builder(SettingsChangePwdActivity.this).setTitle("提示")
									.setMessage("连接服务器失败，请稍后再试").setPositiveButton("好的", null).setCancelable(false)
									.create().show();
						} else {
							// A wrong current password is tested before success, and that field is
							// cleared so the user must retype it.
							if (requestResponse != null && requestResponse.oldPwdError()) {
								new AlertDialog.Builder(SettingsChangePwdActivity.this).setTitle("提示")
										.setMessage("密码修改失败，请确定当前密码输入正确").setPositiveButton("好的", null)
										.setCancelable(false).create().show();
								mEditPwdOld.setText("");
							} else if (requestResponse != null && requestResponse.isSuccess()) {
								ToastUtil.showToast(SettingsChangePwdActivity.this, "密码修改成功",
										ToastUtil.LENGTH_LONG);
								setResult(RESULT_OK);
								finish();
							} else {
								new AlertDialog.Builder(SettingsChangePwdActivity.this).setTitle("提示")
										.setMessage("密码修改失败，请稍后重试").setPositiveButton("好的", null).setCancelable(false)
										.create().show();
							}
						}
					}
				});
			}
		}
	};

}
