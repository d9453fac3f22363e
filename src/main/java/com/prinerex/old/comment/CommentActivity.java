/*
 * Shows the comments for one show, identified by the "show_id" intent extra, in a pull-to-refresh
 * list, and lets the current user post a new comment or reply to a tapped one. Fetch and post
 * results from the async HTTP callbacks are passed as Message codes to MyHandler, which updates
 * the progress bar, title and adapter. A fetch with flag false reports code 0, the first load that
 * builds the adapter. A fetch with flag true reports code 38, the refresh path that reuses the
 * adapter and stops the list's indicators. A successful post triggers a flag-true refetch. Draft
 * text is kept in mCs so a reopened input dialog restores it, and the emoji picker always inserts
 * into the most recently created input field, mTx.
 */
package com.prinerex.old.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinerex.Debug;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.old.CommentItem;
import com.prinerex.old.CommentItemList;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.MemoryTools;
import com.prinerex.old.Result;
import com.prinerex.old.comment.emoji.EmojiParser;
import com.prinerex.old.comment.emoji.EmoticonUtil;
import com.prinerex.old.comment.emoji.FaceAdapter;
import com.prinerex.old.comment.emoji.ParseMsgUtil;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.NetworkUtil;
import app.util2.TimeUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.view.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends Activity implements XListView.IXListViewListener {
	
	/**
	 * Message codes for MyHandler; they share one switch with the fetch codes 0, 1 and 38, so any
	 * new code must differ from all five.
	 */
	private static final int COMMENT_SUCCESS = 3;
	private static final int COMMENT_FAIL = 4;
	private XListView mList;
	protected Dialog mFaceDialog;
	protected GridView mFacesGridView;
	protected ImageView mHideFaceView;
	private CommentAdapter mAdapter;
	/**
	 * Taken from the intent extra, with 0 when the extra is absent, and reused for every fetch and
	 * post.
	 */
	private int show_id;
	private MyHandler mHandler;
	/**
	 * Written by requestServer's success callback before it sends its message, then read by
	 * MyHandler cases 0 and 38.
	 */
	private CommentItemList list;
	private HashMap<String, ArrayList<String>> mEmojiMap;
	private ArrayList<String> emojiGroup;
	private TextView mTextTitle;
	private ProgressBar mPb;
	private Button mEditText;
	private Dialog dialog;
	private ViewGroup m_contentView = null;

	private int user_id;
	/**
	 * Draft text shared by both input dialogs; cleared in onStop and after a successful post.
	 */
	private CharSequence mCs = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.push(this);
		// A custom title must be requested before setContentView, and its layout can only be set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.activity_comment);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,    
		        R.layout.head);//另外创建TitleBar标题栏 
		
		Intent i = getIntent();

		user_id = CurrentUserInfoContainer.getInstance().getCurrentUserId();
		
		show_id = i.getIntExtra("show_id", 0);
		
		// Flag false, so the answer arrives as code 0, which hides the spinner shown below and
		// builds the adapter.
		requestServer(show_id, false);

		mPb = (ProgressBar) findViewById(R.id.progressbar);
		mPb.setVisibility(View.VISIBLE);

		mTextTitle = (TextView) findViewById(R.id.head_name_text);
		mTextTitle.setText("所有评论");
		mList = (XListView) findViewById(R.id.list);
		// Pull-to-refresh and load-more both end in requestServer(show_id, true), which refetches
		// the whole list.
		mList.setPullLoadEnable(true);
		mList.setXListViewListener(this);

		mHandler = new MyHandler();
		
		mEmojiMap  = EmojiParser.getInstance(this).getEmoMap();
		// Only the "people" group is offered; initFaceInsertDialog reads emojiGroup, so this
		// assignment must come before it.
		emojiGroup = mEmojiMap.get("people");
		
		initFaceInsertDialog();
		
		findViewById(R.id.head_left_layout).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CommentActivity.this.finish();
			}
		});
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the list's header row, so rows are offset by one: a tap at
				// position 3 reads adapter item 2. getAdapter returns the header wrapper, so the
				// CommentAdapter is unwrapped first.
				if(position > 0){
						CommentItem item = (CommentItem) ((CommentAdapter)((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter()).getItem(position - 1);
						if(item == null) {
							ToastUtil.showToast(CommentActivity.this, "无法回复", ToastUtil.LENGTH_LONG);
							return ;
						} else {
							reply(item.getUser_name(), item.getUser_id());
						}
				}
				
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
		mCs = null;
	}
	
	private TextWatcher textChangeListener = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Only non-blank text is saved, so deleting all text leaves the earlier draft in mCs.
			if(!s.toString().trim().equals("")){
				mCs = s;
			}
			
		}
	};
	
	/**
	 * Builds a new dialog on each call and reassigns the shared mTx and dialog fields, so the
	 * emoji picker and send button act on this newest dialog. reply_user_id is sent as to_user_id.
	 */
	private void reply(String name, final String reply_user_id) {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dlg_edit_comment, null);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText("回复：" + name);
		mTx = (EditText) v.findViewById(R.id.comment);
		mTx.addTextChangedListener(textChangeListener);
		mTx.setHint("写回复内容");
		if(mCs != null){
			mTx.setText(mCs);
		}
		dialog = new Dialog(CommentActivity.this, R.style.custom_dialog_comment);

		dialog.setContentView(v);
		dialog.show();
		
		v.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				mFaceDialog.show();
			}
		});
		
		v.findViewById(R.id.comment_left).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.comment_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The editable text, including any inserted emoji spans, is converted to the
				// outgoing message. Blank text or no network only shows a toast and leaves the
				// dialog open with its text; otherwise the dialog closes at once, before the
				// server answers.
				String comment = ParseMsgUtil.convertToMsg(mTx.getEditableText(), CommentActivity.this);
				Log.d("devuser", comment.trim().equals("") + "");
				if (comment == null || comment.trim().equals("")) {
					Toast.makeText(FontApplication.getInstance(), "回复内容不能为空",
							Toast.LENGTH_LONG).show();
				} else {

					if (!NetworkUtil.isNetworkAvailable(FontApplication
							.getInstance())) {
						ToastUtil.showToast(CommentActivity.this, "当前无网络，请联网后再试",
								ToastUtil.LENGTH_LONG);
					} else {

						sendCommentReply(user_id, show_id, comment, reply_user_id);

						dialog.dismiss();
					}
				}
			
			}
		});
	}

	/**
	 * Handles taps on R.id.button; any other id is ignored. It opens the same input dialog as
	 * reply, without a title or hint, also wires photo_text to the picker, and posts through
	 * sendComment, which sends an empty to_user_id.
	 */
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.button:
			
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.dlg_edit_comment, null);
			mTx = (EditText) view.findViewById(R.id.comment);
			mTx.addTextChangedListener(textChangeListener);
			if(mCs != null){
				mTx.setText(mCs);
			}
			dialog = new Dialog(CommentActivity.this,
					R.style.custom_dialog_comment);

			dialog.setContentView(view);
			dialog.show();
			
			view.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mFaceDialog.show();
				}
			});
			
			view.findViewById(R.id.photo_text).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mFaceDialog.show();
				}
			});
			
			view.findViewById(R.id.comment_left).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			view.findViewById(R.id.comment_right).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					 String comment = ParseMsgUtil.convertToMsg(mTx.getEditableText(), CommentActivity.this);

					if (comment == null || comment.trim().equals("")) {
						Toast.makeText(FontApplication.getInstance(),
								"不能发表空评论。", Toast.LENGTH_LONG).show();
					} else {

						if (!NetworkUtil.isNetworkAvailable(FontApplication
								.getInstance())) {
							ToastUtil.showToast(CommentActivity.this,
									"当前无网络，请联网后再试",
									ToastUtil.LENGTH_LONG);
						} else {

							sendComment(user_id, show_id, comment);

							dialog.dismiss();
						}
					}
				}
			});

			break;
		default:
			break;
		}
	}


	/**
	 * Sends a GET with act=gcomments and the show id. On a non-null body the parsed list is stored
	 * in the list field and the code is 38 when flag is true, otherwise 0. A null body or a
	 * failure gives code 1.
	 */
	public void requestServer(int id, final boolean flag) {

		AsyncHttpClient client = new AsyncHttpClient();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("act", "gcomments");
		params.put("show_id", String.valueOf(id));

		client.get(app.util.ServerUrls.at("http://api.service.example/MrWrite2/json/comments/gcomments.ashx"), new RequestParams(params),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String str) {
						Gson gson = new Gson();
						Message m = new Message();
						if (str != null) {
							Debug.i("", "getcomments response=" + str);

							list = gson.fromJson(str, CommentItemList.class);
							
							if(flag){
								m.what = 38;
							} else {
								m.what = 0;
							}

						} else {
							m.what = 1;
						}
						mHandler.sendMessage(m);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
					}

				});
	}

	/**
	 * Posts act=comment with an empty to_user_id. The user_id parameter sent to the server is read
	 * from CurrentUserInfoContainer when the request is built.
	 */
	public void sendComment(long user_id, int show_id,
			String text) {

		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "无网络连接，请联网后再试",
					ToastUtil.LENGTH_LONG);
			return;
		} else {

			// The non-cancelable progress dialog is dismissed in both the success and the failure
			// callback.
			LoadingDialog.getInstance(CommentActivity.this)
					.showProgressDialog("正在评论...", false, false, null, null);

			AsyncHttpClient client = new AsyncHttpClient();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "comment");
			params.put("to_user_id", "");
			params.put("show_id", String.valueOf(show_id));
			params.put("user_id", String.valueOf(CurrentUserInfoContainer
					.getInstance().getCurrentUserId()));
			params.put("text", text);
			client.post(app.util.ServerUrls.at("http://api.service.example/MrWrite2/json/comments/comment.ashx"), new RequestParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String str) {
							LoadingDialog.getInstance(
									CommentActivity.this).dismiss();
							Gson gson = new Gson();
							Debug.i("", "sendComment response=" + str);
							// A result of 0 maps to COMMENT_SUCCESS and 1 to COMMENT_FAIL, and an
							// unparsable or null body also maps to COMMENT_FAIL.
							Result r = gson.fromJson(str, Result.class);
							Message m = new Message();
							if (r != null) {
								if (Integer.valueOf(r.getResult()) == 0) {
									
									m.what = COMMENT_SUCCESS;
								} else if (Integer.valueOf(r.getResult()) == 1) {
									m.what = COMMENT_FAIL;
								}

							} else {
								m.what = COMMENT_FAIL;
							}
							mHandler.sendMessage(m);
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							LoadingDialog.getInstance(
									CommentActivity.this).dismiss();
							Message m = new Message();
							m.what = COMMENT_FAIL;
							mHandler.sendMessage(m);
						}

					});
		}
	}
	
	/**
	 * Same request and result mapping as sendComment, but to_user_id carries the id of the user
	 * being replied to, and the progress text differs.
	 */
	public void sendCommentReply(long user_id, int show_id,
			String text, String to_user_id) {

		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.showToast(this, "无网络连接，请联网后再试",
					ToastUtil.LENGTH_LONG);
			return;
		} else {

			LoadingDialog.getInstance(CommentActivity.this)
					.showProgressDialog("正在回复...", false, false, null, null);

			AsyncHttpClient client = new AsyncHttpClient();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("act", "comment");
			params.put("show_id", String.valueOf(show_id));
			params.put("user_id", String.valueOf(CurrentUserInfoContainer
					.getInstance().getCurrentUserId()));
			params.put("text", text);
			params.put("to_user_id", String.valueOf(to_user_id));
			client.post(app.util.ServerUrls.at("http://api.service.example/MrWrite2/json/comments/comment.ashx"), new RequestParams(params),
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String str) {
							LoadingDialog.getInstance(CommentActivity.this).dismiss();
							Gson gson = new Gson();
							Result r = gson.fromJson(str, Result.class);
							Message m = new Message();
							if (r != null) {
								if (Integer.valueOf(r.getResult()) == 0) {
									m.what = COMMENT_SUCCESS;
								} else if (Integer.valueOf(r.getResult()) == 1) {
									m.what = COMMENT_FAIL;
								}

							} else {
								m.what = COMMENT_FAIL;
							}
							mHandler.sendMessage(m);
						}

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							super.onFailure(arg0, arg1);
							LoadingDialog.getInstance(CommentActivity.this).dismiss();
							Message m = new Message();
							m.what = COMMENT_FAIL;
							mHandler.sendMessage(m);
						}

					});
		}
	}
	
	/**
	 * Created in onCreate with the no-argument constructor, so it is bound to the main thread's
	 * looper and may touch views.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 获取评论成功
			case 0:
				mPb.setVisibility(View.GONE);
				
				// The comment count is formatted into the R.string.comment template for the title.
				mTextTitle.setText(getString(R.string.comment, list.getComment_count()));
				// With a null comment list no adapter is set, but the spinner is still hidden.
				if (list.getList() != null) {
					mAdapter = new CommentAdapter(CommentActivity.this, list,
							String.valueOf(show_id),mTextTitle);
					mList.setAdapter(mAdapter);
				}
				break;

			// 评论成功，刷新评论
			case COMMENT_SUCCESS:
				// A flag-true refetch, so the existing adapter is updated through case 38.
				// Clearing mCs makes the next dialog open empty.
				requestServer(show_id,true);
				Toast.makeText(FontApplication.getInstance(), "评论成功",
						Toast.LENGTH_LONG).show();
				mCs = null;
				break;
			// 评论失败
			case COMMENT_FAIL:
				Toast.makeText(FontApplication.getInstance(), "评论失败",
						Toast.LENGTH_LONG).show();
				break;
			// 获取评论失败
			case 1:
				// Stops the refresh and load-more indicators as well, so a failed pull does not
				// keep them spinning.
				mPb.setVisibility(View.GONE);
				onLoad();
				Toast.makeText(FontApplication.getInstance(), "获取评论失败",
						Toast.LENGTH_LONG).show();
				break;
			// The refresh path creates the adapter if the first load never did, for example when
			// its comment list was null.
			case 38:
				onLoad();
				mTextTitle.setText(getString(R.string.comment, list.getComment_count()));
				if (list.getList() != null) {
					if (mAdapter == null) {
						mAdapter = new CommentAdapter(CommentActivity.this, list,
								String.valueOf(show_id),mTextTitle);
						mList.setAdapter(mAdapter);
					} else {
						mAdapter.setList(list);
						mAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from ActivityHelper's stack and releases drawables under RootView
		// before the super call.
		ActivityHelper.pop(this);
		MemoryTools.getInstance().nullViewDrawablesRecursive(
				findViewById(R.id.RootView));
		m_contentView = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		requestServer(show_id,true);
	}

	@Override
	public void onLoadMore() {
		requestServer(show_id, true);
	}
	
	@SuppressLint("SimpleDateFormat")
	private void onLoad() {
		mList.stopRefresh();
		mList.stopLoadMore();
		mList.setRefreshTime(TimeUtil.longToDateTimeString(TimeUtil.getCurrentTimeMillis()));
	}
	
	private EditText mTx;
	/**
	 * Builds the emoji picker once. Each grid item maps "itemImage" to the resource id of one code
	 * in emojiGroup, in the same order, so a grid position indexes straight back into emojiGroup.
	 */
	public void initFaceInsertDialog() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 10, 10, 10);
		mFaceDialog = new Dialog(CommentActivity.this, R.style.custom_dialog_comment);
		LayoutInflater inflater = LayoutInflater.from(CommentActivity.this);
		View layout = inflater.inflate(R.layout.dialog_emoji_select, (ViewGroup) findViewById(R.id.add_expression_layout));

		mFacesGridView = (GridView) layout.findViewById(R.id.fl_wb_show_face);
		mHideFaceView = (ImageView) layout.findViewById(R.id.dismiss_face);

		mFaceDialog.setContentView(layout, params);

		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		int cnt = emojiGroup.size();
		for (int i = 0; i < cnt; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("itemImage",
					EmoticonUtil.getEmoticonResId(emojiGroup.get(i), this));
			list.add(item);
		}

		FaceAdapter adapter = new FaceAdapter(this, list);
		mFacesGridView.setAdapter(adapter);
		mFacesGridView.setVisibility(View.VISIBLE);

		mFacesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				

				// Inserts at the cursor of the current mTx. mTx is set by then, because the picker
				// is only shown from the photo buttons of the input dialogs, which assign mTx
				// first. Html.fromHtml with the emoticon image getter turns the formatted face
				// into an image span.
				int i = mTx.getSelectionStart();
				mTx.getText().insert(i,
						Html.fromHtml(EmoticonUtil.formatFaces(emojiGroup.get(position)),
								EmoticonUtil.getImageGetter(CommentActivity.this), null)

				);

				mFaceDialog.dismiss();
			}

		});

		// Tapping outside closes the picker without inserting anything.
		mFaceDialog.setCanceledOnTouchOutside(true);
	}
}
