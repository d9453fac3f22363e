/*
 * Wraps four message requests to the server, each run on its own new Thread so the calling thread
 * returns at once. Every method builds form parameters from an act name, the user id and id
 * bounds, and posts them through HttpClient. It then reports to the given LogicMessageInterface on
 * that worker thread, not the caller's. The outcomes are (false, null) for a null response, a
 * connection that is not ok, or JSON that fails to parse; (true, null) for an empty body; and
 * (true, parsed object) otherwise. The three list methods pass their refresh argument back
 * unchanged so the caller can match a result to its request.
 */
package com.prinerex.function.message;

import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.bean.CommentedInfoList;
import com.prinerex.bean.FavouredInfoList;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.MessageNewCounts;
import com.prinerex.bean.WritingInfoList;
import app.util2.HttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能：消息相关接口业务
 */
public class LogicMessage {
	
	/**
	 * Created lazily by getInstance; the class holds no per-request fields, so every call can
	 * share this one object.
	 */
	private static LogicMessage instance;
	private static final String TAG = "LogicMessage";
	
	private LogicMessage() {}
	
  /**
   * Returns the single instance, constructing it on the first call.
   */
  public static LogicMessage getInstance() {
    if (instance == null) {
      instance = new LogicMessage();
    }
    return instance;
  }
  
