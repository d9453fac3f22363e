/*
 * Shows the progress of one personal font that is being written, and uploads the font to OSS
 * storage. Three tab fragments in a ViewPager report their list scrolling back through onScroll,
 * which slides the shared header up. A horizontal list of the font name's characters opens the
 * writing screen. The upload button starts a chain of steps: an upload-path request, then a
 * temporary-token request whose worker builds the OSS client and starts a resumable upload of the
 * character data, then a name image and page images sent one at a time, and finally a font-info
 * submission. Each step leaves shared fields (mPathInfo, oss, CurrentTask, imgTaskNum,
 * mLatestCharsImgList) for the next. Progress, errors and the final submit are routed through
 * uiHandler on the main thread.
 */
package com.prinerex.personalfont;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.prinerex.FontApplication;
import app.common.AppLog;
import com.prinerex.CopyScoreStore;
import com.prinerex.TaskExecutor;
import com.prinerex.R;
import com.prinerex.aliyun.oss.ResumableUploadTask;
import com.prinerex.bean.FontLibDetailInfo;
import com.prinerex.bean.PersonalFontCreateAliyunUploadPath;
import com.prinerex.bean.PersonalFontCreateGetAliyunTokenResult;
import com.prinerex.bean.PersonalFontCreatePostAliyunUploadInfoResult;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.common.utils.ScreenUtils;
import com.prinerex.old.UserSession;
import com.prinerex.personalfont.CharacterCache;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.FileCopyUtil;
import com.prinerex.util.NetworkUtil;
import app.util2.CountFormatter;
import com.prinerex.util.PermissionUtil;
import com.prinerex.util.ZipUtil;
import com.prinerex.view.DialogProgressDownloadGRZK;
import com.prinerex.view.HorizontalListView;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ScrollTabHolder so that each tab fragment can forward its list scroll to onScroll.
 * The activity is also the click listener for the three tabs, the preview text, the upload image
 * and the back controls.
 */
