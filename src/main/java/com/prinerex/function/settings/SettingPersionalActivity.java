/*
 * Personal settings screen that shows the account name and nickname from UserConfig and opens the
 * nickname and password change screens. When the user is not logged in, both labels show a
 * not-logged-in text, the two change rows and their divider lines are hidden, and only the account
 * row is enabled. The change screens are started for a result, and a nickname returned under
 * TAG_NICK_NAME replaces the one on screen.
 */
package com.prinerex.function.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.common.model.UserConfig;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.ToastUtil;

public class SettingPersionalActivity extends Activity implements View.OnClickListener {
	// 返回数据的标记
	public static final String TAG_NICK_NAME = "nick_name";
	public static final String TAG_PWD = "pwd";
	/**
	 * Request codes that let onActivityResult tell the two change screens apart.
	 */
	private static final int REQUEST_CODE_CHANGE_NICKNAME = 1;
	private static final int REQUEST_CODE_CHANGE_PWD = 2;
	// 控件
	private TextView mTextAccount;
	private TextView mTextNickName;
	private RelativeLayout mBtnAccount;
	private RelativeLayout mBtnChangeNickName;
	private RelativeLayout mBtnChangePwd;
	// 信息
	private boolean mIsLogin = true;
	private String mAccountName;
	private String mAccountNickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings_persional);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.push(this);
		mAccountName = UserConfig.getInstance().getUserAccountName();
		mAccountNickName = UserConfig.getInstance().nikeName;
		// 未登录的情况
		if (!UserConfig.isLogin()) {

			// Overwrites the values just read from UserConfig, so both labels show the
			// not-logged-in text instead.
			mIsLogin = false;
			mAccountName = "未登录";
			mAccountNickName = "未登录";
		}
		Debug.e("", "mAccountName =" + mAccountName);
		Debug.e("", "mAccountNickName =" + mAccountNickName);
		// 控件根据是否登录显示、响应事件
		mBtnAccount = (RelativeLayout) findViewById(R.id.layout_settings_account);
		mBtnChangeNickName = (RelativeLayout) findViewById(R.id.layout_settings_change_nickname);
		mBtnChangePwd = (RelativeLayout) findViewById(R.id.layout_settings_change_pwd);
		mTextAccount = (TextView) findViewById(R.id.text_settings_acount);
		mTextNickName = (TextView) findViewById(R.id.text_settings_nickname);
		mTextAccount.setText(mAccountName);
		mTextNickName.setText(mAccountNickName);
		if (!mIsLogin) {
			mBtnChangeNickName.setVisibility(View.GONE);
			mBtnChangePwd.setVisibility(View.GONE);
			findViewById(R.id.line_settings_chage_nickname).setVisibility(View.GONE);
			findViewById(R.id.line_settings_chage_pwd).setVisibility(View.GONE);
			// The account row is clickable only when logged out; when logged in it is disabled, so
			// taps on it do nothing.
			mBtnAccount.setEnabled(true);
		}else {
			mBtnAccount.setEnabled(false);
		}
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		mBtnAccount.setOnClickListener(this);
		mBtnChangeNickName.setOnClickListener(this);
		mBtnChangePwd.setOnClickListener(this);
		((TextView) findViewById(R.id.head_name_text)).setText("个人设置");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout: {
			finish();
			break;
		}
		case R.id.layout_settings_account: {
			if(CurrentUserInfoContainer.getInstance().checkLogin(this, false)){
			}else{
			}
			break;
		}
		case R.id.layout_settings_change_nickname: {
			// Both change screens need the network, so neither is opened when none is available; a
			// toast is shown instead.
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
	             ToastUtil.showToast(this, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
	             break;
	        }
			startActivityForResult(new Intent(this, SettingsChangeNickNameActivity.class), REQUEST_CODE_CHANGE_NICKNAME);
			break;
		}
		case R.id.layout_settings_change_pwd: {
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
	             ToastUtil.showToast(this, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
	             break;
	        }
			startActivityForResult(new Intent(this, SettingsChangePwdActivity.class), REQUEST_CODE_CHANGE_PWD);
			break;
		}
		default:
			break;
		}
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CHANGE_NICKNAME: {
			// Only a RESULT_OK reply carrying a non-null nickname extra updates the label; a
			// cancel or a missing extra leaves the old text.
			if (resultCode == RESULT_OK) {
				// 根据修改结果刷新昵称
				if (data != null && data.getStringExtra(TAG_NICK_NAME) != null) {
					mTextNickName.setText(data.getStringExtra(TAG_NICK_NAME));
				}
			}
			break;
		}
		case REQUEST_CODE_CHANGE_PWD: {
			if (resultCode == RESULT_OK) {
				if (data != null && data.getStringExtra(TAG_PWD) != null) {
					Debug.e("", "new pwd received");
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
