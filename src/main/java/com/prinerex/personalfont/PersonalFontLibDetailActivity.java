package com.prinerex.personalfont;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppLog;
import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.bean.CheckFontOnlineResult;
import com.prinerex.bean.FontLibDetailInfo;
import com.prinerex.function.persionalmain.PersonalSecondListActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.personalfont.view.FontLibView;
import com.prinerex.util.ActivityHelper;
import com.prinerex.util.AppInstallUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 字库详情页
 */
public class PersonalFontLibDetailActivity extends Activity {

    public static final String TAG = PersonalFontLibDetailActivity.class.getSimpleName();
    private CreatedFontsController mController; // 字库控制
    private FontDownloadManager mFontDownloadManager; // 字库下载管理类

    private int mFontID; // 字库ID
    private String mFontName;
    private FontLibDetailInfo mFontLibDetail; // 字库详细信息
    private Font mFont; // 字库信息

    private ProgressBar mProgressBarLoading;
    private TextView mTextTip;
    private RelativeLayout mLayoutWaitingViews; // 等待

    private LinearLayout mMainLayout; // 主layout
    private TextView mStyle; // 风格名称
    private TextView mFrom; // from
    private TextView mFromName; // 用户名
    private TextView mDownloadCount; // 总下载数
    private TextView mCompleteCount; // 完成图片数
    private GridView mGVPic;

    private List<String> imageList; // 存储图片URL列表
    private List<String> latestCharList; // 存储最新编码字符列表

    private ImageLoader imageLoader;

    private ImageView mCodeTopImg;

    private FontLibView downloadBtn; // 下载按钮
    
    private String mFromUserID;
    
    private LinearLayout.LayoutParams mLPImage;
    private String mFZZKFontID;
    private RelativeLayout changeFontBtn; // 换字体按钮

