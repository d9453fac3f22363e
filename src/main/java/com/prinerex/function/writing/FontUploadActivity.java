/*
 * Takes a description for a finished copybook and publishes it. initData reads the brush, layout,
 * count and copy or music extras from the launching intent. The publish button starts the upload.
 * zipBeforeLog checks the description and moves the work to a worker thread, where
 * doZipBefore_QsThread_0 asks the server for a book id (kept in mResponse), packs files from the
 * -100 folder into a folder and zip for that id, uploads three files and confirms. The outcome
 * returns on the main thread through afterUploadError_QsThread_1 or uploadSuccess_QsThread_2, and
 * onDestroy removes zipFile and zipDir.
 */
package com.prinerex.function.writing;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.aspect.Login;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.http.BookHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookCreateReq;
import com.prinerex.common.http.model.req.ModelBookCreateUpdatedReq;
import com.prinerex.common.http.model.resp.ModelBookCreate;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.common.utils.OSSHelper;
import com.prinerex.common.widget.copyTransform.CopyTransformData;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.function.writing.model.CopyData;
import com.prinerex.function.writing.model.CopyMusicTransformData;
import com.prinerex.home.HomeActivity;
import com.prinerex.home.HomePages;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.bind.OnClick;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.util.ActivityLoadingUtils;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import app.util2.FontDataUtil;
import app.util2.AppUtil;
import com.prinerex.util.ActivityHelper;
import app.util2.EditTextLimiter;
import app.util2.UrlHasher;
import app.util2.ZipFileUtil;
import app.util.FileUtil;
import com.prinerex.view.ToastUtil;
import app.core.common.event.BookGroupRefreshEvent;
import app.core.common.event.HomePageSwitchEvent;
import app.core.common.event.WorkPublishedEvent;
import app.core.writing.task.ActionbarClickListener;
import app.core.writing.task.AfterUploadErrorTask;
import app.core.writing.task.DoZipBeforeTask;
import app.core.writing.task.UploadSuccessTask;
import app.core.template.parser.TemplateInfo;
import app.core.template.parser.TemplateItem;
import app.core.template.parser.TemplateParser;

import java.io.File;
import java.util.ArrayList;

public class FontUploadActivity extends BaseActivity {

    /**
     * Intent extra keys read by initData; only TAG_DRAFT_TIME_LONMG is checked with containsKey,
     * so the other keys, when absent, give 0 for ints and null for strings.
     */
    public static final String TAG_BRUSH_TYPE="brush_type";
    public static final String TAG_LAYOUT_TYPE="layout_type";
    public static final String TAG_BRUSH_WIDTH="brush_width";
    public static final String TAG_BRUSH_COLOR="brush_color";
    public static final String TAG_FONT_ID="font_id";
    public static final String TAG_SUBJECT_ID="subject_id";
    public static final String TAG_ALL_CHAR_COUNTS="all_counts";
    public static final String TAG_ALL_CHAR_COUNTS_WRITEN="all_counts_writen";
    public static final String TAG_DRAFT_TIME_LONMG="draft_time_long";
    @Bind(R.id.iv_actionbar_left)			public ImageView     iv_actionbar_left;
    @Bind(R.id.view_bottom_line)			public View          view_bottom_line;
    @Bind(R.id.img_show)					public ImageView	  mImgTop;
    @Bind(R.id.vg_actionbar_right)			public View		  vg_actionbar_right;
    @Bind(R.id.edit_fontupload_text)		public EditText 	  mEdit;
    @Bind(R.id.tv_actionbar_title)			public TextView      head_name_text;
    @Bind(R.id.iv_actionbar_right)			public ImageView	  iv_actionbar_right;
    public String mBrushColor;

	public String mFontId;
	public int mBrushType;
	public float mBrushWdith;

	public int mLayoutType;
	public int mSubjectId;
	
