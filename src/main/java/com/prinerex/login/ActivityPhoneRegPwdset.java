/*
 * Runs the second registration step: the user sets a password for the number passed in ARG_PHONE,
 * and the number with the encoded password goes to registerPhone. A successful registration logs
 * the new account in locally. It stores the user id and login flag, refreshes the profile in
 * UserConfig, saves or updates the local user record with a hashed password, then loads account
 * info. mListenerApiUserInfo ends the flow by clearing third-party bindings when needed, notifying
 * the login page's listener, and closing this page, the code page and the login page. The loading
 * dialog shown on submit stays up until one of the two listeners dismisses it.
 */
package com.prinerex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.AccountManager;
import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.NewLoginPhoneRegResponse;
import com.prinerex.common.http.UserHttp;
import com.prinerex.common.http.model.resp.ModelUserInfoJava;
import com.prinerex.common.model.UserConfig;
import com.prinerex.function.personal.MineInfoListener;
import com.prinerex.function.personal.MineInfoLoader;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.StoragePaths;
import com.prinerex.old.dao.DAO;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.util.PasswordUtil;
import app.util2.UrlHasher;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.garletix.qsbase.common.utils.QsHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 设置密码
 */
public class ActivityPhoneRegPwdset extends Activity implements View.OnClickListener
{
	/**
	 * Key under which the previous step passes the verified number; onCreate finishes the page
	 * when it is absent.
	 */
	public static final String ARG_PHONE = "phone";
		
	// data
	private String mPhone;
	
	// controls
	private EditText mEditPwd;
	private ImageView mImgPwdlock;

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login_phone_regsetpwd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.registerActivity(this);
        
        // 取参
		Bundle bundle = getIntent().getExtras();
		// Finishing returns before initViews, so a page opened without a number never binds its
		// views.
		if(bundle==null || !bundle.containsKey(ARG_PHONE))
		{
			finish();
			return;
		}
		
		mPhone = bundle.getString(ARG_PHONE);
		
