/*
 * Fetches a font's download information from the server through a lazily created singleton.
 * getBookFromServer posts form parameters on a new thread, parses a non-empty reply into
 * FontDownloadInfo with Gson and reports to the listener on that worker thread. The listener gets
 * (true, info) when the reply parses, (true, null) for an empty body, and (false, null) for a
 * failed connection or unparseable JSON. With a null listener the request is still sent and its
 * result dropped.
 */
package com.prinerex.function.writing;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.bean.FontDownloadInfo;
import com.prinerex.bean.HttpRequestResult;
import app.util2.HttpClient;
import com.prinerex.util.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LogicFont {
	private static LogicFont instance;

	private LogicFont() {
	}

	public static LogicFont getInstance() {
		if (instance == null) {
			instance = new LogicFont();
		}
		return instance;
	}

	/**
	 * Returns at once; the listener runs on the worker thread, so any UI work it does has to be
	 * moved to the main thread.
	 */
	public void getBookFromServer(final int user_id,final int font_id,final String cpid,final LogicFontInterface listener) {
		Debug.i(TAG, "getBookFromServer");
		new Thread(new Runnable() {

			public void run() {

				String url = app.util.ServerUrls.at("http://api.example/MrWrite2/json/fonts/fontdownload.ashx");
				List<NameValuePair> pairList = new ArrayList<NameValuePair>();
				pairList.add(new BasicNameValuePair("act",
						"fontdownload"));
				// Integer ids are sent as decimal strings via concatenation, e.g. 42 becomes "42".
				pairList.add(new BasicNameValuePair("user_id", user_id
						+ ""));
				pairList.add(new BasicNameValuePair("deviceID",
						PhoneUtil.getPhoneImei(FontApplication.getInstance())));
				pairList.add(new BasicNameValuePair("font_id", font_id + ""));
				pairList.add(new BasicNameValuePair("clientSW", FontApplication.clientSW));
				pairList.add(new BasicNameValuePair("cpid", cpid));
				
				Debug.i(TAG, "cpid:"+cpid);
				HttpClient httpUtils = HttpClient.getInstence();
				HttpRequestResult response = httpUtils.sendRequest(url,
						pairList, false);
				if (response != null && response.isConnectionOk()) {
					Gson gson = new Gson();
					// An empty body is still treated as success, so listeners must accept a true
					// flag with null info.
					if(TextUtils.isEmpty(response.result))
					{
						if (listener != null) {
							listener.getFontFromServer(true, null);
						}
					}else{
						Debug.i(TAG, "result  " + response.result);
						if (listener != null) {
							// A body that is not valid JSON is reported as (false, null).
							FontDownloadInfo info;
							try {
								info = gson.fromJson(response.result, FontDownloadInfo.class);
							} catch (JsonParseException e) {
								Debug.i(TAG, "result parse failed");
								listener.getFontFromServer(false, null);
								return;
							}
							listener.getFontFromServer(true, info);
						}
					}
					
				} else {
					Debug.i(TAG, "!response.isConnectionOk()");
					if (listener != null) {
						listener.getFontFromServer(false, null);
					}

				}
			}
		}).start();
	}

	private final static String TAG = "LogicFont";

}
