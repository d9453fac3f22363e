/*
 * Lets the signed-in user change their nickname: checks the entry locally, then chains two server
 * calls through LogicSettings, first a uniqueness check and, only if it succeeds, the change
 * itself. Both results return through the single listener mListener, which posts UI work with
 * runOnUiThread only while the activity is still running. The loading dialog opened on submit
 * stays up across both calls and is dismissed on each failure path or after the change completes.
 * On success the new name is stored in UserConfig and handed back as the "nick_name" extra with
 * RESULT_OK; back and the header's left area return RESULT_CANCELED.
 */
package com.prinerex.function.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.model.UserConfig;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.EditTextUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

public class SettingsChangeNickNameActivity extends Activity implements OnClickListener {

	/**
	 * Parsed from UserConfig's string user id in onCreate and passed to changeNickName; a
	 * non-numeric id makes parseInt throw and onCreate fail.
	 */
	private int mAccountId;

	private Button mBtnChange;
	private EditText mEditNickName;
	private TextView mTextNickNamePre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom title must be requested before setContentView, and the head layout installed
		// after it, or the head views used in initViews are not there.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings_change_nickname);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		// Registered here and removed by ActivityHelper.pop in onDestroy.
		ActivityHelper.push(this);
		mAccountId = Integer.parseInt(UserConfig.getInstance().getUserId());
		initViews();
	}

	private void initViews() {
		this.findViewById(R.id.head_logo_imageview).setVisibility(View.VISIBLE);
		this.findViewById(R.id.head_left_layout).setOnClickListener(this);
		mBtnChange = (Button) findViewById(R.id.btn_settings_change_nickname);
		mEditNickName = (EditText) findViewById(R.id.edit_settings_change_nickname);
		mTextNickNamePre = (TextView) findViewById(R.id.text_settings_change_nickname_pre);
		((TextView) this.findViewById(R.id.head_name_text)).setText("修改昵称");
		// Concatenating with "" shows the text "null" instead of passing null when no nickname is
		// stored.
		mTextNickNamePre.setText(UserConfig.getInstance().nikeName + "");
		mBtnChange.setOnClickListener(this);
		 new EditTextUtil().setTextLimit(this, mEditNickName);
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
	public void onBackPressed() {
		this.setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_settings_change_nickname:
			// Only this blank check trims; the comparison below and the submitted value use the
			// raw text, so " Bob" is sent and differs from "Bob".
			if (mEditNickName.getText().toString().trim().equals("")) {
				ToastUtil.showToast(this, "昵称不能为空！", ToastUtil.LENGTH_SHORT);
			} else if (mEditNickName.getText().toString().equals(UserConfig.getInstance().nikeName)) {
				ToastUtil.showToast(this, "新昵称与当前昵称一致，无需修改", ToastUtil.LENGTH_SHORT);
			} else {
				// Not dismissed here; the listener dismisses it when the check fails or once the
				// change call reports back.
				LoadingDialog.getInstance(this).showProgressDialog("正在提交修改...", false,
						true, null, null);
				// Starts only the uniqueness check; the actual change is issued from
				// checkNickNameFinished.
				LogicSettings.getInstance().checkNickNameFromServer(mEditNickName.getText().toString(), mListener);
			}
			break;
		case R.id.head_left_layout: {
			this.setResult(RESULT_CANCELED);
			finish();
			break;
		}
		default:
			break;
		}
	}

	/***************** notify **************************************/

	public LogicSettingsInterface mListener = new LogicSettingsInterface() {

		@Override
		public void checkNickNameFinished(boolean connectionResult, RequestResponse requestResponse) {
			super.checkNickNameFinished(connectionResult, requestResponse);
			// 判断activity是否正在运行，如果在运行才能执行修改UI的工作
			if (ActivityHelper.isActivityRunning(SettingsChangeNickNameActivity.this)) {
				SettingsChangeNickNameActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!connectionResult) {
							LoadingDialog.getInstance(SettingsChangeNickNameActivity.this).dismiss();
							new AlertDialog.Builder(SettingsChangeNickNameActivity.this)
							.setTitle("提示").setMessage("连接服务器失败，请稍后再试").setPositiveButton("好的", null).setCancelable(false)
									.create().show();
						} else if (requestResponse != null && requestResponse.isSuccess()) {
							// Dialog stays open; this second call reports to
							// changeNickNameFinished through the same listener.
							LogicSettings.getInstance().changeNickName(mAccountId, mEditNickName.getText().toString(),
									mListener);
						} else {
							// A connected call that isn't a success, null response included, is
							// reported as a duplicate nickname.
							LoadingDialog.getInstance(SettingsChangeNickNameActivity.this).dismiss();
							new AlertDialog.Builder(SettingsChangeNickNameActivity.this)
							.setTitle("提示").setMessage("此昵称与别人重复了，换一个再试试吧").setPositiveButton("好的", null)
									.setCancelable(false).create().show();
						}
					}
				});
			}
		}

		@Override
		public void changeNickNameFinished(boolean connectionResult, RequestResponse requestResponse,
				final String newNickName) {
			super.changeNickNameFinished(connectionResult, requestResponse, newNickName);

			// 更新当前内存中的用户信息对象
			if (connectionResult && requestResponse != null && requestResponse.isSuccess()) {
				UserConfig.getInstance().nikeName = newNickName;
				UserConfig.getInstance().commit();
			}

			// 判断activity是否正在运行，如果在运行才能执行修改UI的工作
			if (ActivityHelper.isActivityRunning(SettingsChangeNickNameActivity.this)) {
				SettingsChangeNickNameActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.getInstance(SettingsChangeNickNameActivity.this).dismiss();
						if (!connectionResult) {
							new AlertDialog.Builder(SettingsChangeNickNameActivity.this)
							.setTitle("提示").setMessage("连接服务器失败，请稍后再试").setPositiveButton("好的", null).setCancelable(false)
									.create().show();
						} else if (requestResponse != null && requestResponse.isSuccess()) {
							ToastUtil.showToast(SettingsChangeNickNameActivity.this, "昵称修改成功", ToastUtil.LENGTH_LONG);
							Intent intent = new Intent();
							// Caller reads the new name from the result intent under "nick_name".
							intent.putExtra("nick_name", mEditNickName.getText().toString());
							setResult(RESULT_OK, intent);
							finish();
						} else {
							new AlertDialog.Builder(SettingsChangeNickNameActivity.this).setTitle("提示")
									.setMessage("昵称修改失败，请稍后重试").setPositiveButton("好的", null).setCancelable(false).create()
									.show();
						}
					}
				});
			}
		}

	};

}
