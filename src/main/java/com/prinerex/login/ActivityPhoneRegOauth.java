/*
 * Runs the first registration step: the user enters a mobile number, requests an SMS code through
 * SMSSDK, and submits the code for verification. onCreate registers one SDK event handler that
 * routes code-request results to afterGet and verification results to afterSubmit, and each of
 * these hops to the UI thread. A verified code triggers a server check of whether the number is
 * already registered. mListener then opens the password page with the number, returns the number
 * to the caller with RESULT_OK, or shows the server message. mPhone is captured when a code is
 * requested, and that number is the one later submitted and checked.
 */
package com.prinerex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.gui.CommonDialog;
import cn.smssdk.utils.SMSLog;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.NewLoginPhoneCheckResponse;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册流程
 */
public class ActivityPhoneRegOauth extends Activity implements View.OnClickListener
{
	/**
	 * Intent extra key for a number to prefill; it only fills the field, and mPhone is still read
	 * from the field when a code is requested.
	 */
	public static final String TAG_PHONE = "phone";
	
	// data
	private String mPhone;
	
	// controls
	private EditText mEditCode;	
	private EditText mEditPhone;	
	private TextView mBtnGetCode;
	
	/**
	 * Set when a code request goes out and cleared when that request fails; while true, leaving
	 * the page asks for confirmation first.
	 */
	private boolean mIsRequestedCode;
	/**
	 * Set by afterGet when a request fails; a running countdown sees it on its next tick and
	 * restores the button.
	 */
	private boolean mIsSendFailed;
	/**
	 * Generation counter for countdowns: each sent code bumps it, and a countdown thread updates
	 * the button only while its captured value still matches, so an older countdown stops touching
	 * the button once a newer one starts.
	 */
	private int mCountdownId;
	
	/**
	 * Spinner shown while a code is being verified; it is replaced on each submit and dismissed
	 * when the verification result arrives.
	 */
	private Dialog progressDialog;
	