	/**
	 * 获取新消息数量
	 * @param id_max_writing 已读的最大临摹记录id
	 * @param id_max_favour 已读的最大收藏记录id
	 * @param id_max_comment 已读的最大评论记录id
	 * @param listener 结果监听器
	 */
	public void getMessagesNewCounts(final int get_user_id, final int id_max_writing, final int id_max_favour,
			final int id_max_comment, final LogicMessageInterface listener) {
		Debug.i(TAG, "getMessagesNewCounts");
		// A new thread is started per call and nothing cancels it, so repeated calls run side by
		// side and their callbacks can come back in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_my_message"));
				params.add(new BasicNameValuePair("user_id", get_user_id + ""));
				// String.valueOf sends the decimal form of each id, e.g. 45 becomes "45".
				params.add(new BasicNameValuePair("copy_id_max", String.valueOf(id_max_writing)));
				params.add(new BasicNameValuePair("collect_id_max", String.valueOf(id_max_favour)));
				params.add(new BasicNameValuePair("comment_id_max", String.valueOf(id_max_comment)));
				HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://service.example/MrWrite2/json/news/g_my_message.ashx"), params, false);
				// A null response and a connection that is not ok are treated alike, both reported
				// as failure with no data.
				if(response != null && response.isConnectionOk()){  // 访问成功
					Debug.i(TAG, "getMessagesNewCounts responseCode:" + response.responseCode);
					// TextUtils.isEmpty is true for a null or zero-length body; that is reported
					// as success with null counts, so the listener must handle null data even when
					// connectedSuccess is true.
					if(TextUtils.isEmpty(response.result)){  // 没有发现数据
						Debug.i(TAG, "getMessagesNewCounts response: 空");
						if(listener!=null)listener.getMessagesNewCountsFinished(true, null);
					}else {  // 显示结果
						Debug.i(TAG, "getMessagesNewCounts response content:" + response.result);
						// fromJson throws on malformed JSON; that case is reported like a failed
						// connection.
						MessageNewCounts counts;
						try {
							// Gson maps JSON fields onto MessageNewCounts by name; a body holding
							// JSON null yields null counts here.
							counts = new Gson().fromJson(response.result, MessageNewCounts.class);
						} catch (JsonParseException e) {
							if(listener != null)listener.getMessagesNewCountsFinished(false, null);
							return;
						}
						if(listener!=null)listener.getMessagesNewCountsFinished(true, counts);
					}
				}else {  // 失败
					if(listener != null)listener.getMessagesNewCountsFinished(false, null);
				}
			}
		}).start();
	}
	
	/**
	 *  获取消息--被临摹
	 * @param copy_id_max 最大记录id
	 * @param copy_id_min 最小记录id
	 * 		 <= 0表示刷新最新数据，否则按需加载
	 * @param listener 结果监听器
	 */
	public void getMessagesWritten(final int get_user_id, final int copy_id_max, final int copy_id_min,final boolean refresh,
			final LogicMessageInterface listener) {
		Debug.i(TAG, "getMessagesWritten");
		// Same pattern as getMessagesNewCounts but with both a max and a min bound;
		// FragmentMessageWritten passes 0 for the max and either 0 or its last copy_id for the
		// min.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_be_copied"));
				params.add(new BasicNameValuePair("user_id", get_user_id + ""));
				params.add(new BasicNameValuePair("copy_id_max", String.valueOf(copy_id_max)));
				// Example: a pull-up after a batch ending at copy_id 45 sends copy_id_min "45"; a
				// pull-down sends "0".
				params.add(new BasicNameValuePair("copy_id_min", String.valueOf(copy_id_min)));
				HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://service.example/MrWrite2/json/copybook/g_be_copied.ashx"), params, false);
				if(response != null && response.isConnectionOk()){  // 访问成功
					Debug.i(TAG, "getMessagesWritten responseCode:" + response.responseCode);
					if(TextUtils.isEmpty(response.result)){  // 没有发现数据
						Debug.i(TAG, "getMessagesWritten response: 空");
						// On a load-more, FragmentMessageWritten treats this null list as "no more
						// items" and only shows a toast.
						if(listener!=null)listener.getMessagesWrittenFinished(true, null, refresh);
					}else {  // 显示结果
						Debug.i(TAG, "getMessagesWritten response content:" + response.result);
						WritingInfoList list;
						try {
							list = new Gson().fromJson(response.result, WritingInfoList.class);
						} catch (JsonParseException e) {
							// The parse failure keeps the original refresh flag so the caller
							// still stops the right pull indicator.
							if(listener != null)listener.getMessagesWrittenFinished(false, null, refresh);
							return;
						}
						if(listener!=null)listener.getMessagesWrittenFinished(true, list, refresh);
					}
				}else {  // 失败
					if(listener != null)listener.getMessagesWrittenFinished(false, null, refresh);
				}
			}
		}).start();
	}
	
		
	/**
	 *  获取消息--被评论
	 * @param comment_id_max 最大记录id
	 * @param comment_id_min 最小记录id
	 * 		 <= 0表示刷新最新数据，否则按需加载
	 * @param listener 结果监听器
	 */
	public void getMessagesCommented(final int get_user_id, final int comment_id_max, final int comment_id_min,final boolean refresh,
			final LogicMessageInterface listener) {
		Debug.i(TAG, "getMessagesCommented");
		// Same request flow as getMessagesWritten, with comment ids and a CommentedInfoList result
		// routed to getMessagesCommentedFinished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_be_commented"));
				params.add(new BasicNameValuePair("user_id", get_user_id + ""));
				params.add(new BasicNameValuePair("comment_id_max", String.valueOf(comment_id_max)));
				params.add(new BasicNameValuePair("comment_id_min", String.valueOf(comment_id_min)));
				HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://service.example/MrWrite2/json/comments/g_be_commented.ashx"), params, false);
				if(response != null && response.isConnectionOk()){  // 访问成功
					Debug.i(TAG, "getMessagesCommented responseCode:" + response.responseCode);
					if(TextUtils.isEmpty(response.result)){  // 没有发现数据
						Debug.i(TAG, "getMessagesCommented response: 空");
						if(listener!=null)listener.getMessagesCommentedFinished(true, null, refresh);
					}else {  // 显示结果
						Debug.i(TAG, "getMessagesCommented response content:" + response.result);
						CommentedInfoList list;
						try {
							list = new Gson().fromJson(response.result, CommentedInfoList.class);
						} catch (JsonParseException e) {
							if(listener != null)listener.getMessagesCommentedFinished(false, null, refresh);
							return;
						}
						if(listener!=null)listener.getMessagesCommentedFinished(true, list, refresh);
					}
				}else {  // 失败
					if(listener != null)listener.getMessagesCommentedFinished(false, null, refresh);
				}
			}
		}).start();
	}
	
	/**
	 *  获取消息--被收藏
	 * @param collect_id_max 最大记录id
	 * @param collect_id_min 最小记录id
	 * 		 <= 0表示刷新最新数据，否则按需加载
	 * @param listener 结果监听器
	 */
	public void getMessagesFavoured(final int get_user_id, final int collect_id_max, final int collect_id_min,final boolean refresh,
			final LogicMessageInterface listener) {
		Debug.i(TAG, "getMessagesFavoured");
		// Same request flow again for collected records, routing results to
		// getMessagesFavouredFinished.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("act", "g_be_collected"));
				params.add(new BasicNameValuePair("user_id", get_user_id + ""));
				params.add(new BasicNameValuePair("collect_id_max", String.valueOf(collect_id_max)));
				params.add(new BasicNameValuePair("collect_id_min", String.valueOf(collect_id_min)));
				HttpRequestResult response = HttpClient.getInstence().sendRequest(app.util.ServerUrls.at("http://service.example/MrWrite2/json/collectes/g_be_collected.ashx"), params, false);
				if(response != null && response.isConnectionOk()){  // 访问成功
					Debug.i(TAG, "getMessagesFavoured responseCode:" + response.responseCode);
					if(TextUtils.isEmpty(response.result)){  // 没有发现数据
						Debug.i(TAG, "getMessagesFavoured response: 空");
						if(listener!=null)listener.getMessagesFavouredFinished(true, null, refresh);
					}else {  // 显示结果
						Debug.i(TAG, "getMessagesFavoured response content:" + response.result);
						FavouredInfoList list;
						try {
							list = new Gson().fromJson(response.result, FavouredInfoList.class);
						} catch (JsonParseException e) {
							if(listener != null)listener.getMessagesFavouredFinished(false, null, refresh);
							return;
						}
						if(listener!=null)listener.getMessagesFavouredFinished(true, list, refresh);
					}
				}else {  // 失败
					// The failure path also keeps refresh, as the other list methods do.
					if(listener != null)listener.getMessagesFavouredFinished(false, null, refresh);
				}
			}
		}).start();
	}
	
	
	
	
}
