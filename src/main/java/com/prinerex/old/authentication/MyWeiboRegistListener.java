/*
 * Handles the result of a ShareSDK third-party authorization and turns it into a logged-in app
 * session. The platform callbacks only wrap their outcome in a Message, and handleMessage acts on
 * it on the handler's thread. On success it keeps the token and platform user id in fields, then
 * either logs in directly or asks the server whether that platform id is linked to an account. If
 * no account is linked, registration is opened. Otherwise the user is restored from the local
 * database and writing history, or their profile is fetched from the server and stored;
 * jumpIntoIndex then leaves the welcome screen.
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
import cn.sharesdk.tencent.qzone.QZone;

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
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.HashMap;

public class MyWeiboRegistListener implements Handler.Callback, Runnable,
		PlatformActionListener {
	/**
	 * Used both to start activities and to launch registration; jumpIntoIndex navigates only when
	 * this is a WelcomeActivity.
	 */
	private Activity context;
	private Handler handler;
	/**
	 * weibo_id and weibo_auth are set in handleMessage on success and read later inside the HTTP
	 * callbacks, so those callbacks see the values from the most recent authorization.
	 */
	private String weibo_id;
	private String weibo_auth;
	private String weibo_expire_date;
	/**
	 * Static, so one dialog is shared by every instance; closeProgresDlg dismisses it only when it
	 * exists and is showing.
	 */
	private static ProgressDialog mProgressDlg;

	public MyWeiboRegistListener(Activity context) {
		this.context = context;
		// new Handler(this) binds to the constructing thread's looper, so the listener must be
		// created on a looper thread such as the UI thread; post(this) queues run() on that same
		// thread.
		handler=new Handler(this);
		handler.post(this);
	}

	@Override
	public void onComplete(Platform weibo, int action,
			HashMap<String, Object> res) {
		// Each callback sends a Message whose arg1 encodes the outcome (1 complete, 3 cancel, 2
		// error), whose arg2 holds the platform action and whose obj is the Platform.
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
	public boolean handleMessage(Message msg) {
		// When the fast-double-click guard reports true, the message is dropped without any
		// handling, even a successful authorization.
		if(Utils.isFastDoubleClick()){
			return false;
		}
		Platform weibo = (Platform) msg.obj;
		String text = Tools.actionToString(msg.arg2);
		switch (msg.arg1) {
		case 1: {
			// 成功
			weibo_auth = weibo.getDb().getToken();
			text = weibo.getName() + " get token: " + weibo.getDb().getToken();
			weibo_id = weibo.getDb().getUserId();

			// The branches choose the next step from the stored token and user id. No stored token
			// gives a server lookup whose flag is true when the id is -10, otherwise false. A
			// matching token with id -10 gives a lookup with false. A matching token with any
			// other id sets LOGIN and opens IndexActivity directly. A different token gives a
			// lookup with true.
			String current_token=CurrentUserInfoContainer.getInstance().getAccess_token();
            if(current_token==null){
                if(CurrentUserInfoContainer.getInstance().getCurrentUserId()==-10) {
                    check_other_user_id(weibo_id, true);
                }else{
                    check_other_user_id(weibo_id, false);
                }
            }else{
                if(current_token.equals(weibo_auth)){
                    if(CurrentUserInfoContainer.getInstance().getCurrentUserId()==-10) {
                        check_other_user_id(weibo_id, false);
                    }else{
                        CurrentUserInfoContainer.getInstance().setUserStatus(CurrentUserInfoContainer.status.LOGIN);
                        Intent intent=new Intent();
                        intent.setClass(context,IndexActivity.class);
                        context.startActivity(intent);
                    }
                }else{
                    check_other_user_id(weibo_id, true);
                }
            }
			// Runs immediately in every success branch, before the asynchronous lookup has
			// answered.
			CurrentUserInfoContainer.getInstance().updateWeibo(weibo_auth,
					weibo_expire_date);
			// Looks up the current user's row by id, which is concatenated into the selection. The
			// WEIBO value is only printed.
			Cursor cursor=DAO.getDB().query(DAO.getUserInfoDao().getTablename(),DAO.getUserInfoDao().getAllColumns(),UserInfoDao.Properties.Id.columnName+" = "+CurrentUserInfoContainer.getInstance().getUser_id(),null, null, null,null);
			if(cursor.moveToNext()){
				if(!cursor.isNull(cursor.getColumnIndex("WEIBO"))){
					System.out.print(cursor.getString(cursor.getColumnIndex("WEIBO")));
				}
			}
			cursor.close();
		}break;
		case 2: {
			// 失败
			text = weibo.getName() + " caught error";
		} break;
		case 3: {
			// 取消
			text = weibo.getName() + " authorization canceled";
		} break;
		}

		return false;
	}
	
	public void check_other_user_id(final String weibo_id,final boolean isInsert){
		AsyncHttpClient client=new AsyncHttpClient();
		HashMap<String,String> map=new HashMap<>();
		map.put("act", "otherlogin");
		map.put("other_type", "0");
		map.put("other_user_id", weibo_id);
		// Asks the server which account, if any, is linked to this platform user id, using
		// act=otherlogin and other_type=0. The JSON reply is parsed into OtherResult.
		client.get(app.util.ServerUrls.at("http://api.example/MrWrite2/json/account/otherlogin.ashx"), new RequestParams(map), new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(String response) {
				Gson gson=new Gson();
				if(response!=null){
					OtherResult result=gson.fromJson(response, OtherResult.class);
					// An empty user_id in the reply means no linked account, so the dialog closes
					// and registration starts with the platform id and token.
					if(result.getUser_id().equals("")){
						closeProgresDlg();
						Regist.start(context,weibo_id,weibo_auth,weibo_expire_date, Regist.THIRD_TYPE.WEIBO);
					}else{
						// Integer.valueOf throws NumberFormatException unless the server returns a
						// numeric id string.
						final int user_id=Integer.valueOf(result.getUser_id());
						//创建用户文件夹
						File root=new File(Tools.getSDPath()+"writing/user_id"+result.getUser_id().toString());
						if(!root.exists()){
							root.mkdirs();
						}
						// A user already in the local user list is restored from the database;
						// otherwise the profile is fetched over the network by getUserInfo.
						if(CurrentUserInfoContainer.getInstance().getUserList().containsKey(user_id)){
							CurrentUserInfoContainer.getInstance().setUserStatus(CurrentUserInfoContainer.status.LOGIN);
							CurrentUserInfoContainer.getInstance().setUser_id(user_id);
							CurrentUserInfoContainer.getInstance().updateWeibo(weibo_auth,weibo_expire_date);
							CurrentUserInfoContainer.getInstance().setLogin_name(result.getLogin_name());
							// Scans every user row and copies fields only from the row whose _id,
							// cast to int, equals user_id; null columns leave the current values
							// unchanged.
							Cursor cursor=DAO.getDB().query(DAO.getUserInfoDao().getTablename(),DAO.getUserInfoDao().getAllColumns(), null, null, null, null, null);
							 while(cursor.moveToNext()){
								if(!cursor.isNull(cursor.getColumnIndex("_id"))){
									long id=cursor.getLong(cursor.getColumnIndex("_id"));
									if((int)id==user_id){
										CurrentUserInfoContainer.getInstance().setUser_id((int) cursor.getLong(cursor.getColumnIndex("_id")));
										if(!cursor.isNull(cursor.getColumnIndex("NAME"))){
											CurrentUserInfoContainer.getInstance().setUser_name(cursor.getString(cursor.getColumnIndex("NAME")));
										}
										if(!cursor.isNull(cursor.getColumnIndex("LOGINNAME"))){
												String logName = cursor.getString(cursor.getColumnIndex("LOGINNAME"));
												CurrentUserInfoContainer.getInstance().setLogin_name(logName);
												// Appending "" turns a null name into "null", so the
												// comparison cannot throw. When the name differs
												// from the one last stored, the new name is saved
												// and the QZone authorization is removed; any
												// exception from unbind is only printed.
												if(!(logName+"").equals(FontPreference.getInstance().getPreLoginName()+"")){
													// 删除qq授权信息
												    Debug.v("", "用户已切换，删除qq绑定信息，记录用户名供下次登录时自动填充");
												    // 删除之前登录用户的授权
													FontPreference.getInstance().setPreLoginName(logName+"");
													try {
														PlatformLogic.getInstance().unbind(QZone.NAME);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
										}
										if(!cursor.isNull(cursor.getColumnIndex("PASSWORD"))){
											CurrentUserInfoContainer.getInstance().setPassword(cursor.getString(cursor.getColumnIndex("PASSWORD")));
										}
										if(!cursor.isNull(cursor.getColumnIndex("PHOTO_URL"))){
											Debug.v("", "之前登陆过此用户，更新头像url");
											CurrentUserInfoContainer.getInstance().setPhoto_url(cursor.getString(cursor.getColumnIndex("PHOTO_URL")));
										}
										
									}
								}
							}
							
							cursor.close();
							DAO.getDB().close();
							FontPreference.getInstance().setUserId(user_id);
							FontPreference.getInstance().setUserStatus(true);
							// Builds a map of BOOK_ID to {WRITING_INDEX, AVAILABLE_POSITION},
							// treating null columns as 0 and skipping rows with a null BOOK_ID.
							// For a repeated BOOK_ID the later row overwrites the earlier. A row
							// with book 3, index 5 and a null position gives {3: [5, 0]}.
							Cursor cursor2=DAO.getDB().query(DAO.getWritingHistoryDao().getTablename(),DAO.getWritingHistoryDao().getAllColumns(),WritingHistoryDao.Properties.USER_ID.columnName+" = "+user_id,null, null, null,null);
							HashMap<Integer,int[]> writing_list=new HashMap<Integer, int[]>();
							int[] item=new int[2];
							while(cursor2.moveToNext()){
								if(!cursor2.isNull(cursor2.getColumnIndex("BOOK_ID"))){
									item = new int[2];
									if(!cursor2.isNull(cursor2.getColumnIndex("WRITING_INDEX"))){
										item[0] = cursor2.getInt(cursor2.getColumnIndex("WRITING_INDEX"));
									}else{
										item[0] = 0;
									}
									if(!cursor2.isNull(cursor2.getColumnIndex("AVAILABLE_POSITION"))){
										item[1] = cursor2.getInt(cursor2.getColumnIndex("AVAILABLE_POSITION"));
									}else{
										item[1] = 0;
									}
									writing_list.put(cursor2.getInt(cursor2.getColumnIndex("BOOK_ID")),item);
								}
							}
							cursor2.close();
							DAO.getDB().close();
							// With no history rows the loop never replaced item, so the array
							// created before the loop is zeroed and registered as book 1 through
							// InitWriting_record.
							if(writing_list.size()==0){
								item[0]=0;
								item[1]=0;
								writing_list.put(1, item);
								CurrentUserInfoContainer.getInstance().InitWriting_record(1,item);
							}else{
							CurrentUserInfoContainer.getInstance().setWriting_record(writing_list);
							}
							jumpIntoIndex();
						}else{
							//联网获取用户信息
							getUserInfo(user_id,result.getLogin_name());
						}
					}
					new File(Tools.getSDPath()+"writing/user_id"+result.getUser_id().toString()).mkdirs();
				}else{
					// A null response only closes the dialog; no screen change follows.
					closeProgresDlg();
				}
			}

			@Override
			@Deprecated
			public void onFailure(Throwable error) {
				System.out.println();
				// Closing the dialog on network failure keeps a non-cancelable dialog from staying
				// on screen.
				closeProgresDlg();
				super.onFailure(error);
			}
		});
	}
	
	
	/**
	 * Fetches the profile of a linked account that has no local record yet, stores it, loads that
	 * user's writing history and then opens the index screen.
	 */
	private void getUserInfo(final int user_id,final String login_name){
		AsyncHttpClient client=new AsyncHttpClient();
	    HashMap<String, String> map=new HashMap<>();
	    map.put("act", "guserdetail");
	    map.put("get_user_id",String.valueOf(user_id));
	    // The server request sends the same id as both get_user_id and user_id.
	    map.put("user_id", String.valueOf(user_id));
	    client.get(app.util.ServerUrls.at("http://api.example/MrWrite2/json/users/guserdetail.ashx"), new RequestParams(map),  new AsyncHttpResponseHandler(){
		@Override
		public void onSuccess(String response) {
			Gson gson=new Gson();
			//创建用户文件夹
			File root=new File(Tools.getSDPath()+"writing/user_id"+String.valueOf(user_id));
			if(!root.exists()){
				root.mkdirs();
			}
			PersonInfo info=gson.fromJson(response, PersonInfo.class);
			// Stores the new user with a null password and the relative folder "writing/user_id"
			// plus the id. The image URL is appended to "", so a missing URL is stored as "null".
			CurrentUserInfoContainer.getInstance().insertWeibo(user_id,login_name,info.getUser_name(),null,weibo_id,info.user_img_url+"",weibo_auth,weibo_expire_date,"writing/user_id"+user_id);
			FontPreference.getInstance().setUserId(user_id);
			FontPreference.getInstance().setUserStatus(true);
			CurrentUserInfoContainer.getInstance().setPhoto_url(info.user_img_url+"");
			Cursor cursor2=DAO.getDB().query(DAO.getWritingHistoryDao().getTablename(),DAO.getWritingHistoryDao().getAllColumns(),WritingHistoryDao.Properties.USER_ID.columnName+" = "+user_id,null, null, null,null);
			HashMap<Integer,int[]> writing_list=new HashMap<Integer, int[]>();
			int[] item=new int[2];
			while(cursor2.moveToNext()){
				if(!cursor2.isNull(cursor2.getColumnIndex("BOOK_ID"))){
					item = new int[2];
					if(!cursor2.isNull(cursor2.getColumnIndex("WRITING_INDEX"))){
						item[0] = cursor2.getInt(cursor2.getColumnIndex("WRITING_INDEX"));
					}else{
						item[0] = 0;
					}
					if(!cursor2.isNull(cursor2.getColumnIndex("AVAILABLE_POSITION"))){
						item[1] = cursor2.getInt(cursor2.getColumnIndex("AVAILABLE_POSITION"));
					}else{
						item[1] = 0;
					}
					writing_list.put(cursor2.getInt(cursor2.getColumnIndex("BOOK_ID")),item);
				}
			}
			cursor2.close();
			DAO.getDB().close();
			// Same empty-history default as in the lookup path: book 1 with position {0, 0}.
			if(writing_list.size()==0){
				item[0]=0;
				item[1]=0;
				writing_list.put(1, item);
				CurrentUserInfoContainer.getInstance().InitWriting_record(1,item);
			}else{
			CurrentUserInfoContainer.getInstance().setWriting_record(writing_list);
			}
			// Same account-switch rule as in the lookup path: a changed login name is saved and
			// the QZone authorization is unbound.
			if(!(login_name+"").equals(FontPreference.getInstance().getPreLoginName()+"")){
			    Debug.v("", "用户已切换，删除qq绑定信息，记录用户名供下次登录时自动填充");
				// 删除qq授权信息
		        FontPreference.getInstance().setPreLoginName(login_name+"");
		        // 删除之前登录用户的授权
				try {
					PlatformLogic.getInstance().unbind(QZone.NAME);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			jumpIntoIndex();
		}
		@Override
		public void onFailure(Throwable error, String content) {
			closeProgresDlg();
			super.onFailure(error, content);
		}	
    });
}

	@Override
	public void run() {
	}
	/**
	 * Creates the shared dialog as non-cancelable, so only closeProgresDlg can remove it; this
	 * method does not show it.
	 */
	private static void initProgressDlg (Activity context) {
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.setMessage("正在获取用户信息...");
		mProgressDlg.setCancelable(false);
	}
	
	private static void closeProgresDlg () {
		if (mProgressDlg != null && mProgressDlg.isShowing()) {
			mProgressDlg.dismiss();
		}
	}

	/**
	 * Always closes the dialog. Only when context is a WelcomeActivity is that activity finished
	 * and IndexActivity started; from any other Activity the screen stays as it is.
	 */
	private void jumpIntoIndex(){
		closeProgresDlg();
		if(context!=null){
			if(context instanceof WelcomeActivity){
    			context.finish();
    			Intent intent=new Intent();
    		    intent.setClass(context,IndexActivity.class);
    		    context.startActivity(intent);
			}
		}
	}
}