        initViews();
	}
	
	private void initViews()
	{
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		((TextView)findViewById(R.id.head_name_text)).setText("注册");

		mEditPwd = (EditText)findViewById(R.id.et_pwd);
		findViewById(R.id.text_sure).setOnClickListener(this);

		mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
		// 0x81 is the text class with the password variation, so input is masked; the lock toggles
		// between it and 0x90, the visible-password variation.
		mEditPwd.setInputType(0x81);	//129
		mImgPwdlock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mImgPwdlock.isSelected()) {
					mImgPwdlock.setSelected(false);
					mEditPwd.setInputType(0x81);//129
				} else {
					mImgPwdlock.setSelected(true);					
					mEditPwd.setInputType(0x90);//144
				}
				// After each type change the cursor is moved to the end of the text.
				try {
					mEditPwd.setSelection(mEditPwd.getText().length());
				} catch (Exception e) {
					e.printStackTrace();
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

		case R.id.text_sure://设置密码
			// 网络判断
			if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance()))
			{
				ToastUtil.show(this, R.string.network_bad, ToastUtil.DURATION_SHORT);
				break;
			}	
			
			// Length is checked first, 6 to 20 characters inclusive, then
			// CountFormatter.isPasswordValid; for example, a 5- or 21-character password shows
			// 密码位数不符, and a valid length with rejected characters shows the special-character
			// message.
			if(!TextUtils.isEmpty(mEditPwd.getText()) && mEditPwd.getText().toString().length()>=6 && mEditPwd.getText().toString().length()<=20 )
			{
				if(!CountFormatter.isPasswordValid(mEditPwd.getText().toString()))
				{
					ToastUtil.show(ActivityPhoneRegPwdset.this, "密码不能包含特殊字符", ToastUtil.DURATION_SHORT);
					break;
				}

				//注册
				LoadingDialog.getInstance(ActivityPhoneRegPwdset.this).show("", true, true, null, null);

				// The password is sent through UrlHasher.encode, while the local record later
				// stores PasswordUtil.hashForStorage of the same text; the loading dialog shown
				// just before is dismissed by whichever listener ends the flow.
				LoginApi.getInstance().registerPhone(mPhone, UrlHasher.encode(mEditPwd.getText().toString()), mListener);				
			}else{
				ToastUtil.show(ActivityPhoneRegPwdset.this, "密码位数不符", ToastUtil.DURATION_SHORT);
			}
			break;
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		PageTracker.enter(this);
		
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Unlike the code page, leave tracking happens on every pause.
		PageTracker.leave(this);
		
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		ActivityHelper.unregisterActivity(this);
	}

	@Override
	public void onBackPressed()
	{
		onBack();
	}

	private void onBack()
	{
		finish();
	}
	
	
	/**
	 * 手机注册结果
	 */
	private LoginApiCallback mListener = new LoginApiCallback(){
		@Override
		public void onResult(final boolean success,
				final NewLoginPhoneRegResponse response) {
			super.onResult(success, response);
			
			// Results that arrive after the page is gone are dropped.
			if(!ActivityHelper.isActivityAlive(ActivityPhoneRegPwdset.this)){
				return;
			}
			
			// The success path needs code 0 and a non-empty user_id, and user_id must be decimal
			// integer text because Integer.valueOf parses it; this path runs on the callback's
			// thread and leaves the loading dialog up for mListenerApiUserInfo.
			if(success && response != null && response.code == 0 && !TextUtils.isEmpty(response.data.user_id)){// 注册成功并且自动登录
				// 保存登录账号
				int uid = Integer.valueOf(response.data.user_id);
				
				// A per-user directory is created under the base directory; for example, user_id
				// 1024 gives writing/.user_id1024 there, and the same relative path goes to
				// saveUserInfo for a new record.
				File file = new File(StoragePaths.getBaseDirectory()+ "writing/.user_id" + response.data.user_id);
				if (!file.exists()) {
					file.mkdirs();
				}
                FontPreference.getInstance().setUserId(uid);
		        FontPreference.getInstance().setLoggedIn(true);
		        // The session the app runs on is UserConfig's: the new user's profile is stored there, as a login does.
		        ModelUserInfoJava profile = QsHelper.getHttpHelper().create(UserHttp.class).requestUserInfoNew(response.data.user_id);
		        // The profile is stored only when both it and its data are present, with userId
		        // set to the registered id first.
		        if (profile != null && profile.data != null) {
		        	profile.data.userId = response.data.user_id;
		        	UserConfig.getInstance().updateUserInfo(profile);
		        }
				
				// 如果用户信息存在就不保存用户信息
				boolean hasUser = CurrentUserInfoContainer.getInstance().getIdToPhotoUrl()==null?false:CurrentUserInfoContainer.getInstance().getIdToPhotoUrl().containsKey(uid);
				
				CurrentUserInfoContainer.getInstance().getUserId();
				// hasUser is true only when the id-to-photo map exists and already holds uid; then
				// the existing record is reused and only its password column is rewritten,
				// otherwise a full record is saved. Both branches set the status to LOGIN and load
				// account info for uid.
				if(hasUser){
					CurrentUserInfoContainer.getInstance().setUserId(uid);
					CurrentUserInfoContainer.getInstance().setLoginName(mPhone);
					CurrentUserInfoContainer.getInstance().setStatus(CurrentUserInfoContainer.status.LOGIN);
					
					// 更新密码
					{
						ContentValues cValues = new ContentValues();
						cValues.put("PASSWORD", PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()));
						// The row matched is the one whose _id equals the container's user id,
						// which was just set to uid.
						DAO.getDB().update("INFO", cValues, " _id = " + CurrentUserInfoContainer.getInstance().getUserId(), null);
					}
					
					// 获取用户信息
					MineInfoLoader.getInstance().loadUserInfo(uid, uid, false, mListenerApiUserInfo);
				}else{
					CurrentUserInfoContainer.getInstance().saveUserInfo(mPhone, PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()), null, "writing/.user_id" + response.data.user_id, Integer.valueOf(response.data.user_id));
					CurrentUserInfoContainer.getInstance().setStatus(CurrentUserInfoContainer.status.LOGIN);	
					
					// 获取用户信息
					MineInfoLoader.getInstance().loadUserInfo(uid, uid, false, mListenerApiUserInfo);
				}				
			}else{
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						LoadingDialog.getInstance(ActivityPhoneRegPwdset.this).dismiss();
						
						// Reached when registration did not succeed: with a response that has data
						// but a code other than 0 or an empty user_id, the server message is
						// shown; a failed call, a null response or null data shows the network
						// error, for example success with data null.
						if(success && response != null && response.data != null){
							if(response.code != 0 || TextUtils.isEmpty(response.data.user_id)){
								new AlertDialog.Builder(ActivityPhoneRegPwdset.this)
								.setTitle("提示")
								.setMessage("" + response.message)
								.setPositiveButton("确定", null)
								.create().show();
							}
						}else{
							ToastUtil.show(ActivityPhoneRegPwdset.this, R.string.network_bad, ToastUtil.DURATION_LONG);
						}
					}
				});
			}
		}
	};
	
	/**
	 * 用户信息-结果监听器
	 */
	private MineInfoListener mListenerApiUserInfo = new MineInfoListener(){
		@Override
		public void onResult(final boolean success, final AccountInfo accountInfo, boolean isFromCache) {
			super.onResult(success, accountInfo, isFromCache);
			// Dropped once the page is gone; otherwise the loading dialog from the submit is
			// closed here on the UI thread.
			if(!ActivityHelper.isActivityAlive(ActivityPhoneRegPwdset.this)){
				return;
			}
			
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					LoadingDialog.getInstance(ActivityPhoneRegPwdset.this).dismiss();
					
					if(success && accountInfo != null){
						// Compares mPhone with the stored user id as text; when they differ, the
						// login name is set to mPhone and the Sina Weibo, QZone and WeChat
						// authorizations are removed, with any exception from that removal only
						// logged.
						if(!mPhone.equals("" + FontPreference.getInstance().getUserId())){// 说明登录用户发生改变
					        // 清除第三方账号+新浪,腾讯,微信
							AppLog.debug("", "登录-用户已切换，删除所有绑定信息，记录用户名供下次登录时自动填充");
							FontPreference.getInstance().setLoginName(mPhone);
							try{
								AccountManager.getInstance().removeAuthorization(SinaWeibo.NAME);
								AccountManager.getInstance().removeAuthorization(QZone.NAME);		
								AccountManager.getInstance().removeAuthorization(Wechat.NAME);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
						
						// 通知登录结果监听器
						if(ActivityLoginMain.mListener != null){
							// The login page's static listener, if set, is called with false and
							// no data, and then the three registration-flow pages are closed.
							ActivityLoginMain.mListener.onResult(false, null);
						}
						
						// 登录提示
						ToastUtil.show(ActivityPhoneRegPwdset.this, "注册成功", ToastUtil.DURATION_SHORT);
											
						// 退出注册流程中的所有页面
						finish();
						// Closes the code page and the login page through ActivityHelper, where
						// each registered itself in its onCreate.
						ActivityHelper.finishActivity(ActivityPhoneRegOauth.class);
						ActivityHelper.finishActivity(ActivityLoginMain.class);
					}else{
						if(ActivityLoginMain.mListener != null){
							// On failure the page stays open so the user can submit again; the
							// login page's listener, if set, gets onFailure.
							ActivityLoginMain.mListener.onFailure();
						}
						
						// 登录提示
						ToastUtil.show(ActivityPhoneRegPwdset.this, R.string.str_old_login_error, ToastUtil.DURATION_SHORT);
					}						
				}
			});
		}		
	};
	
}
