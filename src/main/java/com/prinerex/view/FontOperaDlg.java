/*
 * Shows a list dialog of actions for one copybook entry and carries out the chosen action. Sharing
 * opens a second list, which either launches ShareBookActivity with a platform index or hands the
 * picture to PlatformLogic. Deleting asks for confirmation, shows a loading dialog and sends a
 * delete request on a background thread. FontDeleteLogic builds that request and reports the
 * outcome through a FontDeleteInterface, whose handler here returns to the UI thread and passes
 * the position, id and success flag to the caller's listener. The context given to the constructor
 * is cast to Activity, so it must be one.
 */
package com.prinerex.view;

import com.prinerex.view.LoadingDialog;

import com.prinerex.view.ToastUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.HttpRequestResult;
import com.prinerex.bean.RequestResponse;
import com.prinerex.function.finish.ShareBookActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.openplatform.PlatformLogic;
import com.prinerex.openplatform.PlatformLogicInterface;
import app.util2.HttpClient;
import com.prinerex.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FontOperaDlg {
	private int mFontId;
	private String mFontPicUrl;
	private OnFontOperaMenuSelectedListener mListener;
	private Context mContext;
	private int mPosition;
	private boolean mCanDelete;
	private boolean mShareLocal;

	/**
	 * Tags are the array indexes that initItems assigns, so tag 0 opens the share menu and tag 1
	 * deletes only while the string array resources keep that order.
	 */
	private DialogList.OnListItemSelectedListener mDlgOperaListener = new DialogList.OnListItemSelectedListener() {
		@Override
		public void onListItemSelected(DialogList.Item item) {
			switch (item.tag) {
			case 0:
				new DialogList.Builder(mContext).setTitle("字帖分享")
						.setItems(initItems(R.array.detailoperashare)).setCancelable(true)
						.setOnListItemSelectedListener(mDlgOperaShareListener).create().show();
				break;
			case 1:
				// Checking the network first means no confirmation prompt appears while offline.
				if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
					ToastUtil.showToast(mContext, "当前无网络，请稍后再试", ToastUtil.LENGTH_LONG);
				} else {
					// Only the button attached as the negative button starts the deletion; the
					// positive button just closes the prompt.
					new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要删除此字帖吗？")
							.setPositiveButton("取消", null).setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface p1, int p2) {
									LoadingDialog.getInstance(mContext).showProgressDialog("正在删除...", true,
											true, null, null);
									// The loading dialog stays up until mFontDeleteListener
									// dismisses it when the request reports back.
									FontDeleteLogic.getInstance().deleteFont(mFontId, CurrentUserInfoContainer.getInstance().getUser_id(), mFontDeleteListener);
								}
							}).setCancelable(false).create().show();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Tags 0 and 1 open ShareBookActivity with share_platform set to the tag. Tags 2 and 3 ignore
	 * the intent and pass the picture URL and the local flag to PlatformLogic under two platform
	 * names.
	 */
	private DialogList.OnListItemSelectedListener mDlgOperaShareListener = new DialogList.OnListItemSelectedListener() {
		@Override
		public void onListItemSelected(DialogList.Item item) {
			Intent intent = new Intent(mContext, ShareBookActivity.class);
			intent.putExtra("img_url", mFontPicUrl);
			intent.putExtra("img_local", mShareLocal);
			switch (item.tag) {
			case 0:
				intent.putExtra("share_platform", 0);
				((Activity) mContext).startActivity(intent);
				break;
			case 1:
				intent.putExtra("share_platform", 1);
				((Activity) mContext).startActivity(intent);
				break;
			case 2:
				PlatformLogic.getInstance().shareToWeChat(mContext, "Wechat", "写字先生字帖分享", "", null, mFontPicUrl, mShareLocal, false,
						new app.common.share.ShareCallback());
				break;
			case 3:
				PlatformLogic.getInstance().shareToWeChat(mContext, "WechatMoments", "写字先生字帖分享", "", null, mFontPicUrl, mShareLocal, false,
						new app.common.share.ShareCallback());
				break;

			default:
				break;
			}

		}
	};

	/**
	 * deleteFont calls this from its worker thread, so all dialog and toast work is posted with
	 * runOnUiThread. The loading dialog is dismissed even when no listener is set, but then no
	 * result is reported.
	 */
	private FontDeleteInterface mFontDeleteListener = new FontDeleteInterface() {
		@Override
		public void onFontDeleteFinish(final boolean connection, final RequestResponse result) {
			super.onFontDeleteFinish(connection, result);
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.getInstance(mContext).dismiss();
					if (mListener != null) {
						if (!connection) {
							ToastUtil.showToast(mContext, "连接失败，无法删除字帖，请稍后再试",
									ToastUtil.LENGTH_LONG);
						} else {
							// A null result covers both an empty reply body and a body Gson could
							// not parse; either one counts as a failure.
							if (result != null && result.isSuccess()) {
								ToastUtil.showToast(mContext, "字帖删除成功", ToastUtil.LENGTH_LONG);
								mListener.onFontDelete(mPosition, mFontId, true);
								return;
							} else {
								ToastUtil
										.showToast(mContext, "无法删除字帖，请稍后再试", ToastUtil.LENGTH_LONG);
							}
						}
						// Reached after a connection failure or an unsuccessful reply, so the
						// listener hears exactly once per request, with false here.
						mListener.onFontDelete(mPosition, mFontId, false);
					}
				}
			});
		}
	};

	/**
	 * canDelete picks the full or the limited action menu in show. shareLocal is passed to every
	 * share target, as the img_local extra or as the PlatformLogic flag.
	 */
	public FontOperaDlg(Context context, int position, int fontId, String picUrl, boolean canDelete, boolean shareLocal) {
		mPosition = position;
		mCanDelete = canDelete;
		mContext = context;
		mFontId = fontId;
		mFontPicUrl = picUrl;
		mShareLocal = shareLocal;
	}

	public void setOnFontOperaMenuSelectedListener(OnFontOperaMenuSelectedListener listener) {
		this.mListener = listener;
	}

	public interface OnFontOperaMenuSelectedListener {
		void onFontDelete(int position, int bookId, boolean succ);
	}

	/**
	 * Replaces any listener set earlier through setOnFontOperaMenuSelectedListener.
	 */
	public void show(OnFontOperaMenuSelectedListener listener) {
		mListener = listener;
		new DialogList.Builder(mContext).setTitle("字帖操作")
				.setItems(initItems(mCanDelete ? R.array.detailopera : R.array.detailopera_limit)).setCancelable(true)
				.setOnListItemSelectedListener(mDlgOperaListener).create().show();
	}

	public void showShareMenu() {
		new DialogList.Builder(mContext).setTitle("字帖分享")
				.setItems(initItems(R.array.detailoperashare)).setCancelable(true)
				.setOnListItemSelectedListener(mDlgOperaShareListener).create().show();
	}

	/**
	 * Each entry's tag is its index; for example, a three-entry array yields items tagged 0, 1 and
	 * 2.
	 */
	private DialogList.Item[] initItems(int typesname) {
		String[] types = mContext.getResources().getStringArray(typesname);
		DialogList.Item[] items = new DialogList.Item[types.length];

		for (int i = 0; i < types.length; i++) {
			DialogList.Item item = new DialogList.Item();
			item.itemText = types[i];
			item.tag = i;
			items[i] = item;
		}
		return items;
	}

	public static class FontDeleteLogic {
		private static FontDeleteLogic instance;

		private FontDeleteLogic() {
		};

		/**
		 * Created lazily on first call, with no locking.
		 */
		public static FontDeleteLogic getInstance() {
			if (instance == null) {
				instance = new FontDeleteLogic();
			}
			return instance;
		}

		/**
		 * Returns at once. The worker thread posts act, book_id and user_id, then calls the
		 * listener with (false, null) when the connection fails. An empty body or a parse failure
		 * gives (true, null); otherwise it gives (true, the parsed response).
		 */
		public void deleteFont(final int bookid, final int userId, final FontDeleteInterface listener) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("act", "delete_copybook"));
					params.add(new BasicNameValuePair("book_id", bookid + ""));
					params.add(new BasicNameValuePair("user_id", userId + ""));

					HttpRequestResult response = HttpClient.getInstence().sendRequest(
							app.util.ServerUrls.at("http://api.example/MrWrite2/json/copybook/delete_copybook.ashx"), params, true);

					if (response != null && response.isConnectionOk()) {
						Debug.i("", "deleteFont responseCode:" + response.responseCode);
						Gson gson = new Gson();
						if (TextUtils.isEmpty(response.result)) {
							Debug.i("", "deleteFont response:空");
							if (listener != null) {
								listener.onFontDeleteFinish(true, null);
							}
						} else {
							Debug.i("", "deleteFont response:" + response.result);
							RequestResponse parsed = null;
							try {
								parsed = gson.fromJson(response.result, RequestResponse.class);
							} catch (JsonParseException e) {
								Debug.i("", "deleteFont response parse failed");
							}
							if (listener != null) {
								listener.onFontDeleteFinish(true, parsed);
							}
						}
					} else {
						if (listener != null) {
							listener.onFontDeleteFinish(false, null);
						}
					}
				}
			}).start();
		}
	}

	/**
	 * The default callback does nothing, and callers override it. Because this class is not
	 * static, each instance needs an enclosing FontOperaDlg.
	 */
	public class FontDeleteInterface {
		public void onFontDeleteFinish(boolean connection, RequestResponse result) {
		}
	}
}
