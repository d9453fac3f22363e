/*
 * Sends three copybook requests to a server, each on a fresh background thread, parses the JSON
 * reply with Gson and reports through a LogicFontCommentInterface callback. Every method builds
 * form parameters, calls HttpClient, then reports one of three outcomes: success with the parsed
 * object, success with null when the body is empty, or failure with null. Failure means there is
 * no response, the connection is not ok, or the JSON fails to parse. Callbacks run on the worker
 * thread, not the caller's, and a null listener just skips reporting.
 */
package com.prinerex.function.copybook;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.BookCopiesList;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import app.util2.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicFontComment {
	
	private static final String TAG = "LogicFont";
	
	/**
	 * Created on the first getInstance call; the class keeps no other state, so calls from
	 * different threads share nothing but this reference.
	 */
	private static LogicFontComment instance;
	
	private LogicFontComment() {
		
	}
	
	public static LogicFontComment getInstance() {
		if (null == instance) {
			instance = new LogicFontComment();
		}
		return instance;
	}
	
	/**
	 * Returns at once; the result comes later through getBookCopiesFromServer. Its last argument
	 * is true exactly when copy_id_min is 0, so min 0 gives true and min 40 gives false.
	 */
	public void getBookCopyDetailsFromServer(final int book_id, final int copy_id_max, final int copy_id_min, final LogicFontCommentInterface listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_book_copies"));
				params.add(new BasicNameValuePair("book_id", String.valueOf(book_id)));
				params.add(new BasicNameValuePair("copy_id_max", String.valueOf(copy_id_max)));
				params.add(new BasicNameValuePair("copy_id_min", String.valueOf(copy_id_min)));
				
				HttpRequestResult response = HttpClient.getInstence().sendRequest(
						app.util.ServerUrls.at("http://copybook.example/MrWrite2/json/copybook/g_book_copies.ashx"), params, false);
				
				// A null result and a not-ok connection both take the failure branch below.
				if (null != response && response.isConnectionOk()) {
					Debug.i(TAG, "getBookCopyDetailsFromServer responseCode:" + response.responseCode);
					
					Gson gson = new Gson();
					BookCopiesList result = null;
					// An empty body still counts as success, so the listener gets true with a null
					// list and must allow for it.
					if (TextUtils.isEmpty(response.result)) {
						if (null != listener) {
							listener.getBookCopiesFromServer(true, result, copy_id_min == 0 ? true : false);
						}
					}
					else {
						Debug.i(TAG, "getBookCopyDetailsFromServer result:" + response.result);
						
						// Malformed JSON makes Gson throw here, and the listener is then told
						// the request failed.
						try {
							result = gson.fromJson(response.result, BookCopiesList.class);
						} catch (JsonParseException e) {
							if (null != listener) {
								listener.getBookCopiesFromServer(false, null, copy_id_min == 0);
							}
							return;
						}
						if (null != listener) {
							listener.getBookCopiesFromServer(true, result, copy_id_min == 0 ? true : false);
						}
					}
				}
				else {
					// Reached when sendRequest returns null or isConnectionOk is false; reports
					// failure with no list but keeps the same isRefresh rule.
					if (null != listener) {
						listener.getBookCopiesFromServer(false, null, copy_id_min == 0);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Arguments are copied into final locals so the anonymous Runnable can read them; the outcome
	 * arrives through collectCopyBookFinished, which always echoes add.
	 */
	public void collectCopyBook(int user_id, int book_id, boolean add, final LogicFontCommentInterface listener) {
		Debug.i(TAG, "collectCopyBook");
		final int user_id_inner = user_id;
		final int book_id_inner = book_id;
		final boolean add_inner = add;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "collet"));
				params.add(new BasicNameValuePair("user_id", String.valueOf(user_id_inner)));
				// The book id is sent under the show_id key.
				params.add(new BasicNameValuePair("show_id", String.valueOf(book_id_inner)));
				// "0" adds the book to the collection, "1" removes it
				params.add(new BasicNameValuePair("delete_tag", add_inner ? "0" : "1"));
				
				HttpRequestResult response = HttpClient.getInstence().sendRequest(
						app.util.ServerUrls.at("http://copybook.example/MrWrite2/json/collectes/collet.ashx"), params, true);
				
				if (null != response && response.isConnectionOk()) {
					Debug.i(TAG, "collectCopyBook responseCode:" + response.responseCode);
					RequestResponse result = null;
					// As in the other methods, an empty body is reported as success with a null
					// result.
					if (TextUtils.isEmpty(response.result)) {
						Debug.i(TAG, "collectCopyBook response: 空");
						if (null != listener) {
							listener.collectCopyBookFinished(true, add_inner, result);
						}
					}
					else {
						Debug.i(TAG, "collectCopyBook response content:" + response.result);
						Gson gson = new Gson();
						try {
							result = gson.fromJson(response.result, RequestResponse.class);
						} catch (JsonParseException e) {
							if (null != listener) {
								listener.collectCopyBookFinished(false, add_inner, null);
							}
							return;
						}
						if (null != listener) {
							listener.collectCopyBookFinished(true, add_inner, result);
						}
					}
				}
				else {
					if (null != listener) {
						listener.collectCopyBookFinished(false, add_inner, null);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Same pattern as the other requests, reporting through getBookDetailsFinished; user_id is
	 * sent alongside book_id.
	 */
	public void getBookDetailsFromServer(final int book_id, final int user_id, final LogicFontCommentInterface listener) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_copybook_detail"));
				params.add(new BasicNameValuePair("book_id", String.valueOf(book_id)));
				params.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
				
				HttpRequestResult response = HttpClient.getInstence().sendRequest(
						app.util.ServerUrls.at("http://copybook.example/MrWrite2/json/copybook/g_copybook_detail.ashx"), params, false);
				
				if (null != response && response.isConnectionOk()) {
					Debug.i(TAG, "getBookDetailsFromServer response code:" + response.responseCode);
					Gson gson = new Gson();
					BookDetails bookDetails = null;
					if (TextUtils.isEmpty(response.result)) {
						if (null != listener) {
							listener.getBookDetailsFinished(true, bookDetails);
						}
					}
					else {
						Debug.i(TAG, "getBookDetailsFromServer result" + response.result);
						// A parse failure reports false and returns, so the success callback below
						// is not also called.
						try {
							bookDetails = gson.fromJson(response.result, BookDetails.class);
						} catch (JsonParseException e) {
							if (null != listener) {
								listener.getBookDetailsFinished(false, null);
							}
							return;
						}
						if (null != listener) {
							listener.getBookDetailsFinished(true, bookDetails);
						}
					}
				}
				else {
					if (null != listener) {
						listener.getBookDetailsFinished(false, null);
					}
				}
				
			}
		}).start();
	}
}
