/*
 * Runs the first step of password recovery: it shows the account name passed in the launching
 * intent, checks it with ResetPwdManager when Next is tapped, and routes by the reply. An account
 * with a mobile number goes on to FindPwdInputOauthCodeActivity with the number and the account
 * name. An existing account without a number swaps the form for a panel whose button opens a
 * group-join link, and any other reply gives a warning toast. The activity registers with
 * ActivityHelper in onCreate, removes itself in onDestroy, and reports resume and pause to
 * PageTracker and MobclickAgent.
 */
package com.prinerex.resetpwd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.FindPwdCheckAccount;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class FindPwdInputAccountActivity extends Activity implements View.OnClickListener
{
	private EditText mEdit;
	private Button mBtnNext,mBtnAddQQ;		//输入账号界面的下一步按钮,加群按钮
	private LinearLayout mLayoutAccount,mLayoutQQ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		// the head layout to become the custom title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_findpwd_inputaccount);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		ActivityHelper.addActivity(this);
		initViews();
		
		//初始化传递来的用户账号
		try
		{
			// With no extras bundle this line throws and the activity closes itself; a bundle
			// without accountname gives null, which leaves the field empty.
			String accountname=this.getIntent().getExtras().getString("accountname");
			mEdit.setText(accountname);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			this.finish();
		}
	}
	private void initViews()
	{
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		((TextView)findViewById(R.id.head_name_text)).setText(R.string.findpwd_title);
		mEdit=(EditText)findViewById(R.id.edit_findpwd_accountname);
		mBtnNext=(Button)findViewById(R.id.btn_findpwd_next);
		mLayoutAccount=(LinearLayout)findViewById(R.id.layout_findpwd_account);
		mLayoutQQ=(LinearLayout)findViewById(R.id.layout_findpwd_qq);
		mBtnAddQQ=(Button)findViewById(R.id.btn_findpwd_addqqgroup);
		mBtnAddQQ.setOnClickListener(this);
		
		mBtnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.head_left_layout:
			this.finish();
			break;
		case R.id.btn_findpwd_next:
			// Network is checked before the field, so an empty account with no network gets the
			// network toast and not the empty-account one.
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			{
				ToastUtil.show(this, R.string.network_bad,ToastUtil.TYPE_WARNING);
				return;
			}
			
			if(mEdit.getText()==null || mEdit.getText().toString().length()<=0)
			{
				ToastUtil.show(this, R.string.findpwd_account_nulltip,ToastUtil.TYPE_WARNING);
			}
			else
			{
				PageTracker.onEvent(this);
				LoadingDialog.getInstance(this).show("", false, false,null,null);
				// The loading dialog stays up until the reply arrives. The reply is dropped if the
				// activity is no longer alive; otherwise its UI work is posted with runOnUiThread.
				ResetPwdManager.getInstance().checkAccount(mEdit.getText().toString(), new ResetPwdCallback(){
					@Override
					public void onCheckAccount(final boolean isSuccess, final FindPwdCheckAccount account)
					{
						super.onCheckAccount(isSuccess, account);
						if(!ActivityHelper.isActivityAlive(FindPwdInputAccountActivity.this))
							return;
						
						runOnUiThread(new Runnable(){
							@Override
							public void run()
							{
								//隐藏Loading
								LoadingDialog.getInstance(FindPwdInputAccountActivity.this).dismiss();
								
								if(isSuccess && account!=null)
								{
									// A non-empty mobile number takes priority over the result
									// code; result "0" without a number means the account exists,
									// and anything else, including a null result, is treated as an
									// unknown account.
									if(account.mobile!=null && !account.mobile.equals(""))	//有手机号，转向验证码界面
									{
										Intent i=new Intent(FindPwdInputAccountActivity.this,FindPwdInputOauthCodeActivity.class);
										i.putExtra("phone_num", account.mobile);
										i.putExtra("accountname", mEdit.getText().toString());
										FindPwdInputAccountActivity.this.startActivity(i);
									}
									else if(account.result!=null && account.result.equals("0"))	//账号存在但无手机号，显示添加QQ群界面
									{
										mLayoutAccount.setVisibility(View.GONE);
										mLayoutQQ.setVisibility(View.VISIBLE);
									}
									else	//账号不存在
									{
										ToastUtil.show(FindPwdInputAccountActivity.this, R.string.findpwd_account_notexist,ToastUtil.TYPE_WARNING);
									}
								}
								else	//网络请求失败
								{
									ToastUtil.show(FindPwdInputAccountActivity.this, R.string.findpwd_account_failedgettel,ToastUtil.TYPE_WARNING);
								}
							}
						});
					}
				});
			}
			break;
		case R.id.btn_findpwd_addqqgroup:
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			{
				ToastUtil.show(this, R.string.network_bad,ToastUtil.TYPE_WARNING);
			}
			else
			{
				// A false return means no installed app accepted the link, and a warning toast
				// follows.
				boolean b=joinQQGroup("YOUR_QQ_GROUP_KEY");		//加群使用的key
				if(!b)
				{
					ToastUtil.show(this, R.string.str_settingsFeedbackActivity_qq_serach,ToastUtil.TYPE_WARNING);
				}
			}
			break;
		}
	}
	
	/****************
	 *
	 * 发起添加群流程，呼起手Q客户端申请加群
	 *
	 * @param key 由官网生成的key
	 * @return 返回true表示呼起手Q成功，返回false表示呼起失败
	 ******************/
	public boolean joinQQGroup(String key) {
	    // The intent carries only a data URI, the fixed prefix with the key appended, so the
	    // system must find a handler for its scheme; startActivity throws when none exists, and
	    // any exception here becomes false.
	    Intent intent = new Intent();
	    intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
	    try {
	        startActivity(intent);
	        return true;
	    } catch (Exception e) {
	        // 未安装手Q或安装的版本不支持
	        return false;
	    }
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		PageTracker.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		PageTracker.onPause(this);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		ActivityHelper.removeActivity(this);
	}
}