    private FontLibCallback mListener = new FontLibCallback() {

        @Override
        public void onResult(boolean success, final FontLibDetailInfo detail, final boolean showInPlace) {
            if (ActivityHelper.isAlive(PersonalFontLibDetailActivity.this)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        LoadingDialog.getInstance(PersonalFontLibDetailActivity.this).dismiss();
                        if (success) {
                            if (detail == null) {
                                if (showInPlace) {
                                    mLayoutWaitingViews.setVisibility(View.GONE);
                                    mMainLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 已经删除
                                if (detail.getInfo().isDeleted()) {
                                    ToastUtil.show(PersonalFontLibDetailActivity.this,
                                            R.string.personal_fontlib_detail_deleted,
                                            ToastUtil.LENGTH_LONG);
                                    finish();
                                } else {
                                    if (mLayoutWaitingViews.getVisibility() == View.VISIBLE) {
                                        mLayoutWaitingViews.setVisibility(View.GONE);
                                    }
                                    mFontLibDetail = detail;
                                    if (mFontLibDetail.getInfo().getZip_url() != null) {
                                        String compareFontName =
                                                new File(mFontLibDetail.getInfo().getZip_url())
                                                        .getName().toLowerCase().replace(".zip", ".ttf");
                                        FontDataLoader.getInstance().loadCheckFont(compareFontName,
                                                true, mCheckListener);
                                    }
                                    long date =
                                            Long.parseLong(mFontLibDetail.getInfo().getDate());
                                    // 刷新数据
                                    Font font = PersonalFontDbManager.getInstance().getFont(
                                            mFontID);
                                    if (font != null) {
                                        if ((mFontLibDetail.getInfo().getZip_url() != null)
                                                && (mFontLibDetail.getInfo().getZip_url().length() > 0)) {
                                            font.fileName = new File(mFontLibDetail.getInfo()
                                                    .getZip_url()).getName().toLowerCase()
                                                    .replace(".zip", ".ttf");
                                        } else {
                                            font.fileName = new File(mFontLibDetail.getInfo()
                                                    .getContour_url()).getName()
                                                    .toLowerCase().replace(".zip", ".grzk");
                                        }

                                        if (font.fileName.indexOf('?') > 0) {
                                            font.fileName = font.fileName.substring(0, font.fileName.indexOf('?'));
                                        }
                                        font.picUrl = mFontLibDetail.getInfo().getZiku_pic();
                                        font.brushType = mFontLibDetail.getInfo().getBrush_type();
                                        font.brushWidth = mFontLibDetail.getInfo().getBrush_width();
                                        font.mode = mFontLibDetail.getInfo().getMode();
                                        mFont = font;
                                        mFont.fontId = String.valueOf(mFontID);

                                        if (mFont.updateDate != date) {
                                            mFont.state = 6;
                                            mFont.updateDate = date;
                                            if ((mFontLibDetail.getInfo().getZip_url() != null)
                                                    && (mFontLibDetail.getInfo().getZip_url()
                                                            .length() > 0)) {
                                                mFont.downloadUrl = mFontLibDetail.getInfo().getZip_url();
                                            } else {
                                                mFont.downloadUrl =
                                                        mFontLibDetail.getInfo().getContour_url();
                                            }
                                            // 需要刷新数据库
                                            CreatedFontsController.getInstance().saveFont(mFont.fontId,
                                                    mFont.userId, mFont.downloadUrl);
                                        } else {
                                            AppLog.info("", "not  refresh");
                                        }
                                    } else {
                                        // 代表数据库没有数据
                                        AppLog.info("", "read data null1");
                                        AppLog.info("", "read data null2");
                                        AppLog.info("", "read data null3");
                                        mFont = new Font();
                                        mFont.fontId = String.valueOf(mFontID);
                                        mFont.id = mFontID;
                                        mFont.picUrl = mFontLibDetail.getInfo().getZiku_pic();
                                        mFont.name = mFontName;
                                        if ((mFontLibDetail.getInfo().getZip_url() != null)
                                                && (mFontLibDetail.getInfo().getZip_url().length() > 0)) {
                                            mFont.downloadUrl = mFontLibDetail.getInfo().getZip_url();
                                        } else {
                                            mFont.downloadUrl = mFontLibDetail.getInfo().getContour_url();
                                        }
                                        if ((mFontLibDetail.getInfo().getZip_url() != null)
                                                && (mFontLibDetail.getInfo().getZip_url().length() > 0)) {
                                            File fileTmp =
                                                    new File(mFontLibDetail.getInfo().getZip_url());
                                            mFont.fileName = fileTmp.getName().toLowerCase()
                                                    .replace(".zip", ".ttf");
                                        } else {
                                            File fileTmp =
                                                    new File(mFontLibDetail.getInfo()
                                                            .getContour_url());
                                            mFont.fileName = fileTmp.getName().toLowerCase()
                                                    .replace(".zip", ".grzk");
                                        }

                                        if (mFont.fileName.indexOf('?') > 0) {
                                            mFont.fileName = mFont.fileName.substring(0, mFont.fileName.indexOf('?'));
                                        }
                                        mFont.brushType = mFontLibDetail.getInfo().getBrush_type();
                                        mFont.brushWidth = mFontLibDetail.getInfo().getBrush_width();
                                        mFont.mode = mFontLibDetail.getInfo().getMode();
                                        mFont.updateDate = date;
                                        mFont.completeCount = mFontLibDetail.getInfo().getComplete_count();
                                        mFont.progress = 0;
                                        mFont.progressMax = 3000;
                                        mFont.flag = 0;
                                        mFont.userId = Integer.valueOf(mFontLibDetail.getInfo()
                                                .getUser_id());
                                        mFont.isWant = mFontLibDetail.getInfo().getIs_want();
                                    }
                                    // update state
                                    if (null != mFont.completeCount) {
                                        if (Integer.parseInt(mFont.completeCount) < 6886) {
                                            if (null != mFont.isWant) {
                                                if (mFont.isWant.equals("0")) {
                                                    mFont.state = 7;
                                                } else {
                                                    mFont.state = 8;
                                                }
                                            }
                                        } else {
                                            mFont.state = 1;
                                        }
                                    }

                                    // 获得数据后，更新UI
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initViewsWithData();
                                        }
                                    });

                                }
                            }
                        } else {
                            if (showInPlace) {
                                // 加载失败
                                mProgressBarLoading.setVisibility(View.INVISIBLE);
                                mTextTip.setText(R.string.persinalfont_fontlib_detail_getfailed);
                            } else {
                                ToastUtil.show(PersonalFontLibDetailActivity.this,
                                        R.string.persinalfont_fontlib_detail_getfailed,
                                        ToastUtil.LENGTH_SHORT);
                            }
                        }
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.verbose(TAG, "onActivityCreated");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personalfont_lib_details);
        ActivityHelper.register(this);

