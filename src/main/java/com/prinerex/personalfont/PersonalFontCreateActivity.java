/*
 * Collects the settings for a new personal font (name, font style, brush type, brush width and
 * press mode) and asks the server to create it. initData finds the views and seeds brush and press
 * defaults from CopyScoreStore and the permission check. It also builds the brush grid in code and
 * wires the press-mode panel. Each selection is written to a field, and most are also written to
 * CopyScoreStore as they change. The Begin button validates the name and the agreement box, then
 * startCreateFont sends those fields, and mFontCreateListener handles the reply on the UI thread,
 * opening the detail screen when the result is "0". Both slide-in panels share one animation flag,
 * so a show or hide request is ignored while either panel is moving.
 */
package com.prinerex.personalfont;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.CopyScoreStore;
import app.common.AppLog;
import com.prinerex.R;
import com.prinerex.bean.CreatePersonalFontRequestResponse;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.commonlogic.BrushResources;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.old.UserSession;
import com.prinerex.util.ActivityHelper;
import app.util2.EditTextLimiter;
import app.util2.CountFormatter;
import com.prinerex.util.UserPermissionChecker;
import com.prinerex.view.CustomProgressBarWidthNewNew;
import com.prinerex.view.CustomProgressBarWidthNewNew.CustomProgressBarPickerListener;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;

/**
 * Screen for creating a personal font. It is its own click listener for the back arrow, the Begin
 * button, the font style row and the brush type row, and onClick dispatches them by view id.
 */
