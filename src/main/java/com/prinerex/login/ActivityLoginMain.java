/*
 * Login screen that signs a user in with a phone number or email plus password, or through QQ,
 * WeChat or Weibo authorization via ShareSDK. A password login calls LoginApi, and its callback
 * mListenerApi stores the user id in preferences and UserSession and creates a per-user folder. It
 * then records the hashed password, by updating the INFO row for a known user or by saving a new
 * user, and asks MineInfoLoader for the profile. Login only completes when mListenerApiUserInfo
 * receives that profile: it notifies the static mListener and closes the screen. Third-party
 * results reach the same mListener through thirdLoginListener.
 */
package com.prinerex.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.prinerex.FontApplication;
import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.LoginResponse;
import com.prinerex.bean.NewLoginPhoneLoginResponse;
import com.prinerex.FontPreference;
import com.prinerex.account.AccountManager;
import com.prinerex.function.personal.MineInfoLoader;
import com.prinerex.function.personal.MineInfoListener;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.UserSession;
import com.prinerex.old.CurrentUserInfoContainer.status;
import com.prinerex.old.StoragePaths;
import com.prinerex.old.authentication.AuthCallback;
import com.prinerex.old.authentication.QQLoginListener;
import com.prinerex.old.authentication.ThirdLoginInterface;
import com.prinerex.old.authentication.WechatLoginListener;
import com.prinerex.old.authentication.WeiboLoginListener;
import com.prinerex.old.dao.DAO;
import com.prinerex.util.ActivityHelper;
import app.util.PackageUtil;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.util.PasswordUtil;
import app.util2.CountFormatter;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * One onClick dispatches every header and button tap by view id; only the password visibility
 * toggle has its own listener.
 */
public class ActivityLoginMain extends Activity implements OnClickListener {
	
	/**
	 * Intent extra key used both to pass the typed phone number to the registration screen and to
	 * read the registered phone back in onActivityResult.
	 */
	public static final String TAG_PHONE="phone";
	
	private EditText mEditAccount;
	private EditText mEditPwd;
	private ImageView mImgPwdlock;
	
