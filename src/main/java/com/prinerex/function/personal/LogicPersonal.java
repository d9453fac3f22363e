/*
 * Fetches and changes a user's social and profile data over HTTP: fans, followed users, profile
 * details, portrait upload, paged writing, publish and favourite records, and deletion of writing
 * records and comments. Each public method starts a new thread that builds form parameters headed
 * by an act name, sends them through the shared HttpClient to one endpoint, and reports back
 * through a LogicPersonalInterface callback. The class keeps no state besides its lazily created
 * singleton, so calls are independent and may run at the same time. Every callback runs on the
 * worker thread, so a listener that touches views has to post to the main thread first.
 */
package com.prinerex.function.personal;

import android.text.TextUtils;
import android.view.View;

import com.prinerex.Debug;
import com.prinerex.bean.AccountInfo;
import com.prinerex.bean.BooksList;
import com.prinerex.bean.FavourInfoList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.bean.UserInfoList;
import com.prinerex.bean.WritingInfoList;
import app.util2.HttpClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicPersonal {
	private static final String TAG = "LogicPersonal";
	/**
	 * Created on the first getInstance call; there are no other fields, so the single instance
	 * only groups the request methods.
	 */
	private static LogicPersonal instance;

	private LogicPersonal() {
	}

	/**
	 * Builds the instance on the first call and hands back that same object on every later call.
	 */
	public static LogicPersonal getInstance() {
		if (instance == null) {
			instance = new LogicPersonal();
		}
		return instance;
	}

	/**
	 * 粉丝列表
	 */
	public void getFansFromServer(final int user_id, final int get_user_id, final boolean refresh, final LogicPersonalInterface listener) {
		Debug.i(TAG, "getFansFromServer");
		// The request runs on a new thread because sendRequest returns its result directly,
		// blocking until the server answers; this method returns at once and the result arrives
		// only through the listener.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "gfollowers"));
				// Both ids go out as decimal strings, so an id of 42 is sent as "42".
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(get_user_id)));
				params.add(new BasicNameValuePair("user_id",String.valueOf(user_id)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/friendships/gfollowers.ashx"), params, false);
				// Three outcomes reach the listener: (false, null) when no result came back or the
				// connection failed, (true, null) when the body is empty, and (true, parsed list)
				// otherwise; refresh is handed back unchanged in all three.
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getFansFromServer responseCode:" + request.responseCode);
					// Created before the empty check but used only when a body is present.
					Gson gson = new Gson();
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getFansFromServer response:空");
						if (listener != null) {
							listener.getFansFavourFinished(true, null, refresh);
						}
					} else {
						Debug.i(TAG, "getFansFromServer response:" + request.result);
						if (listener != null) {
							// Gson throws JsonSyntaxException if the body is not valid JSON for
							// UserInfoList; nothing here catches it, so the thread ends and the
							// listener gets no call.
							listener.getFansFavourFinished(true, gson.fromJson(request.result, UserInfoList.class), refresh);
						}
					}
				} else {
					if (listener != null) {
						listener.getFansFavourFinished(false, null, refresh);
					}
				}
			}
		}).start();

	}

	/**
	 * 关注列表
	 */
	public void getFavourPersonFromServer(final int user_id, final int get_user_id, final boolean refresh, final LogicPersonalInterface listener) {
		// Same flow as getFansFromServer but with act gfriends and its own endpoint; it reports
		// through the same getFansFavourFinished callback, so a listener that requests both lists
		// cannot tell the replies apart from the arguments alone.
		Debug.i(TAG, "getFavourPersonFromServer");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "gfriends"));
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(get_user_id)));
				params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/friendships/gfriends.ashx"), params, false);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getFavourPersonFromServer responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getFavourPersonFromServer response: 空");
						if (listener != null) {
							listener.getFansFavourFinished(true, null, refresh);
						}
					} else {
						Debug.i(TAG, "getFavourPersonFromServer response:" + request.result);
						if (listener != null) {
							listener.getFansFavourFinished(true, new Gson().fromJson(request.result, UserInfoList.class), refresh);
						}
					}
				} else {
					if (listener != null) {
						listener.getFansFavourFinished(false, null, refresh);
					}
				}
			}
		}).start();
	}

	/**
	 * Adds or removes one followed user. tag_user_id is sent unchanged as friends_id and echoed to
	 * the callback together with add and imgview, which lets the listener match the reply to the
	 * row and view it came from.
	 */
	public void changeFriendShip(final int user_id, final String tag_user_id, final boolean add, final View imgview, final LogicPersonalInterface listener) {
		Debug.i(TAG, "changeFriendShip");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "addfriends"));
				params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
				params.add(new BasicNameValuePair("friends_id", tag_user_id));
				// One endpoint serves both directions: add=true sends delete_tag "0", add=false
				// sends "1".
				params.add(new BasicNameValuePair("delete_tag", add ? "0" : "1"));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/friendships/addfriends.ashx"), params, true);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "changeFriendShip responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "changeFriendShip response: 空");
						if (listener != null) {
							// add is passed back as given, on success and failure alike, so it
							// reports the requested direction and not a server verdict; imgview
							// arrives on the worker thread.
							listener.addRemoveFavourPersonFinished(true, tag_user_id, null, add, imgview);
						}
					} else {
						Debug.i(TAG, "changeFriendShip response content:" + request.result);
						if (listener != null) {
							listener.addRemoveFavourPersonFinished(true, tag_user_id, new Gson().fromJson(request.result, RequestResponse.class), add, imgview);
						}
					}
				} else {
					if (listener != null) {
						listener.addRemoveFavourPersonFinished(false, tag_user_id, null, add, imgview);
					}
				}
			}
		}).start();
	}

	/**
	 * 获取个人信息
	 */
	public void getUserInfo(final int user_id, final int tag_user_id, final LogicPersonalInterface listener) {
		// Takes two int ids, unlike changeFriendShip which takes the target id as a String.
		Debug.i(TAG, "getUserInfo");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act","guserdetail"));
				params.add(new BasicNameValuePair("user_id",String.valueOf(user_id)));
				// tag_user_id is sent under the name get_user_id, the same key the fan and follow
				// lists use.
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(tag_user_id)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/users/guserdetail.ashx"), params, false);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getUserInfo responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getUserInfo response: 空");
						if (listener != null) {
							listener.getUserInfoFinished(true, null);
						}
					} else {
						Debug.i(TAG, "getUserInfo response content:" + request.result);
						if (listener != null) {
							// A non-empty body is parsed into AccountInfo; an empty one reports
							// success with null, so listeners need a null check even when
							// connectionResult is true.
							listener.getUserInfoFinished(true, new Gson().fromJson(request.result, AccountInfo.class));
						}
					}
				} else {
					if (listener != null) {
						listener.getUserInfoFinished(false, null);
					}
				}
			}
		}).start();
	}

	/**
	 * 上传头像
	 */
	public void uploadUserPortrait(final int user_id, final String img, final LogicPersonalInterface listener) {
		Debug.i(TAG, "uploadUserPortrait");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "updateimg"));
				params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
				// img is placed in the form unchanged as user_img, so any encoding of the picture
				// has to be done before this call.
				params.add(new BasicNameValuePair("user_img", img));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/account/updateimg.ashx"), params, true);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "uploadUserPortrait responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "uploadUserPortrait response: 空");
						if (listener != null) {
							listener.uploadUserPortraitFinished(true, null);
						}
					} else {
						Debug.i(TAG, "uploadUserPortrait response content:" + request.result);
						if (listener != null) {
							// The parsed RequestResponse is passed on as is; this method does not
							// inspect it.
							listener.uploadUserPortraitFinished(true, new Gson().fromJson(request.result, RequestResponse.class));
						}
					}
				} else {
					if (listener != null) {
						listener.uploadUserPortraitFinished(false, null);
					}
				}
			}
		}).start();
	}

	/****
	 * 个人档案-写字记录
	 * 
	 * @param id_max
	 *            本地保留的最大id
	 * @param id_min
	 *            本地保留的最小id
	 */
	public void getWritingRecordList(final int get_user_id, final int id_max, final int id_min, final boolean refresh,
			final LogicPersonalInterface listener) {
		Debug.i(TAG, "getWritingRecordList");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_user_copy"));
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(get_user_id)));
				// The id bounds go out under copy_ names here, book_ for publish records and
				// collect_ for favourites; for example id_max 120 and id_min 101 become
				// copy_id_max "120" and copy_id_min "101".
				params.add(new BasicNameValuePair("copy_id_max", String.valueOf(id_max)));
				params.add(new BasicNameValuePair("copy_id_min", String.valueOf(id_min)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/copybook/g_user_copy.ashx"), params, false);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getWritingRecordList responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getWritingRecordList response: 空");
						if (listener != null) {
							// The callback for this list is named getWritingRecordList, with no
							// Finished suffix, unlike the other list callbacks.
							listener.getWritingRecordList(true, null, refresh);
						}
					} else {
						Debug.i(TAG, "getWritingRecordList response content:" + request.result);
						if (listener != null) {
							listener.getWritingRecordList(true, new Gson().fromJson(request.result, WritingInfoList.class),refresh);
						}
					}
				} else {
					if (listener != null) {
						listener.getWritingRecordList(false, null, refresh);
					}
				}
			}
		}).start();
	}

	/****
	 * 个人档案-发布记录
	 * 
	 * @param id_max
	 *            本地保留的最大id
	 * @param id_min
	 *            本地保留的最小id
	 */
	public void getPublishRecordList(final int get_user_id, final int id_max, final int id_min, final boolean refresh,
			final LogicPersonalInterface listener) {
		Debug.i(TAG, "getPublishRecordList");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Same paging scheme as the writing records, with act g_user_copybook and book_
				// bound names.
				params.add(new BasicNameValuePair("act", "g_user_copybook"));
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(get_user_id)));
				params.add(new BasicNameValuePair("book_id_max", String.valueOf(id_max)));
				params.add(new BasicNameValuePair("book_id_min", String.valueOf(id_min)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/copybook/g_user_copybook.ashx"), params, false);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getPublishRecordList responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getPublishRecordList response: 空");
						if (listener != null) {
							listener.getPublishRecordListFinished(true, null, refresh);
						}
					} else {
						Debug.i(TAG, "getPublishRecordList response content:" + request.result);
						if (listener != null) {
							// A non-empty body is parsed into BooksList and refresh is echoed back
							// unchanged.
							listener.getPublishRecordListFinished(true, new Gson().fromJson(request.result, BooksList.class), refresh);
						}
					}
				} else {
					if (listener != null) {
						listener.getPublishRecordListFinished(false, null, refresh);
					}
				}
			}
		}).start();
	}

	/****
	 * 个人档案-收藏记录
	 * 
	 * @param id_max
	 *            本地保留的最大id
	 * @param id_min
	 *            本地保留的最小id
	 */
	public void getFavourRecordList(final int get_user_id, final int id_max, final int id_min, final boolean refresh,
			final LogicPersonalInterface listener) {
		Debug.i(TAG, "getFavourRecordList");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Same paging scheme again, with act g_user_collect and collect_ bound names.
				params.add(new BasicNameValuePair("act", "g_user_collect"));
				params.add(new BasicNameValuePair("get_user_id", String.valueOf(get_user_id)));
				params.add(new BasicNameValuePair("collect_id_max", String.valueOf(id_max)));
				params.add(new BasicNameValuePair("collect_id_min", String.valueOf(id_min)));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/collectes/g_user_collect.ashx"), params, false);
				if (request != null && request.isConnectionOk()) {
					Debug.i(TAG, "getFavourRecordList responseCode:" + request.responseCode);
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i(TAG, "getFavourRecordList response: 空");
						if (listener != null) {
							listener.getFavourRecordListFinished(true, null, refresh);
						}
					} else {
						Debug.i(TAG, "getFavourRecordList response content:" + request.result);
						if (listener != null) {
							// A non-empty body is parsed into FavourInfoList; an empty body still
							// counts as a successful connection.
							listener.getFavourRecordListFinished(true, new Gson().fromJson(request.result, FavourInfoList.class), refresh);
						}
					}
				} else {
					if (listener != null) {
						listener.getFavourRecordListFinished(false, null, refresh);
					}
				}
			}
		}).start();
	}
	/* 删除写字记录 */
	public void deleteCopyHistory(final int copyid,final String userId, final LogicPersonalInterface listener) {
		// Deletes one writing record. Unlike the methods above it logs with an empty tag and does
		// not log when it starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "delete_fontcopy"));
				// Wrapping in a StringBuilder yields the same text as String.valueOf alone, so
				// copyid 7 is sent as "7".
				params.add(new BasicNameValuePair("copy_id", new StringBuilder(String.valueOf(copyid)).toString()));
				// userId is a String; String.valueOf turns a null userId into the text "null",
				// which is then sent as user_id.
				params.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(userId)).toString()));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/copybook/delete_fontcopy.ashx"),
						params, true);
				if (request != null && request.isConnectionOk()) {
					Debug.i("", "deleteFont responseCode:" + request.responseCode);
					Gson gson = new Gson();
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i("", "deleteFont response:空");
						if (listener != null) {
							listener.onCoypHisDeletedFinished(true, null);
						}
					} else {
						Debug.i("", "deleteFont response:" + request.result);
						if (listener != null) {
							// The callback name is spelled onCoypHisDeletedFinished, and overrides
							// have to match that spelling.
							listener.onCoypHisDeletedFinished(true, gson.fromJson(request.result, RequestResponse.class));
						}
					}
				} else {
					if (listener != null) {
						listener.onCoypHisDeletedFinished(false, null);
					}
				}
			}
		}).start();
	}
	/**
	 * Deletes one comment, sending comment_id, user_id and font_id as given strings; as in
	 * deleteCopyHistory, a null argument becomes the text "null" through String.valueOf.
	 */
	public void deleteComment(final String commentId,final String userId,final String fontId, final LogicPersonalInterface listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "delete_comment"));
				params.add(new BasicNameValuePair("comment_id", new StringBuilder(String.valueOf(commentId)).toString()));
				params.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(userId)).toString()));
				params.add(new BasicNameValuePair("font_id", new StringBuilder(String.valueOf(fontId)).toString()));
				HttpRequestResult request = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://server.example/MrWrite2/json/comments/delete_comment.ashx"),
						params, true);
				if (request != null && request.isConnectionOk()) {
					Debug.i("", "deleteComment responseCode:" + request.responseCode);
					Gson gson = new Gson();
					if (TextUtils.isEmpty(request.result)) {
						// 返回结果为空
						Debug.i("", "deleteComment response:空");
						if (listener != null) {
							listener.onCommentDeletedFinished(true, null);
						}
					} else {
						Debug.i("", "deleteComment response:" + request.result);
						if (listener != null) {
							// Same three outcomes as the other methods, reported through
							// onCommentDeletedFinished.
							listener.onCommentDeletedFinished(true, gson.fromJson(request.result, RequestResponse.class));
						}
					}
				} else {
					if (listener != null) {
						listener.onCommentDeletedFinished(false, null);
					}
				}
			}
		}).start();
	}

}