public class PersonalFontCreateActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Font name input. Its text is validated in onClick, sent as the name in startCreateFont and
	 * passed as font_name to the detail screen on success.
	 */
	private EditText mEditFontname;
	/**
	 * A create request is sent only when this box is checked; otherwise a notice dialog is shown
	 * instead.
	 */
	private CheckBox mCheckBox;//个人字库创建协议选择
	private ImageView mImgBack,mImgPaintType, // 笔种图片，其父是笔种选择控件
			mImgMenuPressModeTop,mImgMenuPressModeCancel;
	private TextView mTVNext, // 确认创建，下一步
			mTextPaintPressMode,mTextPaintType,mTextMenuPaintTypePress,mTextMenuPressEnabledFalse;
	/**
	 * Reports values through CustomProgressBarPickerListener, which copies them into mBrushWidth.
	 */
	private CustomProgressBarWidthNewNew mProgressbarPaintWidth; // 笔宽拖动条
	private RelativeLayout mLayoutMenuPaintType,
			mlayoutMenuPressMode; // 按压模式
	private LinearLayout mLayoutMenuPressModeNormal, // 选择点笔
			mLayoutMenuPressModePress, // 选择按压
			mLayoutMenuPressModePressSpeed;// 按压速度

	private ImageView mImgLayoutMenuPaintTypeCancel;

	/**
	 * Brush tile that is currently highlighted, kept so a new selection can reset its background
	 * without scanning every tile.
	 */
	private LinearLayout mLayoutLastSelectedPaintType;

	/**
	 * mBrushTypeId indexes BrushResources.ICONS and NAMES and is sent to the server as the brush
	 * id. Ids 2, 3 and 4 are the types that show the press-mode row.
	 */
	private int mFontID, mBrushTypeId, mBrushTypeTabIndex,
			mBrushTypeIdTemp, // 选择笔种前的暂存id
			mBrushTypeTabIndexTemp;
	private String mFontStyle, // 字体样式
			mBrushColor,mFontStyleName;
	/**
	 * Brush width as set by the slider, starting at 20. It is sent as text, so 20 goes out as
	 * "20.0", because String.valueOf of a float keeps the decimal.
	 */
	private float mBrushWidth;
	private RelativeLayout mLayoutBottomMenuSecond;

	private int mHeightBottomMenuSecond; // 二级菜单高度
	/**
	 * Shared by the brush menu and the press-mode panel. It is true from animation start to
	 * animation end, and while it is true every show or hide request for either panel is ignored.
	 */
	private boolean mIsBottomMenuAniming;// 二级菜单是否在动画

	/**
	 * Press mode: 0 is no press, 1 is press and 2 is the press-speed mode, matching the three
	 * labels in updatePressTagShow. The starting value 1 is replaced in initPaintTypeDatas.
	 */
	private int mPressType=1; // 按压类型

	@Override
	public int layoutId() {
		return R.layout.activity_personalfont_create;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mEditFontname = (EditText) findViewById(R.id.edit_personalfont_create_fontname);
		// Attaches EditTextLimiter to the name field with a limit of 20 and the max-length
		// message. The change callback is empty, so edits trigger nothing else here.
		new EditTextLimiter().attach(this, mEditFontname,
				getString(R.string.persinalfont_max_length),
				20, null, new EditTextWatcher() {
					@Override
					public void afterChanged() {

					}
				});
		mTextPaintType = (TextView) findViewById(R.id.text_personalfont_create_painttype);
		mImgPaintType = (ImageView) findViewById(R.id.img_personalfont_create_painttype);
		mImgBack = (ImageView) findViewById(R.id.iv_actionbar_left);
		mTVNext = (TextView) findViewById(R.id.btn_begin);
		mCheckBox=(CheckBox)findViewById(R.id.checkBox);
		mTextPaintPressMode = (TextView) findViewById(R.id.personalfont_create_pressmode_name);
		mProgressbarPaintWidth = (CustomProgressBarWidthNewNew) findViewById(R.id.progress_personalfont_create_paintwidth);
		mLayoutMenuPaintType = (RelativeLayout) findViewById(R.id.layout_personalfont_create_painttypes);

		// Defaults the brush id to 2 and the width to 20 before anything reads them.
		// initPaintTypeDatas and showPaintType may still change the brush id.
		mBrushTypeId = 2;
		mBrushWidth = 20;
		mProgressbarPaintWidth.show(200, ScreenUtils.getScreenWidth() / 2, 5,
				30);
		// Starts the slider at the current width so the bar and mBrushWidth agree from the first
		// frame.
		mProgressbarPaintWidth.setProgress((int)mBrushWidth);
		mProgressbarPaintWidth
				.setOnProgressChangedListener(new CustomProgressBarPickerListener() {

					@Override
					public void onCustomProgressBarPicker(int currentValue) {
						// A slider value of 0 is raised to 1 so a zero width is never stored. For
						// example, 0 becomes 1 and 7 stays 7.
						currentValue = currentValue == 0 ? 1 : currentValue;
						AppLog.log("", "progress=" + currentValue);
						mBrushWidth = currentValue;
						// The width is written to CopyScoreStore on every change, not only when
						// the font is created.
						CopyScoreStore.getInstance().setBrushWidth(mBrushWidth);
					}
				});
		// Order matters here. initPaintTypeDatas settles mPressType and mBrushTypeId,
		// showPaintType then shows the icon, name and press label for them, initMenuPaintType
		// highlights the tile matching mBrushTypeId, and initMenuPressMode selects the row for
		// mPressType.
		initPaintTypeDatas();
		showPaintType();
		initMenuPaintType();
		initMenuPressMode();
		findViewById(R.id.layout_personalfont_create_fontstyle)
				.setOnClickListener(this);
		findViewById(R.id.layout_personalfont_create_painttype)
				.setOnClickListener(this);

		mImgBack.setOnClickListener(this);
		mTVNext.setOnClickListener(this);

		findViewById(R.id.contract).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = getString(R.string.user_agreement_1) +  getString(R.string.user_agreement_2) +
						"\r\n\r\n"+getString(R.string.copyright);
				new AlertDialog.Builder(PersonalFontCreateActivity.this).setTitle(R.string.persinalfont_fontcreate_liencetitle)
						.setMessage(content).setNegativeButton(R.string.persinalfont_fontcreate_known, null).setCancelable(false).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back closes the brush menu first when it is showing. The press-mode panel is not checked
		// here, so back with only that panel open finishes the screen.
		if (mLayoutMenuPaintType.getVisibility() == View.VISIBLE) {
			bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the font-style picker started in onClick. The style name is read again
		// from CopyScoreStore for the current font key, whatever the result code is.
		switch (requestCode) {
		case 1: // 字体样式选择返回
			String fontStyleName = CopyScoreStore.getInstance().getFontStyleName(
					UserSession.getInstance().getFontKey());
			((TextView) findViewById(R.id.personalfont_create_fontstyle))
					.setText(fontStyleName);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_left:
			finish();
			break;
		case R.id.btn_begin:
			// Checks run in a fixed order: empty name, each character through
			// CountFormatter.isValidChar, the name conflict check, the final character, then the
			// agreement box. The first check that fails shows a message, and no request is sent.
			if (mEditFontname.getText().toString() == null
					|| mEditFontname.getText().toString().length() <= 0) {
				// 检查字库名称
				ToastUtil.showToast(this,
						R.string.persinalfont_fontcreate_fontname_null,
						ToastUtil.DURATION_SHORT);
			} else {
				// 检查字库名称/....
				for (int i = 0; i < mEditFontname.getText().toString().length(); i++) {
					// Each character is tested on its own as a one-character substring. The first
					// invalid character shows the message and ends the click.
					if (!CountFormatter.isValidChar(mEditFontname.getText()
							.toString().substring(i, i + 1))) {
						ToastUtil.showToast(
								this,
								getString(R.string.persinalfont_fontcreate_fontname_incorrect2),
								ToastUtil.DURATION_SHORT);
						return;
					}
				}

				// Any non-empty result is treated as a conflict and is appended to the error
				// message shown to the user.
				String matcherStr = CharacterCache.getInstance()
						.checkNameConflict(mEditFontname.getText().toString());
				if (matcherStr != null && matcherStr.length() > 0) {
					ToastUtil
							.showToast(
									this,
									getString(R.string.persinalfont_fontcreate_fontname_incorrect1)
											+ matcherStr,
									ToastUtil.DURATION_SHORT);
				} else if (!(""
						+ mEditFontname.getText().charAt(
								mEditFontname.getText().length() - 1)).equals("体")) {
					// Reached when the name does not end with the character 体. For example, a name
					// ending in 字 fails, while the same name followed by 体 passes this check.
					ToastUtil.showToast(this,
							R.string.persinalfont_fontcreate_fontname_incorrect,
							ToastUtil.DURATION_SHORT);
				} else if (!mCheckBox.isChecked()) {
					// With the box unchecked, only a notice is shown. The user must tick the box
					// and press Begin again.
					new AlertDialog.Builder(PersonalFontCreateActivity.this)
					.setTitle(R.string.str_old_tip)
					.setMessage(R.string.str_old_law_content)
					.setNegativeButton(R.string.str_old_known, null).show();
				} else {
					// The style and its name are read only when the request is about to be sent,
					// so a choice made in the style picker is included.
					mFontStyle = CopyScoreStore.getInstance().getFontStyle(
							UserSession.getInstance().getFontKey());
					mFontStyleName = CopyScoreStore.getInstance().getFontStyleName(
							UserSession.getInstance().getFontKey());
					startCreateFont();
				}
			}

			break;
		case R.id.layout_personalfont_create_fontstyle:
			// Opens the style picker with request code 1, which onActivityResult handles when the
			// picker returns.
			startActivityForResult(new Intent(this,
							PersonalFontCreateFontStyleActivity.class),
					1);
			overridePendingTransition(R.anim.right_in, R.anim.alpha_out);
			 break;
		case R.id.layout_personalfont_create_painttype:
			if (mLayoutMenuPaintType.getVisibility() == View.GONE) {
				// The brush selection from before the menu opens is kept in the temp fields. The
				// menu opens only when it is fully hidden, not while it is sliding out.
				mBrushTypeIdTemp = mBrushTypeId;
				mBrushTypeTabIndexTemp = mBrushTypeTabIndex;
				bottomShowPaintTypeMenu(true, mLayoutMenuPaintType);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a loading dialog, then sends the name, user id, width, brush id, style and press type,
	 * all as strings. The dialog is dismissed in mFontCreateListener.
	 */
	@Login
	private void startCreateFont(){
		LoadingDialog.get(PersonalFontCreateActivity.this).show("", true, true, null,
				null);
		StyleListLoader.getInstance().createFont(
				mEditFontname.getText().toString(), UserSession.getInstance()
						.getUserId(),
				String.valueOf(mBrushWidth), "" + mBrushTypeId,		//笔种
				mFontStyle,		//字体样式（用户选择）
				// 按压类型
				""+mPressType,
				mFontCreateListener);
	}
	/**
	 * Handles the reply to the create request. It does nothing if the activity is no longer alive,
	 * and it posts its work to the UI thread before touching views or dialogs.
	 */
	public FontCreateCallback mFontCreateListener = new FontCreateCallback() {

		@Override
		public void onCreateResult(boolean result,
				final CreatePersonalFontRequestResponse response) {
			super.onCreateResult(result, response);
			if (ActivityHelper.isActivityAlive(PersonalFontCreateActivity.this)) {
				// Copied to a final local so the Runnable can read it.
				final boolean success = result;
				PersonalFontCreateActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						LoadingDialog.get(PersonalFontCreateActivity.this)
								.dismiss();

						// A false result shows the connection-failure toast. A true result with a
						// null response shows the return-error toast.
						if (!success) {
							ToastUtil.showToast(
									PersonalFontCreateActivity.this,
									R.string.str_settingsOthersActivity_connect_fail,
									ToastUtil.DURATION_SHORT);
						} else if (response != null) {
							// Result codes are "1" for create failed, "2" for server error, "3"
							// for duplicate name and "0" for success. Any other code shows the
							// server's msg text as the toast.
							if (response.result.equals("1")) {
								// 1:字库创建失败
								ToastUtil
										.showToast(
												PersonalFontCreateActivity.this,
												R.string.persinalfont_fontcreate_fail,
												ToastUtil.DURATION_SHORT);
							} else if (response.result.equals("2")) {
								// 2:服务器端错误
								ToastUtil
										.showToast(
												PersonalFontCreateActivity.this,
												R.string.persinalfont_fontcreate_server_error,
												ToastUtil.DURATION_SHORT);
							} else if (response.result.equals("3")) {
								ToastUtil
										.showToast(
												PersonalFontCreateActivity.this,
												R.string.persinalfont_fontcreate_fontname_repeated,
												ToastUtil.DURATION_SHORT);
							} else if (response.result.equals("0")) {
								// On success, the new font id is saved for the user in
								// CharacterCache, and the upload time is saved in CopyScoreStore
								// keyed by user and font id.
								mFontID = Integer.valueOf(response.ziku_id);
								CharacterCache.getInstance()
										.saveFontId(
												UserSession.getInstance()
														.getUserId(), mFontID);
								CopyScoreStore.getInstance().saveUploadTime(
										UserSession.getInstance().getUserId(),
										mFontID, response.upload_time);
								AppLog.log(mFontID + "   create Upload_time",
										response.upload_time);

								// The detail screen gets the id, the name, three counts of "0",
								// the style name, the source, the brush id and the width. This
								// screen then finishes, so back from the detail screen skips it.
								Intent fontDetail = new Intent(
										PersonalFontCreateActivity.this,
										PersonalFontCreateDetailActivity.class);
								fontDetail.putExtra("font_id", mFontID);
								fontDetail
										.putExtra(
												"font_name",
												mEditFontname.getText()
														.toString());
								fontDetail.putExtra("download_count", "0");
								fontDetail.putExtra("complete_count", "0");
								fontDetail.putExtra("want_count", "0");
								fontDetail
										.putExtra(
												"style",
												CopyScoreStore
														.getInstance()
														.getFontStyleName(
																UserSession
																		.getInstance()
																		.getFontKey()));
								fontDetail.putExtra("from", UserSession
										.getInstance().getFrom());
								fontDetail.putExtra("brush_type", ""
										+ mBrushTypeId);
								fontDetail.putExtra("brush_width", ""
										+ mBrushWidth);

								PersonalFontCreateActivity.this
										.startActivity(fontDetail);
								PersonalFontCreateActivity.this.finish();
							} else {
								ToastUtil.showToast(
										PersonalFontCreateActivity.this,
										response.msg,
										ToastUtil.DURATION_SHORT);
							}
						} else {
							ToastUtil.showToast(PersonalFontCreateActivity.this,
									R.string.persinalfont_fontcreate_return_error,
									ToastUtil.DURATION_SHORT);
						}
					}
				});
			}
		}
	};

	/**
	 * 根据笔种加载笔种图片
	 */
	private void showPaintType() {
		// Ids greater than the length of ICONS fall back to 2. The id is then stored in
		// CopyScoreStore and its icon and name are shown, and updatePressTagShow shows or hides
		// the press row for it.
		if (mBrushTypeId > BrushResources.ICONS.length) {
			mBrushTypeId = 2;
		}
		CopyScoreStore.getInstance().setBrushType(mBrushTypeId);
		mImgPaintType.setImageResource(BrushResources.ICONS[mBrushTypeId]);
		mTextPaintType.setText(BrushResources.NAMES[mBrushTypeId]);
		/** 墨水笔压力 */
		updatePressTagShow();
	}

	/**
	 * Without permission, press mode is forced to 0; with permission, the stored mode is reused,
	 * and in both cases it is written back. Each setup resets the current font key's style to "1"
	 * with the kaishu name. Permitted users get brush 2 unless the id is already 2, 3 or 4.
	 */
	private void initPaintTypeDatas() {
		/** 墨水笔压力 */
		if (!UserPermissionChecker.getInstance().isPermitted()) {
			mPressType = 0;
		} else {
			mPressType = CopyScoreStore.getInstance().getPressType();
		}
		CopyScoreStore.getInstance().setPressType(mPressType);

		CopyScoreStore.getInstance().setFontStyle(
				UserSession.getInstance().getFontKey(), "1");
		CopyScoreStore.getInstance().setFontStyleName(
				UserSession.getInstance().getFontKey(),
				getResources().getString(R.string.persinalfont_fontcreate_kaishu));
		((TextView) findViewById(R.id.personalfont_create_fontstyle))
				.setText(R.string.persinalfont_fontcreate_kaishu);

		/** 推荐笔种计算 */
		if (UserPermissionChecker.getInstance().isPermitted()) {
			if (!(mBrushTypeId == 2
					|| mBrushTypeId == 3 || mBrushTypeId == 4)) {
				mBrushTypeId = 2;
			}
		}
	}

	/**
	 * 初始化笔种
	 */
	private void initMenuPaintType() {

		mImgLayoutMenuPaintTypeCancel = (ImageView) findViewById(R.id.img_personalfont_create_painttypescancel);
		// The cancel icon only slides the brush menu out; the selection made inside it stays in
		// effect.
		mImgLayoutMenuPaintTypeCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bottomShowPaintTypeMenu(false, mLayoutMenuPaintType);
			}
		});
		mTextMenuPaintTypePress = (TextView) findViewById(R.id.text_personalfont_create_painttypepress);
		mTextMenuPaintTypePress.setVisibility(View.GONE);

		/** 布局相关 */
		int paddingGap = (int) getResources().getDimension(
				R.dimen.width_10); // 图标之
		int paddingScreen = (int) getResources().getDimension(
				R.dimen.width_15); // 布局距离屏幕边距
		int heightName = (int) getResources().getDimension(
				R.dimen.width_30); // 笔种名称高度
		// Tiles sit two per row. Each tile gets half the width inside the screen margins; a third
		// of that, after the gap, is the plain icon column and two thirds is the press image. For
		// example, with a 1080 px screen, 15 px margins and a 10 px gap, widthPaintType = (1080 -
		// 30) / 2 = 525 and widthPaintTypePress = (525 - 10) / 3 = 171.
		int widthPaintType = (ScreenUtils.getScreenWidth() - paddingScreen * 2) / 2;
		int widthPaintTypePress = (widthPaintType - paddingGap) / 3;

		// The icon keeps an 87:54 height-to-width ratio, less width_20. With 171 px and 20 px,
		// that is 171 * 87 / 54 = 275, minus 20 = 255.
		int heightImage = widthPaintTypePress * 87 / 54
				- (int) getResources().getDimension(R.dimen.width_20); // 减20是为了不让布局太空
		int widthImagePress = widthPaintTypePress * 2;
		// The press image is twice the icon column wide, with a 72:297 ratio. For example, 342 px
		// wide gives 342 * 72 / 297 = 82 px high, and paddingPressTop is then 255 - 82 = 173.
		int heightImagePress = widthImagePress * 72 / 297;

		int heightIconPaintType = heightName + heightImage;
		int paddingPressTop = heightImage - heightImagePress;

		for (int index = 0; index < BrushResources.MENU_TYPE_IDS.length; index++) {
			final int menuTypeId = BrushResources.MENU_TYPE_IDS[index];
			// index / 2 is the row and index % 2 is the column. For example, index 3 lands in row
			// 1, column 1: it is offset left by widthPaintType + paddingScreen and down by one
			// tile height plus width_65.
			int indexParentPaintType = index / 2;
			int indexNextPaintType = index % 2;

			LinearLayout layoutPaintType = new LinearLayout(this);
			layoutPaintType.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					widthPaintType, LayoutParams.WRAP_CONTENT);
			params.setMargins(indexNextPaintType * widthPaintType
					+ paddingScreen, indexParentPaintType
					* heightIconPaintType
					+ (int) getResources()
							.getDimension(R.dimen.width_65), 0, 0);
			layoutPaintType.setLayoutParams(params);
			// The right padding leaves the gap between the two tiles in a row.
			layoutPaintType.setPadding(0, 0, paddingGap, 0);

			LinearLayout imgLayoutPaintTypeNormal = new LinearLayout(this);
			imgLayoutPaintTypeNormal.setOrientation(LinearLayout.VERTICAL);
			imgLayoutPaintTypeNormal.setLayoutParams(new LinearLayout.LayoutParams(
					widthPaintTypePress, heightIconPaintType));

			ImageView imgPaintType = new ImageView(this);
			imgPaintType.setLayoutParams(new LinearLayout.LayoutParams(
					widthPaintTypePress, heightImage));
			imgPaintType
					.setPadding(
							(int) getResources().getDimension(
									R.dimen.width_13_5), (int) getResources()
									.getDimension(R.dimen.width_15),
							(int) getResources().getDimension(
									R.dimen.width_13_5), (int) getResources()
									.getDimension(R.dimen.width_5));
			imgPaintType.setScaleType(ScaleType.FIT_XY);
			// The icons are looked up by brush id through MENU_TYPE_IDS, while the label below
			// uses the loop index into MENU_LABELS. Both arrays must therefore stay in the same
			// order.
			imgPaintType.setImageResource(BrushResources.ICONS[BrushResources.MENU_TYPE_IDS[index]]);
			imgLayoutPaintTypeNormal.addView(imgPaintType);

			TextView tvChinese = new TextView(this);
			LinearLayout.LayoutParams paramsTextPaintType = new LinearLayout.LayoutParams(
					widthPaintTypePress, heightName);
			paramsTextPaintType.setMargins((int) getResources()
					.getDimension(R.dimen.width_2), 0, 0, 0);
			tvChinese.setLayoutParams(paramsTextPaintType);
			tvChinese.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
			tvChinese.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.size_16));
			tvChinese.setTextColor(0xff666666);
			tvChinese.setText(BrushResources.MENU_LABELS[index] + " ");// 强加空格避免最后一个字出行

			imgLayoutPaintTypeNormal.addView(tvChinese);
			layoutPaintType.addView(imgLayoutPaintTypeNormal);

			LinearLayout imgLayoutPaintTypePress = new LinearLayout(this);
			imgLayoutPaintTypePress.setOrientation(LinearLayout.VERTICAL);
			imgLayoutPaintTypePress.setLayoutParams(new LinearLayout.LayoutParams(
					widthImagePress, heightIconPaintType));
			imgLayoutPaintTypePress.setPadding(0, (int) getResources()
					.getDimension(R.dimen.width_20), 0, 0);

			ImageView imgPaintTypePress = new ImageView(this);
			imgPaintTypePress.setLayoutParams(new LinearLayout.LayoutParams(
					widthImagePress, heightImagePress));
			imgPaintTypePress.setScaleType(ScaleType.FIT_XY);
			imgPaintTypePress.setImageResource(BrushResources.PRESS_ICONS[BrushResources.MENU_TYPE_IDS[index]]);
			imgLayoutPaintTypePress.addView(imgPaintTypePress);

			if (menuTypeId == 2
					|| menuTypeId == 3
					|| menuTypeId == 4) {// 需要显示`按压`的笔种
				// Only brush ids 2, 3 and 4 get the support-press caption under their press image.
				TextView textPaintTypePress = new TextView(this);
				LinearLayout.LayoutParams paramsTextPaintTypePress = new LinearLayout.LayoutParams(
						widthImagePress, heightName);
				// The top margin places the caption level with the icon's bottom edge. With the
				// numbers above, the 20 px layout padding, the 82 px image and a 173 - 20 = 153 px
				// margin sum to 255, the icon height.
				paramsTextPaintTypePress.setMargins(0, paddingPressTop
						- (int) getResources()
								.getDimension(R.dimen.width_20), 0, 0);
				textPaintTypePress
						.setLayoutParams(paramsTextPaintTypePress);
				textPaintTypePress.setPadding(0,
						(int) getResources().getDimension(R.dimen.width_3), 0,
						0);
				textPaintTypePress.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.TOP);
				textPaintTypePress.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources()
								.getDimensionPixelSize(R.dimen.size_12));
				textPaintTypePress.setTextColor(0xff666666);
				textPaintTypePress
						.setText(R.string.str_writing_support_press);

				imgLayoutPaintTypePress.addView(textPaintTypePress);
			}
			layoutPaintType.addView(imgLayoutPaintTypePress);

			/** 默认选中笔种 */
			if (mBrushTypeId == menuTypeId) {
				// The tile for the starting brush is highlighted and remembered, so the first tap
				// on another tile can clear it.
				layoutPaintType.setBackgroundResource(R.drawable.create_painttype_bg_selected);
				mLayoutLastSelectedPaintType = layoutPaintType;// 当前布局
			} else {
				layoutPaintType.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
			}
			layoutPaintType.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the tile that is already selected does nothing. Otherwise the old
					// tile loses its highlight, the id switches, and showPaintType refreshes the
					// icon, the name and the press label.
					if (mBrushTypeId != menuTypeId) {
						if (mLayoutLastSelectedPaintType != null) {
							mLayoutLastSelectedPaintType
									.setBackgroundResource(R.drawable.ic_copybookedit_unselected);
						}
						mBrushTypeId = menuTypeId;
						v.setBackgroundResource(R.drawable.create_painttype_bg_selected);
						mLayoutLastSelectedPaintType = (LinearLayout)v;
						showPaintType();

						/** 墨水笔压力 */
						if (mBrushTypeId == 2
								|| mBrushTypeId == 3
								|| mBrushTypeId == 4) {
							// For brushes 2, 3 and 4, the press panel is brought in line with the
							// mode. Without permission, only the plain row stays enabled and
							// selected, and the disabled notice is shown; with permission, the row
							// for the current mPressType is selected again.
							if (!UserPermissionChecker.getInstance()
									.isPermitted()) {
								mTextMenuPressEnabledFalse
										.setVisibility(View.VISIBLE);
								mLayoutMenuPressModeNormal.setEnabled(true);
								mLayoutMenuPressModePress.setEnabled(false);
								mLayoutMenuPressModePressSpeed
										.setEnabled(false);
								mLayoutMenuPressModeNormal.setSelected(true);
								mLayoutMenuPressModePress.setSelected(false);
								mLayoutMenuPressModePressSpeed
										.setSelected(false);
							} else {
								/** 更新压力tag显示 */
								switch (mPressType) {
								case 0:
									mLayoutMenuPressModeNormal.setSelected(true);
									mLayoutMenuPressModePress.setSelected(false);
									mLayoutMenuPressModePressSpeed
											.setSelected(false);
									break;
								case 1:
									mLayoutMenuPressModeNormal
											.setSelected(false);
									mLayoutMenuPressModePress.setSelected(true);
									mLayoutMenuPressModePressSpeed
											.setSelected(false);
									break;
								case 2:
									mLayoutMenuPressModeNormal
											.setSelected(false);
									mLayoutMenuPressModePress.setSelected(false);
									mLayoutMenuPressModePressSpeed
											.setSelected(true);
									break;
								default:
									break;
								}
							}
						} else {
							// The other brushes have no press mode, so the mode drops to 0 here
							// and in CopyScoreStore. It stays 0 after switching back to a press
							// brush until the user picks another mode.
							mPressType = 0;
							CopyScoreStore.getInstance().setPressType(0);
						}
					}
				}
			});
			// The tag holds the brush id of the tile.
			layoutPaintType.setTag(menuTypeId);// 设置笔种id，为控制按压事件
			mLayoutMenuPaintType.addView(layoutPaintType);// 添加布局
		}
	}

	/**
	 * Sizes the panel's top image from the screen width and sets the three mode rows from the
	 * permission check and mPressType. Click listeners are attached to the mode rows only for
	 * permitted users.
	 */
	public void initMenuPressMode() {
		mlayoutMenuPressMode = (RelativeLayout) findViewById(R.id.layout_personalfont_create_pressmodes);
		mImgMenuPressModeTop = (ImageView) findViewById(R.id.img_personalfont_create_pressmodestop);
		mImgMenuPressModeCancel = (ImageView) findViewById(R.id.img_personalfont_create_pressmodescancel);
		mLayoutMenuPressModeNormal = (LinearLayout) findViewById(R.id.layout_personalfont_create_pressmodes_normal);
		mLayoutMenuPressModePress = (LinearLayout) findViewById(R.id.layout_personalfont_create_pressmodes_press);
		mLayoutMenuPressModePressSpeed = (LinearLayout) findViewById(R.id.layout_personalfont_create_pressmodes_pressspeed);
		mTextMenuPressEnabledFalse = (TextView) findViewById(R.id.text_personalfont_create_pressmodes_enabledfalse);

		int widthPressModeTop = ScreenUtils.getScreenWidth()
				- (int) getResources().getDimension(R.dimen.width_100);
		// The top image keeps a 573:392 width-to-height ratio. For example, 980 px wide gives 980
		// * 392 / 573 = 670 px high.
		int heightPressModeTop = widthPressModeTop * 392 / 573;

		ViewGroup.LayoutParams params = mImgMenuPressModeTop.getLayoutParams();
		params.width = widthPressModeTop;
		params.height = heightPressModeTop;
		mImgMenuPressModeTop.setLayoutParams(params);

		// 中性笔、别高级功能列表切换处理
		if (!UserPermissionChecker.getInstance().isPermitted()) {
			// Without permission, the notice is shown and only the plain row can be used or
			// selected.
			mTextMenuPressEnabledFalse.setVisibility(View.VISIBLE);
			mLayoutMenuPressModeNormal.setEnabled(true);
			mLayoutMenuPressModePress.setEnabled(false);
			mLayoutMenuPressModePressSpeed.setEnabled(false);
			mLayoutMenuPressModeNormal.setSelected(true);
			mLayoutMenuPressModePress.setSelected(false);
			mLayoutMenuPressModePressSpeed.setSelected(false);
		} else {
			/** 更新压力tag显示 */
			switch (mPressType) {
			case 0:
				mLayoutMenuPressModeNormal.setSelected(true);
				mLayoutMenuPressModePress.setSelected(false);
				mLayoutMenuPressModePressSpeed.setSelected(false);
				break;
			case 1:
				mLayoutMenuPressModeNormal.setSelected(false);
				mLayoutMenuPressModePress.setSelected(true);
				mLayoutMenuPressModePressSpeed.setSelected(false);
				break;
			case 2:
				mLayoutMenuPressModeNormal.setSelected(false);
				mLayoutMenuPressModePress.setSelected(false);
				mLayoutMenuPressModePressSpeed.setSelected(true);
				break;
			default:
				break;
			}

			// Each mode row selects itself and clears the other two. It stores its mode in the
			// field and in CopyScoreStore, and refreshes the label through updatePressTagShow.
			mLayoutMenuPressModeNormal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mLayoutMenuPressModeNormal.setSelected(true);
					mLayoutMenuPressModePress.setSelected(false);
					mLayoutMenuPressModePressSpeed.setSelected(false);
					mPressType = 0;
					updatePressTagShow();
					CopyScoreStore.getInstance().setPressType(0);
					if (mBrushTypeId != 2
							&& mBrushTypeId != 3
							&& mBrushTypeId == 4) {
					}
				}
			});
			mLayoutMenuPressModePress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mLayoutMenuPressModeNormal.setSelected(false);
					mLayoutMenuPressModePress.setSelected(true);
					mLayoutMenuPressModePressSpeed.setSelected(false);
					mPressType = 1;
					updatePressTagShow();
					CopyScoreStore.getInstance().setPressType(1);
					if (mBrushTypeId != 2
							&& mBrushTypeId != 3
							&& mBrushTypeId == 4) {
					}
				}
			});
			mLayoutMenuPressModePressSpeed
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							mLayoutMenuPressModeNormal.setSelected(false);
							mLayoutMenuPressModePress.setSelected(false);
							mLayoutMenuPressModePressSpeed.setSelected(true);
							mPressType = 2;
							updatePressTagShow();
							CopyScoreStore.getInstance().setPressType(2);
							if (mBrushTypeId != 2
									&& mBrushTypeId != 3
									&& mBrushTypeId == 4) {
							}
						}
					});
		}

		// The cancel icon slides the press panel back out to the right.
		mImgMenuPressModeCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightShowPressTypeMenu(false, mlayoutMenuPressMode);
			}
		});
	}

	/**
	 * 更新显示绘制笔种时压感模式文字
	 */
	public void updatePressTagShow() {
		/** 文字显示 */
		if (mBrushTypeId == 2
				|| mBrushTypeId == 3
				|| mBrushTypeId == 4) {
			// Only brushes 2, 3 and 4 show the press-mode row, labelled for mPressType. A mode
			// outside 0 to 2 leaves the previous label text in place.
			findViewById(R.id.layout_personalfont_create_pressmode)
					.setVisibility(View.VISIBLE);
			switch (mPressType) {
			case 0:
				mTextPaintPressMode.setText(R.string.str_writing_no_press_mode);
				break;
			case 1:
				mTextPaintPressMode.setText(R.string.str_writing_press_mode);
				break;
			case 2:
				mTextPaintPressMode
						.setText(R.string.str_writing_press_v_mode);
				break;
			default:
				break;
			}

			// The row's listener is set again on every call, replacing the previous one. Tapping
			// the row slides the press panel in.
			findViewById(R.id.layout_personalfont_create_pressmode)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							rightShowPressTypeMenu(true, mlayoutMenuPressMode);
						}
					});

		} else {
			findViewById(R.id.layout_personalfont_create_pressmode)
					.setVisibility(View.GONE);
		}
	}

	/** 笔种是否有按压压感变化显示 */
	private void changePaintPressState(int pressState) {
		mTextMenuPaintTypePress
				.setTextColor(pressState == 0 ? 0xffdc4335
						: 0xffffffff);
		mTextMenuPaintTypePress
				.setBackgroundResource(pressState == 0 ? R.drawable.shape_bg_paintpress_unselected
						: R.drawable.shape_bg_paintpress_selected);
		for (int index = 0; index < mLayoutMenuPaintType.getChildCount(); index++) {
			if (index > 0) {
				try {
					LinearLayout layout = (LinearLayout) mLayoutMenuPaintType
							.getChildAt(index);

					int id = (Integer) layout.getTag();
					if (id == 2
							|| id == 3
							|| id == 4) {
						RelativeLayout layoutNormalPress = (RelativeLayout) layout
								.getChildAt(0);
						View vNormal = layoutNormalPress.getChildAt(1);
						View vPress = layoutNormalPress.getChildAt(2);
						switch (pressState) {
						case 0:
							vNormal.setVisibility(View.GONE);
							vPress.setVisibility(View.GONE);
							break;
						case 1:
							vNormal.setVisibility(View.VISIBLE);
							vPress.setVisibility(View.GONE);
							break;
						case 2:
							vNormal.setVisibility(View.GONE);
							vPress.setVisibility(View.VISIBLE);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**显示压力menu */
	private void rightShowPressTypeMenu(boolean isShow, final RelativeLayout layout) {
		// Showing acts only when the panel is hidden: the panel is made visible first so the
		// slide-in is drawn. Hiding acts only when the panel is visible, and it stays visible
		// until the slide-out ends, when it is set to GONE.
		if (!mIsBottomMenuAniming) {
			if (isShow) {
				if (layout.getVisibility() == View.GONE) {
					layout.setVisibility(View.VISIBLE);
					AppLog.log("", "visitable");
					AnimationListener listener = new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							mIsBottomMenuAniming = false;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
							mIsBottomMenuAniming = true;
						}
					};
					// The panel slides in over 200 ms with deceleration, from one screen width to
					// the right back to its place.
					TranslateAnimation ta = new TranslateAnimation(
							ScreenUtils.getScreenWidth(), 0, 0, 0);
					ta.setDuration(200);
					ta.setInterpolator(new DecelerateInterpolator());
					ta.setAnimationListener(listener);
					layout.startAnimation(ta);
				}
			} else {
				if (layout.getVisibility() == View.VISIBLE) {
					AnimationListener listener = new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							mIsBottomMenuAniming = false;
							layout.setVisibility(View.GONE);
							AppLog.log("", "gone");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
							mIsBottomMenuAniming = true;
						}
					};
					TranslateAnimation ta = new TranslateAnimation(0,
							ScreenUtils.getScreenWidth(), 0, 0);
					ta.setDuration(200);
					ta.setInterpolator(new DecelerateInterpolator());
					ta.setAnimationListener(listener);
					layout.startAnimation(ta);
				}
			}
		}
	}

	/**显示笔种menu */
	private void bottomShowPaintTypeMenu(boolean isShow, final RelativeLayout layout) {
		// Works like rightShowPressTypeMenu, but moves vertically, by one screen height from
		// below.
		if (!mIsBottomMenuAniming) {
			if (isShow) {
				if (layout.getVisibility() == View.GONE) {
					layout.setVisibility(View.VISIBLE);
					AppLog.log("", "visitable");
					AnimationListener listener = new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							mIsBottomMenuAniming = false;

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationStart(Animation animation) {
							mIsBottomMenuAniming = true;
						}
					};
					TranslateAnimation ta = new TranslateAnimation(0, 0,
							ScreenUtils.getScreenHeight(), 0);
					ta.setDuration(200);
					ta.setInterpolator(new DecelerateInterpolator());
					ta.setAnimationListener(listener);
					layout.startAnimation(ta);
				}
			} else {
				if (layout.getVisibility() == View.VISIBLE) {
					AnimationListener listener = new TranslateAnimation.AnimationListener() {

						@Override
						public void onAnimationEnd(Animation animation) {
							mIsBottomMenuAniming = false;
							// GONE is set only at animation end, so during the slide-out
							// onBackPressed and the brush row still see the menu as visible. The
							// shared flag also blocks a second animation while this one runs.
							layout.setVisibility(View.GONE);
							AppLog.log("", "gone");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
							mIsBottomMenuAniming = true;
						}
					};
					TranslateAnimation ta = new TranslateAnimation(0, 0, 0,
							ScreenUtils.getScreenHeight());
					ta.setDuration(200);
					ta.setInterpolator(new DecelerateInterpolator());
					ta.setAnimationListener(listener);
					layout.startAnimation(ta);
				}
			}
		}
	}

}
