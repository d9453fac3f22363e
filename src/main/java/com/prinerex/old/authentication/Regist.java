/*
 * Shows an email sign-up dialog, checks its fields locally, then runs three chained HTTP calls: a
 * login-name availability check, a nickname availability check, and finally the register post.
 * Each call starts only from the previous call's success callback. A non-zero user id from the
 * server is written into FontPreference and CurrentUserInfoContainer, a per-user folder is
 * created, third-party bindings are adjusted, and the app moves to IndexActivity. The
 * five-argument start can carry a QQ or Weibo id, token and expiry, which are then sent and stored
 * with the account. Static fields mIsChecked and REGIST_RESULT hold the agreement state and the
 * last outcome code across the callbacks.
 */
package com.prinerex.old.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.prinerex.Debug;
import com.prinerex.FontPreference;
import com.prinerex.R;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.function.personal.LogicPersonal;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.Result;
import com.prinerex.old.Tools;
import com.prinerex.old.UserId;
import com.prinerex.openplatform.PlatformLogic;
import com.prinerex.util.EditTextUtil;
import com.prinerex.util.FileIO;
import com.prinerex.util.InitUtil;
import app.util2.UrlHasher;
import com.prinerex.util.PhoneUtil;
import com.prinerex.view.LoadingDialog;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regist {
	/**
	 * Created on the first getInstance call and reused after that; the constructor is private, so
	 * getInstance is the only way to get an instance.
	 */
	private static Regist instance = null;
	
	private Regist(){}
	
	public static Regist getInstance(){
		if(instance == null)
			instance = new Regist();
		return instance;
	}
	
	/**
	 * Outcome code of the last registration attempt: -1 until one finishes, 6 on success, 7 when
	 * the server returns user id 0, 8 when the reply has no usable user id, and 9 when the
	 * register request itself fails. Failures in the two earlier checks leave it unchanged.
	 */
	static int REGIST_RESULT = -1; 
	
	/**
	 * Chooses which third-party id field the register request carries and which other platform
	 * binding is removed after sign-up.
	 */
	public enum THIRD_TYPE{
		WEIBO,QQ
	}
	
	/**
	 * Mirrors the agreement checkbox so the click handler can test it; it is static, so start
	 * resets it to false each time a dialog opens.
	 */
	public static boolean mIsChecked;
	/**
	 * Plain sign-up with no third-party account; all extra arguments are null, so type is null in
	 * every later branch.
	 */
	public static void start(final Activity context) {
		start(context,null,null,null,null);
	}

	/**
	 * _id, _token and expire_date are read only when type is non-null; with type null the account
	 * is built from the dialog fields alone.
	 */
	public static void start(final Activity context,final String _id,final String _token,final String expire_date,final THIRD_TYPE type) {
		mIsChecked = false;

		LayoutInflater inflater = context.getLayoutInflater();
		View signin = inflater.inflate(R.layout.dlg_signin, null);
		final Dialog dialog = new Dialog(context, R.style.loginDialog);
		dialog.setContentView(signin);
		dialog.show();

		final EditText edit1 = (EditText) signin.findViewById(R.id.edit1);
		final EditText edit2 = (EditText) signin.findViewById(R.id.edit2);
		final EditText edit3 = (EditText) signin.findViewById(R.id.nick_name);
		final CheckBox mCheckFavour = (CheckBox) signin.findViewById(R.id.checkBox_favour);

		EditTextUtil mEditTextUtil = new EditTextUtil();
		mEditTextUtil.setTextLimit(context, edit3);

		((CheckBox) signin.findViewById(R.id.checkBox))
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							mIsChecked = true;

						} else {
							mIsChecked = false;

						}
					}
				});
		signin.findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		// Checks run in a fixed order and stop at the first failure: empty account or password,
		// email format, password length, agreement, then nickname. When the account and password
		// are both empty, only the account hint turns red, because the password hint sits in the
		// else branch.
		if (edit1.getEditableText().toString().equals("") || edit2.getEditableText().toString().equals("")) {
			if (edit1.getEditableText().toString().equals("")) {
				edit1.setHint("请输入注册账号");
				edit1.setHintTextColor(Color.RED);
			} else {
				edit2.setHint("请输入密码");
				edit2.setHintTextColor(Color.RED);
			}
			return;
		}

		if (!isEmail(edit1.getEditableText().toString())) {
			new AlertDialog.Builder(context).setTitle("请输入邮箱完成注册！").setNegativeButton("知道了", null).show();
			return;
		}

		// Counts the characters of the raw text, so "12345" (5) is rejected and "123456" passes.
		if (edit2.getEditableText().toString().length() < 6) {
			new AlertDialog.Builder(context).setTitle("密码长度不能小于6位").setNegativeButton("知道了", null).show();
			return;
		}

		if (!mIsChecked) {
			new AlertDialog.Builder(context).setTitle("请您阅读并同意协议内容").setNegativeButton("知道了", null).show();
			return;
		}

		if (edit3.getEditableText().toString().equals("")) {
			edit3.setHint("请输入您的昵称");
			edit3.setHintTextColor(Color.RED);
			return;
		}

				// The loading dialog stays up through all three requests; every failing branch
				// below dismisses it, and so does the register response before it does anything
				// else.
				LoadingDialog.getInstance(context).showProgressDialog("正在注册...", true, true, null, null);