public class PersonalFontCreateDetailActivity extends BaseActivity
        implements View.OnClickListener, ScrollTabHolder {
    public static final String TAG = PersonalFontCreateDetailActivity.class.getSimpleName();

    private ImageView imgUpload;
    private ImageView imgHeadBack;

    private FragmentPagerAdapter mAdapter;
    HorizontalListViewAdapter hListViewAdapter;
    /**
     * Static, so one list is shared by every instance of this screen. getFontNameCharListData
     * clears and refills it on each onResume with one item per character of mFontName.
     * createFontNameImg then fills each item's records before the name image is drawn.
     */
    public static ArrayList<CharItem> mFontNameCharList = new ArrayList<CharItem>();

    private TextView mUnfinished, mFinished, mAll, mTVFontname, mFrom, mStyle, mDownloadCount,
            mCompleteCount, mPreview;

    private LinearLayout mTabUnfinished, mTabFinished, mTabAll;

    private RelativeLayout mLayoutTitle, mLayoutWaitingViews, mMainLayout;

    private ProgressBar mProgressBarLoading;
    private TextView mTextTip;

    private String mFontID, mFontName, mStrStyle, mStrFrom, mStrDownloadCount, mStrCompleteCount,
            mStrWantCount;

    private String mFontNameImgPath;

    private FontLibDetailInfo mFontLibDetail;
    private LinearLayout.LayoutParams mLPImage;
    HorizontalListView hListView;

    private CustomViewPager mViewPager;

    /**
     * Filled in page order by initViews and read directly by the ViewPager adapter for its count
     * and pages.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    /**
     * mHeaderHeight is the pixel size of width_350. mMinHeaderHeight subtracts width_60 from it,
     * and its negation, mMinHeaderTranslation, is the furthest the header may slide up in
     * onScroll. For example, with 350 and 60 pixels the header can move at most 290 pixels up,
     * leaving 60 pixels visible.
     */
    private int mMinHeaderHeight;
    private int mHeaderHeight;
    private int mMinHeaderTranslation;

    private View mHeader;

    private int mScrollYUnfinished = 0;
    private int mScrollYFinished = 0;
    private int mScrollYDone = 0;
    private String mStrBrush_width, mStrBrush_type;

    private ImageLoader imageLoader;

    // 上传到阿里云资源
    private OSS oss;
    /**
     * The OSS task now in flight: first the resumable upload, then each image PUT in turn. The
     * dialog's back-cancel listener cancels whatever this holds. It is set to null when the image
     * chain ends or fails.
     */
    private OSSAsyncTask CurrentTask = null;

    /**
     * Set in the resumable-upload success callback to the characters whose images are uploaded and
     * later submitted. mLatestCharsImgList holds one local PNG path per page, imgTaskNum counts
     * the image PUTs still to finish including the name image, and mLatestCharsPath is the remote
     * prefix for the page images.
     */
    private String mLatestChars = null;
    private ArrayList<String> mLatestCharsImgList;
    private int imgTaskNum;
    private String mLatestCharsPath;

    /**
     * Created lazily on the first successful upload-path answer and reused for later uploads. It
     * shows progress from message 1 and is dismissed on failure, on completion, on back-cancel or
     * when the activity is destroyed.
     */
    private DialogProgressDownloadGRZK mProgressDlgNew;
    /**
     * Built from the temporary token in mServerTokenListener; it stays null until a token has
     * arrived.
     */
    OSSCredentialProvider credentialProvider = null;

    /**
     * Creates the cache table only when the cache reports no rows, so an existing table is not
     * recreated on every visit.
     */
    private void initDBTable() {
        if (CharacterCache.getInstance().getTotalCount() <= 0) {
            CharacterCache.getInstance().createTable();
        }
    }

    @Override
    public int layoutId() {
        return R.layout.activity_personalfont_create_details;
    }

    /**
     * Puts all three tabs in the unselected style: text in the accent colour 0xffdc4335 on a white
     * background. This is the inverse of the selected style that onPageSelected applies.
     */
    protected void resetTextView() {
        mUnfinished.setTextColor(0xffdc4335);
        mFinished.setTextColor(0xffdc4335);
        mAll.setTextColor(0xffdc4335);

        mUnfinished.setBackgroundColor(getResources().getColor(R.color.white));
        mFinished.setBackgroundColor(getResources().getColor(R.color.white));
        mAll.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private BaseListener mListener = new BaseListener() {
    };

    @Override
    public void initData(Bundle savedInstance) {
        super.initData(savedInstance);
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mTextTip = (TextView) findViewById(R.id.text_create_personalfont_detail_tip);
            mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_create_personalfont_detail);
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
            return;
        }
        // font_id is read as an int, so a missing key yields 0 and mFontID becomes "0". The other
        // extras are strings and stay null when absent.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mFontID = String.valueOf(bd.getInt("font_id"));
            mFontName = bd.getString("font_name");
            mStrDownloadCount = bd.getString("download_count");

            mStrCompleteCount = bd.getString("complete_count");
            mStrWantCount = bd.getString("want_count");
            mStrStyle = bd.getString("style");
            mStrFrom = bd.getString("from");

            mStrBrush_width = bd.getString("brush_width");
            mStrBrush_type = bd.getString("brush_type");
            // press_mode arrives as text and is parsed to an int before it is stored. When the key
            // is absent, the stored mode is left unchanged.
            String strPressMode = bd.getString("press_mode");
            if (strPressMode != null) {
                CopyScoreStore.getInstance().setPressMode(
                        Integer.valueOf(strPressMode));
            }
        }

        // initViews must run before the adapter is built, because initViews creates the three
        // fragments that fill mFragments, and the adapter reads that list.
        initViews();
        initDBTable();

        // 初始化ViewPager的adapter
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }
        };

        // 设置第一次进入的当前ViewPager页码
        mViewPager.setCurrentItem(0);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setScanScroll(true);

        // 监听ViewPager的翻页情况
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                resetTextView();
                mHeader.setTranslationY(0);
                switch (arg0) {
                    case 0:
                        mUnfinished.setTextColor(getResources().getColor(R.color.white));
                        mUnfinished.setBackgroundColor(0xffdc4335);
                        break;
                    case 1:
                        mFinished.setTextColor(getResources().getColor(R.color.white));
                        mFinished.setBackgroundColor(0xffdc4335);
                        break;
                    case 2:
                        mAll.setTextColor(getResources().getColor(R.color.white));
                        mAll.setBackgroundColor(0xffdc4335);
                        break;
                }
                currentIndex = arg0;

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Looks up every view, fills the header texts from the extras, sets the header size limits
     * used by onScroll and creates the three tab fragments. It must run after the extras are read,
     * because the texts and fragments are built from mFontID, mFontName and the brush values.
     */
    private void initViews() {

        imgUpload = (ImageView) findViewById(R.id.head_operation_img);
        imgHeadBack = (ImageView) findViewById(R.id.iv_actionbar_left);
        mUnfinished = (TextView) findViewById(R.id.undone);
        mFinished = (TextView) findViewById(R.id.done);
        mAll = (TextView) findViewById(R.id.all);
        mPreview = (TextView) findViewById(R.id.preview);
        mUnfinished.setBackgroundColor(0xffdc4335);
        mUnfinished.setTextColor(this.getResources().getColor(R.color.white));

        mTextTip = (TextView) findViewById(R.id.text_create_personalfont_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_create_personalfont_detail);
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_create_personalfont_detail_wait);
        mMainLayout = (RelativeLayout) findViewById(R.id.mainlayout_create_personalfont_detail);
        mHeader = findViewById(R.id.header);
        mStyle = (TextView) findViewById(R.id.text_fontstyle);
        mTVFontname = (TextView) findViewById(R.id.text_fontname);
        mFrom = (TextView) findViewById(R.id.text_from);
        mDownloadCount = (TextView) findViewById(R.id.text_download_num);
        mCompleteCount = (TextView) findViewById(R.id.text_char_num);

        mMainLayout.setVisibility(View.VISIBLE);
        mTVFontname.setText(getString(R.string.persinalfont_fontcreate_fontname) + mFontName);

        mStyle.setText(getString(R.string.persinalfont_fontcreate_preview_style) + mStrStyle);
        mFrom.setText(getString(R.string.persinalfont_fontcreate_preview_from) + mStrFrom);
        mDownloadCount.setText(mStrDownloadCount + getString(R.string.persinalfont_fontcreate_preview_countdownload));
        // The completed count is shown over the fixed total 6886. onResume later replaces it with
        // the count from the cache.
        mCompleteCount.setText(mStrCompleteCount + "/6886");

        // The image size is a quarter of the screen width less 100 pixels. For a 1080-pixel screen
        // that is 980 / 4 = 245 pixels square.
        int imgwidth = ScreenUtils.getScreenWidth();
        imgwidth = imgwidth - 100;
        mLPImage = new LinearLayout.LayoutParams(imgwidth / 4, imgwidth / 4);
        mLayoutWaitingViews.setVisibility(View.GONE);

        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.width_350);
        mMinHeaderHeight = mHeaderHeight
                - getResources().getDimensionPixelSize(R.dimen.width_60);
        mMinHeaderTranslation = -mMinHeaderHeight;

        hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        // Tapping a character of the font name opens the writing screen. tab_index is -1 rather
        // than a page index from 0 to 2, and char_index is the clicked position in the font-name
        // list. Nothing opens when PermissionUtil.checkPermission returns false.
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (PermissionUtil.checkPermission(PersonalFontCreateDetailActivity.this, false)) {
                    Intent intent = new Intent(PersonalFontCreateDetailActivity.this, PersonalFontCreateWritingActivity.class);
                    intent.putExtra("font_id", mFontID);
                    intent.putExtra("tab_index", -1);
                    intent.putExtra("char_index", arg2);
                    intent.putExtra("brush_type", mStrBrush_type);
                    intent.putExtra("brush_width", mStrBrush_width);
                    startActivity(intent);
                    PersonalFontCreateDetailActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
                }
            }

        });
        imageLoader = ImageLoader.getInstance();
        mViewPager = (CustomViewPager) findViewById(R.id.id_viewpager);
        mUnfinished.setOnClickListener(this);
        mFinished.setOnClickListener(this);
        mAll.setOnClickListener(this);
        mPreview.setOnClickListener(this);
        imgUpload.setOnClickListener(this);
        findViewById(R.id.head_left_layout_create_detail).setOnClickListener(this);

        TextView textTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        textTitle.setText(R.string.persinalfont_fontcreate_detail_title);

        // 获取三个Fragment
        ScrollTabHolderFragment pageFragmentUndone = (ScrollTabHolderFragment) PersonalFontUnfinishedFragment
                .newInstance(0, mFontID, mStrBrush_type, mStrBrush_width);
        ScrollTabHolderFragment pageFragmentDone = (ScrollTabHolderFragment) PersonalFontFinishedFragment
                .newInstance(1, mFontID, mStrBrush_type, mStrBrush_width);
        ScrollTabHolderFragment pageFragmentAll = (ScrollTabHolderFragment) PersonalFontAllFragment.newInstance(2, mFontID, mStrBrush_type,
                mStrBrush_width);
        // Registering this activity as holder lets each fragment report its scrolls to onScroll
        // together with its own page index.
        pageFragmentUndone.setScrollTabHolder(this);
        pageFragmentDone.setScrollTabHolder(this);
        pageFragmentAll.setScrollTabHolder(this);

        // Added in page order, which the adapter and the tab highlighting in onPageSelected rely
        // on.
        mFragments.add(pageFragmentUndone);
        mFragments.add(pageFragmentDone);
        mFragments.add(pageFragmentAll);
    }

    /**
     * Rebuilds the shared list with one CharItem per UTF-16 unit of mFontName. Each item holds the
     * character, its four-digit upper-case hex code and an empty record list. For example, the
     * name "Ab" gives items with codes 0041 and 0062. getFontNameRecords later uses the hex code
     * to load records.
     */
    private void getFontNameCharListData() {
        if (mFontNameCharList != null && mFontNameCharList.size() > 0) {
            mFontNameCharList.clear();
        }
        for (int i = 0; i < mFontName.length(); i++) {
            CharItem charItem = new CharItem();
            String item = mFontName.substring(i, i + 1);
            char[] strChar = item.toCharArray();
            String hexString = "";
            for (int n = 0; n < strChar.length; n++) {
                hexString = Integer.toHexString(strChar[n]);
                // Values of one to three hex digits get leading zeros up to four digits: 'A' is 41
                // and becomes 0041. A character such as U+4E00 already has four digits and is kept as
                // is.
                while (hexString.length() < 4) {
                    hexString = "0" + hexString;
                }

            }
            // Upper-casing turns a code such as 4e2d into 4E2D before it is stored on the item.
            hexString = hexString.toUpperCase(java.util.Locale.US);
            charItem.setCharacter(item);
            charItem.setHexCode(hexString);
            charItem.setRecords(new ArrayList<ExerciseCharItem>());
            mFontNameCharList.add(charItem);
        }
    }

    /**
     * Pixel height of the full header, set in initViews; it is 0 until then.
     */
    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    @Override
    protected void onDestroy() {
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            mProgressDlgNew.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hListView == null) {
            return;
        }

        getFontNameCharListData();
        hListViewAdapter = new HorizontalListViewAdapter(
                PersonalFontCreateDetailActivity.this, mFontNameCharList,
                mFontID + "");
        hListView.setAdapter(hListViewAdapter);

        // The count comes from the cache for the current user and font, so it includes characters
        // written after the extras were read.
        mStrCompleteCount = CharacterCache.getInstance().getCompletedCount(
                UserSession.getInstance().getUserId(), mFontID) + "";
        mCompleteCount.setText(mStrCompleteCount
                + "/6886");

        // Below 6886 completed characters the label shows the want count; at 6886 or more it shows
        // the download count. For example, 120 completed shows the want count and 6886 shows the
        // downloads.
        if (Integer.valueOf(mStrCompleteCount) < 6886) {
            mDownloadCount.setText(mStrWantCount + getString(R.string.persinalfont_fontlib_detail_wantcount));
        } else {
            mDownloadCount.setText(mStrDownloadCount + getString(R.string.persinalfont_fontcreate_preview_countdownload));
        }

        // Hides the soft keyboard when the input method is active, so a keyboard left open by the
        // writing screen does not stay up.
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager.isActive()) {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The flag is stored right after the dialog is shown, so the tip appears only once whether
        // or not the user follows it.
        if (!CopyScoreStore.getInstance().isTip639Shown()) {
            show639TipDlg();
            CopyScoreStore.getInstance().setTip639Shown(true);
        }
    }

    /**
     * Builds a cancelable alert. Its positive button opens a web page through ACTION_VIEW, and its
     * negative button only closes the alert.
     */
    private void show639TipDlg() {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this).setTitle(getString(R.string.dlg_alarm))
                .setMessage(getString(R.string.tip_639_content)).setPositiveButton(R.string.tip_639_dlg_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("http://tips.example/639");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton(R.string.tip_str_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        dlg.setCancelable(true);
        dlg.show();
    }


    private void initViewsWithData() {

        mMainLayout.setVisibility(View.VISIBLE);
        mStyle.setText(getString(R.string.persinalfont_fontcreate_preview_style) + mStrStyle);
        mFrom.setText(getString(R.string.persinalfont_fontcreate_preview_from) + mStrFrom);
        if (Integer.valueOf(mStrCompleteCount) < 6886) {
            mDownloadCount.setText(mStrWantCount + getString(R.string.persinalfont_fontlib_detail_wantcount));
        } else {
            mDownloadCount.setText(mStrDownloadCount + getString(R.string.persinalfont_fontcreate_preview_countdownload));
        }
        mCompleteCount.setText(mStrCompleteCount + "/6886");

        int imgwidth = ScreenUtils.getScreenWidth();
        imgwidth = imgwidth - 100;
        mLPImage = new LinearLayout.LayoutParams(imgwidth / 4, imgwidth / 4);

    }

    // 创建FontName 的图片文件
    private boolean createFontNameImg() {
        // Stores the path in mFontNameImgPath, which the first PUT of the image chain reads.
        // Records for each name character are loaded into the shared list before the name is
        // rendered at size 48. Returns what renderText reports; on false the caller shows a toast,
        // but the chain still goes on.
        mFontNameImgPath = FontFileUtils.getFontNameImagePath(mFontID + "");

        getFontNameRecords();

        boolean bResult = FontFileUtils.renderText(mFontName, 48, mFontNameImgPath);
        return bResult;
    }

    // load用户输入 FontName的records
    private void getFontNameRecords() {
        // Loads each name character's records from the character directory into that item's own
        // record list, keyed by its hex code. A null list means there is nothing to load.
        if (mFontNameCharList == null) {
            return;
        }
        for (int i = 0; i < mFontNameCharList.size(); i++) {
            FontFileUtils.loadCharRecords(FontFileUtils.getCharDir(mFontID + ""), mFontNameCharList.get(i).getHexCode(), mFontNameCharList.get(i).getRecords());
        }

    }

    /**
     * Page last selected, updated in onPageSelected.
     */
    private int currentIndex = 0;

    @Override
    public void onClick(View v) {
        AppLog.log("onclick", "onclickonclick");
        Intent intent;
        switch (v.getId()) {
            case R.id.head_operation_img:
                // 检查字库名中的字是否都已录入
                if (mFontName != null && mFontName.length() > 0) {
                    // The encoded name has its first two characters dropped and is split at each
                    // literal backslash-u, giving one code per character. The first code missing
                    // from the cache shows a toast and returns without contacting the server.
                    String strUnicode = CountFormatter.encodeUnicode(mFontName).substring(2);
                    if (strUnicode != null) {
                        String[] allCopyCode = strUnicode.split("\\\\u");
                        if (allCopyCode != null && allCopyCode.length > 0) {
                            for (int i = 0; i < allCopyCode.length; i++) {
                                boolean bExistent = CharacterCache.getInstance().hasChar(UserSession.getInstance().getUserId(), mFontID, allCopyCode[i]);
                                if (!bExistent) {
                                    ToastUtil.show(PersonalFontCreateDetailActivity.this, R.string.persinalfont_fontcreate_detail_update_info, ToastUtil.DURATION);
                                    return;
                                }
                            }
                        }
                    }
                }
                // First step of the upload chain: asks the server for upload paths, and
                // mServerListener receives the answer.
                StyleListLoader.getInstance().requestUploadPath(UserSession.getInstance().getUserId(), mFontID, true, mServerListener);
                break;
            case R.id.head_left_layout_create_detail:
            case R.id.iv_actionbar_left:
                finish();
                break;
            case R.id.undone:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.done:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.all:
                mViewPager.setCurrentItem(2);
                break;
            case R.id.preview:
                intent = new Intent(PersonalFontCreateDetailActivity.this, PersonalFontCreatePreviewActivity.class);
                intent.putExtra("font_id", mFontID);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private int getFontnameFinishedCharsNum() {
        int iFinishedCount = 0;
        for (int i = 0; i < mFontNameCharList.size(); i++) {
            if (mFontNameCharList.get(i).getRecords() != null
                    && mFontNameCharList.get(i).getRecords().size() > 0)
                iFinishedCount++;
        }
        return iFinishedCount;
    }

    /**
     * Turns resumable-upload progress into a percentage for the dialog. For example, 512 of 2048
     * bytes gives 512 * 100 / 2048 = 25. The multiplication is done in long arithmetic before the
     * cast, so large byte counts do not overflow an int.
     */
    private OSSProgressCallback<ResumableUploadRequest> mProgressCallback = new OSSProgressCallback<ResumableUploadRequest>() {

        @Override
        public void onProgress(ResumableUploadRequest request, long currentSize, long totalSize) {
            AppLog.log("resumableUpload", "currentSize: " + currentSize + " totalSize: " + totalSize);
            Message message = new Message();
            message.what = 1;
            message.arg1 = (int) (currentSize * 100 / totalSize);
            // Sent through uiHandler so that the dialog is updated on the main thread.
            uiHandler.sendMessage(message);
        }
    };

    /**
     * Local file handed to the resumable upload. It is set before the upload starts and deleted by
     * the completion callback whether the upload succeeds or fails.
     */
    private String uploadFilePath;

    /**
     * Runs when the character-data upload ends. On success it removes the local file, resets the
     * dialog bar, renders the name image and the page images, and starts the image chain with the
     * name image.
     */
    private OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> mResultCallback = new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
        @Override
        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
            AppLog.log("resumableUpload", "success!");
            File file = new File(uploadFilePath);
            if (file.exists()) {
                file.delete();
            }
            // Progress 0 restarts the bar for the image phase, which mPutObjectCompletedCallback
            // then advances once per image.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = 0;

            uiHandler.sendMessage(msg);

            // 生成FontName图片
            if (mFontName != null && mFontName.length() > 0) {
                boolean bResult = createFontNameImg();
                if (!bResult) {
                    ToastUtil
                            .show(PersonalFontCreateDetailActivity.this,
                                    R.string.persinalfont_fontcreate_fontname_img_error,
                                    ToastUtil.DURATION);
                }
            }
            // Below 6886 completed characters, the images cover the characters the cache returns
            // for mode "11", passed through CountFormatter.decodeUnicode. Otherwise the sample
            // characters from the resources are used.
            String strRecogChars = null;
            if (Integer.valueOf(mStrCompleteCount) < 6886) {
                strRecogChars = CharacterCache.getInstance().queryCharsByMode(UserSession.getInstance().getUserId(), mFontID, "11");
                strRecogChars = CountFormatter.decodeUnicode(strRecogChars);
            } else {
                strRecogChars = getResources().getString(R.string.persinalfont_fontcreate_sample_chars);
            }
            mLatestChars = strRecogChars;
            // parseChars gives one record list per character. When it returns null or an empty
            // list, the image list is set to empty, so only the name image is uploaded, and
            // message 3 then reports failure if mLatestChars is empty.
            ArrayList<ArrayList<ExerciseCharItem>> mLatestPageList = parseChars(mLatestChars);
            boolean bResult = true;
            if (mLatestPageList != null && mLatestPageList.size() > 0) {
                bResult = renderImages(mLatestPageList);
            } else {
                mLatestCharsImgList = new ArrayList<String>();
            }
            // A failed page render also only warns; the chain still uploads the paths listed in
            // mLatestCharsImgList.
            if (!bResult) {
                ToastUtil
                        .show(PersonalFontCreateDetailActivity.this,
                                R.string.persinalfont_fontcreate_latestchars_img_error,
                                ToastUtil.DURATION);
            }
            mLatestCharsPath = mPathInfo.drawpath;
            // One PUT for the name image plus one per page image, and the completed callback
            // counts this down. For example, three page images give imgTaskNum 4.
            imgTaskNum = mLatestCharsImgList.size() + 1;

            // The name image goes first, to the font path from the server. mFontNameImgPath was
            // set by createFontNameImg above.
            PutObjectRequest put = new PutObjectRequest(testBucket, mPathInfo.getFontpath(), mFontNameImgPath);
            put.setProgressCallback(mPutObjectProgressCallback);
            // asyncPutObject returns at once; mPutObjectCompletedCallback continues the chain when
            // the PUT ends.
            CurrentTask = oss.asyncPutObject(put, mPutObjectCompletedCallback);

        }

        // Encodes the characters, drops the first two characters and splits at each literal
        // backslash-u to get one code per character. It then loads each character's records from
        // the special-character directory when FontFileUtils.isSpecialChar says so, and from the
        // normal directory otherwise. The loop walks strChars.length(), so the i-th code is paired
        // with the i-th UTF-16 unit.
        private ArrayList<ArrayList<ExerciseCharItem>> parseChars(String strChars) {

            ArrayList<ArrayList<ExerciseCharItem>> pageList = null;
            if (strChars != null && strChars.length() > 0) {
                pageList = new ArrayList<ArrayList<ExerciseCharItem>>();
                String strUnicode = CountFormatter.encodeUnicode(strChars).substring(2);
                String[] allCopyChars = strUnicode.split("\\\\u");
                for (int i = 0; i < strChars.length(); i++) {
                    ArrayList<ExerciseCharItem> records = new ArrayList<ExerciseCharItem>();
                    if (FontFileUtils.isSpecialChar(allCopyChars[i])) {
                        FontFileUtils.loadCharRecords(FontFileUtils.getSpecialCharDir(mFontID + ""), allCopyChars[i], records);
                    } else
                        FontFileUtils.loadCharRecords(FontFileUtils.getCharDir(mFontID + ""), allCopyChars[i], records);
                    pageList.add(records);
                }
            }
            return pageList;
        }

        // Resets mLatestCharsImgList to one path per entry, made of the prefix, the index from 0
        // and ".png". FontFileUtils.writeImages then draws each record list to the path at the
        // same index. For three entries the paths end in 0.png, 1.png and 2.png.
        private boolean renderImages(ArrayList<ArrayList<ExerciseCharItem>> pageList) {

            if (mLatestCharsImgList == null) {
                mLatestCharsImgList = new ArrayList<String>();
            } else {
                mLatestCharsImgList.clear();
            }
            String strCharPrefix = FontFileUtils.getLatestCharsImagePrefix(mFontID + "");
            for (int i = 0; i < pageList.size(); i++) {
                mLatestCharsImgList.add(strCharPrefix + i + ".png");
            }

            boolean bFlag = FontFileUtils.writeImages(mLatestCharsImgList, pageList);

            return bFlag;
        }

        @Override
        public void onFailure(ResumableUploadRequest request, ClientException clientException,
                              ServiceException serviceException) {
            // The packaged file is deleted even on failure. Errors are logged, and message 2
            // reports the failure and closes the dialog, unless the user cancelled the upload.
            File file = new File(uploadFilePath);
            if (file.exists()) {
                file.delete();
            }
            Message failMsg = new Message();
            failMsg.what = 2;
            if (clientException == null || !clientException.isCanceledException()) uiHandler.sendMessage(failMsg);
            // 请求异常
            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                AppLog.log("ErrorCode", serviceException.getErrorCode());
                AppLog.log("RequestId", serviceException.getRequestId());
                AppLog.log("HostId", serviceException.getHostId());
                AppLog.log("RawMessage", serviceException.getRawMessage());
            }
        }
    };

    private OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> mGRZKResultCallback = new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
        @Override
        public void onSuccess(ResumableUploadRequest request, ResumableUploadResult result) {
            if (credentialProvider != null) {
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15000); // 连接超时
                conf.setSocketTimeout(1800000); // socket超时
                conf.setMaxConcurrentRequest(5); // 最大并发请求数
                conf.setMaxErrorRetry(2); // 失败后最大重试次数

                oss = new OSSClient(PersonalFontCreateDetailActivity.this, endpoint, credentialProvider, conf);
                uploadFilePath = FontFileUtils.getBaseDir(mFontID + "") + "639.zip";
                CurrentTask = new ResumableUploadTask(oss, testBucket, mPathInfo.photo, uploadFilePath).start(mProgressCallback,
                        mResultCallback);
                Message message = new Message();
                message.what = 7;
                uiHandler.sendMessage(message);

            }
        }

        @Override
        public void onFailure(ResumableUploadRequest request, ClientException clientException, ServiceException serviceException) {
            File file = new File(uploadFilePath);
            if (file.exists()) {
                file.delete();
            }
            // 请求异常
            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
            }
            if (serviceException != null) {
                // 服务异常
                AppLog.log("ErrorCode", serviceException.getErrorCode());
                AppLog.log("RequestId", serviceException.getRequestId());
                AppLog.log("HostId", serviceException.getHostId());
                AppLog.log("RawMessage", serviceException.getRawMessage());
            }
        }
    };

    /**
     * Server answer holding datapath, drawpath and the font path. mServerListener stores it before
     * the token request, so that the token worker and the later callbacks can read it.
     */
    private PersonalFontCreateAliyunUploadPath mPathInfo;
    /**
     * Starting endpoint. It is replaced by the EndPoint of each token response before a client is
     * built.
     */
    private String endpoint = app.util.ServerUrls.at("http://oss-cn-beijing.aliyuncs.com");
    private final static String accessKeyId = "**************";
    private final static String accessKeySecret = "*******************";
    private final static String uploadObject = "users/androidTest.grzk";
    private final static String downloadObject = "sampleObject";
    /**
     * Starting bucket. It is replaced by the Bucket of each token response and is then used for
     * the data upload and every image PUT.
     */
    private String testBucket = "xiezitest";
    private Object mUploadObj;

    /**
     * Receives the temporary storage token. Its work runs on TaskExecutor because it writes the
     * upload file before starting the upload, and anything that touches the screen goes through
     * uiHandler. A successful call with no result sends 6, and a failed call sends 4.
     */
    private FontCreateCallback mServerTokenListener = new FontCreateCallback() {
        @Override
        public void onResult(boolean success, PersonalFontCreateGetAliyunTokenResult result) {
            super.onResult(success, result);
            // Skipped when the activity is no longer valid, so nothing is started for a closed
            // screen.
            if (ActivityHelper.isActivityValid(PersonalFontCreateDetailActivity.this)) {
                TaskExecutor.getInstance().execute(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            if (result == null) {
                                Message msg = new Message();
                                msg.what = 6;
                                uiHandler.sendMessage(msg);
                            } else {
                                // 服务器下发的凭证需先解码再截去首尾填充
                                String s1 = new String(Base64.decode(result.AccessKeyId, Base64.DEFAULT));
                                // Each decoded value has a fixed number of characters cut from
                                // both ends: 3 and 6 for the key id, 5 and 5 for the secret, and 7
                                // and 4 for the token. For example, a decoded key id of length 20
                                // keeps substring(3, 14), which is 11 characters.
                                s1 = s1.substring(3, s1.length() - 6);
                                final String accessKeyId = s1;
                                s1 = new String(Base64.decode(result.AccessKeySecret, Base64.DEFAULT));
                                s1 = s1.substring(5, s1.length() - 5);
                                final String accessKeySecret = s1;
                                s1 = new String(Base64.decode(result.SecurityToken, Base64.DEFAULT));
                                s1 = s1.substring(7, s1.length() - 4);
                                final String securityToken = s1;
                                // Expiration is passed through as text to the federation token.
                                final String timeString = result.Expiration;
                                endpoint = result.EndPoint;
                                testBucket = result.Bucket;
                                // getFederationToken builds a new token from the captured strings
                                // on each call. If the constructor throws, it logs the error and
                                // returns null.
                                credentialProvider = new OSSFederationCredentialProvider() {

                                    @Override
                                    public OSSFederationToken getFederationToken() {
                                        OSSFederationToken token = null;
                                        try {
                                            token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, timeString);

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        return token;
                                    }
                                };

                                if (credentialProvider != null) {

                                    // The socket timeout of 1800000 ms is 30 minutes; the connect
                                    // timeout is 15 seconds.
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15000); // 连接超时
                                    conf.setSocketTimeout(1800000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数

                                    // A new client is built for each token, so it uses that
                                    // token's endpoint and credentials.
                                    oss = new OSSClient(PersonalFontCreateDetailActivity.this, endpoint, credentialProvider, conf);
                                    // Writes the character and special-character directories into
                                    // a local file named after the last segment of datapath, then
                                    // uploads that file to datapath in the bucket. mResultCallback
                                    // takes over when the upload ends.
                                    uploadFilePath = getUploadFilePath(mPathInfo.datapath, "");

                                    ResumableUploadTask task = new ResumableUploadTask(oss, testBucket, mPathInfo.datapath, uploadFilePath);

                                    CurrentTask = task.start(mProgressCallback, mResultCallback);

                                    // Message 7 shows the dialog's close button now that there is
                                    // a task to cancel.
                                    Message message = new Message();
                                    message.what = 7;
                                    uiHandler.sendMessage(message);

                                }
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 4;
                            uiHandler.sendMessage(msg);

                        }
                    }
                });

            }
        }
    };


    /**
     * Handles the upload-path answer on the main thread. Code 0 with non-empty datapath, drawpath
     * and font path opens the progress dialog, stores the paths in mPathInfo and asks for a token.
     * Code 0 with any path missing does nothing. Other codes show the server's message, and a
     * failed request shows a network toast.
     */
    private FontCreateCallback mServerListener = new FontCreateCallback() {
        @Override
        public void onResult(boolean success, PersonalFontCreateAliyunUploadPath result, boolean hasNetwork) {
            if (ActivityHelper.isActivityValid(PersonalFontCreateDetailActivity.this)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            // A successful call with no result shows a toast only when the network
                            // was reported as available.
                            if (result == null) {
                                if (hasNetwork) {
                                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                            R.string.persinalfont_fontcreate_return_error,
                                            ToastUtil.DURATION);
                                }
                            } else {
                                // result.result is text and is parsed as an int here.
                                int errno = Integer.valueOf(result.result);
                                String strMsg = result.msg;
                                switch (errno) {
                                    case 0:
                                        if (result.datapath != null && result.datapath.length() > 0
                                                && result.drawpath != null && result.drawpath.length() > 0
                                                && result.getFontpath() != null && result.getFontpath().length() > 0) {

                                            // Created once and reused. A back press dismisses it
                                            // and cancels CurrentTask. The failure callbacks see
                                            // the cancel exception and send no failure message, so
                                            // only the cancel toast appears.
                                            if (mProgressDlgNew == null) {
                                                mProgressDlgNew = new DialogProgressDownloadGRZK.Builder(PersonalFontCreateDetailActivity.this).setCancelable(
                                                        false).setProgressListener(
                                                        new DialogProgressDownloadGRZK.DialogProgressListener() {
                                                            @Override
                                                            public void onCanceledByBack() {
                                                                mProgressDlgNew.dismiss();
                                                                if (CurrentTask != null) {
                                                                    AppLog.log("upload cancel", "cancel  !!!!!");
                                                                    CurrentTask.cancel();
                                                                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                                                            R.string.persinalfont_fontcreate_upload_cancel,
                                                                            ToastUtil.DURATION);
                                                                }
                                                            }
                                                        }).create();
                                            }
                                            // Progress is reset to 0 each time the dialog is shown
                                            // for a new upload.
                                            if (!mProgressDlgNew.isShowing()) {
                                                mProgressDlgNew.show();
                                                mProgressDlgNew.setProgress(0);
                                            }

                                            // mPathInfo must be set before the token request,
                                            // because the token worker reads datapath from it.
                                            mPathInfo = result;
                                            StyleListLoader.getInstance()
                                                    .requestAliyunToken(mServerTokenListener);

                                        }
                                        break;
                                    default:
                                        ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                                strMsg,
                                                ToastUtil.DURATION);
                                        break;
                                }
                            }
                        } else {
                            ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                    R.string.network_bad_null_refresh,
                                    ToastUtil.DURATION);
                        }
                    }
                });
            }
        }
    };


    /**
     * Handles the font-info submission, the last step of the chain. The dialog is dismissed 500 ms
     * later whatever the outcome. Code 0 stores the date returned by the server for this user and
     * font; codes 1 and 2 show their own failure toasts; any other code shows nothing.
     */
    private FontCreateCallback mPostServerListener = new FontCreateCallback() {
        @Override
        public void onResult(boolean success, PersonalFontCreatePostAliyunUploadInfoResult result, boolean hasNetwork) {
            if (ActivityHelper.isActivityValid(PersonalFontCreateDetailActivity.this)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDlgNew.dismiss();
                                }
                            }, 500);
                        }
                        if (success) {
                            if (result == null) {
                                if (hasNetwork) {
                                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                            R.string.persinalfont_fontcreate_return_error,
                                            ToastUtil.DURATION);
                                }
                            } else {
                                switch (Integer.valueOf(result.getResult())) {
                                    case 0:
                                        // mFontID was built from an int extra, so parsing it back
                                        // gives the same number.
                                        CopyScoreStore.getInstance().saveUploadDate(UserSession.getInstance().getUserId(),
                                                Integer.valueOf(mFontID), result.getDate());
                                        ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                                R.string.persinalfont_fontcreate_upload_grzk_sucess,
                                                ToastUtil.DURATION);
                                        break;
                                    case 1:
                                        ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                                R.string.persinalfont_fontcreate_upload_info_failed,
                                                ToastUtil.DURATION);

                                        break;
                                    case 2:
                                        ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                                R.string.persinalfont_fontcreate_upload_info_server_failed,
                                                ToastUtil.DURATION);
                                        break;
                                }

                            }
                        } else {
                            ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                    R.string.network_bad_null_refresh,
                                    ToastUtil.DURATION);
                        }
                    }
                });
            }
        }
    };

    // 将字符目录打包为zip，返回zip文件路径
    private String getUploadFilePath(String datapath) {
        File file = new File(datapath);
        String path = file.getName();
        String charPath = FontFileUtils.getCharDir(mFontID + "");
        File charFile = new File(charPath);
        String filePath = FontFileUtils.getBaseDir(mFontID + "") + path;
        File zipFile = new File(filePath);

        ArrayList<File> files = new ArrayList<File>();
        files.add(charFile);

        try {
            ZipUtil.zip(files, zipFile);
            return zipFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    // 将字符目录和特殊字符目录写入待上传文件，返回其路径
    private String getUploadFilePath(String datapath, String s) {
        // Names the local file after the last segment of datapath and places it in the font's base
        // directory; for example, a datapath a/b/c gives the base directory plus c. Each directory
        // that exists is written into it through FileCopyUtil.copyFile, with s as the last
        // argument. An IOException is logged and yields an empty string.
        File file = new File(datapath);
        String path = file.getName();

        String charPath = FontFileUtils.getCharDir(mFontID + "");
        String specialcharPath = FontFileUtils.getSpecialCharDir(mFontID + "");

        String filePath = FontFileUtils.getBaseDir(mFontID + "") + path;
        File zipFile = new File(filePath);
        try {

            File f = new File(charPath);
            if (f.exists()) {
                FileCopyUtil.copyFile(charPath, zipFile.getPath(), s);
            }
            f = new File(specialcharPath);
            if (f.exists()) {
                FileCopyUtil.copyFile(specialcharPath, zipFile.getPath(), s);
            }

            return zipFile.getPath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Created with the default constructor as an activity field, so it handles messages on the
     * main looper. It is where the upload callbacks update the dialog and show toasts, each code
     * selecting one step of the upload flow.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1: // 上传进度
                    if (mProgressDlgNew != null) {
                        // arg1 holds a percentage from 0 to 100, computed by the progress or image
                        // callbacks.
                        int progress = msg.arg1;
                        mProgressDlgNew.setProgress(progress);
                    }
                    break;
                case 2: // 上传失败
                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                            R.string.persinalfont_fontcreate_upload_grzk_failed,
                            ToastUtil.DURATION);
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                    break;
                case 3: // 图片上传完成，提交字库信息
                    // Joins the characters with underscores, so "abc" becomes "a_b_c", and submits
                    // them with the completed count and the submitted count from the cache.
                    // mPostServerListener then closes the dialog. With no characters, this case
                    // closes the dialog itself and reports failure.
                    if (mLatestChars != null && mLatestChars.length() > 0) {
                        String strRecogChars = "";
                        for (int i = 0; i < mLatestChars.length(); i++) {
                            if (i < mLatestChars.length() - 1) {
                                strRecogChars = strRecogChars + mLatestChars.charAt(i) + "_";
                            } else {
                                strRecogChars = strRecogChars + mLatestChars.charAt(i);
                            }

                        }
                        int trainingCount = CharacterCache.getInstance().getSubmittedCount(UserSession.getInstance().getUserId(), mFontID);
                        StyleListLoader.getInstance().submitFontInfo(UserSession.getInstance().getUserId(), mFontID, mFontName,
                                strRecogChars, Integer.valueOf(mStrCompleteCount), trainingCount, true, mPostServerListener);

                        break;
                    } else {
                        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                            mProgressDlgNew.dismiss();
                        }
                        ToastUtil.show(PersonalFontCreateDetailActivity.this,
                                R.string.persinalfont_fontcreate_upload_info_failed,
                                ToastUtil.DURATION);
                        break;
                    }
                case 4: // 网络不可用
                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                            R.string.network_bad_null_refresh,
                            ToastUtil.DURATION);
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                    break;
                case 5: // 网络差
                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                            R.string.network_bad,
                            ToastUtil.DURATION);
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                    break;
                case 6: // 获取token失败
                    ToastUtil.show(PersonalFontCreateDetailActivity.this,
                            R.string.persinalfont_fontcreate_get_token_failed,
                            ToastUtil.DURATION);
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.dismiss();
                    }
                    break;
                case 7: // 上传开始，显示关闭按钮
                    if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
                        mProgressDlgNew.showHideCloseButton(true);
                    }
                    break;
                case 16: // 延时关闭进度框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDlgNew.dismiss();
                        }
                    }, 500);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Only logs. The dialog advances once per finished image, in mPutObjectCompletedCallback,
     * rather than by bytes.
     */
    OSSProgressCallback<PutObjectRequest> mPutObjectProgressCallback = new OSSProgressCallback<PutObjectRequest>() {
        @Override
        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        }
    };

    /**
     * Chains the image uploads: each success reports progress and starts the next PUT until
     * imgTaskNum reaches 1, then sends message 3 to submit the font info. With three page images,
     * imgTaskNum starts at 4. The name image reports 100 * 1 / 4 = 25. Then drawpath + "3.png" is
     * sent from list index 2, "2.png" from index 1 and "1.png" from index 0, reporting 50, 75 and
     * 100.
     */
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> mPutObjectCompletedCallback = new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.e("PutObject", "UploadSuccess  " + imgTaskNum);
            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());
            Message message = new Message();
            message.what = 1;
            int imgUploadTotal = mLatestCharsImgList.size() + 1;
            // Counts the PUTs completed before this one, so adding 1 in the next line includes the
            // current one.
            int imgUploadFinished = mLatestCharsImgList.size() + 1 - imgTaskNum;
            message.arg1 = 100 * (imgUploadFinished + 1) / (imgUploadTotal);
            uiHandler.sendMessage(message);
            // 依次上传剩余的字图片
            if (imgTaskNum > 1) {
                imgTaskNum--;

                // Remote names run one above the local index: the file at list index imgTaskNum -
                // 1 is stored as drawpath + imgTaskNum + ".png", so the pages go up from last to
                // first.
                PutObjectRequest put = new PutObjectRequest(testBucket, mLatestCharsPath + imgTaskNum + ".png", mLatestCharsImgList.get(imgTaskNum - 1));
                put.setProgressCallback(mPutObjectProgressCallback);
                CurrentTask = oss.asyncPutObject(put, mPutObjectCompletedCallback);
            } else {
                Message msg = new Message();

                msg.what = 3;
                uiHandler.sendMessage(msg);
                // Set to null so that a back press after the chain finds no task and shows no
                // cancel toast.
                CurrentTask = null;
            }
        }

        // On failure the chain stops. No further image goes up, message 3 is never sent and
        // message 2 reports the failure and closes the progress dialog, unless the user cancelled.
        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            Log.e("PutObject", "UploadFailure  " + imgTaskNum);
            CurrentTask = null;
            Message failMsg = new Message();
            failMsg.what = 2;
            if (clientExcepion == null || !clientExcepion.isCanceledException()) uiHandler.sendMessage(failMsg);
            if (clientExcepion != null) {
                clientExcepion.printStackTrace();
            }
            if (serviceException != null) {
                AppLog.log("ErrorCode", serviceException.getErrorCode());
                AppLog.log("RequestId", serviceException.getRequestId());
                AppLog.log("HostId", serviceException.getHostId());
                AppLog.log("RawMessage", serviceException.getRawMessage());
            }
        }
    };

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    private int lastScrollY = 0;
    View olderSelectView = null;

    ArrayList<ExerciseCharItem> recList = new ArrayList<ExerciseCharItem>();


    /**
     * Only the page now shown moves the header, so scrolls reported by pages out of view are
     * ignored. The header follows the list up by its scroll distance but never past
     * mMinHeaderTranslation. For example, with a limit of -290, a scroll of 100 gives -100 and a
     * scroll of 500 gives -290.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount, int pagePosition) {
        if (mViewPager.getCurrentItem() == pagePosition) {
            int scrollY = getScrollY(view);
            if (scrollY >= 0) mHeader.setTranslationY(Math.max(-scrollY, mMinHeaderTranslation));

        }
    }

    /**
     * Estimates the list's scroll offset from its first visible child: the hidden part of that
     * child, plus one child height for each item above it, plus the header height once the first
     * item has scrolled away. This treats all rows as the same height. For example, top -30 at
     * position 0 gives 30, and top -20 at position 2 with 100-pixel rows gives 20 + 200 +
     * mHeaderHeight. A list with no children gives 0.
     */
    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int y = c.getTop();
            int headerHeight = 0;
            if (firstVisiblePosition >= 1) {
                headerHeight = mHeaderHeight;
            }
            return -y + firstVisiblePosition * c.getHeight() + headerHeight;
        }
        return 0;
    }


}
