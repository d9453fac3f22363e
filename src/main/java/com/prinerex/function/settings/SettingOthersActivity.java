/*
 * Screen with links to an about page and the welcome guide, an update check, and the installed
 * version name. Tapping the update row checks the network, shows the shared loading dialog and
 * calls LogicSettings.checkUpdate with mListener. The listener moves to the UI thread, closes the
 * dialog and shows one of three alerts: connection failure, an offer to download, or already up to
 * date. Choosing to download starts UpdateService. The registration with ActivityHelper made in
 * onCreate is undone in onDestroy.
 */
package com.prinerex.function.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.CheckUpdateResponse;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.service.UpdateService;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

public class SettingOthersActivity extends Activity implements View.OnClickListener  {
	private RelativeLayout mBtnAbout;
	private RelativeLayout mBtnCheckNew;
	private RelativeLayout mBtnNavi;

	// 监听
	private LogicSettingsInterface mListener = new LogicSettingsInterface() {
		@Override
		public void checkUpdateFinished(boolean result, CheckUpdateResponse response) {
			super.checkUpdateFinished(result, response);
			// The callback arrives on the LogicSettings worker thread, so the dialog work is
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Stops when the screen has gone away while the request ran, so no dialog is
					// attached to a finished activity.
					if (!ActivityHelper.isActivityRunning(SettingOthersActivity.this)) return;
					LoadingDialog.getInstance(SettingOthersActivity.this).dismiss();
					if (!result) {
						new AlertDialog.Builder(SettingOthersActivity.this)
								.setTitle("提示")
								.setMessage("连接服务器失败，请稍后再试")
								.setPositiveButton("好的", null)
								.setCancelable(false)
								.create()
								.show();
					} else {
						// A reply counts as an update only with a non-null response, hasNewVersion
						// true and a non-empty url. An empty body or a failed parse gives a null
						// response and falls to the up-to-date message.
						if (response != null && response.hasNewVersion() && !TextUtils.isEmpty(response.url)) {
							new AlertDialog.Builder(SettingOthersActivity.this)
									.setTitle("检测到新版本")
									.setMessage("是否立即下载更新？")
									.setNegativeButton("暂不更新", null)
									.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Hands the download to UpdateService, passing the app
											// name resource id and the download url as extras.
											Intent updateIntent = new Intent(SettingOthersActivity.this, UpdateService.class);
											updateIntent.putExtra("titleId", R.string.app_name);
											updateIntent.putExtra("urldownload", response.url);
											startService(updateIntent);
										}
									})
									.setCancelable(false)
									.create()
									.show();
						} else {
							new AlertDialog.Builder(SettingOthersActivity.this)
									.setTitle("提示")
									.setMessage("当前为最新版本")
									.setPositiveButton("好的", null)
									.setCancelable(false)
									.create()
									.show();
						}
					}
				}
			});
		}
	};
	/**
	 * Counts taps on the version row. It is reset when it passes 8, and on every onResume.
	 */
	private int mVersionTouchCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// comes after it to install the head layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_settings_others);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.push(this);
		mBtnAbout = (RelativeLayout) findViewById(R.id.layout_settings_about);
		mBtnCheckNew = (RelativeLayout) findViewById(R.id.layout_settings_check_new);
		mBtnNavi = (RelativeLayout) findViewById(R.id.layout_settings_navi);
		mBtnNavi.setOnClickListener(this);
		mBtnAbout.setOnClickListener(this);
		mBtnCheckNew.setOnClickListener(this);
		findViewById(R.id.layout_settings_version).setOnClickListener(this);
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		((TextView) findViewById(R.id.head_name_text)).setText("关于我们");
		// If the package lookup fails, the version label keeps whatever text the layout gives it.
		try {
			String version = FontApplication.getInstance().getPackageManager().getPackageInfo(FontApplication.getInstance().getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.settings_version)).setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_left_layout: {
			finish();
			break;
		}
		case R.id.layout_settings_about: {
			startActivity(new Intent(this, SettingsAboutActivity.class));
			break;
		}
		case R.id.layout_settings_navi: {
			Intent i = new Intent(SettingOthersActivity.this, WelcomeActivity.class);
			i.putExtra("fromsetting_navi", "true");
			startActivity(i);
			break;
		}
		case R.id.layout_settings_check_new: {
			// Without a network the check is skipped and no loading dialog is opened.
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())){
	             ToastUtil.showToast(this, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
	             break;
	        }
			LoadingDialog.getInstance(this).showProgressDialog("正在检查更新...", false, true, null, null);
			LogicSettings.getInstance().checkUpdate(mListener);
			break;
		}
		case R.id.layout_settings_version: {
			mVersionTouchCount++;
			// Counting from zero, the ninth tap makes the count 9, which passes 8, so the channel
			// id is shown and counting restarts at zero.
			if (mVersionTouchCount > 8) {
				mVersionTouchCount = 0;
				ToastUtil.showToast(this, "渠道："+getString(R.string.cp_id), ToastUtil.LENGTH_SHORT);
			}
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mVersionTouchCount = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityHelper.pop(this);
	}

}
