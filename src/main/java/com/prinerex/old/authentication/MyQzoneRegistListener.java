/*
 * Runs QQ login after the platform SDK reports an authorization. Callbacks are queued as Messages
 * (arg1 is 1 for success, 2 for error and 3 for cancel) to a Handler bound to the constructing
 * thread. On success, the new token and the current user state decide between a direct login and a
 * server check. The check (act otherlogin, other_type 1) goes in one of three ways: an empty user
 * id opens registration; a user already known on this device is restored from the local user and
 * writing-history tables; any other user is fetched from the server and inserted first. Both login
 * paths end in jumpIntoIndex.
 */
package com.prinerex.old.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.prinerex.Debug;
import com.prinerex.FontPreference;
import com.prinerex.function.index.IndexActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.OtherResult;
import com.prinerex.old.PersonInfo;
import com.prinerex.old.Tools;
import com.prinerex.old.Utils;
import com.prinerex.old.WelcomeActivity;
import com.prinerex.old.dao.DAO;
import com.prinerex.old.dao.UserInfoDao;
import com.prinerex.old.dao.WritingHistoryDao;
import com.prinerex.openplatform.PlatformLogic;
import com.prinerex.util.InitUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;

public class MyQzoneRegistListener implements Handler.Callback, Runnable, PlatformActionListener {
	/**
	 * Set in handleMessage and read later by the HTTP callbacks, which see whatever values the
	 * fields hold when the reply arrives.
	 */
	private String		qq_id;
	private String		qq_auth;
	private String		qq_expire_date;

	private Handler		handler;
	private Activity	context;

	/**
	 * Static, so one dialog is shared by every instance; closeProgresDlg dismisses it only when it
	 * exists and is showing.
	 */
	private static ProgressDialog	mProgressDlg;

	/**
	 * The Handler binds to this thread's looper, so handleMessage and the later UI work run on it.
	 */
	public MyQzoneRegistListener(Activity context) {
		this.context = context;
		handler = new Handler(this);
		handler.post(this);

	}