	/**
	 * Static, so the callback stays set across instances of this screen; every success and failure
	 * path checks it for null before calling it.
	 */
	public static AuthCallback mListener;
	/**
	 * Read only in thirdloginSuccess, where both of its branches still notify mListener and finish
	 * the screen.
	 */
	public static boolean mFromWelcome;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature must be requested before setContentView, or Android throws;
		// setFeatureInt after it installs the head layout as the title bar.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_login_main);
		((Activity) this).getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
		// Registered with ActivityHelper here and removed again in onDestroy.
		ActivityHelper.addActivity(this);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.head_left_layout).setOnClickListener(this);
		findViewById(R.id.head_right_login_reg_text).setOnClickListener(this);
		((TextView) findViewById(R.id.head_name_text)).setText("登录");
		findViewById(R.id.head_right_login_reg).setVisibility(View.VISIBLE);
		
		findViewById(R.id.btn_login_qq).setOnClickListener(this);
		findViewById(R.id.btn_login_wx).setOnClickListener(this);
		findViewById(R.id.btn_login_wb).setOnClickListener(this);
		mEditAccount = (EditText) findViewById(R.id.edit_tel_email);
		mEditPwd = (EditText) findViewById(R.id.edit_pwd);
		findViewById(R.id.btn_login_getpwd).setOnClickListener(this);
		findViewById(R.id.btn_login_login).setOnClickListener(this);
		
		// 上次登录用户名存在本地，自动填入上次登录用户名
		String userName = FontPreference.getInstance().getLastLoginName();
		if (userName != null
			&& ((userName.contains("@") && !userName.endsWith("calligraphy.com") && !userName.endsWith("handwriting.com"))
			|| (!userName.contains("@") && CountFormatter.isPhoneNumber(userName))))
		{
			mEditAccount.setText("" + userName);
			// Puts the cursor after the last character so the user can keep typing.
			mEditAccount.setSelection(("" + userName).length());
			AppLog.i("", "自动填充上次登录名：" + userName);
		}
		else
		{
			AppLog.i("", "读取数据为空，无法自动填充上次登录名");
		}
		
		mImgPwdlock = (ImageView) findViewById(R.id.img_pwd_lock);
		// The password field starts hidden; the lock image's selected state means the password is
		// shown.
		mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Each tap flips the selected state and switches the field between the password and
		// visible-password input types.
		mImgPwdlock.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mImgPwdlock.isSelected()) {
					mImgPwdlock.setSelected(false);
					mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					mImgPwdlock.setSelected(true);
					mEditPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				try {
					// Keeps the cursor at the end of the text after the input type changes; any
					// exception here is only printed.
					mEditPwd.setSelection(mEditPwd.getText().length());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.head_left_layout:// 返回
			finish();
			break;
		case R.id.btn_login_getpwd:// 忘记密码
			Intent intent = new Intent(this, ActivityResetPwd.class);
			startActivity(intent);
			break;
		// Checks run in order: network, then both fields non-empty, then an '@' picks the email
		// path and its absence the phone path. Each path validates format before anything is sent.
		case R.id.btn_login_login:// 登录
			// 添加网络状况的监测
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
				break;
			}
			if (!TextUtils.isEmpty(mEditAccount.getText()) && !TextUtils.isEmpty(mEditPwd.getText())) {
				String account = mEditAccount.getText().toString(); 
				if(account.contains("@")) { // 如果是邮箱
					if(!CountFormatter.isEmail(account)) {
						ToastUtil.show(this, "请输入正确的账号，手机号或邮箱", Toast.LENGTH_LONG);
						break;
					}
					// The loading dialog is dismissed later in the result callbacks; on success
					// that happens only once the profile load reports back.
					LoadingDialog.getInstance(this).show(R.string.str_old_logining, true, true, null, null);
					LoginApi.getInstance().loginWithEmail(account, mEditPwd.getText().toString(), mListenerApi);
					break;
				} else {
					if(!CountFormatter.isPhoneNumber(account)) {
						ToastUtil.show(this, "请输入正确的账号，手机号或邮箱", Toast.LENGTH_LONG);
						break;
					}
					LoadingDialog.getInstance(this).show(R.string.str_old_logining, true, true, null, null);
					LoginApi.getInstance().loginWithPhone(account, mEditPwd.getText().toString(), mListenerApi);
					break;
				}
			} else {
				ToastUtil.show(this, "账号或密码不能为空", Toast.LENGTH_LONG);
			}
			break;
		// Unlike the WeChat and Weibo paths, QQ shows a wait dialog and passes false to SSOSetting
		// where they pass true.
		case R.id.btn_login_qq:// qq第三方登录
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
				break;
			}
			LoadingDialog.getInstance(this).show(R.string.str_old_wait, true, true, null, null);
			Platform qqlogin = ShareSDK.getPlatform(this, QZone.NAME);
			qqlogin.setPlatformActionListener(new QQLoginListener(this, thirdLoginListener));
			qqlogin.SSOSetting(false);
			// Asks ShareSDK to drop stored cookies on authorize before authorization starts.
			ShareSDK.removeCookieOnAuthorize(true);
			qqlogin.authorize();
			break;
		case R.id.btn_login_wx:// 微信第三方登录
			// WeChat login first requires the WeChat package to be installed; otherwise a dialog
			// explains and no network check or authorization happens.
			if(!PackageUtil.isPackageInstalled("com.tencent.mm")) {
				Builder builder = new Builder(this);
				builder.setTitle(R.string.str_old_tip);
				builder.setMessage(R.string.str_old_cannot_use_weixin);
				builder.setPositiveButton(R.string.str_old_ok,null);
				builder.create().show();	
				break;
			}
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
				break;
			}
			Platform wxlogin = ShareSDK.getPlatform(this, Wechat.NAME);
			wxlogin.setPlatformActionListener(new WechatLoginListener(this, thirdLoginListener));
			wxlogin.SSOSetting(true);
			ShareSDK.removeCookieOnAuthorize(true);
			wxlogin.authorize();
			break;
		case R.id.btn_login_wb:// 微博第三方登录
			if(!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
				ToastUtil.show(this, R.string.network_bad, ToastUtil.TYPE_NORMAL);
				break;
			}
			Platform wblogin = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			wblogin.setPlatformActionListener(new WeiboLoginListener(this, thirdLoginListener));
			wblogin.SSOSetting(true);
			ShareSDK.removeCookieOnAuthorize(true);
			wblogin.authorize();
			break;
		case R.id.head_right_login_reg_text:// 注册按钮
			Intent intentReg = new Intent(this, ActivityPhoneRegOauth.class);
			// Request code 118 is matched in onActivityResult to fill in the phone number the user
			// registered.
			startActivityForResult(intentReg, 118);
			break;
		default:
			break;
		}

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking and Umeng analytics are paired: each resume here has a matching pause call
		// in onPause.
		PageTracker.trackPageResume(this);		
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
		ActivityHelper.removeActivity(this);
	}
	/**
	 * Given to each platform's login listener. On success every branch notifies mListener if set
	 * and finishes the screen; the mFromWelcome branch only adds a warning log when no account
	 * info is held.
	 */
	private ThirdLoginInterface thirdLoginListener = new ThirdLoginInterface() {
		@Override
		public void thirdloginSuccess(boolean hasSina, String tip) {
			if(mFromWelcome){
				if(CurrentUserInfoContainer.getInstance().getAccountInfo() == null){	
					AppLog.w("","CurrentUserInfoContainer.getInstance().getPersoninfo()==null");	
					if(mListener != null) {
						mListener.onLoginSuccess(hasSina, tip);
					}
					finish();
				}
				else{
					if(mListener != null) {
						mListener.onLoginSuccess(hasSina, tip);
					}
					finish();
				}
			}
			else{
				if(mListener != null) {
					mListener.onLoginSuccess(hasSina, tip);
				}
				finish();
			}
		}

		@Override
		public void thirdloginFailed() {
			if(mListener != null) {
				mListener.onLoginFailed();
			}
			Builder builder = new Builder(ActivityLoginMain.this);
			builder.setTitle(R.string.str_old_tip);
			builder.setMessage(R.string.str_old_login_error);
			builder.setPositiveButton(R.string.str_old_ok,null);
			builder.create().show();	

		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 118:// 手机注册
			// The phone is copied back only when registration returned RESULT_OK with a non-null
			// phone extra.
			if(resultCode == RESULT_OK && data != null && data.getStringExtra(TAG_PHONE) != null) {
				String phone = data.getStringExtra(TAG_PHONE);
				mEditAccount.setText(phone);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Second stage of password login, run after MineInfoLoader fetches the profile. UI work is
	 * posted with runOnUiThread and skipped entirely if ActivityHelper says the screen is no
	 * longer valid.
	 */
	private MineInfoListener mListenerApiUserInfo = new MineInfoListener() {
		@Override
		public void onUserInfoResult(final boolean isSuccess, final AccountInfo mAccountInfo , final boolean isTwoWay) {
			super.onUserInfoResult(isSuccess, mAccountInfo, isTwoWay);
			if (ActivityHelper.isActivityValid(ActivityLoginMain.this)) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
						if (isSuccess && mAccountInfo != null) {
							// The account name is read from the field now, when the profile
							// arrives, not when login was tapped.
							String name = mEditAccount.getEditableText().toString();

							// 判断上次登录账号与本次登录是否相同，不同则清理绑定信息
							if (!name.equals("" + FontPreference.getInstance().getLastLoginName())) {
								AppLog.i("", "登录-用户已切换，删除所有绑定信息，记录用户名供下次登录时自动填充");
								FontPreference.getInstance().setLastLoginName(mEditAccount.getEditableText().toString());
								// A failure while removing bindings is only printed, so login
								// still completes.
								try {
									AccountManager.getInstance().removeBinding(SinaWeibo.NAME);
									AccountManager.getInstance().removeBinding(QZone.NAME);
									AccountManager.getInstance().removeBinding(Wechat.NAME);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							CurrentUserInfoContainer.getInstance().setLoginName(
									"" + mAccountInfo.login_name);
							if (mListener != null) {
								mListener.onLoginSuccess(false, null);
							}
							ToastUtil.show(ActivityLoginMain.this, "登录成功", ToastUtil.TYPE_NORMAL);
							ActivityLoginMain.this.finish();
							// After finishing itself the screen also asks ActivityHelper to drop
							// every tracked instance of this class.
							ActivityHelper.removeActivity(ActivityLoginMain.class);
						} else {
							// Profile failure reports a failed login and leaves the screen open
							// even though the user id was already stored in preferences and
							// session.
							if (mListener != null) {
								mListener.onLoginFailed();
							}
							ToastUtil.show(ActivityLoginMain.this, R.string.str_old_login_error, ToastUtil.TYPE_NORMAL);
						}
					}
				});
			}
		}
	};
	/**
	 * Handles the phone login response. Code 0 means accepted; -2 is treated as an unregistered
	 * number; any other code shows the server's message. Each branch except a full success
	 * dismisses the loading dialog itself.
	 */
	private LoginApiCallback mListenerApi = new LoginApiCallback() {
		@Override
		public void onPhoneLoginResult(boolean isSuccess, final NewLoginPhoneLoginResponse param) {
		super.onPhoneLoginResult(isSuccess, param);
		if (ActivityHelper.isActivityValid(ActivityLoginMain.this)) {
			if (isSuccess && param != null) {
				if (param.code == 0) {
					try {
						if (param.data != null) {
							if (!TextUtils.isEmpty(param.data.user_id)) {
								String strUserId = param.data.user_id;
								// A non-numeric user_id makes Integer.valueOf throw
								// NumberFormatException, caught below and shown as a connection
								// error.
								Integer userId = Integer.valueOf(strUserId);
								// The per-user folder is the base path plus "writing/.user_id" and
								// the id, e.g. user id "42" gives ".../writing/.user_id42"; mkdirs
								// also creates missing parents.
								File locfile = new File(StoragePaths.getBasePath() + "writing/.user_id" + param.data.user_id);
								if ( !locfile.exists() ) locfile.mkdirs();

								FontPreference.getInstance().setUserId(userId);
								FontPreference.getInstance().setLoggedIn(true);
								UserSession.getInstance().logIn(userId);

								// A user counts as known only if the id-to-photo map holds their
								// id; a null map counts as a new user.
								boolean isExistUserId =
										CurrentUserInfoContainer.getInstance().getIdToPhotoUrl() != null
												? CurrentUserInfoContainer.getInstance().getIdToPhotoUrl().containsKey(userId)
												: false;
								CurrentUserInfoContainer.getInstance().getUserId();
								if (isExistUserId) {// 此用户已经登录过
									CurrentUserInfoContainer.getInstance().setUserId(userId);
									CurrentUserInfoContainer.getInstance().setStatus(status.LOGIN);
									ContentValues values = new ContentValues();
									// Only the hashed password is stored, never the raw text from
									// the field.
									values.put("PASSWORD", PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()));

									// The row is selected by the container's user id, which was
									// set to this login's id just above.
									DAO.getDB().update("INFO", values, " _id = " + CurrentUserInfoContainer.getInstance().getUserId(), null);
									
									//登陆成功,下载自己的个人信息
									MineInfoLoader.getInstance().loadMineInfo(userId, userId, false, mListenerApiUserInfo);
									
								} else {// 新用户
									// A new user is saved with the typed account name, hashed
									// password, the folder path relative to the base path, and the
									// numeric id.
									CurrentUserInfoContainer.getInstance().saveUserInfo(
											mEditAccount.getEditableText().toString(),
											PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()), null, "writing/.user_id" + param.data.user_id,
											Integer.valueOf(param.data.user_id));
									CurrentUserInfoContainer.getInstance().setStatus(status.LOGIN);
									MineInfoLoader.getInstance().loadMineInfo(userId, userId, false, mListenerApiUserInfo);
								}
								
							} else {
								// A success code with an empty user_id shows the code-error dialog
								// instead of logging in.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
										Builder builder = new Builder(ActivityLoginMain.this);
										builder.setTitle(R.string.str_old_tip);
										builder.setMessage(R.string.str_old_code_error);
										builder.setNegativeButton(R.string.str_old_known, null);
										builder.show();
										mEditAccount.clearComposingText();
										mEditAccount.clearComposingText();
									}
								});

							}
						} else {
							// A success code with no data object is shown as a connection error.
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
									ToastUtil.show(ActivityLoginMain.this, R.string.str_old_connect_error, ToastUtil.TYPE_WARNING);
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();
						// 登录出错 收起提示框 并提示登录错误
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
								ToastUtil.show(ActivityLoginMain.this, R.string.str_old_connect_error, ToastUtil.TYPE_WARNING);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
							// For an unregistered number the user may go straight to registration,
							// with the typed number passed under TAG_PHONE.
							if(param.code == -2) { // 账号未注册
								new AlertDialog.Builder(ActivityLoginMain.this).setTitle("提示").setMessage("该手机号未注册")
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									})
									.setPositiveButton("去注册", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(ActivityLoginMain.this, ActivityPhoneRegOauth.class);
											intent.putExtra(TAG_PHONE, "" + mEditAccount.getText().toString());
											// Same request code as the header register button, so
											// the registered phone comes back through
											// onActivityResult.
											startActivityForResult(intent, 118);	
										}
									})
									.create().show();
							} else {
								// Prefixing "" shows the text "null" rather than failing when the
								// server sends no message.
								new AlertDialog.Builder(ActivityLoginMain.this)
								.setTitle("提示")
								.setMessage("" + param.message)
								.setNegativeButton("确定", null)
								.show();
							}
						}
					});
				}
			} else {
				// 登录出错 收起提示框 并提示登录错误
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
						ToastUtil.show(ActivityLoginMain.this, R.string.str_old_connect_error, ToastUtil.TYPE_WARNING);
					}
				});
			}
		}
		};

		// Email login mirrors the phone path, but the response has no code field, so success
		// depends only on isSuccess, a non-null response and a non-empty user_id.
		@Override
		public void onEmailLoginResult(boolean isSuccess, final LoginResponse param) {
			super.onEmailLoginResult(isSuccess, param);
			if (ActivityHelper.isActivityValid(ActivityLoginMain.this)) {
				try {
					if (isSuccess && param != null) {
						// An empty user_id shows the code-error dialog, the same as on the phone
						// path.
						if (!TextUtils.isEmpty(param.user_id)) {
							String strUserId = param.user_id;
							Integer userId = Integer.valueOf(strUserId);
							File locfile = new File(StoragePaths.getBasePath() + "writing/.user_id" + param.user_id.toString());
							if ( !locfile.exists() ) locfile.mkdirs();

							FontPreference.getInstance().setUserId(userId);
							FontPreference.getInstance().setLoggedIn(true);
							UserSession.getInstance().logIn(userId);

							boolean isExistUserId =
									CurrentUserInfoContainer.getInstance().getIdToPhotoUrl() != null
											? CurrentUserInfoContainer.getInstance().getIdToPhotoUrl().containsKey(userId)
											: false;
							CurrentUserInfoContainer.getInstance().getUserId();
							if (isExistUserId) {// 此用户已经登录过
								CurrentUserInfoContainer.getInstance().setUserId(userId);
								// Only this email branch sets the login name before the profile
								// loads; both paths set it again from the profile in
								// mListenerApiUserInfo.
								CurrentUserInfoContainer.getInstance().setLoginName(mEditAccount.getEditableText().toString());
								CurrentUserInfoContainer.getInstance().setStatus(status.LOGIN);
								ContentValues values = new ContentValues();
								values.put("PASSWORD", PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()));

								DAO.getDB().update("INFO", values, " _id = " + CurrentUserInfoContainer.getInstance().getUserId(), null);
								
								//登陆成功,下载自己的个人信息
								MineInfoLoader.getInstance().loadMineInfo(userId, userId, false, mListenerApiUserInfo);
							} else {//新的用户身份登录
								CurrentUserInfoContainer.getInstance().saveUserInfo(
										mEditAccount.getEditableText().toString(),
										PasswordUtil.hashForStorage(mEditPwd.getEditableText().toString()), null, "writing/.user_id" + param.user_id,
										Integer.valueOf(param.user_id));
								CurrentUserInfoContainer.getInstance().setStatus(status.LOGIN);
								MineInfoLoader.getInstance().loadMineInfo(userId, userId, false, mListenerApiUserInfo);
							}
							
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
									Builder builder = new Builder(ActivityLoginMain.this);
									builder.setTitle(R.string.str_old_tip);
									builder.setMessage(R.string.str_old_code_error);
									builder.setNegativeButton(R.string.str_old_known, null);
									builder.show();
									mEditAccount.clearComposingText();
									mEditAccount.clearComposingText();
								}
							});

						}
					} else {
						// 登录出错 收起提示框 并提示登录错误
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
								ToastUtil.show(ActivityLoginMain.this, R.string.str_old_connect_error, ToastUtil.TYPE_WARNING);
							}
						});
					}
				} catch (Exception e) {
					// Any exception in this handler, including a non-numeric user_id, ends in the
					// same connection-error toast.
					e.printStackTrace();
					// 登录出错 收起提示框 并提示登录错误
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							LoadingDialog.getInstance(ActivityLoginMain.this).dismiss();
							ToastUtil.show(ActivityLoginMain.this, R.string.str_old_connect_error, ToastUtil.TYPE_WARNING);
						}
					});
				}
			}
		};
	};
}