	/**
	 * Holds the server's create reply once it is accepted, so a publish that failed later in the
	 * upload reuses the same id instead of creating a new book.
	 */
	public ModelBookCreate mResponse;
	/**
	 * Zip path and staging folder for the current book id; both are set only after a create reply
	 * is held, and onDestroy deletes them.
	 */
	public String zipFile;
	public String zipDir;

	public String font_description;
	
	public String mPathImage;
	public String mBookMusicId; // 曲谱id

	/**
	 * Turned true in doZipBefore_QsThread_0 when any template item has a mode other than 0, and
	 * sent as use_3d_touch.
	 */
	public boolean mIsUsePress; // 是否使用了3dtouch

	/**
	 * mAllCount bounds which numbered png files are packed (1 to mAllCount); mAllCountWriten is
	 * sent as fontcount.
	 */
	public int mAllCount;
	public int mAllCountWriten;
	public String mTimeDraftLong;

	/**
	 * Static, so shared by every instance; a value above 0 adds the event or collection id to the
	 * create request, and anything but -1 changes where uploadSuccess_QsThread_2 navigates.
	 */
	public static int mEventTakepartId = -1; 		//>0 参加活动的帖子
	public static int mBookgroupTakepartId = -1; 	//>0 参加作品集的帖子

	//获取拷帖数据的信息
	public CopyTransformData info;

	private void init() {
		mPathImage = UserConfig.getInstance().getRootPath() + "/-100/" + "show.jpg";
		String path = mPathImage;
		// Memory and disk caching are turned off so the view shows the current show.jpg rather
		// than a cached earlier copy.
		QsHelper.getImageHelper().load(new File(path)).noMemoryCache().noDiskCache().into(mImgTop);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 删除草稿文件夹
		if(zipFile!=null && zipDir!=null){
			if(new File(zipFile).exists()){
				new File(zipFile).delete();
			}
			if(new File(zipDir).exists()){
				// The staging folder is removed recursively after the zip itself.
				FileUtil.deleteFile(new File(zipDir), true);
			}
		}
	}
	@Override
	public int actionbarLayoutId() {
		return R.layout.actionbar_common;
	}
	
	@Override
	public int layoutId() {
		return R.layout.activity_font_upload;
	}

	@Override
	public void bindViewByQsPlugin(View contentView) {
		// Each view is re-fetched by id, and a field keeps its old value when the id is not in
		// this layout; the left group and the right icon then share one ActionbarClickListener.
		super.bindViewByQsPlugin(contentView);
		//--------------------------------------------------------
		// Find by id
		//--------------------------------------------------------
		View viewiv_actionbar_left=contentView.findViewById(R.id.iv_actionbar_left);
		if(viewiv_actionbar_left!=null){iv_actionbar_left=(ImageView)viewiv_actionbar_left;}
		View viewview_bottom_line=contentView.findViewById(R.id.view_bottom_line);
		if(viewview_bottom_line!=null){view_bottom_line=viewview_bottom_line;}
		View viewmImgTop=contentView.findViewById(R.id.img_show);
		if(viewmImgTop!=null){mImgTop=(ImageView)viewmImgTop;}
		View viewvg_actionbar_right=contentView.findViewById(R.id.vg_actionbar_right);
		if(viewvg_actionbar_right!=null){vg_actionbar_right=viewvg_actionbar_right;}
		View viewmEdit=contentView.findViewById(R.id.edit_fontupload_text);
		if(viewmEdit!=null){mEdit=(EditText)viewmEdit;}
		View viewhead_name_text=contentView.findViewById(R.id.tv_actionbar_title);
		if(viewhead_name_text!=null){head_name_text=(TextView)viewhead_name_text;}
		View viewiv_actionbar_right=contentView.findViewById(R.id.iv_actionbar_right);
		if(viewiv_actionbar_right!=null){iv_actionbar_right=(ImageView)viewiv_actionbar_right;}
		//--------------------------------------------------------
		// Set Listener
		//--------------------------------------------------------
		ActionbarClickListener mActionbarClickListener=new ActionbarClickListener(this);
		View viewvg_actionbar_left=contentView.findViewById(R.id.vg_actionbar_left);
		if(viewvg_actionbar_left!=null){viewvg_actionbar_left.setOnClickListener(mActionbarClickListener);}
		if(viewiv_actionbar_right!=null){viewiv_actionbar_right.setOnClickListener(mActionbarClickListener);}
	}
	
	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		mIsUsePress = false;

