/*
 * Shows one copybook and the copies users made of it, and handles favouring, commenting, sharing,
 * downloading and starting a copy session. The Gallery keeps the original book at position 0,
 * followed by copies fetched page by page. isOriginalBook() decides for most actions whether they
 * work on bookDetails or on the selected entry of copiesOfBook. onResume requests the details once
 * per instance through detailCallback, and refreshBookInfo then fills the page and loads either
 * the first page of copies or the page holding pendingCopyId. Static fields carry state between
 * screens: share ids are consumed on resume, and pendingCopyId, copyListPosition and operaListener
 * steer the jump to one copy.
 */
package com.prinerex.function.copybook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppLog;
import com.prinerex.AppPaths;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.BookCollector;
import com.prinerex.bean.BookCollectors;
import com.prinerex.bean.BookDetails;
import com.prinerex.bean.CommentItem;
import com.prinerex.bean.CommentItemList;
import com.prinerex.bean.CopiesItemOfBook;
import com.prinerex.bean.CopiesOfBook;
import com.prinerex.common.BrushImages;
import com.prinerex.common.CommentRequester;
import com.prinerex.common.CommentResultListener;
import com.prinerex.common.CopyOperaListener;
import com.prinerex.common.EventRequester;
import com.prinerex.common.GalleryLayoutCalc;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.UserSession;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.old.ui.text.CommentTextHelper;
import com.prinerex.task.BackgroundTaskRunner;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import com.prinerex.util.DateFormatter;
import com.prinerex.util.ImageOptions;
import app.util.FileUtil;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.ProgressHelper;
import com.prinerex.util.StatusBarUtil;
import app.util2.CountFormatter;
import com.prinerex.view.CircleImageView;
import com.prinerex.view.CopiesPopupWindow;
import com.prinerex.view.DetailDialog;
import com.prinerex.view.ImageBrowser;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.OperaDialog;
import com.prinerex.view.PullToRefreshView;
import com.prinerex.view.ScrollListenerHorizontalScrollView;
import com.prinerex.view.ShareDialog;
import com.prinerex.view.ToastUtil;
import com.prinerex.function.persionalmain.PersonalMainActivityNew;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookDetailActivity extends Activity implements
		View.OnClickListener {

	private TextView headTitleText;
	private ImageView headTitleArrow;

	private RelativeLayout topPicLayout;
	private ImageView topPicImage;
	private ImageView authorAvatar;

	private LinearLayout authorInfoLayout;
	private TextView authorNameText;
	private TextView timeText;
	private TextView copyScoreText;

	/**
	 * Its tag doubles as download state. A tag equal to the string form of ic_details_download
	 * means the book is not yet stored locally, so a tap downloads it and openCopyWriting
	 * downloads before copying. Any other non-null tag makes the tap only report that the book is
	 * already downloaded.
	 */
	ImageView downloadIcon;

	private LinearLayout typeLayout;
	private ImageView labelIcon;
	private TextView labelText;

	RelativeLayout favourCommentsLayout;

	PullToRefreshView commentsRefreshView;
	ScrollListenerHorizontalScrollView favoursScrollView;
	LinearLayout favoursHeadLayout;

	LinearLayout commentsListLayout;

	private LinearLayout jumpFirstLayout;
	Gallery middleGallery;

	LinearLayout commentEditLayout;
	EditText commentEditText;
	Button commentSendButton;

	private TextView favoursCountText;
	private TextView commentsCountText;

	private CopiesPopupWindow copiesPopup;

	private LinearLayout favourInfoLayout;
	private TextView favourCountText1;
	private TextView commentCountText;
	private TextView shareCountText;

	private View commentArrow;
	private View commentArrow2;

	ImageView favourIcon;

	private ImageView commentIcon;

	private ImageView operaIcon;

	RelativeLayout bottomBar2;

	private LinearLayout favourInfoLayout2;
	ImageView favourIcon2;
	private ImageView commentIcon2;
	private ImageView operaIcon2;
	private TextView favourCountText2;
	private TextView commentCountText2;
	private TextView shareCountText2;

	ScrollView detailScrollView;

	private TextView brushWidthText;

	RelativeLayout bookInfoLayout;
	View bookInfoCover;
	/**
	 * Decoded from a resource the first time cropDotsBitmap needs it, then kept and reused for
	 * every later crop.
	 */
	Bitmap dotsBitmap;
	Bitmap cachedBitmap;

	private LinearLayout eventLayout;
	private TextView eventNameText;

	/**
	 * Side length in pixels of the selected Gallery cell. bindViews derives it from the free
	 * height between the square top picture and the two bars, or falls back to a fixed dimension
	 * when that height is 30 or less.
	 */
	private int itemSize;
	/**
	 * Eight percent of itemSize. highlightGalleryItem shrinks unselected cells by twice this
	 * value.
	 */
	private int itemPadding;
	/**
	 * Padding applied around the highlighted Gallery cell, which makes a border of this width
	 * around its content.
	 */
	private int borderWidth;
	private TextView bookIntroText;
	private RelativeLayout brushTypeLayout;
	private RelativeLayout brushColorLayout;
	private RelativeLayout brushWidthLayout;
	ImageView layoutTypeIcon;
	private RelativeLayout layoutTypeLayout;
	private RelativeLayout bgLayout;
	private RelativeLayout createLayout;
	private ImageView brushTypeIcon;
	private ImageView brushWidthIcon;
	private ImageView brushColorIcon;
	private ImageView bgIcon;

	/**
	 * Read from the intent extras in onCreate and used as the book id for every request this
	 * screen makes.
	 */
	int bookId;
	/**
	 * After any refresh, index 0 holds a placeholder for the original book built from
	 * bookDetails.pic_url, so Gallery positions and list indices match one to one.
	 */
	CopiesOfBook copiesOfBook;
	BookDetails bookDetails;
	BookCollectors bookCollectors;
	/**
	 * The comments loaded for the current selection. loadMoreComments uses the id of its last
	 * entry as the cursor for the next page.
	 */
	CommentItemList commentList;
	/**
	 * Null means the send button posts a new comment. A comment id means it posts a reply to that
	 * comment. The comment buttons reset it to null.
	 */
	String replyToId;
	int pendingPosition = 0;

	/**
	 * Passed unchanged to ShareDialog when the original book is shared.
	 */
	public static int bookIndex = -1;
	/**
	 * Set from outside this activity. onResume adds one to the book's share count when this holds
	 * the current bookId, then clears it.
	 */
	public static String sharedBookId;
	public static String sharedCopyId;
	/**
	 * When set, refreshBookInfo loads the page that contains this copy instead of page 1.
	 * refreshCopiesJump clears it once that page arrives.
	 */
	public static String pendingCopyId;
	/**
	 * Paired with copyListPosition. When the copy to jump to no longer exists, refreshCopiesJump
	 * reports it through this listener and closes the screen.
	 */
	public static CopyOperaListener operaListener;
	private String bookText;

	CopiesGalleryAdapter copiesAdapter;

	private View itemAlphaView;
	private View itemLayout;
	private View itemBottomView;

	/**
	 * Set true in onCreate and cleared by the first onResume, so the details request is sent once
	 * and later resumes only sync counts and the download icon.
	 */
	public static boolean firstLoad;

	/**
	 * Guards the copies requests so that a previous or next page is not asked for while another
	 * copies request is still outstanding.
	 */
	boolean pageLoading;
	/**
	 * firstPageIndex and lastPageIndex bound the range of copy pages currently held in
	 * copiesOfBook. Loading earlier pages lowers the first, and loading later pages raises the
	 * last.
	 */
	private int firstPageIndex = 1;
	private int lastPageIndex = 1;
	/**
	 * The page index of the last copies result applied. The paging methods skip a request for the
	 * page that was just received.
	 */
	private int lastLoadedPageIndex = -1;
	/**
	 * Timestamp taken when a first page or a jump page is requested. It is sent again with every
	 * previous-page and next-page request, so all pages of one listing share it.
	 */
	private long loadRequestTime;
    /**
     * Set when the intent carries auto_show_comment. refreshCopiesJump consumes it once to open
     * the comment panel after the jump.
     */
    private boolean autoShowComment;

	LoadingDialog loadingDialog;
	DetailDialog detailDialog;
	/**
	 * bookInfoAnimating and commentPanelAnimating are checked before starting the slide
	 * animations, so that a second animation of the same panel is not started while one is
	 * running.
	 */
	boolean bookInfoAnimating;
	boolean commentPanelAnimating;
	boolean commentsLoading;
	boolean favoursLoading;
	/**
	 * Index of the copy in the list screen that opened this activity, or -1 when unknown. It is
	 * passed back through operaListener when the copy turns out to be gone.
	 */
	public static int copyListPosition = -1;
	ProgressHelper progressHelper;

	Handler handler = new ActivityHandler(this);

	/**
	 * Detail, collector and copy-page results from BookDataLoader come back through
	 * detailCallback. Comment loading and posting results come back through commentCallback.
	 */
	DataCallback detailCallback = new BookDetailCallback(this);
	CommentResultListener commentCallback = new CommentResultHandler(this);
	Handler delayHandler = new DelayHandlerCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_book_detail);
		ActivityHelper.add(this);

        // These fields are static, so values left by an earlier instance are cleared before this
        // one starts. firstLoad makes the coming onResume request the details.
        sharedBookId = null;
        sharedCopyId = null;
        firstLoad = true;

		// 找到相关页面中的控件
		bindViews();

        bindBookInfoViews();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getInt("book_id");
            if (extras.containsKey("book_name")) {
                // The title shows at most 16 characters of the name until refreshBookInfo replaces
                // it with the loaded book text.
                bookText = "" + extras.getString("book_name");
                // 设置页面头部标题
                headTitleText.setText(CountFormatter.truncate(bookText, 16));
            }

            if (extras.containsKey("auto_show_comment")) {
                autoShowComment = true;
            }else{
                autoShowComment = false;
            }
        } else {
            // Without extras there is no book id, so the screen closes instead of loading.
            finish();
        }
	}

	private void bindViews() {
        // 顶部标题返回按钮
        findViewById(R.id.head_back_img).setOnClickListener(this);
		// 顶部标题文字区域
		findViewById(R.id.layout_head_title).setOnClickListener(this);
		// 顶部标题右侧按钮
		findViewById(R.id.img_head_detail_copies).setOnClickListener(this);
		headTitleText = (TextView) findViewById(R.id.text_head_title_layout);
		headTitleArrow = (ImageView) findViewById(R.id.img_head_title_layout);
		// 页面中部顶端原书大图
		topPicImage = (ImageView) findViewById(R.id.img_bookdetail_toppic);
		detailScrollView = (ScrollView) findViewById(R.id.scrollview_bookdetail);
		// 作者头像
		authorAvatar = (ImageView) findViewById(R.id.img_bookdetail_auther);
		downloadIcon = (ImageView) findViewById(R.id.img_bookdetail_download);
		// 原创或者临摹标志
		labelIcon = (ImageView) findViewById(R.id.img_bookdetail_label);
		labelText = (TextView) findViewById(R.id.text_bookdetail_label);
		// 作者昵称
		authorNameText = (TextView) findViewById(R.id.text_bookdetail_authername);
		// 发布时间
		timeText = (TextView) findViewById(R.id.text_bookdetail_time);
		// 临摹评分
		copyScoreText = (TextView) findViewById(R.id.text_bookdetail_copy_score);
		typeLayout = (LinearLayout) findViewById(R.id.layout_bookdetail_type);
		authorInfoLayout = (LinearLayout) findViewById(R.id.layout_bookdetail_auther_info);
		favourCommentsLayout = (RelativeLayout) findViewById(R.id.layout_bookdetail_favourscomments);
		// 关闭赞和评论列表
		findViewById(R.id.img_bookdetails_favours_close).setOnClickListener(
				this);

		// 页面中部原书或者临摹列表
		middleGallery = (Gallery) findViewById(R.id.gallery_bookdetail_middle);
		jumpFirstLayout = (LinearLayout) findViewById(R.id.layout_bookdetail_middle_jumpfirst);
		// 跳到第一张
		jumpFirstLayout.setOnClickListener(this);

		topPicLayout = (RelativeLayout) findViewById(R.id.layout_bookdetail_toppic);

		favourInfoLayout = (LinearLayout) findViewById(R.id.layout_bookdetail_favourcommentinfo);
		// 折叠状态下的点赞按钮
		favourIcon = (ImageView) findViewById(R.id.img_booldetail_favour);
		// 折叠状态下的评论按钮
		commentIcon = (ImageView) findViewById(R.id.img_bookdetail_comment);
		// 操作按钮
		operaIcon = (ImageView) findViewById(R.id.img_bookdetail_opera);
		// 赞个数
		favourCountText1 = (TextView) findViewById(R.id.text_bookdetail_favour_count);
		// 评论个数
		commentCountText = (TextView) findViewById(R.id.text_bookdetail_comment_count);
		// 分享个数
		shareCountText = (TextView) findViewById(R.id.text_bookdetail_share_count);
		

		bottomBar2 = (RelativeLayout) findViewById(R.id.layout_bookdetail_bottom2);
		favourInfoLayout2 = (LinearLayout) findViewById(R.id.layout_bookdetail_favourcommentinfo2);
		// 展开状态下的点赞按钮
		favourIcon2 = (ImageView) findViewById(R.id.img_booldetail_favour2);
		// 展开状态下的评论按钮
		commentIcon2 = (ImageView) findViewById(R.id.img_bookdetail_comment2);
		// 操作按钮
		operaIcon2 = (ImageView) findViewById(R.id.img_bookdetail_opera2);
		// 赞个数
		favourCountText2 = (TextView) findViewById(R.id.text_bookdetail_favour_count2);
		// 评论个数
		commentCountText2 = (TextView) findViewById(R.id.text_bookdetail_comment_count2);
		// 分享个数
		shareCountText2 = (TextView) findViewById(R.id.text_bookdetail_share_count2);


		// 评论列表
		commentsListLayout = (LinearLayout) findViewById(R.id.layout_bookdetails_comments_list);
		commentEditLayout = (LinearLayout) findViewById(R.id.layout_details_comment_edit);

		commentEditText = (EditText) findViewById(R.id.edit_details_comment);
		commentSendButton = (Button) findViewById(R.id.btn_details_comment_send);
		commentSendButton.setOnClickListener(this);

		commentsRefreshView = (PullToRefreshView) findViewById(R.id.commentslist_pull_refresh_view);

		favoursHeadLayout = (LinearLayout) findViewById(R.id.layout_bookdetails_favours_head);
		favoursScrollView = (ScrollListenerHorizontalScrollView) findViewById(R.id.scroll_bookdetails_favours_head);

		favoursCountText = (TextView) findViewById(R.id.text_bookdetails_favours_list_count);

		commentsCountText = (TextView) findViewById(R.id.text_bookdetails_comments_list_count);

		commentArrow = findViewById(R.id.view_details_comment_bottom_arrow);
		commentArrow2 = findViewById(R.id.view_details_comment_bottom_arrow2);

		// The top picture area is a square with the full screen width as its side.
		RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(
				FontApplication.getInstance().getScreenWidth(), FontApplication.getInstance().getScreenWidth());
		topPicLayout.setLayoutParams(ps);

		headTitleText.setText("字帖详情");

		// 注册监听器
		topPicImage.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		authorAvatar.setOnClickListener(this);
		downloadIcon.setOnClickListener(this);
		favourInfoLayout.setOnClickListener(this);
		favourIcon.setOnClickListener(this);
		commentIcon.setOnClickListener(this);
		operaIcon.setOnClickListener(this);
		favourInfoLayout2.setOnClickListener(this);
		favourIcon2.setOnClickListener(this);
		commentIcon2.setOnClickListener(this);
		operaIcon2.setOnClickListener(this);
		commentEditText.addTextChangedListener(new CommentTextWatcher(this));

		copiesPopup = new CopiesPopupWindow(this);

		AppLog.debug("", "statues bar height=" + StatusBarUtil.getHeight());

		// Free height for the Gallery equals screen height minus the status bar, minus the square
		// top picture, minus two width_50 bars, plus 2. For a 1080 by 1920 screen with a 72 px
		// status bar and width_50 of 150 px: 1920 - 72 - 1080 - 300 + 2 = 470.
		int heightModdle = (int) (FontApplication.getInstance().getScreenHeight()
				- StatusBarUtil.getHeight() - FontApplication.getInstance().getScreenWidth() - getResources()
				.getDimension(R.dimen.width_50) * 2) + 2;
		AppLog.debug("", "heightModdle" + heightModdle);
		borderWidth = (int) getResources().getDimension(R.dimen.width_3);
		// Below 31 pixels the middle area keeps its layout size and cells use width_150 instead.
		// Otherwise the middle area is resized to the computed height and cells fill it.
		if (heightModdle > 30) {
			RelativeLayout.LayoutParams paramsMiddle = new RelativeLayout.LayoutParams(
					FontApplication.getInstance().getScreenWidth(), heightModdle);
			paramsMiddle.addRule(RelativeLayout.BELOW,
					R.id.layout_bookdetail_toppic);
			((RelativeLayout) findViewById(R.id.layout_bookdetail_middle))
					.setLayoutParams(paramsMiddle);
			itemSize = heightModdle;
		} else {
			itemSize = (int) FontApplication.getInstance().getResources()
					.getDimension(R.dimen.width_150);
		}
		// 相框内边距
		itemPadding = (int) (itemSize * 0.08);

		View fakeLeft = findViewById(R.id.view_bookdetail_middle_left);
		View fakeRight = findViewById(R.id.view_bookdetail_middle_right);

		// Width of each side view, equal to the space left and right of one centred cell. For a
		// 1080 px screen and 470 px cells: (1080 - 470) / 2 = 305.
		int offset = (FontApplication.getInstance().getScreenWidth() - itemSize) / 2;
		RelativeLayout.LayoutParams paramsFakeLeft = new RelativeLayout.LayoutParams(
				offset, itemSize);
		paramsFakeLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		fakeLeft.setLayoutParams(paramsFakeLeft);

		RelativeLayout.LayoutParams paramsFakeRight = new RelativeLayout.LayoutParams(
				offset, itemSize);
		paramsFakeRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		fakeRight.setLayoutParams(paramsFakeRight);

		middleGallery.setSpacing(0);
		middleGallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
		
		// The Handler created here is bound to the main thread, so InitRunnable runs on the UI
		// thread one second after the views are bound.
		new Handler().postDelayed(new InitRunnable(this), 1000);


		commentsRefreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
		commentsRefreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));

		favourCommentsLayout.setOnTouchListener(new PanelTouchListener(this));
		commentsRefreshView.setOnTouchDownListener(new PanelTouchDownListener(
				this));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 顶部标题返回键
			case R.id.head_back_img:
				finish();
				break;
			// 大图
			case R.id.img_bookdetail_toppic:
				// Position 0 or no selection shows the original book's picture. Any other position
				// shows the selected copy's picture.
				if (isOriginalBook()) {
					if (bookDetails == null || bookDetails.pic_url == null
							|| bookDetails.pic_url.length() <= 0) {
						ToastUtil.show(
								this,
								"暂时无法查看大图", ToastUtil.TYPE_HINT);
					} else {

						AppLog.debug("", "mDetails.font_version="
								+ bookDetails.font_version);
						// Books with no font_version, or one below the threshold in the
						// comparison, open the remote picture directly. Newer books get a locally
						// composed image with the author's avatar and name drawn on it.
						if (bookDetails.font_version == null
								|| bookDetails.font_version.equals("")
								|| CountFormatter.compareVersion(
										bookDetails.font_version, "2.0.7") < 0) {
							// 兼容老版本
							AppLog.debug("", "old");
							ImageBrowser.show(this, "",
									"", bookDetails.pic_url);
						} else {
							AppLog.debug("", "new");
							// The disc-cache entry for the local image URI is deleted before the
							// file is regenerated, so the browser cannot pick up an earlier cached
							// composite.
							File showFile = new File(ImageLoader.getInstance()
									.getDiscCache().get("file://" + AppPaths.imagePath).getPath());
							if (showFile.exists()) {
								showFile.delete();
							}
							if (saveShareImage(bookDetails.pic_url,
											bookDetails.user_name,
											bookDetails.user_img_url,
											bookDetails.brush_color)) {
								ImageBrowser.show(this, "",
										"", "file://" + AppPaths.imagePath);
							}
						}
					}
				} else {
					if (bookDetails == null
							|| bookDetails.pic_url == null
							|| copiesOfBook == null
							|| copiesOfBook.getCopies() == null) {
						ToastUtil.show(
								this,
								"暂时无法查看大图", ToastUtil.TYPE_HINT);
					} else {
						// Same split as above, decided by the selected copy's copy_version against
						// its own threshold. The composed image uses the copy's picture, nickname
						// and avatar but still takes the text colour from the book's brush_color.
						if (copiesOfBook
								.getCopies()
								.get(middleGallery.getSelectedItemPosition()).copy_version == null
								|| copiesOfBook
										.getCopies()
										.get(middleGallery
												.getSelectedItemPosition()).copy_version
										.equals("")
								|| CountFormatter
										.compareVersion(copiesOfBook
												.getCopies()
												.get(middleGallery
														.getSelectedItemPosition()).copy_version,
												"2.2.0") < 0) {
							// 兼容老版本
							AppLog.debug("", "old");
							ImageBrowser.show(
									this,
									"",
									"",
									copiesOfBook
											.getCopies()
											.get(middleGallery
													.getSelectedItemPosition()).pic_url);
						} else {
							AppLog.debug("", "new");
							File showFile = new File(ImageLoader.getInstance()
									.getDiscCache().get("file://" + AppPaths.imagePath).getPath());
							if (showFile.exists()) {
								showFile.delete();
							}
							if (saveShareImage(
											copiesOfBook
													.getCopies()
													.get(middleGallery
															.getSelectedItemPosition()).pic_url,
											copiesOfBook
													.getCopies()
													.get(middleGallery
															.getSelectedItemPosition()).user_name,
											copiesOfBook
													.getCopies()
													.get(middleGallery
															.getSelectedItemPosition()).user_img_url,
											bookDetails.brush_color)) {
								ImageBrowser.show(this, "",
										"", "file://" + AppPaths.imagePath);
							}
						}
					}

				}
				break;
			// 作者
			case R.id.img_bookdetail_auther:
				// Opens the personal page of the book's author, or of the author of the selected
				// copy.
				if (isOriginalBook()) {
					if (bookDetails != null) {
						Intent intent = new Intent(this,PersonalMainActivityNew.class);
						intent.putExtra("user_id", bookDetails.user_id);
						intent.putExtra("user_name", bookDetails.user_name);
						startActivity(intent);
					}
				} else {
					if (copiesOfBook != null) {
						Intent intent = new Intent(this,PersonalMainActivityNew.class);
						intent.putExtra("user_id", copiesOfBook.getCopies()
								.get(middleGallery.getSelectedItemPosition()).user_id);
						intent.putExtra("user_name", copiesOfBook.getCopies()
								.get(middleGallery.getSelectedItemPosition()).user_name);
						startActivity(intent);
					}
				}
				break;
			// 进入临摹界面
			case R.id.layout_bookdetail_type:
				// A copy session can only be started while the original book is selected.
				if (isOriginalBook()) {
					openCopyWriting();
				}
				break;
			case R.id.img_bookdetail_download:
				if (bookDetails == null) {
					ToastUtil.show(this, "暂时无法下载字帖",ToastUtil.TYPE_FAIL);
					break;
				}
				// A null tag means refreshDownloadIcon has not run yet, so the tap does nothing.
				if (downloadIcon.getTag() != null) {
					if (("" + downloadIcon.getTag())
							.equals(R.drawable.ic_details_download + "")) {
						downloadBook();
					} else {
						ToastUtil
								.show(this,
										"您已下载本字帖，可以直接临摹",
										ToastUtil.TYPE_HINT);
					}
				}
				break;
			case R.id.layout_bookdetail_middle_jumpfirst:
				jumpToFirstCopy();
				break;
			// 点击展开下方面板
			case R.id.layout_bookdetail_favourcommentinfo:
			case R.id.layout_bookdetail_favourcommentinfo2:
				toggleCommentPanel();
				break;
			// 点赞
			case R.id.img_booldetail_favour:
			case R.id.img_booldetail_favour2:
				if (bookDetails == null) {
					ToastUtil.show(this,
							"字帖尚未加载完成，请稍候点赞", ToastUtil.TYPE_HINT);
				} else if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
					ToastUtil.showRes(this,
							R.string.network_bad,ToastUtil.TYPE_HINT);
				} else {
					// favourBook runs here only when checkLogin returns true. Otherwise nothing
					// more happens in this method, and the callback object is handed to the login
					// check.
					boolean ready = UserSession.getInstance().checkLogin(this, new FavourLoginCallback(this));
					if(ready) {
						favourBook();
					}
				}
				break;
			// 评论
			case R.id.img_bookdetail_comment:
			case R.id.img_bookdetail_comment2:
				if (bookDetails == null) {
					ToastUtil.show(this,
							"字帖尚未加载完成，请稍候评论", ToastUtil.TYPE_HINT);
				} else {
					// The panel is opened first if it is closed, then the edit box replaces the
					// second bottom bar.
					if (favourCommentsLayout.getVisibility() == View.GONE) {
						adjustCommentLayoutHeight();
						animateCommentPanel(true);
					}

					if (commentEditLayout.getVisibility() != View.VISIBLE) {
						commentEditLayout.setVisibility(View.VISIBLE);
						bottomBar2.setVisibility(View.GONE);
					}

					try {
						// Clearing replyToId makes the next send post a new comment rather than a
						// reply.
						commentEditText.setText("");
						commentEditText.setHint("发布评论");
						replyToId = null;
						ActivityHelper.show(commentEditText);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// 操作
			case R.id.img_bookdetail_opera:
			case R.id.img_bookdetail_opera2:
				if (bookDetails == null) {
					ToastUtil.show(this,
							"字帖尚未加载完成，请稍候进行操作", ToastUtil.TYPE_HINT);
				} else {
					// animateCommentPanel(false) returns true only when it started a hide
					// animation. In that case the keyboard is hidden and the dialog is opened 300
					// ms later, after the 200 ms slide has finished. If the panel was already
					// closed or busy, the dialog opens at once.
					boolean completed = animateCommentPanel(false);
					if (!completed) {
						checkLoginThenOpera();
					} else {
						ActivityHelper.hide(this);
						new Handler().postDelayed(new OperaDelayRunnable(this),
								300);
					}
				}
				break;

			case R.id.layout_bookdetail_bookinfo:
				toggleBookInfo(false);
				headTitleArrow.setImageResource(R.drawable.ic_arrow_down);
				break;
			case R.id.layout_head_title:
				// Tapping the title toggles the book info panel and flips the arrow. Opening
				// requires loaded details, because showBookInfo fills the panel from them.
				if (bookInfoLayout.getVisibility() == View.VISIBLE) {
					headTitleArrow.setImageResource(R.drawable.ic_arrow_down);
					toggleBookInfo(false);
				} else {
					if (bookDetails == null) {
						ToastUtil.show(
								this,
								"暂时无法查看字帖详情", ToastUtil.TYPE_HINT);
					} else {
						headTitleArrow.setImageResource(R.drawable.ic_arrow_up);
						toggleBookInfo(true);
					}
				}

				break;
			case R.id.img_head_detail_copies:
				// The popup needs both the details and the copies. It is not shown a second time
				// while already showing.
				if (bookDetails != null && copiesOfBook != null) {

                    if (!copiesPopup.isShowing()) {
                        copiesPopup.show(findViewById(R.id.view_head_topanchor),
                                new CopiesPopupCallback(this));
                    }
				} else {
					ToastUtil.show(this, "暂时无法查看全部临摹",ToastUtil.TYPE_HINT);
				}
				break;
			// 关闭点赞列表
			case R.id.img_bookdetails_favours_close:
				animateCommentPanel(false);
				ActivityHelper.hide(this);
				break;
			case R.id.btn_details_comment_send:
				sendComment();
				break;

			default:
				break;
		}

	}

	final void jumpToFirstCopy() {
		// 直接在原书列表中
		if (firstPageIndex == 1) {
			middleGallery.setSelection(0);
		} else {
			if (NetworkUtil.isConnected(FontApplication.getInstance())) {
				loadFirstPage();
			} else {
				middleGallery.setSelection(0);
			}
		}
	}

	private void toggleCommentPanel() {
		if (bookDetails == null) {
			ToastUtil.show(this, "暂时无法查看评论列表",ToastUtil.TYPE_HINT);
		} else {
			if (favourCommentsLayout.getVisibility() == View.GONE) {
				adjustCommentLayoutHeight();
				animateCommentPanel(true);
			} else {
				animateCommentPanel(false);
				ActivityHelper.hide(this);
			}
		}
	}

	final boolean isOriginalBook() {
		// -1 is AdapterView.INVALID_POSITION, which occurs before the Gallery has an adapter or a
		// selection, so that state counts as the original book.
		return middleGallery.getSelectedItemPosition() == 0
				|| middleGallery.getSelectedItemPosition() == -1;
	}

	final void refreshDownloadIcon() {
		// Sets the not-downloaded tag only when no tag exists yet, then runs DownloadCallback on
		// the background runner.
		if (downloadIcon.getTag() == null) {
			downloadIcon.setImageResource(R.drawable.ic_details_download);
			downloadIcon.setTag(R.drawable.ic_details_download + "");
		}
		BackgroundTaskRunner.getInstance().run(new DownloadCallback(this));
	}

	public void openCopyWriting() {
        // Book info must be written locally first, because the copy screen reads it from there.
        // Request code 10 is matched in onActivityResult.
        if (!saveBookInfoLocally()) {
            ToastUtil.show(this,
                    "请在字帖加载完成后再进行临摹",ToastUtil.TYPE_HINT);
        } else { // 先保存当前字帖到本地，保证进入临摹也也能获取到当前字帖
            if (("" + downloadIcon.getTag()).equals(R.drawable.ic_details_download + "")) {
                downloadCopy();
            } else {
                Intent intent = new Intent(BookDetailActivity.this,CopyWritingActivity.class);
                intent.putExtra("book_id", bookId);
                startActivityForResult(intent, 10);
            }
        }
	}

	final void showOperaDialog() {
		if (isOriginalBook()) {
			// The activity flag passed to ShareDialog is true only when acty_id is non-null and
			// acty_mark is non-empty. This method reads bookDetails without a null check, so
			// callers check it first.
			ShareDialog shareDialog = new ShareDialog(this,
                    bookIndex, bookId, bookDetails.pic_url, "" + bookDetails.user_id, false,
                    bookDetails.acty_id != null && bookDetails.acty_mark != null && bookDetails.acty_mark.length() > 0,
                    bookDetails.acty_id, bookDetails.acty_mark, bookDetails.user_name, bookDetails.user_img_url, bookDetails.brush_color);
			shareDialog.setListener(new ShareDialogHandler(this));
		} else {
			// Copies use OperaDialog with -1 as the first argument and the selected copy's id,
			// picture and author.
			new OperaDialog(this, -1, copiesOfBook
                    .getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
                    copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).pic_url,
                    copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).user_id).setListener(new CopiesOperaListener(this));
		}
	}

	private void loadCopiesAt(String copyId) {
		AppLog.debug("", "需要定位");
		// A request that arrives while another copies request is outstanding is dropped. A new
		// loadRequestTime is taken because the jump starts a new listing.
		if (!pageLoading) {
			pageLoading = true;
			loadRequestTime = System.currentTimeMillis();
            BookDataLoader.getInstance().loadCopies(bookId, loadRequestTime, copyId, "",
                    "" + UserSession.getInstance().getUserId(), true, false, false,
                    detailCallback);
		}
	}

	private void loadFirstPage() {
		// Resets the held range to page 1 and, unlike the other loaders, ignores pageLoading, so
		// it always sends a request.
		firstPageIndex = 1;
		lastPageIndex = 1;
		pageLoading = true;
		loadRequestTime = System.currentTimeMillis();
        BookDataLoader.getInstance().loadCopies(bookId, loadRequestTime, "",
                "" + firstPageIndex, "" + UserSession.getInstance().getUserId(), false, false, false,
                detailCallback);
	}

	final void loadPreviousPage() {
		AppLog.debug("", "前载  mPageIndexFirst=" + firstPageIndex);
		// Requests page firstPageIndex - 1 only when nothing is loading, an earlier page exists,
		// and that page was not the last one received. For example, with firstPageIndex 3 it asks
		// for page 2 unless lastLoadedPageIndex is already 2.
		if (!pageLoading && firstPageIndex > 1
				&& lastLoadedPageIndex != firstPageIndex - 1) {
			AppLog.debug("", "前载   ======= ");
			pageLoading = true;
            BookDataLoader.getInstance().loadCopies(bookId, loadRequestTime, "",
                    "" + (firstPageIndex - 1), "" + UserSession.getInstance().getUserId(), false, true,
                    false, detailCallback);
		}
	}

	final void loadNextPage() {
		AppLog.debug("", "后载  mPageIndexLast=" + lastPageIndex
				+ "mCopiesList.pageCount=" + copiesOfBook.pageCount);
		// Requests page lastPageIndex + 1 while it does not exceed pageCount. With lastPageIndex 2
		// and pageCount 5 it asks for page 3 unless page 3 was the last one received. copiesOfBook
		// must already be set, because the log line reads pageCount.
		if (!pageLoading && lastPageIndex < copiesOfBook.pageCount
				&& lastLoadedPageIndex != lastPageIndex + 1) {
			AppLog.debug("", "后载   ======= ");
			pageLoading = true;
            BookDataLoader.getInstance().loadCopies(bookId, loadRequestTime, "",
                    "" + (lastPageIndex + 1), "" + UserSession.getInstance().getUserId(), false, false,
                    true, detailCallback);
		}

	}

	/**
	 * Applies a first-page result by replacing the whole list. firstPageIndex and lastPageIndex
	 * are left as loadFirstPage set them.
	 */
	private void refreshCopiesGallery(CopiesOfBook copies) {
		if (bookDetails == null || copies == null) {
			return;
		}
		copiesOfBook = copies;
		lastLoadedPageIndex = copies.pageIndex;
		CopiesItemOfBook ori = new CopiesItemOfBook();
		ori.pic_url = bookDetails.pic_url;
		// An empty result becomes an empty list, so the original placeholder is still added and
		// the list has exactly one entry, while the empty-state view replaces the Gallery.
		if (copiesOfBook == null || copiesOfBook.copies == null
				|| copiesOfBook.copies.size() == 0) {
			copiesOfBook = new CopiesOfBook();
			copiesOfBook.copy_count = 0;
			copiesOfBook.copies = new ArrayList<CopiesItemOfBook>();

			findViewById(R.id.layout_bookdetail_middle_null).setVisibility(
					View.VISIBLE);
			middleGallery.setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.layout_bookdetail_middle_null).setVisibility(
					View.GONE);
			middleGallery.setVisibility(View.VISIBLE);
		}
		copiesOfBook.copies.add(0, ori);

		// 设置正方形的宽高
		copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook, itemSize,
				itemPadding);
		copiesAdapter.setSelectedPosition(0);
		middleGallery.setAdapter(copiesAdapter);
		middleGallery.setSelection(0);
		AppLog.debug("",
				"mGalleryMiddle   set selection="
						+ middleGallery.getSelectedItemPosition());
		if (middleGallery.getSelectedItemPosition() > 0) {
			refreshPositionInfo(middleGallery.getSelectedItemPosition());
		}
	}

	private void refreshCopiesJump(CopiesOfBook copies) {
		if (bookDetails == null || copies == null) {
			return;
		}
		// A jump result starts a new range holding one page, so previous and next paging continue
		// from that page.
		firstPageIndex = copies.pageIndex;
		lastPageIndex = copies.pageIndex;
		lastLoadedPageIndex = copies.pageIndex;
		AppLog.debug("", "refreshCopiesGalleryJump     copies.pageIndex="
				+ copies.pageIndex);
		copiesOfBook = copies;
		CopiesItemOfBook ori = new CopiesItemOfBook();
		ori.pic_url = bookDetails.pic_url;
		// An empty jump result means the requested copy is no longer listed.
		if (copiesOfBook == null || copiesOfBook.copies == null
				|| copiesOfBook.copies.size() == 0) {

			// When the list screen supplied a listener and position, it is told about the copy
			// with the string "1" and this screen closes. If pendingCopyId cannot be parsed, the
			// exception is caught and the screen stays open with its state unchanged.
			if (operaListener != null && copyListPosition != -1) {
				try {
					operaListener.onOpera(
							copyListPosition,
							Integer.parseInt(pendingCopyId), "1");
					ToastUtil.show(this,
							"临摹已被删除，无法查看该临摹",ToastUtil.TYPE_FAIL);
					pendingCopyId = null;
					copyListPosition = -1;
					operaListener = null;
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without a listener the screen stays open and falls back to page 1 of the copies.
				pendingCopyId = null;
				loadFirstPage();
				ToastUtil.show(this,
						"临摹已被删除，无法查看该临摹",ToastUtil.TYPE_FAIL);
				if (operaListener == null) {
					AppLog.warn("", "mOperaListener = null");
				}
				if (copyListPosition == -1) {
					AppLog.warn("", "mPositionCopyInListView == -1");
				}
			}

		} else {
			findViewById(R.id.layout_bookdetail_middle_null).setVisibility(
					View.GONE);
			middleGallery.setVisibility(View.VISIBLE);
			pendingCopyId = null;
			copiesOfBook.copies.add(0, ori);
			// rowIndex from the result is used unchanged as the Gallery position, counted after
			// the original was inserted at index 0.
			int jumpPosition = copies.rowIndex;
			AppLog.warn("", "jumpPosition = " + jumpPosition);
			// 设置正方形的宽高
			copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook,
					itemSize, itemPadding);
			copiesAdapter.setSelectedPosition(jumpPosition);
			middleGallery.setAdapter(copiesAdapter);
			middleGallery.setSelection(jumpPosition);
			AppLog.debug("",
					"mGalleryMiddle   set selection="
							+ middleGallery.getSelectedItemPosition());
			if (middleGallery.getSelectedItemPosition() > 0) {
				refreshPositionInfo(middleGallery.getSelectedItemPosition());
			}
            // The comment panel opens automatically only once, after the first successful jump.
            if (autoShowComment) {
                autoShowComment = false;
                toggleCommentPanel();
            }
		}
	}

	private void prependCopies(CopiesOfBook copies) {
		if (bookDetails == null || copiesOfBook == null || copies == null
				|| copies.copies == null || copies.copies.size() <= 0) {
			return;
		}
		// An empty previous page changes nothing, because the guard above returns before any index
		// moves.
		firstPageIndex = copies.pageIndex;
		lastLoadedPageIndex = copies.pageIndex;

		// Earlier copies go right after the original placeholder at index 0.
		copiesOfBook.copies.addAll(1, copies.copies);

		if (copiesAdapter == null) {
			copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook,
					itemSize, itemPadding);
			middleGallery.setAdapter(copiesAdapter);

		} else {
			// The selection is shifted by the number of inserted copies, so the same copy stays
			// selected. With copy 4 selected and 20 copies inserted, the new position is 24.
			int position = middleGallery.getSelectedItemPosition()
					+ copies.copies.size();
			// 设置正方形的宽高
			copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook,
					itemSize, itemPadding);
			copiesAdapter.setSelectedPosition(position);
			middleGallery.setAdapter(copiesAdapter);
			middleGallery.setSelection(position);
			AppLog.debug("",
					"mGalleryMiddle   set selection="
							+ middleGallery.getSelectedItemPosition());
		}

		if (middleGallery.getSelectedItemPosition() > 0) {
			refreshPositionInfo(middleGallery.getSelectedItemPosition());
		}
	}

	private void appendCopies(CopiesOfBook copies) {
		if (bookDetails == null || copiesOfBook == null || copies == null
				|| copies.copies == null || copies.copies.size() <= 0) {
			return;
		}

		AppLog.debug("", "refreshCopiesGalleryLoadingNext     copies.pageIndex="
				+ copies.pageIndex);
		lastPageIndex = copies.pageIndex;
		lastLoadedPageIndex = copies.pageIndex;

		copiesOfBook.copies.addAll(copies.copies);

		if (copiesAdapter == null) {
			copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook,
					itemSize, itemPadding);
			middleGallery.setAdapter(copiesAdapter);
		} else {
			// Appending at the end leaves earlier indices untouched, so the current position is
			// kept as is.
			int position = middleGallery.getSelectedItemPosition();
			// 设置正方形的宽高
			copiesAdapter = new CopiesGalleryAdapter(this, copiesOfBook,
					itemSize, itemPadding);
			copiesAdapter.setSelectedPosition(position);
			middleGallery.setAdapter(copiesAdapter);
			middleGallery.setSelection(position);
			AppLog.debug("",
					"mGalleryMiddle   set selection="
							+ middleGallery.getSelectedItemPosition());
		}

		if (middleGallery.getSelectedItemPosition() > 0) {
			refreshPositionInfo(middleGallery.getSelectedItemPosition());
		}
	}

	private void refreshPositionInfo(int position) {
		AppLog.debug("", "position=" + position);

		// The jump-to-first button appears once the first visible cell is past the original and
		// hides again when the original is visible.
		if (middleGallery.getFirstVisiblePosition() > 0
				&& jumpFirstLayout.getVisibility() == View.GONE) {
			jumpFirstLayout.setVisibility(View.VISIBLE);
		} else if (middleGallery.getFirstVisiblePosition() == 0
				&& jumpFirstLayout.getVisibility() == View.VISIBLE) {
			jumpFirstLayout.setVisibility(View.GONE);
		}

		// The original branch calls refreshBookInfo(false). That call does not load page 1 again,
		// but it still starts a jump load while pendingCopyId is set.
		if (position == 0 || position == -1) {
			refreshBookInfo(false);
			labelIcon.setImageResource(R.drawable.ic_book_c);
			labelText.setText("原创");

		} else {
			// 设置临摹相关类型显示
			labelIcon.setImageResource(R.drawable.ic_book_copy);
			labelText.setText("临摹");
			ImageLoader.getInstance().displayImage(
					copiesOfBook.getCopies().get(position).pic_url,
					topPicImage, ImageOptions.getInstance().pictureOptions(), null);
			ImageLoader.getInstance().displayImage(
					copiesOfBook.getCopies().get(position).user_img_url,
					authorAvatar, ImageOptions.getInstance().authorAvatarOptions(), null);
			copyScoreText.setText(""
					+ copiesOfBook.getCopies().get(position).score);
			copyScoreText.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.GONE);
			// 设置作者信息
			authorNameText.setText(copiesOfBook.getCopies().get(position).user_name);
			// The copy's date is parsed as a number, so a non-numeric date throws here.
			timeText.setText(DateFormatter.formatTime(Long
					.parseLong(copiesOfBook.getCopies().get(position).date)));

			favourIcon
					.setImageResource(copiesOfBook.getCopies().get(position).is_collected ? R.drawable.ic_detail_favour_p
							: R.drawable.ic_detail_favour_n);

			favourCountText1
					.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies().get(position).collected_count));

			commentCountText.setText(CountFormatter
					.formatCount(""
							+ copiesOfBook.getCopies().get(position).comment_count));

			shareCountText.setText(CountFormatter.formatCount(""
					+ copiesOfBook.getCopies().get(position).share_count));

			favourIcon2
					.setImageResource(copiesOfBook.getCopies().get(position).is_collected ? R.drawable.ic_detail_favour_p
							: R.drawable.ic_detail_favour_n);

			favourCountText2
					.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies().get(position).collected_count));

			commentCountText2
					.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies().get(position).comment_count));

			shareCountText2.setText(CountFormatter.formatCount(""
					+ copiesOfBook.getCopies().get(position).share_count));

			favoursCountText
					.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies().get(position).collected_count));
			commentsCountText
					.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies().get(position).comment_count));
		}
		// 预缓存后面的图片
		for (int i = 0; i < 30; i++) {
			int targetPosition = position + i;
			try {
				if (targetPosition < copiesOfBook.getCopies().size()) {
					ImageLoader
							.getInstance()
							.loadImage(
									copiesOfBook.getCopies().get(targetPosition).pic_url,
									null);
				} else {
					break;
				}
			} catch (Exception e) {

				e.printStackTrace();
				break;
			}
		}
	}

	private void adjustCommentLayoutHeight() {
		// The panel height reaches from the head anchor to the bottom bar, corrected for the
		// current scroll and extended by one width_50. With the bottom bar at 1500, the anchor at
		// 0, no scroll and width_50 of 150, the target is 1650, and the layout is given 1652.
		int targetHeight = (int) (findViewById(R.id.layout_bookdetail_bottom)
				.getTop()
				- findViewById(R.id.view_head_topanchor).getTop()
				- detailScrollView.getScrollY() + getResources().getDimension(
				R.dimen.width_50));
		if (targetHeight != favourCommentsLayout.getHeight()) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					FontApplication.getInstance().getScreenWidth(), targetHeight + 2);
			favourCommentsLayout.setLayoutParams(params);
		}
	}

	private void sendComment() {
		// Login comes first. When checkLogin returns false this method stops, and
		// CommentLoginCallback is handed to the login check.
		if(!UserSession.getInstance().checkLogin(this,new CommentLoginCallback(this))) {
			return;
		}
		if (replyToId == null) {
			// The editable text is converted by CommentTextHelper before the check, so text that
			// converts to blank is rejected like an empty box.
			String message = CommentTextHelper.toText(
					commentEditText.getEditableText(), this);
			if (message == null || message.trim().equals("")) {
				Toast.makeText(FontApplication.getInstance(),
						"不能发表空评论。", Toast.LENGTH_LONG).show();
			} else {
				if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
					ToastUtil.showRes(
							this,
							R.string.network_bad,ToastUtil.TYPE_HINT);
				} else {
					ActivityHelper.hide(this);
					postComment(UserSession.getInstance().getUserId(), bookId, message);
				}
			}
		} else {
			String message = CommentTextHelper.toText(commentEditText.getEditableText(), this);
			if (message == null || message.trim().equals("")) {
				Toast.makeText(FontApplication.getInstance(), "回复内容不能为空",
						Toast.LENGTH_LONG).show();
			} else {
				if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
					ToastUtil.showRes(
							this,
							R.string.network_bad, ToastUtil.TYPE_HINT);
				} else {
					ActivityHelper.hide(this);
					postReply(UserSession.getInstance().getUserId(), bookId, message, replyToId);
				}
			}
		}
	}

	// 刷新字帖原创模式显示
	private void refreshBookInfo(boolean preload) {
		// Restores the original-book layout: the copy score is hidden and the copy-session entry
		// is shown. This method reads bookDetails and parses its date without checks, so it must
		// only run after the details have loaded.
		authorInfoLayout.setVisibility(View.VISIBLE);
		copyScoreText.setVisibility(View.GONE);
		typeLayout.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(bookDetails.pic_url, topPicImage, ImageOptions.getInstance().pictureOptions(),null);
		ImageLoader.getInstance().displayImage(bookDetails.user_img_url, authorAvatar, ImageOptions.getInstance().authorAvatarOptions(), null);
		authorNameText.setText(bookDetails.user_name);
		timeText.setText(DateFormatter.formatTime(Long.parseLong(bookDetails.date)));
		favourIcon.setImageResource(bookDetails.is_collected ? R.drawable.ic_detail_favour_p
								: R.drawable.ic_detail_favour_n);
		favourCountText1.setText(CountFormatter.formatCount("" + bookDetails.collected_count));
		commentCountText.setText(CountFormatter.formatCount("" + bookDetails.comment_count));
		shareCountText.setText(CountFormatter.formatCount("" + bookDetails.share_count));
		favourCountText2.setText(CountFormatter.formatCount("" + bookDetails.collected_count));
		commentCountText2.setText(CountFormatter.formatCount("" + bookDetails.comment_count));
		shareCountText2.setText(CountFormatter.formatCount("" + bookDetails.share_count));
		favoursCountText.setText(CountFormatter.formatCount("" + bookDetails.collected_count));
		commentsCountText.setText(CountFormatter.formatCount("" + bookDetails.comment_count));

		favourIcon2.setImageResource(bookDetails.is_collected ? R.drawable.ic_detail_favour_p
								: R.drawable.ic_detail_favour_n);

		bookText = bookDetails.book_text;
		headTitleText.setText(CountFormatter.truncate(bookText, 16));

		// A pending jump to a specific copy takes priority over preloading page 1.
		if (pendingCopyId != null) {
			loadCopiesAt(pendingCopyId);
		} else if (preload) {
			loadFirstPage();
		}

		copiesPopup.setBookInfo(false, bookId, bookDetails.user_id,bookDetails.user_img_url,
                bookDetails.user_name,bookDetails.date,bookDetails.books);
		showBookInfo();
	}

	/**
	 * Gallery position whose favours and comments are currently shown, -1 before any load.
	 * updateFavourState edits bookCollectors only when this matches the selection.
	 */
	private int lastSelectedPosition = -1;

	private void loadComments(boolean forcible) {
		// Reloads only when the selection moved since the last load, unless forcible is set. Both
		// lists are cleared and both loading flags set before the requests go out with cursor "0".
		if (lastSelectedPosition != middleGallery.getSelectedItemPosition()
				|| forcible) {
			lastSelectedPosition = middleGallery.getSelectedItemPosition();
			commentsListLayout.removeAllViews();
			favoursHeadLayout.removeAllViews();
			favoursLoading = true;
			commentsLoading = true;
			if (isOriginalBook()) {
				BookDataLoader.getInstance().loadBookCollectors(bookId, UserSession.getInstance().getUserKey(), "0",
						false, true, detailCallback);
				CommentRequester.getInstance().loadBookComments(bookId, "0", true, true, false,
						commentCallback);
			} else {
				BookDataLoader.getInstance().loadCopyCollectors(
						"" + copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
						UserSession.getInstance().getUserKey(), "0", false, true, detailCallback);
				CommentRequester.getInstance().loadCopyComments(
						copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
						"0", true, true, false, commentCallback);
			}
		}
	}

	final void loadMoreComments() {
		// With no comments there is no cursor for a next page, so the pull-to-refresh view is
		// simply closed.
		if (commentList == null || commentList.getList().isEmpty()) {
			commentsRefreshView.finishRefresh();
		} else {
			if (!commentsLoading) {
				commentsLoading = true;
				if (isOriginalBook()) {
					// The id of the last loaded comment is the cursor. The request is skipped
					// while commentsLoading is still set.
					CommentRequester.getInstance().loadBookComments(
							bookId,
							commentList.getList().get(
									commentList.getList().size() - 1)
									.getComment_id(), true, false, false,
							commentCallback);
				} else {
					CommentRequester.getInstance().loadCopyComments(
							copiesOfBook.getCopies()
									.get(middleGallery.getSelectedItemPosition()).copy_id,
							commentList.getList().get(commentList.getList().size() - 1).getComment_id(),
							true, false, false, commentCallback);
				}
			}
		}
	}

	final void loadMoreFavours() {
		if (!favoursLoading && bookCollectors != null) {

			// Nothing more is requested once the loaded count reaches the total. With 20 of 35
			// loaded, the next request uses the collect_id of the 20th entry as its cursor.
			if (bookCollectors.collect.size() >= bookCollectors.collectCount) {
				AppLog.debug("", "没有更多");
			} else {
				favoursLoading = true;
				if (isOriginalBook()) {
					BookDataLoader.getInstance().loadBookCollectors(
							bookId,
							UserSession.getInstance().getUserKey(),
							bookCollectors.collect.get(bookCollectors.collect.size() - 1).collect_id,
							false, false, detailCallback);
				} else {
					BookDataLoader.getInstance()
							.loadCopyCollectors("" + copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
							UserSession.getInstance().getUserKey(),
							bookCollectors.collect.get(bookCollectors.collect.size() - 1).collect_id,
							false, false, detailCallback);
				}
			}
		}
	}

	private boolean saveShareImage(String picUrl, String nickName,
								   String imgUrl, String brushColor) {
		boolean saved = false;
		// The picture must already be in the image loader's disc cache, otherwise the user is told
		// to wait and nothing is written.
		if (!new File(ImageLoader.getInstance().getDiscCache().get(picUrl)
				.getPath()).exists()) {
			ToastUtil.show(this, "详情加载完成后才能查看大图",ToastUtil.TYPE_HINT);
			return saved;
		}
		Bitmap imgBmp;
		// A set avatar URL must be cached too. Without a URL, a default portrait decoded at 60 by
		// 60 is used.
		if (imgUrl != null && !imgUrl.equals("")) {
			if (!new File(ImageLoader.getInstance().getDiscCache().get(imgUrl)
					.getPath()).exists()) {
				ToastUtil.show(this,
						"详情加载完成后才能查看大图",ToastUtil.TYPE_HINT);
				return saved;
			}
			imgBmp = BitmapFactory.decodeFile(ImageLoader.getInstance()
					.getDiscCache().get(imgUrl).getPath());
		} else {
			imgBmp = BitmapUtils
					.decodeResource(R.drawable.bg_onlineimg_default_userportrait, 60,
							60);
		}
		Bitmap showBmp = BitmapFactory.decodeFile(ImageLoader.getInstance()
				.getDiscCache().get(picUrl).getPath());

		if (showBmp != null && imgBmp != null) {
			Matrix matrix = new Matrix();
			float imgOriW = imgBmp.getWidth();
			float imgOriH = imgBmp.getHeight();
			// The avatar is scaled to 54 px wide, with height scaled by the same factor. A 120 by
			// 120 avatar gets scale 0.45 and becomes 54 by 54.
			float scale = (float) ((54) / imgOriW);
			// 分别进行缩放
			matrix.postScale(scale, scale);
			Bitmap imgBmpCpy = Bitmap.createBitmap(imgBmp, 0, 0,
					(int) imgOriW, (int) imgOriH, matrix, true);
			imgBmpCpy = imgBmpCpy
					.copy(Bitmap.Config.ARGB_8888, true);

			// Bitmaps decoded from files are immutable, and a Canvas can only draw into a mutable
			// bitmap, so a mutable copy is made before composing.
			Bitmap showBmpCpy = showBmp
					.copy(Bitmap.Config.RGB_565, true);
			showBmpCpy = drawShareImage(showBmpCpy, imgBmpCpy,
                    nickName, brushColor);

			try {
				// The composite is written to AppPaths.imagePath at quality 100. That file is what
				// the image browser then opens. true is returned only after the write succeeds.
				BitmapUtils.save(showBmpCpy,AppPaths.imagePath, 100);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(this, "暂时无法查看",ToastUtil.TYPE_HINT);
				return saved;
			}
			try {
				showBmpCpy.recycle();
				showBmp.recycle();
				imgBmpCpy.recycle();
			} catch (Exception e) {
			}
			saved = true;
		} else {
			ToastUtil.show(this, "暂时无法查看",ToastUtil.TYPE_HINT);
		}
		return saved;
	}

	private Bitmap drawShareImage(Bitmap showBmp, Bitmap imgBmp,
                                  String nikeName, String fontColor) {
		// Draws onto showBmp itself and returns the same object.
		Canvas mCanvas = new Canvas(showBmp);

		PaintFlagsDrawFilter filter = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		mCanvas.setDrawFilter(filter);

		// Positions are fixed pixel coordinates in the picture, independent of its size. The
		// circular avatar's top-left corner goes to (36, 550), and the nickname starts at x 105 on
		// baseline 590, in 30 px text.
		int iconX = 180 - 144;
		int iconY = 550;

		Bitmap circleIcon = BitmapUtils
				.toCircle(imgBmp);

		mCanvas.drawBitmap(circleIcon, iconX, iconY, null);
		if (nikeName == null) {
			nikeName = "";
		}
		Paint mPaint = new Paint();
		mPaint.setTextSize(30);
		// An unparsable brush colour leaves the paint at its default black.
		try {
			mPaint.setColor(Color.parseColor(fontColor));
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCanvas.drawText(nikeName, iconX + 69, iconY + 40, mPaint);

		mCanvas.save(Canvas.ALL_SAVE_FLAG);
		mCanvas.restore();
		return showBmp;
	}

	private boolean saveBookInfoLocally() {
		boolean saved = false;
		// Copying needs the book text, the author's avatar URL, the date and the author id. A
		// missing one stops here with a hint and false.
		if (TextUtils.isEmpty(bookText) || bookDetails == null
				|| TextUtils.isEmpty(bookDetails.user_img_url)
				|| TextUtils.isEmpty(bookDetails.date)
				|| TextUtils.isEmpty(bookDetails.user_id)) {
			ToastUtil.show(
					this,
					"暂时无法临摹，字帖信息尚未完全获取",ToastUtil.TYPE_HINT);
			return false;
		}
		try {
			File iconFile = ImageLoader.getInstance().getDiscCache()
                    .get(bookDetails.user_img_url);
            File showFile = ImageLoader.getInstance().getDiscCache()
                    .get(bookDetails.pic_url);
            // Both the avatar and the picture must be in the disc cache. They are copied to the
            // local paths from TFontsInfo, and true is returned only when both copies and the
            // config write succeed. Any exception gives false.
            if (iconFile.exists() && showFile.exists()) {
				if (FileUtil.copyFile(iconFile, new File(TFontsInfo
                                .getFontLocalInfoUserHeadPic(bookId)))
						&& FileUtil.copyFile(showFile, new File(
								TFontsInfo.getFontLocalInfoShowPic(bookId)))) {
					// Config entries are positional, as the index comments show, and the last two
					// slots are written as null. brush_width has already been cut to its integer
					// part if showBookInfo ran.
					ArrayList<String> cfgList = new ArrayList<String>(Arrays.asList(
							bookDetails.date,// 0
									bookDetails.user_name, // 1
									bookDetails.user_id, // 2
									bookDetails.book_text,// 3
									bookDetails.brush_type,// 4
									bookDetails.brush_width,// 5
									bookDetails.brush_color, // 6
									bookDetails.layout_type,// 7
									bookDetails.file_url,// 8
									null,
									null));
					if (TFontsInfo.saveFontInfoCfg(bookId, cfgList)) {
						saved = true;
					}
				}
			} else {
				ToastUtil.show(
						this,
						"暂时无法临摹，字帖信息尚未完全获取",ToastUtil.TYPE_HINT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}
		return saved;
	}

	final void favourBook() {
		if (isOriginalBook()) {
			if (bookDetails == null) {
				ToastUtil.show(
						this,
						"无法点赞，请稍候再试",ToastUtil.TYPE_HINT);
			} else {
				// Favouring only adds. Already favoured books just get a hint.
				if (bookDetails.is_collected) {
					ToastUtil.show(this, "您已赞过",ToastUtil.TYPE_HINT);
				} else {
					// 是否参加了活动
					if (bookDetails.acty_id == null
							|| bookDetails.acty_mark == null
							|| bookDetails.acty_mark.length() <= 0) {
						playFavourAnimation();
					} else {
						// A prize event that is still running needs a server check of the user
						// first, shown with a blocking loading dialog. Books without an event, or
						// outside a running prize event, animate at once.
						if (bookDetails.is_prize) {
							if (bookDetails.isActiveRunning()) {
								LoadingDialog.with(this).show("", false, false,
										null, null);
								EventRequester.getInstance().checkUser("" + UserSession.getInstance().getUserId(), new LikeCallback(this));
							} else {
								playFavourAnimation();
							}
						} else {
							playFavourAnimation();
						}
					}

				}
			}
		} else {
			if (copiesOfBook == null) {
				ToastUtil.show(this,
						"无法点赞，请稍候再试", ToastUtil.TYPE_HINT);
			} else {
				// For copies the already-favoured check uses the selected copy only.
				if (copiesOfBook.getCopies()
						.get(middleGallery.getSelectedItemPosition()).is_collected) {
					ToastUtil.show(this,"您已赞过", ToastUtil.TYPE_HINT);
				} else {
					playFavourAnimation();
				}
			}
		}
	}

	final void playFavourAnimation() {

		ScaleAnimation animationLarge = new ScaleAnimation(1.0f, 1.3f, 1.0f,
				1.3f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation animationSmall = new AlphaAnimation(1.0f, 0.2f);

		// Both favour icons switch to the pressed image immediately. The set then scales them from
		// 1.0 to 1.3 around their centre while fading from 0.4 to 1.0 over 300 ms. The same
		// AnimationSet object drives both icons, and FavourAnimationListener receives its events.
		favourIcon.setImageResource(R.drawable.ic_detail_favour_p);
		favourIcon2.setImageResource(R.drawable.ic_detail_favour_p);
		AlphaAnimation animationBig = new AlphaAnimation(0.4f, 1.0f);

		animationLarge.setDuration(300);
		animationBig.setDuration(300);
		AnimationSet animationSetLarge = new AnimationSet(true);
		animationSetLarge.addAnimation(animationLarge);
		animationSetLarge.setInterpolator(new DecelerateInterpolator());
		animationSetLarge.addAnimation(animationBig);
		animationSetLarge.setAnimationListener(new FavourAnimationListener(this));
		favourIcon.startAnimation(animationSetLarge);
		favourIcon2.startAnimation(animationSetLarge);

	}

	private void refreshFavourList(boolean reset) {
		if (bookCollectors != null) {
			// reset rebuilds the avatar row from scratch and shows the empty text when there are
			// no collectors. The scroll listener is attached on every rebuild.
			if (reset) {
				favoursHeadLayout.removeAllViews();
				if (bookCollectors.collect == null
						|| bookCollectors.collect.size() <= 0) {
					favoursScrollView.setVisibility(View.GONE);
					findViewById(R.id.text_bookdetails_favour_null)
							.setVisibility(View.VISIBLE);
				} else {
					favoursScrollView.setVisibility(View.VISIBLE);
					favoursScrollView.setOnScrollStateChangedListener(new FavoursScrollListener(this));
					findViewById(R.id.text_bookdetails_favour_null)
							.setVisibility(View.GONE);
					int avatarSize = (int) getResources().getDimension(
							R.dimen.width_45);
					int avatarLeft = (int) getResources().getDimension(
							R.dimen.width_6);
					for (BookCollector item : bookCollectors.collect) {
						favoursHeadLayout.addView(createFavourAvatar(
								avatarSize, avatarLeft, item));
					}
				}
			} else if (bookCollectors.collect != null
					&& bookCollectors.collect.size() > 0) {
				// Without reset, only collectors beyond the avatars already shown are added. This
				// relies on the row's child count matching the entries already drawn. With 20
				// avatars shown and 35 entries, 15 are appended.
				int originSize = favoursHeadLayout.getChildCount();
				List<BookCollector> cur = bookCollectors.collect
						.subList(originSize, bookCollectors.collect.size());
				int avatarSize = (int) getResources().getDimension(
						R.dimen.width_45);
				int avatarLeft = (int) getResources().getDimension(
						R.dimen.width_6);
				for (int j = 0; j < cur.size(); j++) {
					AppLog.debug("", "addView position=" + (j + originSize));
					BookCollector item = cur.get(j);
					favoursHeadLayout.addView(createFavourAvatar(
							avatarSize, avatarLeft, item));
				}
			}
		}
	}

	private RelativeLayout createFavourAvatar(int avatarSize, int avatarLeft,
                                              BookCollector item) {
		// Each avatar is a square of avatarSize with avatarLeft margin on both sides. A tap on it
		// is passed to CollectorClickListener with that collector.
		RelativeLayout favourView = new RelativeLayout(this);
		LinearLayout.LayoutParams favourLayoutParams = new LinearLayout.LayoutParams(
				avatarSize, avatarSize);
		favourLayoutParams.setMargins(avatarLeft, 0, avatarLeft, 0);
		favourView.setLayoutParams(favourLayoutParams);

		CircleImageView avatar = new CircleImageView(this);
		favourView.addView(avatar);

		RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
				avatarSize, avatarSize);

		avatar.setLayoutParams(avatarParams);
		avatar.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(item.user_img_url, avatar, ImageOptions.getInstance().avatarOptions(), null);
		favourView.setOnClickListener(new CollectorClickListener(this, item));
		return favourView;
	}


	private void updateFavourState(boolean fromDialog, boolean add, int copyId) {
		// 原创字帖
		if (copyId == -1) {
			if (!fromDialog) {
				BookDataLoader.getInstance().collectBook(UserSession.getInstance().getUserId(), bookId,
						!bookDetails.is_collected, detailCallback);
			}
			// The flag is toggled before the add branch. That branch then forces it to true and
			// adds one to the count: "12" becomes "13".
			bookDetails.is_collected = !bookDetails.is_collected;
			favourIcon.setImageResource(bookDetails.is_collected ? R.drawable.ic_detail_favour_p
					: R.drawable.ic_detail_favour_n);
			favourIcon2.setImageResource(bookDetails.is_collected ? R.drawable.ic_detail_favour_p
					: R.drawable.ic_detail_favour_n);
			if (add) {
				bookDetails.is_collected = true;
				bookDetails.collected_count = ""
						+ (Integer.parseInt(bookDetails.collected_count) + 1);
				// The user is added at the front of the collector list only when that list belongs
				// to the current selection.
				if (bookCollectors != null
						&& lastSelectedPosition == middleGallery
								.getSelectedItemPosition()) {
					bookCollectors.collectCount++;
					if (bookCollectors.collect == null) {
						bookCollectors.collect = new ArrayList<BookCollector>();
					}
					BookCollector self = new BookCollector();
					self.user_id = "" + UserSession.getInstance().getUserId();
					self.user_img_url = UserSession.getInstance().getUserImgUrl();
					bookCollectors.collect.add(0, self);
				}
			} else {
				if (isOriginalBook()) {
					// Removal only touches the list when it was loaded for the original at
					// position 0. The loop keeps the last entry matching the user's id, so just
					// that one entry is removed.
					if (lastSelectedPosition == 0 && bookCollectors != null) {
						bookCollectors.collectCount--;
						int targetIndex = -1;
						for (int i = 0; i < bookCollectors.collect.size(); i++) {
							if (bookCollectors.collect.get(i).user_id
									.equals("" + UserSession.getInstance().getUserId())) {
								targetIndex = i;
							}
						}
						if (targetIndex > -1) {
							bookCollectors.collect.remove(targetIndex);
						}
					}
				}
				bookDetails.is_collected = false;
				bookDetails.collected_count = ""
						+ (Integer.parseInt(bookDetails.collected_count) - 1);

			}
		} else {
			if (!fromDialog) {
				BookDataLoader.getInstance().collectCopy(
						UserSession.getInstance().getUserId(),
						"" + copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
						!copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).is_collected,
								detailCallback);
			}

			// The toggle applies to the selected copy, while the count changes below apply to
			// every copy whose id equals copyId.
			copiesOfBook.getCopies()
					.get(middleGallery.getSelectedItemPosition()).is_collected = !copiesOfBook
					.getCopies().get(middleGallery.getSelectedItemPosition()).is_collected;
			favourIcon
					.setImageResource(copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).is_collected ? R.drawable.ic_detail_favour_p
							: R.drawable.ic_detail_favour_n);
			favourIcon2
					.setImageResource(copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).is_collected ? R.drawable.ic_detail_favour_p
							: R.drawable.ic_detail_favour_n);

			if (add) {
				for (CopiesItemOfBook tmp : copiesOfBook.getCopies()) {
					if (tmp.copy_id == copyId) {
						tmp.collected_count = ""
								+ (Integer.parseInt(tmp.collected_count) + 1);
						tmp.is_collected = true;
					}
				}
				if (bookCollectors != null
						&& lastSelectedPosition == middleGallery.getSelectedItemPosition()) {
					bookCollectors.collectCount++;
					if (bookCollectors.collect == null) {
						bookCollectors.collect = new ArrayList<BookCollector>();
					}
					BookCollector self = new BookCollector();
					self.user_id = "" + UserSession.getInstance().getUserId();
					self.user_img_url = UserSession.getInstance().getUserImgUrl();
					bookCollectors.collect.add(0, self);
				}
			} else {
				if (middleGallery.getSelectedItemPosition() > 0
						&& copiesOfBook.getCopies()
								.get(middleGallery
										.getSelectedItemPosition()).copy_id == copyId) {
					if (bookCollectors != null) {
						bookCollectors.collectCount--;
						int targetIndex = -1;
						for (int i = 0; i < bookCollectors.collect.size(); i++) {
							if (bookCollectors.collect.get(i).user_id
									.equals("" + UserSession.getInstance().getUserId())) {
								targetIndex = i;
							}
						}
						if (targetIndex > -1) {
							bookCollectors.collect.remove(targetIndex);
						}
					}
				}
				for (CopiesItemOfBook tmp : copiesOfBook.getCopies()) {
					if (tmp.copy_id == copyId) {
						tmp.collected_count = ""
								+ (Integer.parseInt(tmp.collected_count) - 1);
						tmp.is_collected = false;
					}
				}

			}
		}

		// The avatar row is redrawn only when it shows the current selection. refreshPositionInfo
		// then rewrites all counters from the model.
		if (lastSelectedPosition == middleGallery.getSelectedItemPosition()) {
			refreshFavourList(true);
		}

		refreshPositionInfo(middleGallery.getSelectedItemPosition());

		if (isOriginalBook()) {
			if (copyId == -1) {
				favourCountText1.setText(CountFormatter
						.formatCount(""
								+ bookDetails.collected_count));

				favourCountText2.setText(CountFormatter
						.formatCount(""
								+ bookDetails.collected_count));
				favoursCountText.setText(CountFormatter
						.formatCount(""
								+ bookDetails.collected_count));
			}
		} else {
			if (copiesOfBook.getCopies()
					.get(middleGallery.getSelectedItemPosition()).copy_id == copyId) {
				favourCountText1.setText(CountFormatter.formatCount(""
						+ copiesOfBook.getCopies()
								.get(middleGallery.getSelectedItemPosition()).collected_count));
				favourCountText2.setText(CountFormatter.formatCount(""
						+ copiesOfBook.getCopies()
								.get(middleGallery.getSelectedItemPosition()).collected_count));
				favoursCountText.setText(CountFormatter.formatCount(""
						+ copiesOfBook.getCopies()
								.get(middleGallery.getSelectedItemPosition()).collected_count));
			}
		}

	}

	private void refreshCommentList(boolean reset, boolean needScrollDown) {
		List<CommentItem> list = commentList.getList();
		// A null or empty list leaves the panel as it was.
		if (list != null && list.size() > 0) {
            findViewById(R.id.text_bookdetails_comment_null).setVisibility(View.GONE);
            commentsListLayout.setVisibility(View.VISIBLE);
			if (reset) {
				commentsListLayout.removeAllViews();
				for (int i = 0; i < list.size(); i++) {
					CommentItem item = list.get(i);
					// Entries failing isOk() are skipped, but their index still counts toward the
					// floor number shown, because createCommentView receives i.
					if (item.isOk()) {
						View commentItemView = createCommentView(i, item, i);
						commentsListLayout.addView(commentItemView);
					}
				}
				if (commentsListLayout.getChildCount() == 0) {
                    findViewById(R.id.text_bookdetails_comment_null).setVisibility(View.VISIBLE);
					commentsListLayout.setVisibility(View.GONE);
				}
			} else {
				// The last child is always the spacer added below, so it is removed before
				// appending. The remaining children match the shown comments, so the list is walked
				// past that many shown comments to find the index of the first new comment.
				commentsListLayout.removeViewAt(commentsListLayout
						.getChildCount() - 1);
				int shownCount = commentsListLayout.getChildCount();
				int originSize = 0;
				// Example: with 10 comments shown and one entry among the first 11 failing isOk(),
				// originSize ends at 11 and new comments start there.
				while (originSize < list.size() && shownCount > 0) {
					if (list.get(originSize).isOk()) {
						shownCount--;
					}
					originSize++;
				}
				List<CommentItem> cur = list.subList(originSize, list.size());
				for (int j = 0; j < cur.size(); j++) {
					AppLog.debug("", "addView position=" + (j + originSize));
					CommentItem item = cur.get(j);
					if (item.isOk()) {
						// The floor number uses the index in the whole list. rawPos is the index
						// inside the new batch and goes to the operation listener.
						View commentItemView = createCommentView(j
								+ originSize, item, j);
						commentsListLayout.addView(commentItemView);
					}
				}
			}

			// A spacer of width_50 height closes the list, and the append path above removes it
			// again before adding. The optional scroll-down runs 500 ms later, after the new views
			// are laid out.
			View bottomView = new View(this);
			bottomView.setLayoutParams(new LinearLayout.LayoutParams(
					-1,
					(int) getResources()
							.getDimension(R.dimen.width_50)));
			commentsListLayout.addView(bottomView);

			if (needScrollDown) {
				new Handler().postDelayed(new CommentsScrollRunnable(this), 500);
			}
		}
	}

	private View createCommentView(int position, CommentItem item, int rawPos) {

		View view = LayoutInflater.from(this).inflate(
				R.layout.item_comment, null);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView comment = (TextView) view.findViewById(R.id.comment);

		TextView time = (TextView) view.findViewById(R.id.time);

		TextView reply = (TextView) view.findViewById(R.id.text_comment_reply);

		RelativeLayout main = (RelativeLayout) view.findViewById(R.id.layout_itemcomment_main);
		final ImageView opera = (ImageView) view.findViewById(R.id.img_comment_opera);
		String id = item.getUser_img_url();
		String reply_name = item.getTo_user_name();

		ImageLoader.getInstance().displayImage(id, photo,ImageOptions.getInstance().avatarOptions(), null);
		// A reply shows as the author's name followed by the reply marker and the target's name.
		// Plain comments show the name alone.
		name.setText(item.getUser_name()
				+ ""
				+ ((reply_name != null && reply_name.length() > 0) ? "回复 "
						+ reply_name : ""));
		comment.setText("" + item.getText());
		// Shows a one-based floor number before the time: position 4 becomes floor 5.
		time.setText(String.format("[%d楼]%s", (position + 1),
				DateFormatter.formatTime(item.getDate())));
		// 点击头像
		photo.setOnClickListener(new CommentAvatarClickListener(this, item));
		// 点击操作按钮的逻辑
		opera.setOnClickListener(new CommentOperaClickListener(this, rawPos, item, opera));
		return view;
	}

	public void postComment(int uid, int bookId, String text) {

		// The bookId parameter hides the field. For a selected copy the copy's id is sent instead,
		// and the result reaches commentCallback while a loading dialog is shown.
		if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this,"无网络连接，请联网后再试", ToastUtil.TYPE_HINT);
		} else {
			LoadingDialog.with(this).show("正在评论...", false, false, null, null);
			if (isOriginalBook()) {
				CommentRequester.getInstance().postBookComment(bookId, text, uid, commentCallback);
			} else {
				CommentRequester.getInstance()
						.postCopyComment("" + copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
								text, uid, commentCallback);
			}
		}
	}

	public void postReply(int uid, int bookId, String text, String cmt_id) {

		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.show(this,"无网络连接，请联网后再试", ToastUtil.TYPE_HINT);
		} else {
			LoadingDialog.with(this).show("正在回复...", false, false, null, null);
			if (isOriginalBook()) {
				CommentRequester.getInstance().replyBookComment(bookId, text, uid, cmt_id,
						commentCallback);
			} else {
				CommentRequester.getInstance()
						.replyCopyComment("" + copiesOfBook.getCopies().get(middleGallery.getSelectedItemPosition()).copy_id,
								text, uid, cmt_id, commentCallback);
			}
		}
	}

	private boolean animateCommentPanel(boolean show) {

		// Returns true only when an animation was started. It returns false when an animation is
		// already running or the panel is already in the requested state. This method reads
		// commentPanelAnimating but never sets it.
		boolean animating;
		if (commentPanelAnimating) {
			animating = false;
		} else {
			animating = true;
			if (show) {
				if (favourCommentsLayout.getVisibility() == View.GONE) {

					// The panel slides up from one screen height below over 200 ms, with
					// bottomBar2 made visible first.
					detailScrollView.scrollTo(0, 2);
					TranslateAnimation ani = new TranslateAnimation(0, 0,
    						FontApplication.getInstance().getScreenHeight(), 0);
					ani.setDuration(200);
					ani.setInterpolator(new DecelerateInterpolator());
					ShowAnimationListener aniL = new ShowAnimationListener(this);
					bottomBar2.setVisibility(View.VISIBLE);
					ani.setAnimationListener(aniL);
					favourCommentsLayout.setVisibility(View.VISIBLE);
					favourCommentsLayout.startAnimation(ani);

                    // The arrow sits under the favour counter: its left margin is the counter's
                    // right edge plus width_20. Both arrows share one LayoutParams object.
                    int targetMarginLeft = favourCountText1.getRight()
                            + (int) FontApplication
                            .getInstance()
                            .getResources()
                            .getDimension(R.dimen.width_20);
					AppLog.debug("", "marginLeft=" + targetMarginLeft);
					RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
							(int) FontApplication.getInstance().getResources()
									.getDimension(R.dimen.width_18),
							(int) FontApplication.getInstance().getResources()
									.getDimension(R.dimen.width_12));
					arrowParams.setMargins(targetMarginLeft, 0, 0, 0);
					commentArrow.setLayoutParams(arrowParams);
					commentArrow2.setLayoutParams(arrowParams);
					commentArrow.setVisibility(View.VISIBLE);
					commentArrow2.setVisibility(View.VISIBLE);
				} else {
					animating = false;
				}
			} else {

				if (favourCommentsLayout.getVisibility() == View.VISIBLE) {
					// Hiding slides the panel one screen height down over 200 ms. Its visibility
					// is not changed here, and the arrows are hidden at once.
					TranslateAnimation ani = new TranslateAnimation(0, 0, 0,
							FontApplication.getInstance().getScreenHeight());
					ani.setDuration(200);
					ani.setInterpolator(new AccelerateInterpolator());
					HideAnimationListener aniL = new HideAnimationListener(this);
					bottomBar2.setVisibility(View.VISIBLE);
					ani.setAnimationListener(aniL);
					favourCommentsLayout.startAnimation(ani);

					commentArrow.setVisibility(View.INVISIBLE);
					commentArrow2.setVisibility(View.INVISIBLE);
				} else {
					animating = false;
				}
			}
		}
		return animating;
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityHelper.setup(this);
		MobclickAgent.onResume(this);
		if (firstLoad) {
            // Runs once per instance, and only after onCreate has set bookId.
            BookDataLoader.getInstance().loadDetails(bookId, UserSession.getInstance().getUserId(), true, false, false,
                    detailCallback);
			firstLoad = false;
		}

		// 同步字帖中某张临摹的分享数
		if (BookDetailActivity.sharedCopyId != null) {
			try {
				// A share of a copy adds one to that copy's share count. The counters show it only
				// if that copy is selected, and as the raw number without formatCount. Parse
				// failures are caught.
				if (copiesOfBook != null && copiesOfBook.copies != null
						&& copiesOfBook.copies.size() > 0) {
					int position = -1;
					for (int i = 0; i < copiesOfBook.copies.size(); i++) {
						if (("" + copiesOfBook.copies.get(i).copy_id)
								.equals(BookDetailActivity.sharedCopyId)) {
							copiesOfBook.copies.get(i).share_count = ""
									+ (Integer.parseInt(copiesOfBook.copies
											.get(i).share_count) + 1);
							position = i;
							break;
						}
					}
					if (middleGallery.getSelectedItemPosition() == position) {
						shareCountText.setText(copiesOfBook.copies
								.get(position).share_count);
						shareCountText2.setText(copiesOfBook.copies
								.get(position).share_count);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        // Cleared after every resume, even when no copy matched, so a share is counted at most
        // once.
        BookDetailActivity.sharedCopyId = null;

		// 同步分享数
		if (BookDetailActivity.sharedBookId != null) {
			if (("" + bookId).equals(BookDetailActivity.sharedBookId)) {
				// Counted only when the shared id matches this book. If the details are not loaded
				// yet, the exception is caught and the share is not counted.
				try {
					bookDetails.share_count = ""
							+ (Integer.parseInt(bookDetails.share_count) + 1);
					if (isOriginalBook()) {
						shareCountText.setText(bookDetails.share_count);
						shareCountText2.setText(bookDetails.share_count);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            BookDetailActivity.sharedBookId = null;
		}

		// Re-checked on every resume, so the icon reflects downloads made on other screens.
		refreshDownloadIcon();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing are dismissed before super.onDestroy, so no dialog window outlives
		// the activity.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (detailDialog != null && detailDialog.isShowing()) {
			detailDialog.dismiss();
		}

		super.onDestroy();
		ActivityHelper.remove(this);
	}

	@Override
	public void onBackPressed() {
		// Back closes the comment panel first, then the book info panel, and only then leaves the
		// screen.
		if (favourCommentsLayout.getVisibility() == View.VISIBLE) {
			animateCommentPanel(false);
			ActivityHelper.hide(this);

			if (commentEditLayout.getVisibility() == View.VISIBLE) {
				commentEditLayout.setVisibility(View.GONE);
				bottomBar2.setVisibility(View.VISIBLE);
			}
		} else if (bookInfoLayout.getVisibility() == View.VISIBLE) {
			headTitleArrow.setImageResource(R.drawable.ic_arrow_down);
			toggleBookInfo(false);
		} else {
			super.onBackPressed();
		}
	}

	private void updateCommentCount(boolean deepClone, int copyId) {
		try {
			// deepClone true means the count belongs to the book. On-screen counters change only
			// when the original is selected. Otherwise the copy with copyId gets the new count,
			// and the counters change only when that copy is selected. Exceptions are swallowed,
			// leaving the counters as they were.
			if (deepClone) {
				bookDetails.comment_count = ""
						+ commentList.getComment_count();
				if (isOriginalBook()) {
					commentCountText.setText(CountFormatter
							.formatCount(""
									+ bookDetails.comment_count));
					commentCountText2.setText(CountFormatter
							.formatCount(""
									+ bookDetails.comment_count));
					commentsCountText.setText(CountFormatter
							.formatCount(""
									+ bookDetails.comment_count));
				}
			} else {
				int position = -1;
				for (int i = 0; i < copiesOfBook.getCopies().size(); i++) {
					if (copiesOfBook.getCopies().get(i).copy_id == copyId) {
						copiesOfBook.getCopies().get(i).comment_count = ""
								+ commentList.getComment_count();
						position = i;
					}
				}
				if (middleGallery.getSelectedItemPosition() == position) {
					commentCountText.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies()
											.get(middleGallery
													.getSelectedItemPosition()).comment_count));
					commentCountText2.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies()
											.get(middleGallery
													.getSelectedItemPosition()).comment_count));
					commentsCountText.setText(CountFormatter
							.formatCount(""
									+ copiesOfBook.getCopies()
											.get(middleGallery
													.getSelectedItemPosition()).comment_count));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void onCommentDeleted() {
		AppLog.debug("", "删除完成，更新评论数");
		// Subtracts one from the stored count of the original or of the selected copy and writes
		// it to all three counters.
		if (isOriginalBook()) {
			bookDetails.comment_count = ""
					+ (Integer.parseInt(bookDetails.comment_count) - 1);
			commentCountText.setText(CountFormatter
					.formatCount("" + bookDetails.comment_count));
			commentCountText2.setText(CountFormatter
					.formatCount("" + bookDetails.comment_count));
			commentsCountText.setText(CountFormatter
					.formatCount("" + bookDetails.comment_count));
		} else {
			int newCount = Integer.parseInt(copiesOfBook.getCopies()
					.get(middleGallery.getSelectedItemPosition()).comment_count) - 1;
			copiesOfBook.getCopies()
					.get(middleGallery.getSelectedItemPosition()).comment_count = ""
					+ newCount;
			commentCountText.setText(CountFormatter.formatCount(""
					+ copiesOfBook.getCopies()
							.get(middleGallery.getSelectedItemPosition()).comment_count));
			commentCountText2.setText(CountFormatter.formatCount(""
					+ copiesOfBook.getCopies()
							.get(middleGallery.getSelectedItemPosition()).comment_count));
			commentsCountText.setText(CountFormatter.formatCount(""
					+ copiesOfBook.getCopies()
							.get(middleGallery.getSelectedItemPosition()).comment_count));
		}
	}

	public void bindBookInfoViews() {
		bookIntroText = (TextView) findViewById(R.id.text_pop_bookinfo_intro);
		eventNameText = (TextView) findViewById(R.id.text_pop_bookinfo_eventname);
		eventLayout = (LinearLayout) findViewById(R.id.layout_pop_bookinfo_event);
		brushTypeLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_brushtype);
		brushColorLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_brushcolor);
		brushWidthLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_brushwidth);
		layoutTypeLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_layouttype);
		bgLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_bg);
		createLayout = (RelativeLayout) findViewById(R.id.layout_bookdetails_info_create);
		brushTypeIcon = (ImageView) findViewById(R.id.img_bookdetails_info_brushtype);
		brushWidthIcon = (ImageView) findViewById(R.id.img_bookdetails_info_brushwidth);
		brushColorIcon = (ImageView) findViewById(R.id.img_bookdetails_info_brushcolor);
		layoutTypeIcon = (ImageView) findViewById(R.id.img_bookdetails_info_layouttype);
		bgIcon = (ImageView) findViewById(R.id.img_bookdetails_info_bg);
		brushWidthText = (TextView) findViewById(R.id.text_bookdetails_info_brushwidth);
		bookInfoLayout = (RelativeLayout) findViewById(R.id.layout_bookdetail_bookinfo);
		bookInfoCover = findViewById(R.id.view_bookdetail_bookinfo_cover);
		bookInfoLayout.setOnClickListener(this);
		// This local padding hides the field of the same name. Three square cells fit per row:
		// (screen width - width_30 - 6 * width_15) / 3. For 1080 px with 90 and 45 px dimensions,
		// each cell is (1080 - 90 - 270) / 3 = 240 px, and the icons are 120 px.
		int itemPadding = (int) FontApplication.getInstance().getResources()
				.getDimension(R.dimen.width_15);
		int itemLeftWidth = (int) FontApplication.getInstance().getResources()
				.getDimension(R.dimen.width_30);
		int itemWidth = (FontApplication.getInstance().getScreenWidth() - itemLeftWidth - itemPadding * 2 * 3) / 3;
		LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		itemLP.setMargins(itemPadding, itemPadding, itemPadding, itemPadding);
		brushTypeLayout.setLayoutParams(itemLP);
		brushColorLayout.setLayoutParams(itemLP);
		brushWidthLayout.setLayoutParams(itemLP);
		layoutTypeLayout.setLayoutParams(itemLP);
		bgLayout.setLayoutParams(itemLP);
		createLayout.setLayoutParams(itemLP);
		int iconWidth = (int) (0.5 * itemWidth);
		RelativeLayout.LayoutParams iconRP = new RelativeLayout.LayoutParams(
				iconWidth, iconWidth);
		iconRP.addRule(RelativeLayout.CENTER_IN_PARENT);
		brushColorIcon.setLayoutParams(iconRP);
		brushTypeIcon.setLayoutParams(iconRP);
		brushWidthIcon.setLayoutParams(iconRP);
	}

	public void showBookInfo() {
		if (bookDetails != null) {
			bookIntroText.setText(bookDetails.book_text);
			// The event row appears only when both acty_id and acty_mark are non-empty.
			if (bookDetails.acty_id != null && !bookDetails.acty_id.equals("")
					&& bookDetails.acty_mark != null
					&& !bookDetails.acty_mark.equals("")) {
				eventLayout.setVisibility(View.VISIBLE);
				eventNameText.setText("已参加活动 #" + bookDetails.acty_mark + "#");
				eventNameText.setOnClickListener(new EventClickListener(this));
			} else {
				eventLayout.setVisibility(View.GONE);
			}

			try {
				// brush_type values 0 to 5 pick the matching BrushImages icon. Other values keep
				// the current image, and a non-numeric type is caught.
				switch (Integer.parseInt(bookDetails.brush_type)) {
					case 0:
						brushTypeIcon.setImageResource(BrushImages.ICONS[0]);
						break;
					case 1:
						brushTypeIcon.setImageResource(BrushImages.ICONS[1]);
						break;
					case 2:
						brushTypeIcon.setImageResource(BrushImages.ICONS[2]);
						break;
					case 3:
						brushTypeIcon.setImageResource(BrushImages.ICONS[3]);
						break;
					case 4:
						brushTypeIcon.setImageResource(BrushImages.ICONS[4]);
						break;
					case 5:
						brushTypeIcon.setImageResource(BrushImages.ICONS[5]);
						break;

					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 笔触宽度可能带小数部分，如 5.0，只保留整数部分
			if (bookDetails.brush_width.contains(".")) {
				// The shortened width is written back into bookDetails, so saveBookInfoLocally
				// stores the integer form too.
				bookDetails.brush_width = bookDetails.brush_width.substring(0,
						bookDetails.brush_width.indexOf("."));
			}
			try {

				brushWidthText.setText(""
						+ Integer.parseInt(bookDetails.brush_width));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Colours the brush-colour icon's GradientDrawable background. An unparsable colour or
			// another background type is caught and leaves it unchanged.
			try {
				((GradientDrawable) brushColorIcon.getBackground())
						.setColor(Color.parseColor(bookDetails.brush_color));

			} catch (Exception e) {
				e.printStackTrace();
			}

			loadBrushImage();

			ImageLoader.getInstance().displayImage(bookDetails.bg_url, bgIcon,
					ImageOptions.getInstance().backgroundOptions());

			createLayout.setOnClickListener(new CreateClickListener(this));
		}
	}

	private void loadBrushImage() {
		BackgroundTaskRunner.getInstance().run(new BrushLoadCallback(this));
	}

	private Bitmap cropDotsBitmap(int position, int rawPos) {
		if (dotsBitmap == null) {
			dotsBitmap = BitmapFactory.decodeResource(FontApplication.getInstance()
					.getResources(), R.drawable.pic_dots_640);
		}
		// Offset and size of the square crop come from GalleryLayoutCalc for this position pair.
		// The square must lie inside the dots bitmap, or Bitmap.createBitmap throws.
		int xOffset = GalleryLayoutCalc.getInstance().getX(rawPos, position);
		int yOffset = GalleryLayoutCalc.getInstance().getY(rawPos, position);
		int itemWH = GalleryLayoutCalc.getInstance().getSize(rawPos, position);
		AppLog.debug("", "xStart=" + xOffset + "   yStart=" + yOffset + "   whSize="
				+ itemWH);
		Bitmap br = Bitmap.createBitmap(dotsBitmap, xOffset, yOffset,
				itemWH, itemWH);
		return br;
	}

	private Bitmap composeCopyBitmap(Bitmap main, Bitmap dots, int position,int rawPos) {
		Bitmap prev = null;
		// A null main bitmap gives null. Otherwise main is recycled after drawing, so the caller
		// must not use it again. dots is not recycled here.
		if (main == null) {
			prev = null;
		} else {
			int actualWidth = main.getWidth();
			int actualHeight = main.getHeight();
			AppLog.info("", "bg w=" + main.getWidth() + "  bg h="
					+ main.getHeight());

			prev = Bitmap.createBitmap(
					actualWidth,
					actualHeight, Bitmap.Config.ARGB_8888);

			Canvas canvasMiddle = new Canvas(prev);
			canvasMiddle.drawBitmap(main, 0, 0, null);
			// The filter is set after main is drawn, so only the dots layer is drawn with
			// anti-aliasing and bitmap filtering.
			canvasMiddle.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

			// Position -1 draws the dots at the origin unrotated. Other positions use the offsets
			// and rotation from GalleryLayoutCalc, rotating a temporary copy about its centre and
			// recycling that copy once drawn.
			if (position == -1) {
				canvasMiddle.drawBitmap(dots, 0, 0, null);

			} else {
				int xOffset = GalleryLayoutCalc.getInstance().getX(rawPos,
						position);
				int yOffset = GalleryLayoutCalc.getInstance().getY(rawPos,
						position);
				int rotation = GalleryLayoutCalc.getInstance().getRotation(rawPos,
						position);
				if (rotation != 0) {

					Matrix matrix = new Matrix();
					matrix.setRotate(rotation, (float) dots.getWidth() / 2,
							(float) dots.getHeight() / 2);
					// 创建新的图片
					Bitmap rotateBm = Bitmap.createBitmap(dots, 0, 0,
							dots.getWidth(), dots.getHeight(), matrix, true);
					canvasMiddle.drawBitmap(rotateBm, xOffset, yOffset, null);
					rotateBm.recycle();
				} else {
					canvasMiddle.drawBitmap(dots, xOffset, yOffset, null);

				}

			}
			canvasMiddle.save(Canvas.ALL_SAVE_FLAG);
			canvasMiddle.restore();
			main.recycle();

		}
		return prev;
	}

	private void toggleBookInfo(boolean show) {
		// Ignored while bookInfoAnimating is set. The panel slides in from one screen height
		// above, or back up, over 200 ms.
		if (!bookInfoAnimating) {

			if (show) {
				if (bookInfoLayout.getVisibility() == View.GONE) {
					TranslateAnimation animationIn = new TranslateAnimation(0,
							0, -FontApplication.getInstance().getScreenHeight(),
							0);
					animationIn.setDuration(200);
					animationIn.setInterpolator(new DecelerateInterpolator());
					BookInfoShowListener animationListenerIn = new BookInfoShowListener(
							this);
					animationIn.setAnimationListener(animationListenerIn);
					bookInfoLayout.setVisibility(View.VISIBLE);
					bookInfoLayout.startAnimation(animationIn);
				}
			} else {

				if (bookInfoLayout.getVisibility() == View.VISIBLE) {
					TranslateAnimation animationOut = new TranslateAnimation(0,
							0, 0, -FontApplication.getInstance().getScreenHeight());
					animationOut.setDuration(200);
					animationOut.setInterpolator(new AccelerateInterpolator());
					BookInfoHideListener animationListenerOut = new BookInfoHideListener(
							this);
					animationOut.setAnimationListener(animationListenerOut);
					bookInfoLayout.startAnimation(animationOut);
					// The cover is hidden immediately, while the panel's own visibility is not
					// changed by this method.
					bookInfoCover.setVisibility(View.GONE);
				}
			}
		}
	}

    final void checkLoginThenOpera() {
        // showOperaDialog runs here only when checkLogin returns true. Otherwise
        // OperaLoginCallback is handed to the login check.
        boolean ready = UserSession.getInstance().checkLogin(this,new OperaLoginCallback(this));
        if(ready) {
            showOperaDialog();
        }
    }

	private void downloadBook() {
		if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
			ToastUtil.show(
					this,
					"未连接网络，无法下载当前字帖",ToastUtil.TYPE_HINT);
		} else {
			// Book info is saved locally before the download starts.
			if (!saveBookInfoLocally()) {
				ToastUtil.show(this, "下载失败", ToastUtil.TYPE_FAIL);
			} else {
				// The progress dialog is half the screen width plus width_50: 1080 / 2 + 150 = 690
				// px. It is built once and reused, and progress resets to 0 only when it is newly
				// shown.
				int progressWidth = (int) (FontApplication.getInstance().getScreenWidth() / 2 + getResources()
						.getDimension(R.dimen.width_50));
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog.LoadingDialogBuilder(
						BookDetailActivity.this).create(progressWidth);
				}
				if (!loadingDialog.isShowing()) {
					loadingDialog.show();
					loadingDialog.setProgress(0);
				}
				BackgroundTaskRunner.getInstance().run(
						new DownloadProgressCallback(this));
			}

		}
	}

	private void highlightGalleryItem(View view, int position) {
		// The previously highlighted cell is shrunk by twice itemPadding, loses its border
		// padding, gets its overlay back and hides its bottom label. The new cell then takes the
		// full itemSize with a borderWidth padding. With itemSize 470 and padding 37, cells are
		// 396 px unselected and 470 px selected.
		copiesAdapter.setSelectedPosition(position);
		if (itemLayout != null) {
			Gallery.LayoutParams gLP = new Gallery.LayoutParams(
					itemSize - itemPadding * 2, itemSize
							- itemPadding * 2);
			itemLayout.setLayoutParams(gLP);
			itemLayout.setPadding(0, 0, 0, 0);
		} else {
			AppLog.debug("", " mlayoutItem  view == null");
		}
		if (itemAlphaView != null) {
			itemAlphaView.setVisibility(View.VISIBLE);
		} else {
			AppLog.debug("", " mViewBgitemAlpha  view == null");
		}
		if (itemBottomView != null) {
			itemBottomView.setVisibility(View.GONE);
		} else {
			AppLog.debug("", " mlayoutItemInfoBottom  view == null");
		}

		// References to the newly highlighted views are kept, so the next call can restore them.
		if (view != null) {
			itemLayout = view
					.findViewById(R.id.layout_item_copiesofbook);
			if (itemLayout != null) {
				Gallery.LayoutParams gLP = new Gallery.LayoutParams(
						itemSize, itemSize);
				itemLayout.setLayoutParams(gLP);
				itemLayout.setPadding(borderWidth, borderWidth,
						borderWidth, borderWidth);

			} else {
				AppLog.debug("", " mlayoutItem == null");
			}
			itemAlphaView = view.findViewById(R.id.view_item_copies);
			if (itemAlphaView != null) {
				itemAlphaView.setVisibility(View.GONE);
				AppLog.debug("", "mViewBgitemAlpha set gone");
			} else {
				AppLog.debug("", " mViewBgitemAlpha == null");
			}
			itemBottomView = view
					.findViewById(R.id.text_item_copies_bottom);
			if (itemBottomView != null) {
				itemBottomView.setVisibility(View.VISIBLE);
			} else {
				AppLog.debug("", " mlayoutItemInfoBottom == null");
			}

		} else {
			AppLog.debug("", "gallery == null");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Request 10 comes from openCopyWriting. RESULT_OK from that screen is taken as the
			// book having been deleted, so this screen closes too.
			case 10:
				if (resultCode == Activity.RESULT_OK) {
					ToastUtil.show(BookDetailActivity.this, "字帖已被删除",ToastUtil.TYPE_FAIL);
					finish();
					AppLog.debug("", "RESULT_OK");
				}
				break;
			default:
				break;
		}
	}

	private void downloadCopy() {
		if (!NetworkUtil.isConnected(FontApplication.getInstance())) {
			ToastUtil.show(
					this,
					"未连接网络，无法下载当前字帖",ToastUtil.TYPE_HINT);
		} else {
			if (!saveBookInfoLocally()) {
				ToastUtil.show(this, "暂时无法临摹，请稍候再试", ToastUtil.TYPE_FAIL);
			} else {
				// Any earlier dialog is dismissed and a new non-cancelable one is built on every
				// call, then progress is reset and loading starts before DownloadDialogCallback
				// runs on the background runner.
				if (detailDialog != null) {
					if (detailDialog.isShowing()) {
						detailDialog.dismiss();
					}
				}
				detailDialog = new DetailDialog.DetailDialogBuilder(this)
						.setCancelable(false).setListener(new DetailDialogCallback(this)).create();

				if (!detailDialog.isShowing()) {
					detailDialog.show();
					detailDialog.resetProgress();
					detailDialog.startLoading();
				}
				BackgroundTaskRunner.getInstance().run(
						new DownloadDialogCallback(this));
			}

		}
	}

}
