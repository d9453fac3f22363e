/*
 * Builds a preview of a finished character book, or shares a supplied image to a third-party
 * platform, depending on the intent extras that initData reads. When "share_platform" is present,
 * the given image is shown, and the upload button sends the edited description through
 * PlatformLogic; results come back through mShareListener. Otherwise, drawShowJPG runs on a
 * TaskExecutor worker and builds a 640x640 image. Each written character is verified, placed at
 * its GlyphLayout slot on a transparent layer, and that layer is merged onto the background. The
 * worker and the upload listener report to ShareHandler by message codes, and the handler updates
 * the UI on the main thread. mBitmapBackground is written by the worker, read by the handler and
 * recycled in onDestroy.
 */
package com.prinerex.function.finish;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;

import com.prinerex.R;
import app.common.AppLog;
import com.prinerex.TaskExecutor;
import app.common.share.ShareCallback;
import com.prinerex.openplatform.PlatformLogic;
import com.prinerex.bean.AddBookInfo;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.commonlogic.ImageVerifier;
import app.brush.config.GlyphLayout;
import com.prinerex.home.HomeActivity;
import com.prinerex.old.UserSession;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import app.util2.BitmapUtils;
import app.util2.AppUtil;
import app.util.FileUtil;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import app.util2.ZipFileUtil;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ShareBookActivity extends BaseABActivity {
	private static final String TAG = "ShareBookActivity";
	/** 描述框 */
	private EditText editText;
	/** 显示的字 */
	private ImageView showView;
	private Button shareButton;
	public static int mEventTakepartId = -1;

	private String mTimeDraftLong;// 此草稿版本号
	private String pic_files;
	private String mFontId, font_description;

	// 存放布局参数
	private int layout_type;
	private int brush_type;
	private float brush_width;
	private int brush_color;
	private int subject_id;

	/**
	 * 是否需要重新生成logo
	 * */
	private boolean mRedrawLogo;

	/**
	 * Message codes handled by ShareHandler: the drawing worker posts MSG_DRAW_FINISH and
	 * MSG_DRAW_ERROR_CHECK_FAILED, and uploadBookListener posts the other four.
	 */
	private static final int MSG_DRAW_FINISH = 336;
	private static final int MSG_SAVE_SUCCESS = 337;
	private static final int MSG_SAVE_FAILED = 338;
	private static final int MSG_NET_FALSE = 339;
	private static final int MSG_NET_EXCEPTION = 341;
	private static final int MSG_DRAW_ERROR_CHECK_FAILED = 342;

	private ShareHandler handler;

	private Context mContext;

	/**
	 * Values expected in the "share_platform" extra; mSharePlatform is matched against them in
	 * thirdShareInitView and shareToThirdPlatform.
	 */
	public static final int SHARE_SINA = 0;
	public static final int SHARE_QQ = 1;
	public static final int SHARE_WEICHAT = 2;
	public static final int SHARE_QQ_FRIEND = 3;

	/**
	 * Set only in initData when "share_platform" is present; when false, pressing the upload
	 * button reads the description but sends nothing.
	 */
	private boolean mIsShareThirdPltform;
	private int mSharePlatform;
	private String mShareImgUrl;
	private boolean mShareImgLocal; // 图片是否为本地
	/**
	 * Defaults to an empty string, so platforms receive "" rather than null when no "jump_url"
	 * extra is given.
	 */
	private String mJumpUrl = "";
	/**
	 * initData sets at most one of mShareApp and mShareEvent, because "share_app" is checked
	 * before "share_event".
	 */
	private boolean mShareApp = false;
	private boolean mShareEvent = false;

	/** 是否显示过图片无法上传提示框 */
	private boolean mIsShownTip;

	/**
	 * Each callback hops to the UI thread with runOnUiThread before touching the loading dialog
	 * and toasts; only onComplete finishes the activity, so after an error or cancel the user
	 * stays on this screen.
	 */
	private ShareCallback mShareListener = new ShareCallback() {

		@Override
		public void onComplete(String paramAnonymousString) {
			super.onComplete(paramAnonymousString);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(ShareBookActivity.this, R.string.finish_share_success, ToastUtil.TYPE_SHARE);
					finish();
				}
			});
		}

		@Override
		public void onError(String paramAnonymousString) {
			super.onError(paramAnonymousString);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(ShareBookActivity.this, R.string.finish_share_failed, ToastUtil.TYPE_SHARE);
				}
			});
		}

		@Override
		public void onCancel(String paramAnonymousString) {
			super.onCancel(paramAnonymousString);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(ShareBookActivity.this, R.string.finish_share_canceled, ToastUtil.TYPE_SHARE);
				}
			});
		}

	};

	/**
	 * 响应按钮
	 */
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
                case R.id.vg_actionbar_left:
                    finish();
                    break;

                case R.id.share_upload: {
                    // The network check comes first, so with no network nothing is read or sent
                    // and only a toast appears.
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_NORMAL);
                        return;
                    }
                    // Stored in the field in both modes, but only the third-party branch below
                    // uses it.
                    font_description = editText.getText().toString();
                    if (mIsShareThirdPltform) { // 分享到第三方
                        // 描述内容为空时不允许分享
                        if (font_description.trim().equals("")) {
                            ToastUtil.show(mContext, R.string.finish_share_content_null, ToastUtil.TYPE_NORMAL);
                            return;
                        }

                        shareToThirdPlatform(font_description);
                    }
                }

                break;

                default:
                    break;
            }
		}
	};

	/**
	 * 第三方初始化界面
	 */
	private void thirdShareInitView() {
		initViews();

		// initViews has already set the default title, so a platform value outside the four
		// constants keeps that title.
		switch (mSharePlatform) {
			case SHARE_SINA:
				((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_sina);
				break;
			case SHARE_QQ:
				((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_qqspace);
				break;
			case SHARE_WEICHAT:
				((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_wechat);
				break;
			case SHARE_QQ_FRIEND:
				((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_qqfriend);
				break;
		}

		// 加载图片
		if (mShareImgLocal) {
			showView.setImageBitmap(BitmapFactory.decodeFile(mShareImgUrl).copy(Bitmap.Config.ARGB_8888, true));
		} else {
			ImageLoader.getInstance().displayImage(mShareImgUrl, showView, ImageOptions.getInstance().getDisplayOptions(), null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Only preview mode assigns mBitmapBackground, so the null check covers share mode; the
		// bitmap is recycled here because the ImageView was displaying it until teardown.
		if (mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
			mBitmapBackground.recycle();
			mBitmapBackground = null;
		}
		System.gc();
		try {
			// Unbinds the Sina Weibo platform when the login state is zero or below; any exception
			// is only printed so that teardown continues.
			if (UserSession.getInstance().getLoginState() <= 0)
				PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将临摹目录下的图片打包为zip
	 */
	private void doZipBefore() {
		// 列出临摹目录下的文件
		ArrayList<File> fileList = AppUtil.listFiles(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserId() + "/-100", false, false);
		ArrayList<File> writeImageList = new ArrayList<File>();
		for (File file : fileList) {
			if (!file.getAbsolutePath().startsWith(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserId() + "/-100/small")) {
				writeImageList.add(file);
				AppLog.debug("", "add file to zip=" + file.getAbsolutePath());
			}
		}
		// 打包图片到zip
		File outputCopebookPic = new File(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserId() + "/-100", "create.zip");
		try {
			ZipFileUtil.zipFiles(writeImageList, outputCopebookPic);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * strokesCount is the slot count of layout_type: slot index i runs from 0, while character
	 * files are numbered from 1 (i + 1). For example, 4 slots read files 1 to 4 into slots 0 to 3.
	 */
	public void drawShowJPG(final int strokesCount) {

		AppLog.info("", "drawShowJPGdrawShowJPGdrawShowJPGdrawShowJPG");
		TaskExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {

				String bgPicture = TFontsInfo.getPathBg(mFontId);
				AppLog.debug(TAG, bgPicture);
				Bitmap bmpBg = BitmapFactory.decodeFile(bgPicture);

				// With no readable background, a blank 640x640 RGB_565 bitmap is created and
				// written to bgPicture at quality 90, so the next run finds a file; a failed save
				// is ignored and drawing continues.
				if (null == bmpBg) {
					bmpBg = Bitmap.createBitmap(640, 640, Bitmap.Config.RGB_565);
					try {
						BitmapUtils.saveToPath(bmpBg, bgPicture, 90);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Width and height are scaled separately, so aspect ratio is not kept: a 320x480
				// background gets factors 2.0 and about 1.333 and ends up 640x640.
				if (bmpBg.getWidth() != 640 || bmpBg.getHeight() != 640) {
					AppLog.info("", "size of copybook bg pic file is not 640x640");
					Matrix matrix = new Matrix();
					float scaleWidth = ((float) 640 / bmpBg.getWidth());
					float scaleHeight = ((float) 640 / bmpBg.getHeight());
					matrix.postScale(scaleWidth, scaleHeight);
					bmpBg = Bitmap.createBitmap(bmpBg, 0, 0, bmpBg.getWidth(), bmpBg.getHeight(), matrix, true);
				}
				// 透明图层，用于叠加每个字，最后整体画到背景图上
				Bitmap bmpFont = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);

				BitmapFactory.Options optionsCache = new BitmapFactory.Options();
				optionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
				optionsCache.inPurgeable = true;
				optionsCache.inInputShareable = true;
				optionsCache.inScaled = true;
				// The verifier is initialised for the current user before any verify call in the
				// loop.
				ImageVerifier.getInstance().init(UserSession.getInstance().getUserId());

				for (int i = 0; i < strokesCount; i++) {
					// 叠加用户正确临摹的
					String fisNew = FontCharacterInfo.getWritenSmallImage(mFontId, i + 1);
					File tmpfile = new File(fisNew);
					// A missing small image leaves its slot empty instead of stopping the draw.
					if (!tmpfile.exists()) {
						AppLog.verbose("drawShowJPG", "没有写过此字，或找不到图片，忽略");
						continue;
					}

					String originName = FontCharacterInfo.getWritenImage(mFontId, i + 1);
					// One failed verification aborts the whole draw: MSG_DRAW_ERROR_CHECK_FAILED
					// is posted, mBitmapBackground stays unset, and MSG_DRAW_FINISH is never sent.
					if (!ImageVerifier.getInstance().verify(UserSession.getInstance().getUserId(), originName, fisNew)) {
						AppLog.info("",
								"++++++++++++++++++++++++++++++++++\r\n" + "        图片校验失败，怀疑作弊\r\n"
										+ "+++++++++++++++++++++++++++++++");
						handler.sendEmptyMessage(MSG_DRAW_ERROR_CHECK_FAILED);
						return;
					}

					AppLog.debug("",
							"++++++++++++++++++++++++++++++++++\r\n" + "        图片校验成功\r\n"
									+ "+++++++++++++++++++++++++++++++" + i);
					optionsCache.inJustDecodeBounds = false;
					optionsCache.inPurgeable = true;
					optionsCache.inInputShareable = true;
					Bitmap bmpAdd = BitmapFactory.decodeFile(fisNew, optionsCache);
					if (bmpAdd != null) {
						// toConformBitmap recycles the bitmap it is given and returns a new one,
						// so the result must replace bmpFont; bmpAdd is not recycled there, so it
						// is recycled here.
						bmpFont = toConformBitmap(bmpFont, bmpAdd, i);
						bmpAdd.recycle();
					}
				}
				AppLog.verbose("drawShowJPG", "  bg   bg w=" + bmpBg.getWidth() + "  bg h=" + bmpBg.getHeight());

				// Index -1 draws the whole character layer at 0,0 onto the background; the result
				// is kept for the handler and saved under the name "show" at quality 100.
				mBitmapBackground = toConformBitmap(bmpBg, bmpFont, -1);
				BitmapUtils.saveScaledBitmap(mBitmapBackground, "show", 100);
				bmpFont.recycle();
				bmpBg.recycle();
				// mBitmapBackground is assigned before this message is sent, so the handler sees
				// the finished bitmap when it handles MSG_DRAW_FINISH.
				Message msg = new Message();
				msg.what = MSG_DRAW_FINISH;
				handler.sendMessage(msg);
			}
		});

	}

	private Bitmap mBitmapBackground;

	/** draw paint to background. -1 means draw completed background */
	private Bitmap toConformBitmap(Bitmap bgFont, Bitmap alphaTx, int strokeIndex) {
		if (bgFont == null) {
			return null;
		} else {

			int x = bgFont.getWidth();
			int y = bgFont.getHeight();
			AppLog.verbose("", "bg w=" + bgFont.getWidth() + "  bg h=" + bgFont.getHeight());
			Bitmap newbmp = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newbmp);
			cv.drawBitmap(bgFont, 0, 0, null); // 在 0，0坐标开始画入bg

			// 让画布支持 Trans,经过处理后的图,的边缘锯齿变的不是很明显
			cv.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			if (strokeIndex == -1) {
				/* 画入alphaTx，在0,0坐标开始 */
				cv.drawBitmap(alphaTx, 0, 0, null);
			} else {
				int positionX = GlyphLayout.getInstance().getSlotX(layout_type, strokeIndex);
				int positionY = GlyphLayout.getInstance().getSlotY(layout_type, strokeIndex);
				int rotateDegree = GlyphLayout.getInstance().getRotation(layout_type, strokeIndex);
				if (rotateDegree != 0) {
					Matrix matrix = new Matrix();
					// The rotation pivots on the overlay's centre; createBitmap then returns the
					// rotated bounds, which can be larger than the source for angles other than
					// multiples of 90, and those bounds are drawn with their top-left at the slot
					// position.
					matrix.setRotate(rotateDegree, ((float) alphaTx.getWidth()) / 2, ((float) alphaTx.getHeight()) / 2);
					Bitmap rotateBmp = Bitmap.createBitmap(alphaTx, 0, 0, alphaTx.getWidth(), alphaTx.getHeight(), matrix, true);

					cv.drawBitmap(rotateBmp, positionX, positionY, null);
					rotateBmp.recycle();
				} else {
					cv.drawBitmap(alphaTx, positionX, positionY, null);
				}
			}

			cv.save(Canvas.ALL_SAVE_FLAG);// 保存
			cv.restore();
			bgFont.recycle();
			return newbmp;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			if (UserSession.getInstance().getLoginState() <= 0)
				PlatformLogic.getInstance().unbind(SinaWeibo.NAME);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AppLog.info("", "on activity result, result=" + resultCode);
	}

	/**
	 * Checks iscatch before isSuccess. A caught exception, or success with no AddBookInfo, maps to
	 * MSG_NET_EXCEPTION; a result of "0" maps to MSG_SAVE_SUCCESS, any other result to
	 * MSG_SAVE_FAILED, and a non-success to MSG_NET_FALSE.
	 */
	private LogicAddBookInterface uploadBookListener = new LogicAddBookInterface() {

		@Override
		public void uploadAddBook(boolean isSuccess, AddBookInfo addBookAPI, boolean iscatch) {
			if (iscatch) {
				Message msg = new Message();
				msg.what = MSG_NET_EXCEPTION;
				handler.sendMessage(msg);
				return;
			}
			if (isSuccess) {
				if (addBookAPI == null) {
					Message msg = new Message();
					msg.what = MSG_NET_EXCEPTION;
					handler.sendMessage(msg);

				} else if (addBookAPI.getResult().equals("0")) {
					Message msg = new Message();
					msg.what = MSG_SAVE_SUCCESS;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_SAVE_FAILED;
					handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = MSG_NET_FALSE;
				handler.sendMessage(msg);

			}

		}
	};

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// The views are found in the layout from layoutId, and editText must be set here before
		// initData writes the default description in share mode.
		showView = (ImageView) findViewById(R.id.share_show);
		editText = (EditText) findViewById(R.id.description);
		shareButton = (Button) findViewById(R.id.share_upload);
		shareButton.setOnClickListener(mListener);
		titleShow();
	}

	private void titleShow() {
		((TextView) findViewById(R.id.tv_actionbar_title)).setText(R.string.finish_share_send);
		findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
		if (!mIsShareThirdPltform) {
		}
	}

	/**
	 * 分享到第三方平台
	 *
	 * @param content
	 *            分享的描述
	 */
	private void shareToThirdPlatform(final String content) {

		// Title precedence is event, then app, then book.
		String title = getString(R.string.finish_share_book_title);
		if (mShareEvent) {
			title = getString(R.string.finish_share_event_title);
		} else if (mShareApp) {
			title = getString(R.string.view_opera_dlgshare_shareapptitle);
		}

		switch (mSharePlatform) {

			case SHARE_WEICHAT:
				// Event shares pass a fixed home URL and true; other shares pass mJumpUrl and
				// false.
				if (mShareEvent) {// 分享到朋友圈 跳转首页
					PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments", title, content, "http://www.fontapp.example", mShareImgUrl, mShareImgLocal, true, mShareListener);
				} else {
					PlatformLogic.getInstance().shareToWeChat(this, "WechatMoments", title, content, mJumpUrl, mShareImgUrl, mShareImgLocal, false, mShareListener);
				}
				break;

			case SHARE_QQ:
				String qqspaceImgUrl = mShareImgUrl;

				if (mShareApp) {
					PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, content, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
				} else if (mShareEvent) {
					PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, content, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
				} else {
					// A plain book share to QQ space passes null instead of mJumpUrl.
					PlatformLogic.getInstance().shareToQzone(this, true, mShareApp, title, content, mShareImgUrl, null, mShareImgLocal, mShareListener);
				}
				break;

			// With neither mShareApp nor mShareEvent set, nothing is sent and mShareListener is
			// never called, so no toast appears.
			case SHARE_QQ_FRIEND:
				if (mShareApp) {
					PlatformLogic.getInstance().shareToQQ(true, title, content, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
				} else if (mShareEvent) {
					PlatformLogic.getInstance().shareToQQ(true, title, content, mShareImgUrl, mJumpUrl, mShareImgLocal, mShareListener);
				}
				break;

			case SHARE_SINA:
				// Only the title depends on the share mode here; the same jump URL and image are
				// passed in every case.
				PlatformLogic.getInstance().shareToSina(title, content, mJumpUrl, mShareImgUrl, mShareImgLocal, mShareListener);
				break;

			default:
				break;
		}

	}

	@Override
	public int layoutId() {
		return R.layout.activity_sharebook_activity;
	}

	@Override
	public int actionbarLayoutId() {
		return R.layout.head;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 存放转过来的所有数据
		mContext = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		// 是否是分享到第三方
		if (bundle.containsKey("share_platform")) {
			mIsShareThirdPltform = true;
			mShareImgUrl = bundle.getString("img_url");
			mSharePlatform = bundle.getInt("share_platform");
			mShareImgLocal = bundle.getBoolean("img_local");
			thirdShareInitView();
			if (bundle.containsKey("jump_url")) {
				mJumpUrl = bundle.getString("jump_url");
			}
			// Starts with the default description, then replaces it with the app text or with the
			// "share_conetnt" extra; setSelection puts the cursor after the text.
			String content = getString(R.string.finish_share_title);
			editText.setText(content);
			editText.setSelection(content.length());
			if (bundle.containsKey("share_app")) {
				content = getString(R.string.finish_shareapp_content);
				mShareApp = true;
				editText.setText(content);
				editText.setSelection(content.length());
			} else if (bundle.containsKey("share_event")) {
				mShareEvent = true;
				content = bundle.getString("share_conetnt");
				editText.setText(content);
				editText.setSelection(content.length());
			}
			return;
		} else {
			// 获取bundle的数据
			mTimeDraftLong = bundle.getString("timelong");
			// font_id arrives as an int and is kept as a string because the path lookups in
			// drawShowJPG take mFontId.
			mFontId = String.valueOf(bundle.getInt("font_id"));
			layout_type = bundle.getInt("layout_type");
			brush_type = bundle.getInt("brush_type");
			brush_width = bundle.getFloat("brush_width");
			brush_color = bundle.getInt("brush_color");
			subject_id = bundle.getInt("subject_id");
			// An empty "timelong" becomes null, and a missing one stays null.
			if (mTimeDraftLong != null && mTimeDraftLong.length() <= 0) {
				mTimeDraftLong = null;
			}
			// The loading dialog stays up until ShareHandler receives MSG_DRAW_FINISH or
			// MSG_DRAW_ERROR_CHECK_FAILED.
			LoadingDialog.getInstance(this).show(null, false, false, null, null);
			initViews();
			// Created on the UI thread before drawShowJPG starts, because the worker posts to it
			// and handleMessage must run on the main looper.
			handler = new ShareHandler();
			int totalStrokeCount = GlyphLayout.getInstance().getSlotCount(layout_type);
			drawShowJPG(totalStrokeCount);
		}

	}

	// 封装handler，来帮助消息传递
	private class ShareHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_DRAW_FINISH: {
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					// 加载显示图片
					if (mBitmapBackground != null) {
						showView.setImageBitmap(mBitmapBackground);
						Matrix matrix = new Matrix();
						matrix.postScale(1, 1);
						// Crops a full-width band of 302 rows starting at row 170 (rows 170 to 471
						// of a 640-row image) at scale 1, then saves a mutable copy under the name
						// "show_s" at quality 60.
						Bitmap bmpFont2 = Bitmap.createBitmap(mBitmapBackground, 0, 170, mBitmapBackground.getWidth(), 302, matrix, true);
						Bitmap writtenSmall = bmpFont2.copy(Bitmap.Config.ARGB_8888, true);
						BitmapUtils.saveScaledBitmap(writtenSmall, "show_s", 60);
					} else {
						// Reached only if MSG_DRAW_FINISH arrives with no composed bitmap.
						ToastUtil.show(getApplicationContext(), "null", ToastUtil.TYPE_NORMAL);
					}
				}
				break;

				case MSG_SAVE_SUCCESS:
					// 上传成功之后需要做的事情
					shareButton.setClickable(true);
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(mContext, R.string.finish_upload_book_success, ToastUtil.TYPE_NORMAL);
					// 删除前几步生成的临时文件
					try {
						// After a successful upload, the user's -100 working directory is deleted;
						// an exception is only printed, so navigation still happens.
						FileUtil.deleteFile(new File(FileUtil.getRootPath() + "/" + UserSession.getInstance().getUserId() + "/-100"), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Returns to the screen stack kept by QsHelper, removing every activity except
					// the one given as main, HomeActivity.
					QsHelper.getInstance().getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
					break;

				case MSG_SAVE_FAILED:
					shareButton.setClickable(true);
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(mContext, R.string.finish_upload_book_failed, ToastUtil.TYPE_NORMAL);
					break;
				case MSG_NET_FALSE:
					shareButton.setClickable(true);
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(mContext, R.string.network_bad, ToastUtil.TYPE_NORMAL);
					break;
				case MSG_NET_EXCEPTION:
					// 请求异常，提示重试
					shareButton.setClickable(true);
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					ToastUtil.show(mContext, R.string.finish_upload_book_retry, ToastUtil.TYPE_NORMAL);
					break;

				case MSG_DRAW_ERROR_CHECK_FAILED:
					// Disables the button instead of making it unclickable, and the dialog cannot
					// be cancelled, so the only way out is OK, which returns to HomeActivity.
					shareButton.setEnabled(false);
					LoadingDialog.getInstance(ShareBookActivity.this).dismiss();
					new AlertDialog.Builder(mContext).setTitle(R.string.tip_dlg_title)
							.setMessage(R.string.finish_upload_error_picreplaced)
							.setPositiveButton(R.string.tip_dlg_ok, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									QsHelper.getInstance().getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
								}
							}).setCancelable(false).create().show();
					break;

				default:
					break;
			}
		}
	}
}