		// The extras bundle is used without a null check, so the activity must be started with
		// extras.
		Bundle mbundle = getIntent().getExtras();
		mBrushColor = mbundle.getString(TAG_BRUSH_COLOR);
		mFontId = mbundle.getString(TAG_FONT_ID);
		mBrushType =  mbundle.getInt(TAG_BRUSH_TYPE);
		// The width extra is read as an int and widened to float, so 12 becomes 12.0 and is later
		// sent as "12.0".
		mBrushWdith = mbundle.getInt(TAG_BRUSH_WIDTH);
		mSubjectId =  mbundle.getInt(TAG_SUBJECT_ID);
		mLayoutType =  mbundle.getInt(TAG_LAYOUT_TYPE);
		mAllCount = mbundle.getInt(TAG_ALL_CHAR_COUNTS);
		mAllCountWriten = mbundle.getInt(TAG_ALL_CHAR_COUNTS_WRITEN);
		if(mbundle.containsKey(TAG_DRAFT_TIME_LONMG)){
			mTimeDraftLong =  mbundle.getString(TAG_DRAFT_TIME_LONMG);
		}

		if(mbundle.containsKey("bk_book_transform_data")){
			info = (CopyTransformData) mbundle.getSerializable("bk_book_transform_data");
		}
		if(mbundle.containsKey("bk_book_copy_data")){
			CopyData data = (CopyData) mbundle.getSerializable("bk_book_copy_data");
			mBookMusicId = data.musicId;
		}
		// Checked after the copy data, so an explicit BK_MUSIC_ID overrides the copy data's
		// musicId when both are present.
		if(mbundle.containsKey("BK_MUSIC_ID")){
			mBookMusicId = mbundle.getString("BK_MUSIC_ID");
		}