	@Override
	public void onComplete(Platform weibo, int action, HashMap<String, Object> res) {
		// arg1 1 marks success; the platform object travels in obj so handleMessage can read its
		// stored token and user id.
		Message msg = new Message();
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel(Platform weibo, int action) {
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Platform weibo, int action, Throwable t) {
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		msg.obj = weibo;
		handler.sendMessage(msg);
	}

	@Override
	public void run() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		@SuppressWarnings("unused")
		String text = Tools.actionToString(msg.arg2);

		Platform weibo = (Platform) msg.obj;

		switch (msg.arg1) {
			case 1 : {
				/** 成功 */
				qq_auth = weibo.getDb().getToken();
				String text2 = weibo.getName() + " get token: " + weibo.getDb().getToken();

				qq_id = weibo.getDb().getUserId();

				// Decision table: with no stored token, the server is checked with isInsert true
				// if the current user id is -10, else false. A matching token with id -10 checks
				// with false. A matching token with any other id logs in locally. A different
				// token checks with true.
				String current_token = CurrentUserInfoContainer.getInstance().getQq_auth();

				Debug.v("LOGIN", "1");
				if (current_token == null) {
					Debug.v("LOGIN", "2");
					if (CurrentUserInfoContainer.getInstance().getCurrentUserId() == -10) {
						check_other_user_id(qq_id, true);
						Debug.v("LOGIN", "3");
					}
					else {
						Debug.v("LOGIN", "4");
						check_other_user_id(qq_id, false);
					}
					Debug.v("LOGIN", "5");
				}
				else {
					Debug.v("LOGIN", "6");
					if (current_token.equals(qq_auth)) {
						Debug.v("LOGIN", "7");
						if (CurrentUserInfoContainer.getInstance().getCurrentUserId() == -10) {
							// 当前登録用户为匿名用户
							Debug.v("LOGIN", "8");
							check_other_user_id(qq_id, false);
						}
						else {
							// 当前用户与之前归属相同，且当前用户不为游客身份
							InitUtil.initTencentInfo(context);
							Debug.v("LOGIN", "9");
							// Starts IndexActivity without finishing the current activity, unlike
							// jumpIntoIndex.
							CurrentUserInfoContainer.getInstance().setUserStatus(CurrentUserInfoContainer.status.LOGIN);

							Intent intent = new Intent();
							intent.setClass(context, IndexActivity.class);
							context.startActivity(intent);
						}
					}
					else {
						// 当前登記用戶與qq用戶不符，需與qq服務器進行核對
						Debug.v("LOGIN", "10");
						check_other_user_id(qq_id, true);
					}
				}

				// Runs on every success branch, so on branches that start a request it runs before
				// the server reply arrives.
				CurrentUserInfoContainer.getInstance().updateWeibo(qq_auth, qq_expire_date);

				// The current user id is concatenated into the selection; the QZONE column is
				// printed only when the row exists and the value is not null.
				Cursor cursor = DAO.getDB().query(DAO.getUserInfoDao().getTablename(), DAO.getUserInfoDao().getAllColumns(),
						UserInfoDao.Properties.Id.columnName + " = " + CurrentUserInfoContainer.getInstance().getUser_id(), null, null, null, null);
				if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("QZONE"))) {
					System.out.print(cursor.getString(cursor.getColumnIndex("QZONE")));
				}
				cursor.close();
			}
				break;
			// The error and cancel branches only build a message string and change no state.
			case 2: {
				/** 失败 */
				String error = weibo.getName() + " caught error";
			}
				break;
			case 3: {
				/** 取消 */
				String canceled = weibo.getName() + " authorization canceled";
			}
				break;
		}
		return false;
	}

	/**
	 * Sends a GET with act otherlogin, other_type 1 and the QQ user id; the reply is handled
	 * asynchronously in the handler below.
	 */
	public void check_other_user_id(final String qq_id, final boolean isInsert) {
		Debug.v("LOGIN", "11");
		AsyncHttpClient fontClient = new AsyncHttpClient();
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("act", "otherlogin");
		loginParams.put("other_type", "1");// 1表示qq登陆
		loginParams.put("other_user_id", qq_id);

		RequestParams params = new RequestParams(loginParams);
		fontClient.get(app.util.ServerUrls.at("http://api.example/MrWrite2/json/account/otherlogin.ashx"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				Debug.v("LOGIN", "12");
				OtherResult result = null;
				// A null reply only closes the dialog, with no navigation.
				if (response != null) {
					result = gson.fromJson(response, OtherResult.class);

					// An empty user id means the server has no account linked to this QQ id, so
					// registration opens with the QQ credentials. A second empty reply within 4 s
					// returns early, leaving the dialog as it is and opening registration only
					// once.
					if (result.getUser_id().equals("")) {
						Debug.v("LOGIN", "13");
						if (Utils.isFastDoubleClick())
							return;

						Debug.v("LOGIN", "14");
						// 返回用户id为空。则用户进入到注册页面
						closeProgresDlg();
						Regist.start(context, qq_id, qq_auth, qq_expire_date, Regist.THIRD_TYPE.QQ);
					}
					else {
						Debug.v("LOGIN", "15");
						// Integer.valueOf throws NumberFormatException if the server sends a
						// non-numeric id.
						int user_id = Integer.valueOf(result.getUser_id());
						// Chooses between restoring a user this device has logged in before and
						// fetching an unseen one.
						if (CurrentUserInfoContainer.getInstance().getUserList().containsKey(user_id)) { // 如果以前从该设备登陆过此账户

							Debug.v("LOGIN", "16");
							// No separator is inserted before "writing", so for user 42 the path
							// is the SD path followed directly by "writing/user_id42"; mkdirs runs
							// only when the path is missing.
							File file = new File(Tools.getSDPath() + "writing/user_id" + result.getUser_id().toString());
							if (!file.exists()) {
								file.mkdirs();
							}

							CurrentUserInfoContainer.getInstance().setUserStatus(CurrentUserInfoContainer.status.LOGIN);

							CurrentUserInfoContainer.getInstance().setUser_id(user_id);

							CurrentUserInfoContainer.getInstance().updateQzone(qq_auth, qq_expire_date, response, response);

							CurrentUserInfoContainer.getInstance().setLogin_name(result.getLogin_name());

							UserInfoDao user_dao = DAO.getUserInfoDao();
							// Scans every user row and copies name, login name, password and photo
							// URL from the row whose _id, cast to int, equals user_id; null
							// columns leave the container's values unchanged.
							Cursor cursor = DAO.getDB().query(user_dao.getTablename(), user_dao.getAllColumns(), null, null, null, null, null);
							while (cursor.moveToNext()) {
								if (!cursor.isNull(cursor.getColumnIndex("_id"))
										&& (int) (cursor.getLong(cursor.getColumnIndex("_id"))) == user_id) {

									CurrentUserInfoContainer.getInstance().setUser_id((int) cursor.getLong(cursor.getColumnIndex("_id")));

									if (!cursor.isNull(cursor.getColumnIndex("NAME"))) {
										CurrentUserInfoContainer.getInstance().setUser_name(
												cursor.getString(cursor.getColumnIndex("NAME")));
									}
									if (!cursor.isNull(cursor.getColumnIndex("LOGINNAME"))) {
										String logName = cursor.getString(cursor.getColumnIndex("LOGINNAME"));
										CurrentUserInfoContainer.getInstance().setLogin_name(logName);
										// Prefixing "" turns a null into the text "null", so the
										// comparison never throws. A previous name of null against
										// the login name "a" compares "a" with "null", differs,
										// and unbinds Sina Weibo.
										if (!("" + logName).equals("" + FontPreference.getInstance().getPreLoginName())) {
											Debug.v("", "用户已切换，删除微博绑定信息，记录用户名供下次登录时自动填充");
											FontPreference.getInstance().setPreLoginName("" + logName);

											// Any exception from the unbind is printed and
											// swallowed, so login still continues.
											try {
												PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									if (!cursor.isNull(cursor.getColumnIndex("PASSWORD"))) {
										CurrentUserInfoContainer.getInstance().setPassword(
												cursor.getString(cursor.getColumnIndex("PASSWORD")));
									}
									if (!cursor.isNull(cursor.getColumnIndex("PHOTO_URL"))) {
										Debug.v("", "之前登陆过此用户，更新头像url");
										CurrentUserInfoContainer.getInstance().setPhoto_url(
												cursor.getString(cursor.getColumnIndex("PHOTO_URL")));
									}

								}
							}
							cursor.close();
							DAO.getDB().close();

							FontPreference.getInstance().setUserId(user_id);
							FontPreference.getInstance().setUserStatus(true);

							WritingHistoryDao his_dao = DAO.getWritingHistoryDao();
							Cursor cursor2 = DAO.getDB().query(his_dao.getTablename(), his_dao.getAllColumns(), WritingHistoryDao.Properties.USER_ID.columnName + " = " + user_id, null,
									null, null, null);

							// Maps BOOK_ID to {WRITING_INDEX, AVAILABLE_POSITION}, with null
							// columns read as 0; rows with a null BOOK_ID are skipped, and for a
							// repeated BOOK_ID the last row wins.
							HashMap<Integer, int[]> writing_list = new HashMap<Integer, int[]>();
							int[] item = new int[2];
							while (cursor2.moveToNext()) {
								if (!cursor2.isNull(cursor2.getColumnIndex("BOOK_ID"))) {
									item = new int[2];
									if (!cursor2.isNull(cursor2.getColumnIndex("WRITING_INDEX"))) {
										item[0] = cursor2.getInt(cursor2.getColumnIndex("WRITING_INDEX"));
									}
									else {
										item[0] = 0;
									}
									if (!cursor2.isNull(cursor2.getColumnIndex("AVAILABLE_POSITION"))) {
										item[1] = cursor2.getInt(cursor2.getColumnIndex("AVAILABLE_POSITION"));
									}
									else {
										item[1] = 0;
									}
									writing_list.put(cursor2.getInt(cursor2.getColumnIndex("BOOK_ID")), item);
								}
							}
							cursor2.close();
							DAO.getDB().close();
							// When no usable rows exist, item is still the array from before the
							// loop, so book 1 starts at {0, 0}.
							if (writing_list.size() == 0) {
								item[0] = 0;
								item[1] = 0;
								writing_list.put(1, item);// 默认从第一本书开始写
								CurrentUserInfoContainer.getInstance().InitWriting_record(1, item);
							}
							else {
								CurrentUserInfoContainer.getInstance().setWriting_record(writing_list);
							}

							// Ends the known-user path: closes the dialog and moves on only when
							// the context is the welcome screen.
							jumpIntoIndex();
						}
						else {

							// The server knows this user but this device does not; getUserInfo
							// inserts the record and then finishes login.
							Debug.v("LOGIN", "17");
							// 服务器上有该用户信息，但之前并没有从该手机登陆过
							getUserInfo(user_id, result.getLogin_name());

						}

						// Runs after both branches; mkdirs is skipped when the directory already
						// exists.
						File file = new File(Tools.getSDPath() + "writing/user_id" + result.getUser_id().toString());
						if (!file.exists()) {
							file.mkdirs();
						}
					}
				}
				else {
					closeProgresDlg();
				}
			}

			// A failed request only closes the dialog before the default handling.
			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				System.out.println();
				closeProgresDlg();
				super.onFailure(error);
			}
		});

	}

	/**
	 * Sends a GET with act guserdetail, passing the same id as both get_user_id and user_id.
	 */
	private void getUserInfo(final int user_id, final String loginName) {
		AsyncHttpClient fontClient = new AsyncHttpClient();
		HashMap<String, String> loginParams = new HashMap<String, String>();
		loginParams.put("act", "guserdetail");
		loginParams.put("get_user_id", String.valueOf(user_id));
		loginParams.put("user_id", String.valueOf(user_id));

		RequestParams params = new RequestParams(loginParams);
		fontClient.get(app.util.ServerUrls.at("http://api.example/MrWrite2/json/users/guserdetail.ashx"), params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();

				File file = new File(Tools.getSDPath() + "writing/user_id" + String.valueOf(user_id));
				if (!file.exists()) {
					file.mkdirs();
				}

				// The reply is parsed into PersonInfo; the user image URL is prefixed with "", so
				// a null URL is stored as the text "null".
				PersonInfo personInfo = gson.fromJson(response, PersonInfo.class);

				// Inserts the local user record with a relative data directory of
				// "writing/user_id" plus the id, unlike the SD-based path created above.
				CurrentUserInfoContainer.getInstance().insertQzone(user_id, loginName, personInfo.getUser_name(), null, qq_id, "" + personInfo.user_img_url, qq_auth, qq_expire_date,
						"writing/user_id" + user_id);
				// Saves the id and logged-in flag in preferences before the writing history is
				// loaded.
				FontPreference.getInstance().setUserId(user_id);
				FontPreference.getInstance().setUserStatus(true);

				CurrentUserInfoContainer.getInstance().setPhoto_url("" + personInfo.user_img_url);

				WritingHistoryDao dao = DAO.getWritingHistoryDao();
				Cursor cursor2 = DAO.getDB().query(dao.getTablename(), dao.getAllColumns(), WritingHistoryDao.Properties.USER_ID.columnName + " = " + user_id, null, null, null,
						null);

				// Same history load as the known-user path: BOOK_ID maps to {WRITING_INDEX,
				// AVAILABLE_POSITION}, and an empty result defaults to book 1 at {0, 0}.
				HashMap<Integer, int[]> writing_list = new HashMap<Integer, int[]>();
				int[] item = new int[2];
				while (cursor2.moveToNext()) {
					if (!cursor2.isNull(cursor2.getColumnIndex("BOOK_ID"))) {
						item = new int[2];
						if (!cursor2.isNull(cursor2.getColumnIndex("WRITING_INDEX"))) {
							item[0] = cursor2.getInt(cursor2.getColumnIndex("WRITING_INDEX"));
						}
						else {
							item[0] = 0;
						}
						if (!cursor2.isNull(cursor2.getColumnIndex("AVAILABLE_POSITION"))) {
							item[1] = cursor2.getInt(cursor2.getColumnIndex("AVAILABLE_POSITION"));
						}
						else {
							item[1] = 0;
						}
						writing_list.put(cursor2.getInt(cursor2.getColumnIndex("BOOK_ID")), item);
					}
				}
				cursor2.close();
				DAO.getDB().close();
				if (writing_list.size() == 0) {
					item[0] = 0;
					item[1] = 0;
					writing_list.put(1, item);// 默认从第一本书开始写
					CurrentUserInfoContainer.getInstance().InitWriting_record(1, item);
				}
				else {
					CurrentUserInfoContainer.getInstance().setWriting_record(writing_list);
				}
				// 用户切换问题：同id或不同id用户。
				if (!("" + loginName).equals("" + FontPreference.getInstance().getPreLoginName())) {
					// Reached when the login name differs from the one last saved; the new name is
					// saved and the Sina Weibo binding is dropped, with any unbind exception
					// swallowed.
					Debug.v("", "用户已切换，删除微博绑定信息，记录用户名供下次登录时自动填充");
					FontPreference.getInstance().setPreLoginName("" + loginName);
					try {
						PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				jumpIntoIndex();
			}

			// On failure the dialog closes and no navigation happens.
			@Override
			public void onFailure(Throwable error, String content) {
				closeProgresDlg();
				super.onFailure(error, content);
			}
		});

	}

	/**
	 * Creates a non-cancelable dialog but does not show it.
	 */
	private static void initProgressDlg(Activity context) {
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.setMessage("正在获取用户信息...");
		mProgressDlg.setCancelable(false);
	}

	private static void closeProgresDlg() {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	/**
	 * Always closes the dialog, but opens IndexActivity only when the context is a
	 * WelcomeActivity, which is finished first; the instanceof test is already false for a null
	 * context.
	 */
	private void jumpIntoIndex() {
		closeProgresDlg();
		if (context != null && context instanceof WelcomeActivity) {
			InitUtil.initTencentInfo(context);
			((WelcomeActivity) context).finish();
			Intent intent = new Intent();
			intent.setClass(context, IndexActivity.class);
			context.startActivity(intent);
		}
	}

}