        // 字库控制与下载管理
        mController = CreatedFontsController.getInstance();
        mFontDownloadManager = FontDownloadManager.getInstance();
        mFontDownloadManager.addListener(mFontDownloadObserver);
        // 读取Extra参数
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mFontID = extras.getInt("font_id");
            if (extras.containsKey("font_name")) {
                mFontName = extras.getString("font_name");
            }
            refreshData();
        }

        // 等待界面
        mTextTip = (TextView) findViewById(R.id.text_personalfont_detail_tip);
        mProgressBarLoading = (ProgressBar) findViewById(R.id.progress_personalfont_detail);
        mLayoutWaitingViews = (RelativeLayout) findViewById(R.id.layout_personalfont_detail_wait);

        mMainLayout = (LinearLayout) findViewById(R.id.mainlayout);

        // 风格名称
        mStyle = (TextView) findViewById(R.id.text_fontstyle);
        // from
        mFrom = (TextView) findViewById(R.id.text_from);
        // 用户名
        mFromName = (TextView) findViewById(R.id.text_from_name);
        // 下载次数
        mDownloadCount = (TextView) findViewById(R.id.text_download_num);
        // 完成图片数
        mCompleteCount = (TextView) findViewById(R.id.text_char_num);
        // 示例图片
        mGVPic = (GridView) findViewById(R.id.gvFontSamplePic);
        mGVPic.setSelector(new ColorDrawable(0));
        mGVPic.setFocusable(false);

        imageLoader = ImageLoader.getInstance();

        ((TextView) findViewById(R.id.head_name_text)).setText(mFontName);

        downloadBtn = (FontLibView) findViewById(R.id.btn_download);

        changeFontBtn =
                (RelativeLayout) findViewById(R.id.layout_fzzk_changefont);
        changeFontBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppInstallUtils.isInstalled(PersonalFontLibDetailActivity.this,
                        "com.founder.font.ui", 18)) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setComponent(new ComponentName("com.founder.font.ui",
                            "com.founder.font.activity.LoadingActivity"));
                    Bundle bundle = new Bundle();
                    bundle.putString("FontID", mFZZKFontID);
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    Intent fontDetailIntent = new Intent();
                    fontDetailIntent.setAction("com.prinerex.fzzk.FONT_DETAIL");
                    fontDetailIntent.putExtra("FontID", Integer.valueOf(mFZZKFontID));
                    sendBroadcast(fontDetailIntent);

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://download.example/efont/FontCool.apk"));
                    startActivity(intent);
                }
            }

        });

        findViewById(R.id.head_left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.text_from_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonalFontLibDetailActivity.this, PersonalSecondListActivity.class);
                intent.putExtra("account_id", Integer.valueOf(mFromUserID));
                startActivity(intent);
            }
        });
        
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollview_personalfont_lib_detail);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            mProgressBarLoading.setVisibility(View.GONE);
            mTextTip.setText(R.string.network_bad);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFontDownloadManager.removeListener(mFontDownloadObserver);
        ActivityHelper.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        PageTracker.trackResume(this);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void refreshData() {
        if (!NetworkUtil.isNetworkAvailable(FontApplication.getInstance())) {
            if (mFontLibDetail != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initViewsWithData();
                    }
                });
            } else {
                ToastUtil.show(this, R.string.network_bad, ToastUtil.LENGTH_SHORT);
            }
        } else {
            // 拉取字库详细信息
            FontDataLoader.getInstance().loadFontLib(
                    "" + CurrentUserInfoContainer.getInstance().getCurrentUserId(), mFontID, true,
                    mListener);
        }
    }
    
    private void initViewsWithData() {
        if (mFontLibDetail != null) {
            // 显示主layout
            mMainLayout.setVisibility(View.VISIBLE);

            mFontName = mFontLibDetail.getInfo().getZiku_name();
            if (null != mFont) {
                mFont.name = mFontName;
            }
            ((TextView) findViewById(R.id.head_name_text)).setText(mFontName);
            mStyle.setText(getString(R.string.persinalfont_fontlib_detail_style)
                    + mFontLibDetail.getInfo().getStyle_name());
            mFrom.setText(getString(R.string.persinalfont_fontlib_detail_from));
            mFromName.setText(mFontLibDetail.getInfo().getUser_name());
            mFromUserID = mFontLibDetail.getInfo().getUser_id();
            if (Integer.valueOf(mFontLibDetail.getInfo().getComplete_count()).intValue() < 6886) {// 未完成
                mDownloadCount.setText(mFontLibDetail.getInfo().getWant_count()
                        + getString(R.string.persinalfont_fontlib_detail_wantcount));
            } else { // 已完成
                mDownloadCount.setText(mFontLibDetail.getInfo().getDownload_count()
                        + getString(R.string.persinalfont_fontlib_detail_downloadcount));
            }
            mCompleteCount.setText(mFontLibDetail.getInfo().getComplete_count() + "/6886");

            imageList = mFontLibDetail.getImages();
            latestCharList = getLatestCharList();
            int multiple = 4; // gridview 一行个数
            int offset = 100; // 左右总偏移量
            int imageWidth = (FontApplication.getInstance().getWidth() - offset) / multiple;
            mLPImage = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            mGVPic.setAdapter(new ImageAdapter());

            // 依据mFont状态显示按钮
            downloadBtn.show(mFont);
        }
    }

    private List<String> getLatestCharList() {
        if (latestCharList == null) {
            latestCharList = new ArrayList<String>();
        }
        if (mFontLibDetail != null && mFontLibDetail.getInfo().getLate_data() != null
                && mFontLibDetail.getInfo().getLate_data().length() > 0) {
            latestCharList.clear();
            latestCharList = Arrays.asList(mFontLibDetail.getInfo().getLate_data().split("_"));
        }
        return latestCharList;
    }
    
    /**
     * 更新对应字库的下载状态
     * 
     * @param fontId
     */
    private void updateFontDownloadState(int fontId, int state) {
        if (null != mFont) {
            if (Integer.valueOf(mFontID).intValue() == fontId) {
                mFont.state = state;
            }
            return;
        }
    }
    
    /**
     * 更新完成创建时间
     * 
     * @param fontId
     */
    private void updateFontCompleteTime(int fontId, long time) {
        if (null != mFont) {
            if (Integer.valueOf(mFontID).intValue() == fontId) {
                mFont.completeTime = time;
            }
            return;
        }
    }

    /*
     * 字库下载状态回调
     */
    private FontDownloadListener mFontDownloadObserver = new FontDownloadListener() {
        @Override
        public void onDownloadStart(int fontId) {
            super.onDownloadStart(fontId);
            AppLog.debug("", "onDownloadStart");
            if (null != mFont) {
                updateFontDownloadState(fontId, 4);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (null != mFont) {
                                mFont.name = mFontName;
                            }
                            downloadBtn.show(mFont);
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloading(int fontId) {
            super.onDownloading(fontId);
            AppLog.debug("", "onDownloading");
            if (null != mFont) {
                updateFontDownloadState(fontId, 4);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            downloadBtn.show(mFont);
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadWaiting(int fontId) {
            super.onDownloadWaiting(fontId);
            AppLog.debug("", "onDownloading");
            if (null != mFont) {
                updateFontDownloadState(fontId, 4);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            downloadBtn.show(mFont);
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadFinished(int fontId, final String name) {
            super.onDownloadFinished(fontId, name);
            AppLog.debug("", "onDownloadFinished");
            if (null != mFont) {
                updateFontDownloadState(fontId, 2);
                updateFontCompleteTime(fontId, System.currentTimeMillis());

                AppLog.info("", "fintID = " + fontId + " state = " + mFont.state);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show(PersonalFontLibDetailActivity.this,
                                    String.format(
                                            getString(R.string.tip_download_finish),
                                            name), Toast.LENGTH_SHORT);
                            downloadBtn.show(mFont);
                            AppLog.debug("", name + "下载完成");
                        }
                    });
                }
            }
        }

        @Override
        public void onDownloadFailed(int fontId) {
            super.onDownloadFailed(fontId);
            AppLog.debug("", "onDownloadFailed");
            if (null != mFont) {
                updateFontDownloadState(fontId, 5);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastUtil.show(PersonalFontLibDetailActivity.this,
                                    R.string.persinalfont_fontlib_detail_downloadfonterror,
                                    ToastUtil.LENGTH_LONG);
                        }
                    });
                }
            }
        }

        @Override
        public void onFontWant(int fontId) {
            super.onFontWant(fontId);
            try {
            AppLog.debug("", "onFontwant");
            if (null != mFont) {
                updateFontDownloadState(fontId, 8);

                if (String.valueOf(fontId).equals(mFont.fontId)) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            downloadBtn.show(mFont);
                        }
                    });
                }
            }
            } catch (Exception e) {}
        }
    };

    public class ImageAdapter extends BaseAdapter {

        public class SampleViewHolder {
            TextView codeText;
            TextView charText;
            ImageView sampleImage;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SampleViewHolder viewHolder;
            if (convertView == null || convertView.getTag() == null) {
                viewHolder = new SampleViewHolder();
                convertView =
                        getLayoutInflater().inflate(R.layout.font_lib_detail_grid_item, null);
                viewHolder.codeText = (TextView) convertView.findViewById(R.id.text_code);
                viewHolder.sampleImage = (ImageView) convertView.findViewById(R.id.font_sample_image);
                viewHolder.charText = (TextView) convertView.findViewById(R.id.text_char);
            } else {
                viewHolder = (SampleViewHolder) convertView.getTag();
            }

            convertView.findViewById(R.id.rl_font_sample_image).setLayoutParams(mLPImage);

            viewHolder.codeText.setText(getSampleCode(imageList.get(position), position));
            viewHolder.charText.setText(getSampleChar(imageList.get(position), position));

            imageLoader.displayImage(imageList.get(position), viewHolder.sampleImage,
                    ImageOptions.getInstance().getDisplayOptions());
            return convertView;
        }

        private String getSampleCode(String url, int position) {
            String code = "";
            if ((latestCharList != null) && (position < latestCharList.size())) { // 最新编码在前
                char[] charcode = latestCharList.get(position).toCharArray();
                code = "";
                for (int i = 0; i < charcode.length; i++) {
                    String tmp =
                            Integer.toHexString(charcode[i]).toUpperCase();
                    if (tmp.length() <= 2) {
                        tmp = "\\u00" + tmp;
                    }
                    code += tmp;
                }
                code = "\\u" + code;
            } else {
                if ((url != null) && (url.length() >= 4)) {
                    int slashIndex = url.lastIndexOf("/");
                    int dotIndex = url.lastIndexOf(".");
                    if ((slashIndex != -1) && (dotIndex != -1) && (dotIndex > (slashIndex + 1))) {
                        char[] tmp = url.substring(slashIndex + 1, dotIndex).toCharArray();
                        code = "";
                        for (int i = 0; i < tmp.length; i++) {
                            String print = Integer.toHexString(tmp[i]).toUpperCase();
                            if (print.length() <= 2) {
                                print = "\\u00" + print;
                            }
                            code += print;
                        }
                        code = "\\u" + code;
                    } else {
                        code = "\\u0000";
                    }
                }
            }
            return code;
        }

        private String getSampleChar(String url, int position) {
            String charString = "";
            if ((latestCharList != null) && (position < latestCharList.size())) { // 最新编码在前
                charString = latestCharList.get(position);
            } else {
                if ((url != null) && (url.length() >= 4)) {
                    int slashIndex = url.lastIndexOf("/");
                    int dotIndex = url.lastIndexOf(".");
                    if ((slashIndex != -1) && (dotIndex != -1) && (dotIndex > (slashIndex + 1))) {
                        charString = url.substring(slashIndex + 1, dotIndex);
                    } else {
                        charString = "";
                    }
                }
            }
            return charString;
        }
    }
    
    private FontLibCallback mCheckListener = new FontLibCallback() {

        @Override
        public void onCheckResult(boolean success, final CheckFontOnlineResult result) {
            if (ActivityHelper.isAlive(PersonalFontLibDetailActivity.this)) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (success) {
                            if (result == null) {
                                if (changeFontBtn != null) {
                                    changeFontBtn.setVisibility(View.GONE);
                                }
                            } else {
                                if (result.getResult().equalsIgnoreCase("0")) {
                                    mFZZKFontID = result.getFontID();
                                    if ((changeFontBtn != null) && (mFZZKFontID != null)) {
                                        changeFontBtn.setVisibility(View.VISIBLE);
                                    } else {
                                        if (changeFontBtn != null) {
                                            changeFontBtn.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if (changeFontBtn != null) {
                                        changeFontBtn.setVisibility(View.GONE);
                                    }                                    
                                }
                            }
                        } else {
                            if (changeFontBtn != null) {
                                changeFontBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }
    };
}