	private String mOauthCode;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_phone_regoauth);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.registerActivity(this);
        
        initViews();
        
        // Prefilling comes after initViews because mEditPhone is still null before it; the cursor
        // is then moved to the end of the prefilled number.
        Bundle b = getIntent().getExtras();
        if(b != null && b.containsKey(TAG_PHONE))
        {
        	mEditPhone.setText(b.getString(TAG_PHONE));
        	
        	try {
				mEditPhone.setSelection(b.getString(TAG_PHONE).length());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		// 启动短信验证sdk
		SMSSDK.unregisterAllEventHandler();

		// Clearing all handlers first leaves this page's handler as the only receiver of SDK
		// events, and onDestroy clears them again; events other than the two handled ones are
		// ignored.
		SMSSDK.registerEventHandler(new EventHandler()
		{

			@Override
			public void afterEvent(int event, int result, Object data)
			{
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
				{
					afterSubmit(result, data);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
				{
					afterGet(result, data);
				}
			}
		});
        
	}
	
	private void initViews()
	{
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		((TextView)findViewById(R.id.head_name_text)).setText("注册");		
		
		mBtnGetCode = (TextView)findViewById(R.id.text_sendcode);
		mEditCode = (EditText)findViewById(R.id.edit_code);
		mEditPhone = (EditText)findViewById(R.id.edit_phonenum);
		mBtnGetCode.setOnClickListener(this);
		findViewById(R.id.text_sure).setOnClickListener(this);
		
		// 监听手机号变动-清除验证码输入框
		mEditPhone.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{				
				// Any edit to the number empties the code field, so a code typed for one number is
				// not left beside another.
				mEditCode.setText("");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{				
			}

			@Override
			public void afterTextChanged(Editable s)
			{				
			}
			
		});
		
		((TextView)findViewById(R.id.text_agreement)).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					String message = getResources().getString(R.string.user_agreement_1) +
							getResources().getString(R.string.user_agreement_2) +
							"\r\n\r\n" +
							getString(R.string.copyright);
					AlertDialog.Builder dlg = new AlertDialog.Builder(ActivityPhoneRegOauth.this);
					dlg.setTitle(R.string.str_old_law);
					dlg.setMessage(message);
					dlg.setNegativeButton(R.string.str_old_known, null);
					dlg.setCancelable(false);
					dlg.show();
				}
			});
	}
	
	private void afterSubmit(final int result, final Object data)
	{
		// Both SDK result paths post their work to the UI thread because they dismiss dialogs and
		// show toasts.
		runOnUiThread(new Runnable()
		{
			
			public void run()
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				// On success the registration check runs under a loading dialog that mListener
				// dismisses; on failure data is treated as a Throwable, and the wrong-code toast
				// appears only if that string resource is found by name (id above zero).
				if (result == SMSSDK.RESULT_COMPLETE)
				{
					LoadingDialog.getInstance(ActivityPhoneRegOauth.this).show("", true, true, null, null);
					LoginApi.getInstance().checkPhoneRegistered(mPhone, mListener);
				} else
				{
					((Throwable) data).printStackTrace();
					int resId = com.mob.tools.utils.R.getStringRes(ActivityPhoneRegOauth.this,"smssdk_virificaition_code_wrong");
					if (resId > 0)
					{
						Toast.makeText(ActivityPhoneRegOauth.this, resId, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	private void afterGet(final int result, final Object data)
	{
		runOnUiThread(new Runnable()
		{
			
			public void run()
			{
				if (result == SMSSDK.RESULT_COMPLETE)
				{
					AppLog.info("OauthSecondActivity","result == SMSSDK.RESULT_COMPLETE");
				} else
				{
					// A failed request re-enables the button, clears the requested flag so back no
					// longer asks, and through mIsSendFailed ends any running countdown.
					mIsSendFailed = true;
					mBtnGetCode.setEnabled(true);
					mIsRequestedCode = false;
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;

					try
					{
						// The error message is first parsed as JSON: a non-empty "detail" is shown
						// and ends handling, while unparsable text or an empty detail falls
						// through to the generic network-error string.
						JSONObject object = new JSONObject(throwable.getMessage());
						String des = object.optString("detail");
						if (!TextUtils.isEmpty(des))
						{
							Toast.makeText(ActivityPhoneRegOauth.this, des, Toast.LENGTH_SHORT).show();
							return;
						}
					} catch (JSONException e)
					{
						SMSLog.getInstance().w(e);
					}
					int resId = com.mob.tools.utils.R.getStringRes(ActivityPhoneRegOauth.this,"smssdk_network_error");
					if (resId > 0)
					{
						Toast.makeText(ActivityPhoneRegOauth.this, resId, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.head_left_layout:
			onBack();
			break;

		case R.id.text_sendcode: // 获取验证码
			// 网络判断
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			{
				ToastUtil.show(ActivityPhoneRegOauth.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
				break;
			}

			if (TextUtils.isEmpty(mEditPhone.getText()))
			{
				ToastUtil.show(this, getString(R.string.oauth_phone_null), ToastUtil.DURATION_SHORT);
				break;
			}
			// mPhone is set only here, with surrounding spaces trimmed, so the number verified
			// later is the one the code was sent to.
			mPhone = mEditPhone.getText().toString().trim();
			if (CountFormatter.isPhoneNumber(mPhone))
			{
				mIsSendFailed = false;
				// The request always uses the +86 country code; the button stays disabled until
				// the countdown ends or the request fails, and mIsRequestedCode switches on the
				// back confirmation.
				SMSSDK.getVerificationCode("+86", mPhone, osmHandler);
				mBtnGetCode.setEnabled(false);
				mIsRequestedCode = true;
			} else
			{
				ToastUtil.show(this, getString(R.string.oauth_phone_error), ToastUtil.DURATION_SHORT);
			}
			break;

		case R.id.text_sure:
			// 网络判断
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			{
				ToastUtil.show(ActivityPhoneRegOauth.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
				break;
			}
			
			// An empty code only shows a toast; otherwise any earlier spinner is dismissed before
			// a new one is made, and the code is submitted with +86 against mPhone, with the
			// answer arriving in afterSubmit.
			String code = mEditCode.getText().toString().trim();
			if (!TextUtils.isEmpty(code))
			{
				if (progressDialog != null && progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
				progressDialog = CommonDialog.ProgressDialog(ActivityPhoneRegOauth.this);
				if (progressDialog != null)
				{
					progressDialog.show();
				}
				SMSSDK.submitVerificationCode("+86", mPhone, code);
			} else
			{
				Toast.makeText(this, R.string.smssdk_write_identify_code, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	/**
	 * The SDK calls this with the country and number; it only posts onMessageSent to the UI thread
	 * and returns false.
	 */
	private OnSendMessageHandler osmHandler = new OnSendMessageHandler()
	{

		@Override
		public boolean onSendMessage(String country, String phone)
		{
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onMessageSent();
				}
			});

			return false;
		}
	};
	
	private void onMessageSent()
	{
		ToastUtil.show(this, "验证码已发送", ToastUtil.DURATION_SHORT);
		// The label shows 60s at once, then the thread ticks once a second. Example: after 1 s it
		// shows 59s, after 59 s it shows 1s, and at 60 s remaining is 0, so the label becomes 重新获取
		// and the button is enabled again.
		mBtnGetCode.setText("倒计时("+ 60+"s)");
		// The pre-incremented value identifies this countdown; a later send increments
		// mCountdownId again, and from then on this thread's updates are skipped.
		final int countdownId = ++mCountdownId;
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				for (int i = 59; i >= 0; i--)
				{
					try
					{
						// If the sleep is interrupted, the exception is logged, that second's
						// update is skipped, and the loop goes on to the next value.
						Thread.sleep(1000);
						final int remaining = i;

						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if (countdownId != mCountdownId)
								{
									return;
								}
								// A failed send ends the visible countdown early; the thread keeps
								// looping, but its later ticks only set the same reset state
								// again.
								if (remaining <= 0 || mIsSendFailed)
								{
									mBtnGetCode.setText("重新获取");
									mBtnGetCode.setEnabled(true);
								} else
								{
									mBtnGetCode.setText("倒计时(" + remaining + "s)");
								}
							}
						});
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Entry tracking here is paired with PageTracker.leave in onBack, not in onPause.
		PageTracker.enter(this);
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Removes every SMSSDK handler, including the one registered in onCreate, so SDK results
		// stop reaching this destroyed page.
		SMSSDK.unregisterAllEventHandler();
		ActivityHelper.unregisterActivity(this);
	}

	@Override
	public void onBackPressed()
	{
		onBack();
	}

	private void onBack()
	{
		// Leave tracking runs before the choice, so it also runs when the user then stays on the
		// page from the dialog.
		PageTracker.leave(this);
		
		// Once a code has been requested, back asks for confirmation: the wait button only
		// dismisses the dialog, and the back button also finishes the page.
		if (mIsRequestedCode)
		{
			showNotifyDialog();
		} else
		{
			finish();
		}
	}

	private void showNotifyDialog()
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(R.string.activity_dlg_alarm);
		dlg.setMessage(R.string.smssdk_close_identify_page_dialog);
		dlg.setPositiveButton(R.string.smssdk_wait, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dlg.setNegativeButton(R.string.smssdk_back, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				finish();
			}
		});

		dlg.create().show();
	}
	/**
	 * 检查手机是否注册结果
	 */
	private LoginApiCallback mListener = new LoginApiCallback(){
		@Override
		public void onResult(final boolean success,
				final NewLoginPhoneCheckResponse response) {
			super.onResult(success, response);
			
			// Results that arrive after the page is gone are dropped; the rest of the handling
			// runs on the UI thread.
			if(!ActivityHelper.isActivityAlive(ActivityPhoneRegOauth.this)){
				return;
			}
			
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					LoadingDialog.getInstance(ActivityPhoneRegOauth.this).dismiss();
					
					if(success && response != null){
						// Code 0 opens the password page with mPhone and keeps this page open; -1
						// means the number is already registered and offers to return it to the
						// caller; any other code shows the server message.
						if(response.code == 0){
							// 跳转-设置密码
							Intent intent = new Intent(ActivityPhoneRegOauth.this, ActivityPhoneRegPwdset.class);
							intent.putExtra(ActivityPhoneRegPwdset.ARG_PHONE, mPhone);
						    ActivityPhoneRegOauth.this.startActivity(intent);
						}else if(response.code == -1){
							// 给出取消-跳转登录提示
							new AlertDialog.Builder(ActivityPhoneRegOauth.this)
							.setTitle("提示")
							.setMessage("该手机号已在写字先生平台注册过")
							.setNegativeButton("取消", null)
							.setPositiveButton("去登录", new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// 返回登录-账号和密码
										Intent intent = new Intent();
										// The caller receives the number under the key phone with
										// RESULT_OK, and this page closes.
										intent.putExtra("phone", mPhone);
										setResult(RESULT_OK, intent);
										finish();
									}
							})
							.create().show();
						}else{
							// 提示-错误信息
							new AlertDialog.Builder(ActivityPhoneRegOauth.this)
							.setTitle("提示")
							.setMessage("" + response.message)
							.setPositiveButton("确定", null)
							.create().show();
						}
					}else{
						// A failed call or a null response is reported as a bad network.
						ToastUtil.show(ActivityPhoneRegOauth.this, R.string.network_bad, ToastUtil.DURATION_SHORT);
					}
				}
			});
		}
	};
	
}