		initViews();
		init();
	}

	private void initViews() {
		view_bottom_line.setVisibility(View.GONE);
		head_name_text.setVisibility(View.GONE);
		vg_actionbar_right.setVisibility(View.VISIBLE);
		iv_actionbar_right.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_actionbar_right_word)).setText(R.string.button_word_publish);
		// Publish starts disabled; the watcher enables it only when the trimmed text is non-empty,
		// so "   " keeps it disabled.
		iv_actionbar_right.setEnabled(false);
		// Caps the description at 510 characters, shows the too-long message when the cap is hit
		// and updates the text_fontupload_left counter.
		new EditTextLimiter().limit(mEdit, getString(R.string.str_writing_des_too_long), 510, (TextView) findViewById(R.id.text_fontupload_left), new EditTextWatcher() {
			@Override
			public void afterChanged() {
				if (TextUtils.isEmpty(mEdit.getText()) || TextUtils.isEmpty(mEdit.getText().toString().trim())) {
					iv_actionbar_right.setEnabled(false);
				} else {
					iv_actionbar_right.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation as the actionbar back button.
		onBack();
	}

	@OnClick({R.id.iv_actionbar_right, R.id.vg_actionbar_left})
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_actionbar_right:
			uploadClicked();

			break;

		case R.id.vg_actionbar_left:
			onBack();
			break;
		}
	}
	
	private void onBack(){
		// Any text, even spaces, triggers the confirm dialog; button 0 (give up) reports the event
		// and finishes, button 1 (cancel) only closes the dialog.
		if (!TextUtils.isEmpty(mEdit.getText())) {
			CommonDialog.Builder builder = CommonDialog.createBuilder();
			builder.setTitle("提示");
			builder.setMessage("确定要放弃本次编辑？");
			builder.setButton(0, "放弃");
			builder.addButton(1, "取消");
			builder.setItemClickListener(new SimpleClickListener() {
				@Override public void onItemClick(int index) {
					if (index == 0) {
						EventUploadUtils.report(EventUploadUtils.EventType.加号_发布动态_取消);
						finish();
					}
				}
			});
			builder.show();
		} else {
			// With an empty box the screen closes without asking.
			activityFinish();
		}
	}

	private void uploadClicked() {
		L.i("", "uploadClicked");
		// A missing network stops here with a toast, before login or the description are checked.
		if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
			ToastUtil.show(R.string.network_bad);
			return;
		}
		boolean isNeedLogin = !UserConfig.isLogin();
		//检查描述字数
		if (zipBeforeLog(isNeedLogin)) {
			return;
		}
	}

	/**
	 * 字帖发布前的一些检查操作
	 *
	 * @param isNeedLogin 是否需要登录帐号
	 * @return true 描述为空，未发布 false 已开始发布，或未登录时去登录
	 */
	@Login
	private boolean zipBeforeLog(boolean isNeedLogin) {
		// When the user was not logged in, the preview image is reloaded first.
		if (isNeedLogin) {
			init();
		}
		// The text is normalized and then sanitized; if what is left is blank after trimming, a
		// toast asks for a name and nothing is uploaded.
		font_description = CountFormatter.normalize(mEdit.getText().toString());// 描述
		font_description = CountFormatter.sanitize(font_description);
		if (font_description.trim().equals("")) {
			ToastUtil.show(R.string.str_writing_enter_name);
			return true;
		}

		// The loading view opened here is closed by whichever of the two result handlers runs.
		loading("发布中...");
		ActivityLoadingUtils.prepare(this);
		doZipBefore();
		return false;
	}

	@ThreadPoint(ThreadType.WORK)
	private void doZipBefore() {
		// The network calls and file copying must not run on the Android main thread, so the work
		// is handed to a worker-thread task.
		QsThreadPollHelper.runOnWorkThread(new DoZipBeforeTask(this));
	}

	/**
	 * Any exception in the steps below lands in the final catch, which always ends in
	 * afterUploadError with a message for the user.
	 */
	public void doZipBefore_QsThread_0() {
		BaseModel response = null;
		String eventId = "";
		int bookgroupId = -1;
		// eventId stays "" and bookgroupId stays -1 unless the static ids are positive.
		if (mEventTakepartId>0) {
			eventId = mEventTakepartId+"";
		}
		if (mBookgroupTakepartId>0) {
			bookgroupId = mBookgroupTakepartId;
		}

		try {
			BookHttp http = QsHelper.getHttpHelper().create(BookHttp.class, System.currentTimeMillis());
			try {
				// A parse failure is only logged and leaves mIsUsePress false; for example, 5
				// items with 4 in mode 0 give sizeUns 4, which is not 5, so it becomes true.
				TemplateInfo mTemplate = TemplateParser.parse(UserConfig.getInstance().getRootPath() + "/-100/" + "template.xml");
				if(mTemplate.items != null){
					int sizeUns = 0;
					for (TemplateItem mItem : mTemplate.items)
					{
						if(mItem.mode == 0)
							sizeUns++;
					}
					if(sizeUns != mTemplate.items.size())
					{
						mIsUsePress = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Copy timing is turned into music data and saved as music.cfg; allTime is the last
			// word's endTime, so an empty word list throws, and any error here is only logged.
			if (info!=null) {
				try {
					L.i(initTag(), "onActivity.... info:"+info.toString());
					CopyMusicTransformData data = new CopyMusicTransformData();
					data.bpm = info.musicBPM;
					data.allTime = info.wordList.get(info.wordList.size()-1).endTime;
					data.lineEarlyTime = info.timeComeOutEarly;
					data.characters = new ArrayList<>();
					for (CopyTransformData.ModelWord modelWord : info.wordList) {
						CopyMusicTransformData.ModelWord musicWord = new CopyMusicTransformData.ModelWord();
						musicWord.index = modelWord.copyIndex;
						musicWord.start = modelWord.startTime;
						musicWord.end = modelWord.endTime;
						musicWord.strokes = new ArrayList<>();
						for (CopyTransformData.ModelLine modelLine : modelWord.lineList) {
							CopyMusicTransformData.ModelLine musicLine = new CopyMusicTransformData.ModelLine();
							musicLine.start = modelLine.startTime;
							musicLine.end = modelLine.endTime;
							musicWord.strokes.add(musicLine);
						}
						data.characters.add(musicWord);
					}


					FontDataUtil.saveMusicData(data, UserConfig.getInstance().getRootPath() + "/-100/" + "music.cfg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Skipped when an earlier attempt already got an accepted reply, so a retry does not
			// create a second book.
			if (mResponse == null) {

				ModelBookCreateReq req = new ModelBookCreateReq();
				req.layout_type = String.valueOf(mLayoutType);
				req.brush_type = String.valueOf(mBrushType);
				req.brush_width = String.valueOf(mBrushWdith);
				req.brush_color = String.valueOf(mBrushColor);
				req.subject_id = String.valueOf(mSubjectId);
				req.font_description = String.valueOf(font_description);
				req.use_3d_touch = mIsUsePress?"1":"0";

				req.music_id = mBookMusicId;  					// 曲谱id

				//进度
				req.fontcount = String.valueOf(mAllCountWriten);  // 写的数量
				// copy_type is "1" without copy timing; with it, "3" when a style id other than
				// "0" is set and "2" otherwise.
				if (!TextUtils.isEmpty(mFontId) && !"0".equals(mFontId)) {
					req.stroke_tpl_id = mFontId;                // 样式id
					req.copy_type = info==null?"1":"3";
				} else {
					req.stroke_tpl_id = "0";                    // 样式id
					req.copy_type = info==null?"1":"2";
				}

				req.font_version = FontApplication.getInstance().getPackageManager().getPackageInfo(FontApplication.getInstance().getPackageName(), 0).versionName;
				// user_id, sys and t are not set here, so the token is built from whatever the
				// request object already holds, plus font_version.
				req.token = UrlHasher.hash(req.user_id + UrlHasher.hash(req.sys + req.t) + req.font_version);

				if (eventId!=null && !eventId.equals("")) {
					req.activity_id = eventId;
					L.i("", "参加活动eventId="+eventId);
				}
				if (bookgroupId != -1) {
					req.set_id = String.valueOf(bookgroupId);
				}

				response = http.requestBookCreate(req);
				mResponse = (ModelBookCreate) response;
				// Only results 0, 2, 6 and 7 are accepted; any other result, or no reply, clears
				// mResponse so the next tap sends a fresh create, and the throw gives the generic
				// failure message.
				if (mResponse == null || (!"0".equals(mResponse.getResult()) && !"2".equals(mResponse.getResult()) && !"6".equals(mResponse.getResult())&& !"7".equals(mResponse.getResult()))) {
					mResponse = null;
					throw new Exception("error");
				}

			}


			// Zip and staging folder are named after the server id, so each book packs into its
			// own folder.
			zipFile = UserConfig.getInstance().getRootPath() + "/-100/" + mResponse.id + ".zip";
			zipDir = UserConfig.getInstance().getRootPath() + "/-100/" + mResponse.id + "/";

			File dir = new File(zipDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			//遍历当前文件夹
			ArrayList<File> list = AppUtil.listFiles(UserConfig.getInstance().getRootPath() + "/-100", false, false);
			// A null listing aborts the publish with the generic failure message.
			if (list != null) {
				for (File file : list) {
					L.i("test", "check file=" + file.getAbsolutePath());
					// Files whose path starts with the small prefix are never packed.
					if (file.getAbsolutePath().startsWith(UserConfig.getInstance().getRootPath() + "/-100/small")) {
						continue;
					}
					if (file.getName().endsWith(".png")) {
						try {
							int iindex = Integer.parseInt(file.getName().replace(".png", ""));
							// Only files named 1 to mAllCount go into standard/; with mAllCount
							// 20, "7.png" is copied, "0.png" and "25.png" are skipped, and "a.png"
							// fails to parse and is logged.
							if (iindex <= mAllCount && iindex > 0) {
								if (!file.getAbsolutePath().contains("contour")) {
									FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "standard/" + file.getName(), true);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							if ("error".equals(e.getMessage())) {
								throw new Exception("error");
							}
						}

					} else if (file.getName().equals("bg.jpg")) {
						FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "compose/bg.jpg", true);
					} else if (file.getName().equals("show.jpg")) {
						FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "show.jpg", true);
					} else if (file.getName().equals("show_i.cfg.gz")) {
						FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "show_i.cfg.gz", true);
					} else if (file.getName().equals("music.cfg.gz")) {
						FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "music.cfg.gz", true);
					} else if (file.getName().equals("template.xml")) {
						FileUtil.copyFileByPath(file.getAbsolutePath(), zipDir + "template.xml", true);
					}

				}
			} else {
				throw new Exception("error");
			}
			//轮廓图
			FileUtil.copyDirectory(new File(UserConfig.getInstance().getRootPath() + "/-100/contour"), new File(zipDir + "contour"));

			//wordinfo
			File wordinfodir = new File(UserConfig.getInstance().getRootPath() + "/-100/wordinfo");
			if(wordinfodir.exists()){
				FileUtil.copyDirectory(wordinfodir, new File(zipDir + "wordinfo"));
			}


			ArrayList<File> listx = new ArrayList<File>();
			listx.add(new File(zipDir));

			// The whole staging folder is zipped into zipFile.
			ZipFileUtil.zipFiles(listx, new File(zipFile));
			// Uploads run in order: background, preview, zip; a false result throws without
			// "errorCode", so the user sees the generic message.
			if (!OSSHelper.uploadString(mResponse.compose_url + "bg.jpg", zipDir + "compose/bg.jpg")) {
				throw new IllegalStateException("上传背景图片失败");
			}
			if (!OSSHelper.uploadString(mResponse.id_url + "show.jpg", zipDir + "show.jpg")) {
				throw new IllegalStateException("上传字帖图失败");
			}
			if (!OSSHelper.uploadString(mResponse.zip_url, zipFile)) {
				throw new IllegalStateException("上传zip包失败");
			}


			//验证字帖
			ModelBookCreateUpdatedReq reqEnd = new ModelBookCreateUpdatedReq();
			// The confirm request carries the new book id, and its token is built from font_id,
			// sys, t and user_id.
			reqEnd.font_id = mResponse.id;
			reqEnd.token = UrlHasher.hash(reqEnd.font_id + UrlHasher.hash(reqEnd.sys + reqEnd.t) + reqEnd.user_id);
			response = http.requestBookCreateUpdated(reqEnd);
			// The confirm reply is passed on even when null; uploadSuccess_QsThread_2 handles that
			// case.
			uploadSuccess(response, mResponse);

		} catch (Exception e) {
			e.printStackTrace();
			String msg = "发布失败，请稍候再试";
			// Only messages containing "errorCode" are mapped: "errorCode4" leaves "4", the
			// sensitive-word message; "3" gives the cannot-upload text; any other code keeps the
			// generic text.
			if (e.getMessage() != null && e.getMessage().contains("errorCode")) {
				String error = e.getMessage().replace("errorCode", "");
				if ("3".equals(error)) {
					msg = getResources().getString(R.string.alert_cannotupload);
				} else if ("4".equals(error)) {
					msg = "字帖描述包含敏感词，请修改后再发布";
				}
				afterUploadError(msg);
			} else {
				afterUploadError("发布失败，请稍候再试");
			}
		}
	}

	@ThreadPoint(ThreadType.MAIN)
	private void afterUploadError(String msg) {
		// Posts the error handling back to the main thread, since it touches views and dialogs.
		QsThreadPollHelper.post(new AfterUploadErrorTask(this,msg));
	}

	public void afterUploadError_QsThread_1(String msg) {
		// A finished activity is skipped, because a dialog cannot be shown on it.
		if (!ActivityHelper.isActivityAlive(this)) return;
		loadingClose();
		CommonDialog.Builder builder = CommonDialog.createBuilder();
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setButton(100, "好的");
		// The dialog can't be dismissed by back or outside taps; its single OK button is handled
		// by UploadErrorClickListener.
		builder.setCancelable(false);
		builder.setItemClickListener(new UploadErrorClickListener(this));
		builder.show();
	}

	@ThreadPoint(ThreadType.MAIN)
	private void uploadSuccess(BaseModel response, BaseModel mResponse) {
		QsThreadPollHelper.post(new UploadSuccessTask(this,response,mResponse));
	}

	/**
	 * response is the confirm reply and mResponse the create reply; this parameter hides the field
	 * of the same name.
	 */
	public void uploadSuccess_QsThread_2(BaseModel response, BaseModel mResponse) {
		if (!ActivityHelper.isActivityAlive(this)) {
			return;
		}
		loadingClose();
		if (response == null) {
			ToastUtil.show(R.string.str_writing_commit_fail_try);
		} else if (response.getResult().equals("0") || response.getResult().equals("2")) {
			if ("6".equals(mResponse.getResult())) {
				ToastUtil.show("活动已结束，作为作品发布");
			} else if ("7".equals(mResponse.getResult())) {
				ToastUtil.show("作品集已被删除，作为作品发布");
			} else {
				ToastUtil.show(R.string.str_writing_commit_success);
			}
			try {
				//删除临时文件夹
				FileUtil.deleteFile(new File(UserConfig.getInstance().getRootPath() + "/-100"), true);

				FileUtil.deleteFile(new File(UserConfig.getInstance().getRootPath() + "/-101"), true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mTimeDraftLong!=null&&!"".equals(mTimeDraftLong)) {
				try {
					FileUtil.deleteFile(new File(UserConfig.getInstance().getRootPath() + "/drafts500/" + mTimeDraftLong), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//发布结束后更新首页数据
			QsHelper.eventPost(new WorkPublishedEvent());

			// A collection post (unless the create result was 7) returns to
			// BookGroupDetailActivity, refreshes it and closes; otherwise the stack drops back to
			// HomeActivity and either opens the event (unless the result was 6) or switches home
			// to the community page.
			if (mBookgroupTakepartId != - 1 && !"7".equals(mResponse.getResult())) { //从我的作品集中发布那么就只刷新，查询详情以及退出详情页面
				QsHelper.getScreenHelper().popAllActivityExceptMain(BookGroupDetailActivity.class);
				QsHelper.eventPost(new BookGroupRefreshEvent());
				finish();
			} else {
				L.i(initTag(),"---------popAllActivityExceptMain--------->>>>");
				QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
				if (mEventTakepartId!=-1 && !"6".equals(mResponse.getResult())) {
					Bundle mbundle = new Bundle();
					mbundle.putInt("eventId", mEventTakepartId);
					QsHelper.intent2Activity(EventInfoActivity.class,mbundle);
				} else {
					QsHelper.eventPost(new HomePageSwitchEvent(HomePages.COMMUNITY));
				}
			}
		} else if (response.getResult().equals("3")) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.tip_dlg_title)
					.setMessage(R.string.alert_cannotupload)
					.setPositiveButton(R.string.tip_dlg_ok, null)
					.create().show();
		} else {
			ToastUtil.show(R.string.str_writing_commit_fail_try);
		}
	}

}