// 参数：act:注册帐号检查和校验:c_login_name
// login_name：登陆名
// 返回：Result 0：可以注册
				AsyncHttpClient client_check_zhanghao = new AsyncHttpClient();
				Map map_check_zhanghao = new HashMap();
				map_check_zhanghao.put("act", "c_login_name");
				map_check_zhanghao.put("login_name", edit1.getEditableText().toString());
				client_check_zhanghao.get(app.util.ServerUrls.at("http://account.example/MrWrite2/json/account/c_login_name.ashx"), new RequestParams(map_check_zhanghao),
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								Gson gson = new Gson();
								Result result = gson.fromJson(response, Result.class);
								if (response != null) {
									if (result != null && !result.equals("")) {
										// Only a result of exactly "0" goes on; the nickname check
										// is issued from inside this callback, so it runs only
										// after the login name is accepted.
										if (result.getResult().equals("0"))// 用户名可用
										{
// 参数：act:注册帐号检查和校验:c_user_name
// user_name：昵称
// 返回：Result 0：可以注册
											AsyncHttpClient client_check_nicheng = new AsyncHttpClient();
											Map map_check_nicheng = new HashMap();
											map_check_nicheng.put("act", "c_user_name");
											// The edit3 text is read again at this point, so the
											// field's content at this moment is what gets checked;
											// the register step below reads all three fields once
											// more.
											map_check_nicheng.put("user_name", edit3.getEditableText().toString());
											client_check_nicheng.get(app.util.ServerUrls.at("http://account.example/MrWrite2/json/account/c_user_name.ashx"),
													new RequestParams(map_check_nicheng),
													new AsyncHttpResponseHandler() {

														@Override
														public void onSuccess(String response) {

											                Gson gson = new Gson();
															Result result = gson.fromJson(response, Result.class);
															if (response != null) {
																if (result != null && !result.equals("")) {
																	if (result.getResult().equals("0"))// 昵称可用
																	{
// ------------------------------注册----------------------------------------------------------------------
// 参数：act:注册接口:register
// login_name:登陆名
// user_name：昵称
// user_pwd：密码
// user_img：用户头像
// 返回：带用户ID的结果
																		AsyncHttpClient client = new AsyncHttpClient();
																		Map map = new HashMap();
																		map.put("act", "register");
																		// The post carries the system version from
																		// PhoneUtil, the account, the nickname, and the
																		// password passed through UrlHasher.GetMD5Code
																		// rather than the typed text itself.
																		map.put("sys", PhoneUtil.getSystemVersion());
																		map.put("login_name",
																				edit1.getEditableText().toString());
																		map.put("user_name",
																				edit3.getEditableText().toString());
																		map.put("user_pwd",
																				UrlHasher.GetMD5Code(
																						edit2.getEditableText().toString()));
																		// With a third-party type, the id goes under
																		// qqspace_id for QQ or weibo_sina_id for Weibo; a
																		// plain sign-up adds neither.
																		if(type != null)
																		{
																			if(type == Regist.THIRD_TYPE.QQ)
																			{
																				map.put("qqspace_id", _id);
																			}else if(type == Regist.THIRD_TYPE.WEIBO)
																			{
																				map.put("weibo_sina_id", _id);
																			}
																		}
																		map.put("user_img", null);

																		client.post(app.util.ServerUrls.at("http://account.example/MrWrite2/json/account/register.ashx"),
																				new RequestParams(map),
																				new AsyncHttpResponseHandler() {
																					@Override
																					public void onSuccess(
																							String response) {
																						// Dismissed first so the loading dialog closes on
																						// every success path, including the ones that only
																						// set an error code.
																						LoadingDialog.getInstance(
																								context).dismiss();

																						Gson gson = new Gson();
																						if (response != null) {
																							response.toString();
																							UserId result = gson.fromJson(
																									response, UserId.class);
																							if (result != null
																									&& !result.getUser_id()
																											.equals("")) {
																								// For example, a reply with user id "1234" gives
																								// user_id 1234 and a folder ending in
																								// "writing/user_id1234" under Tools.getSDPath(); "0"
																								// parses but lands in the branch that sets
																								// REGIST_RESULT to 7.
																								int user_id = Integer
																										.parseInt(result
																												.getUser_id());
																								if (user_id != 0) {
																									File f = new File(
																											Tools.getSDPath()
																													+ "writing/user_id"
																													+ result.getUser_id()
																															.toString());
																									// mkdirs also creates any missing parent folders
																									// under the SD path.
																									f.mkdirs();
																									FontPreference
																											.getInstance()
																											.setUserId(
																													user_id);
																									FontPreference
																											.getInstance()
																											.setUserStatus(
																													true);
																									// The third-party setUser overload also stores the
																									// id, token, expiry and type. Afterwards the
																									// platform that was not used is unbound, so a QQ
																									// sign-up drops the Weibo binding and a Weibo
																									// sign-up drops the QQ binding.
																									if(type != null)
																									{
																										CurrentUserInfoContainer.getInstance()
																										.setUser(edit1.getEditableText().toString(),
																												edit2.getEditableText().toString(),
																												edit3.getEditableText().toString(),
																												user_id,
																												_id, _token,expire_date,
																												"writing/user_id"+ result.getUser_id().toString(),type);
																										if(type == THIRD_TYPE.QQ)
																										{
																											CurrentUserInfoContainer.getInstance().setQq_id(_id);
																											CurrentUserInfoContainer.getInstance().setQq_auth(_token);
																											CurrentUserInfoContainer.getInstance().setQq_expire_date(expire_date);
																											InitUtil.initTencentInfo(context);
																											// Each unbind is wrapped in try/catch, so an error
																											// there only prints a stack trace and does not stop
																											// the login state from being saved below.
																											try
																											{
																												Debug.v("", "QQ新用户注册，删除微博绑定信息");
																												PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
																											}catch(Exception e)
																											{
																												e.printStackTrace();
																											}
																										}else if(type == THIRD_TYPE.WEIBO)
																										{
																											CurrentUserInfoContainer.getInstance().setWeibo_id(_id);
																											CurrentUserInfoContainer.getInstance().setAccess_token(_token);
																											CurrentUserInfoContainer.getInstance().setExpire_date(expire_date);
																											try
																											{
																												Debug.v("", "微博新用户注册，删除QQ绑定信息");
																												PlatformLogic.getInstance().unbind(QZone.NAME);
																											}catch(Exception e)
																											{
																												e.printStackTrace();
																											}
																										}
																									}else
																									{
																										// A plain sign-up uses the shorter setUser overload,
																										// which takes the folder path before the user id.
																										CurrentUserInfoContainer.getInstance()
																										.setUser(edit1.getEditableText().toString(),
																												edit2.getEditableText().toString(),
																												edit3.getEditableText().toString(),
																												"writing/user_id"
																														+ result.getUser_id()
																																.toString(),
																												user_id);
																										// Both unbinds share one try, so if the Weibo unbind
																										// throws, the QZone unbind is skipped.
																										try
																										{
																											Debug.v("", "新用户注册，删除所有绑定信息，记录用户名供下次登录时自动填充");
																											PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
																											PlatformLogic.getInstance().unbind(QZone.NAME);
																										}catch(Exception e)
																										{
																											e.printStackTrace();
																										}
																									}
																									// These setters run for both branches and repeat the
																									// values setUser was given, after marking the status
																									// LOGIN.
																									CurrentUserInfoContainer.getInstance().setUserStatus(CurrentUserInfoContainer.status.LOGIN);
																									CurrentUserInfoContainer
																											.getInstance()
																											.setUser_id(
																													user_id);
																									CurrentUserInfoContainer
																											.getInstance()
																											.setLogin_name(
																													edit1.getEditableText()
																															.toString());
																									CurrentUserInfoContainer
																											.getInstance()
																											.setPassword(
																													edit2.getEditableText()
																															.toString());
																									CurrentUserInfoContainer
																											.getInstance()
																											.setUser_name(
																													edit3.getEditableText()
																															.toString());
																									CurrentUserInfoContainer
																											.getInstance()
																											.setPath("writing/user_id"
																													+ result.getUser_id()
																															.toString());
																									REGIST_RESULT = 6;
																									CurrentUserInfoContainer
																											.getInstance()
																											.setPhoto_url(
																													"");
																									// A new account starts its writing record with 1 and
																									// a two-element count array of zeros.
																									int[] count = new int[2];
																									count[0] = 0;
																									count[1] = 0;
																									CurrentUserInfoContainer
																											.getInstance()
																											.InitWriting_record(
																													1,
																													count);

																									FontPreference
																											.getInstance()
																											.setPreLoginName(
																													edit1.getEditableText()
																															.toString());
																									// The sign-up dialog closes before the toast and the
																									// screen change, and only on this success path.
																									dialog.cancel();
																									Toast.makeText(
																											context,
																											"注册成功！",
																											Toast.LENGTH_LONG)
																											.show();
																									// When the follow box is ticked, favourOfficial is
																									// called for the new user and IndexActivity starts
																									// 1500 ms later; otherwise it starts at once.
																									if (mCheckFavour
																											.isChecked()) {
																										favourOfficial(user_id);
	
																										// leave time for the follow request before switching screens
																										new Handler()
																												.postDelayed(
																														new Runnable() {
	
																															@Override
																															public void run() {
																																Intent intent = new Intent();
																																intent.setClass(
																																		context,
																																		IndexActivity.class);
																																context.startActivity(intent);
																															}
																														},
																														1500);
																									} else {
																										Intent intent = new Intent();
																										intent.setClass(
																												context,
																												IndexActivity.class);
																										context.startActivity(intent);
																									}
																								} else {
																									// User id 0 leaves the dialog open with no toast;
																									// only REGIST_RESULT records it.
																									REGIST_RESULT = 7;
																								}
																							} else {
																								// Reached when the reply parses to null or carries
																								// an empty user id.
																								REGIST_RESULT = 8;
																								Toast.makeText(context,
																										"服务器返回response,但是为空值",
																										Toast.LENGTH_LONG)
																										.show();
																							}
																						} else {
																							Toast.makeText(context,
																									"服务器返回的response为空",
																									Toast.LENGTH_LONG)
																									.show();
																						}
																					}

																					@Override
																					public void onFailure(
																							Throwable error,
																							String content) {
																						LoadingDialog.getInstance(
																								context).dismiss();
																						// A failed register post leaves the sign-up dialog
																						// open, so the same fields can be sent again,
																						// starting over from the login-name check.
																						REGIST_RESULT = 9;
																						Toast.makeText(context,
																								"网络请求失败，返回 onfailure",
																								Toast.LENGTH_LONG)
																								.show();
																					}
	
																				});

// --------------------------------------------------------------------------------------------
																	} else// 昵称不可用
																	{
																		// A taken nickname ends the chain even though the
																		// login name passed; the next click repeats both
																		// checks.
																		LoadingDialog.getInstance(context)
																				.dismiss();
																		new AlertDialog.Builder(context)
																				.setTitle(
																						"对不起，昵称已经有人使用，请您使用新的昵称完成注册！")
																				.setNegativeButton("知道了", null).show();
																	}
																} else {
																	LoadingDialog.getInstance(context).dismiss();
																	Toast.makeText(context, "检查昵称是否可用出现异常",
																			Toast.LENGTH_LONG).show();
																}
															} else {
																LoadingDialog.getInstance(context).dismiss();
																Toast.makeText(context, "检查昵称是否可用返回response为空",
																		Toast.LENGTH_LONG).show();
															}
														}

														@Override
														public void onFailure(Throwable error, String content) {
															LoadingDialog.getInstance(context).dismiss();
															Toast.makeText(context, "网络请求失败，返回 onfailure",
																	Toast.LENGTH_LONG).show();
														}

													});

										} else// 用户名不可用
										{
											// A taken login name ends the chain here, so neither
											// the nickname check nor the register post is sent.
											LoadingDialog.getInstance(context).dismiss();
											new AlertDialog.Builder(context).setTitle("对不起，用户名已经有人使用，请您使用新的用户名完成注册！")
													.setNegativeButton("知道了", null).show();
										}
									} else {
										LoadingDialog.getInstance(context).dismiss();
										Toast.makeText(context, "检查用户名是否可用出现异常", Toast.LENGTH_LONG).show();
									}
								} else {
									LoadingDialog.getInstance(context).dismiss();
									Toast.makeText(context, "检查用户名是否可用返回response为空", Toast.LENGTH_LONG).show();
								}
							}

							@Override
							public void onFailure(Throwable error, String content) {
								LoadingDialog.getInstance(context).dismiss();
								Toast.makeText(context, "网络请求失败，返回 onfailure", Toast.LENGTH_LONG).show();
							}

						});

			}
		});

		// The dialog closes before Login.start, so the sign-up and login dialogs are never open
		// together from this path.
		signin.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Login.start(context);
			}
		});

		signin.findViewById(R.id.contract).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The agreement text is read from the UserAgreement.txt asset on each click;
				// setCancelable(false) means only the button closes it.
				String str = FileIO.getStringFromAssets(context, "UserAgreement.txt");
				new AlertDialog.Builder(context).setTitle("许可协议").setMessage(str).setNegativeButton("知道了", null)
						.setCancelable(false).show();
			}
		});
		signin.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Sends the same login-name check as the first step of the sign-in flow, but both result
	 * branches are empty. Only an unparsed or null response has an effect, a toast, and no
	 * onFailure is overridden here.
	 */
	private void check_username(final Activity context, String login_name) {
		
		AsyncHttpClient client_check = new AsyncHttpClient();
		Map map_check = new HashMap();
		map_check.put("act", "c_login_name");
		map_check.put("login_name", login_name);
		client_check.get(app.util.ServerUrls.at("http://account.example/MrWrite2/json/account/c_login_name.ashx"), new RequestParams(map_check), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				Gson gson = new Gson();
				Result result = gson.fromJson(response, Result.class);
				if (response != null) {
					if (result != null && !result.equals("")) {
						if (result.getResult().equals("0"))// 用户名可用
						{

						} else// 用户名不可用
						{
						}

					} else {
						Toast.makeText(context, "检查用户名是否可用出现异常", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(context, "检查用户名是否可用返回response为空", Toast.LENGTH_LONG).show();
				}

			}

		});
	}
	
	/**
	 * Sends loginname as user_name to the nickname endpoint, the same request the sign-in flow
	 * makes second. As above, only an unparsed or null response shows a toast.
	 */
	private void check_loginname(final Activity context, String loginname) {
		
		AsyncHttpClient client_set = new AsyncHttpClient();
		Map map_set = new HashMap();
		map_set.put("act", "c_user_name");
		map_set.put("user_name", loginname);
		client_set.get(app.util.ServerUrls.at("http://account.example/MrWrite2/json/account/c_user_name.ashx"), new RequestParams(map_set), new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				Gson gson = new Gson();
				Result result = gson.fromJson(response, Result.class);
				if (response != null) {
					if (result != null && !result.equals("")) {
						if (result.getResult().equals("0"))// 昵称可用
						{
						} else// 昵称不可用
						{
						}
					} else {
						Toast.makeText(context, "检查昵称是否可用出现异常", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "检查昵称是否可用返回response为空", Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	/**
	 * Passes the new user id to LogicPersonal.changeFriendShip with the fixed arguments "1" and
	 * true and two null arguments; nothing is returned or checked here.
	 */
	static void favourOfficial(int user_id)
	{
		LogicPersonal.getInstance().changeFriendShip(user_id, "1", true,null,null);
	}
}
