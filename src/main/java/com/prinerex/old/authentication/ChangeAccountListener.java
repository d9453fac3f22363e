/*
 * Turns third-party platform binding callbacks into a toast and a broadcast. Each callback wraps
 * its outcome in a Message (arg1 is 1 for success, 2 for error and 3 for cancel; arg2 is the
 * action; obj is the platform) and sends it to a Handler made in the constructor. handleMessage
 * therefore runs on the constructing thread's looper and may touch the UI. Receivers listen for
 * the CHANGE_BIND_TRIRD action and read the "platform" name and "status" extras.
 */
package com.prinerex.old.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prinerex.FontApplication;
import com.prinerex.old.Tools;
import com.prinerex.view.ToastUtil;

import java.util.HashMap;

public class ChangeAccountListener implements Handler.Callback, Runnable, PlatformActionListener {
	
	public static String CHANGE_BIND_TRIRD = "change_bind";

	/**
	 * Values placed in the broadcast's "status" extra, one each for success, cancel and error.
	 */
	public static int BIND_COMPLETE = 0x11;
	public static int BIND_CANCEL = 0x22;
	public static int BIND_ERROR = 0x33;

	private Handler handler;
	/** 认证凭证 */
	private String _auth;
	/** open_id */
	private String _id;

	/** 过期时间 */
	private long _expire_date;

	

	public Activity context;
	
	public ChangeAccountListener(Activity context) {
		this.context = context;
		// The Handler binds to the looper of the thread running this constructor, so that thread
		// must have a looper.
		handler = new Handler(this);
		handler.post(this);
	}

	@Override
	public void onComplete(Platform weibo, int action, HashMap<String, Object> res) {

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
		String text = Tools.actionToString(msg.arg2);

		Platform weibo = (Platform) msg.obj;

		Intent intent = new Intent(CHANGE_BIND_TRIRD);

		switch (msg.arg1) {
		// On success, the platform's stored token, user id and expiry time are copied into the
		// fields before the toast and broadcast.
		case 1: {
			/** 成功 */
			_auth = weibo.getDb().getToken();
			String tokenText = weibo.getName() + " get token: " + weibo.getDb().getToken();

			_id = weibo.getDb().getUserId();

			_expire_date = weibo.getDb().getExpiresTime();

			ToastUtil.showToast(FontApplication.getInstance(), "绑定成功！", ToastUtil.LENGTH_SHORT);

			intent.putExtra("platform", weibo.getName());
			intent.putExtra("status", BIND_COMPLETE);
			context.sendBroadcast(intent);

			break;
		}
		case 2: {
			ToastUtil.showToast(FontApplication.getInstance(), "绑定失败！返回错误", ToastUtil.LENGTH_SHORT);
			intent.putExtra("platform", weibo.getName());
			intent.putExtra("status", BIND_ERROR);
			context.sendBroadcast(intent);
			break;
		}
		case 3: {
			/** 取消 */
			ToastUtil.showToast(FontApplication.getInstance(), "取消绑定！", ToastUtil.LENGTH_SHORT);
			intent.putExtra("platform", weibo.getName());
			intent.putExtra("status", BIND_CANCEL);
			context.sendBroadcast(intent);
			break;
		}

		}

		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}
