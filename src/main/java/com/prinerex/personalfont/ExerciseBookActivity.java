/*
 * Lets the user edit a practice text, pick one of their personal fonts and set a repeating writing
 * reminder. When Begin is pressed, the text and style are checked against the values stored per
 * user and against the per-character PNG files already cached. If any of them is stale, a worker
 * thread draws each character twice into a 500 by 500 bitmap, first as a filled image and then as
 * an outline. It reports each step through uiHandler, which opens the writing screen once progress
 * reaches 100. The static mExerciseText, the mStop flag and mRunId are shared between the UI and
 * the worker. The alarm rows read and write FontPreference, call AlarmScheduler.reschedule, and
 * are redrawn by a broadcast receiver.
 */
package com.prinerex.personalfont;

import com.prinerex.old.UserSession;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.common.AppLog;
import com.prinerex.FontPreference;
import com.prinerex.R;
import com.prinerex.TaskExecutor;
import com.prinerex.alarm.AlarmScheduler;
import com.prinerex.alarm.DialogAlarmWeekdaysSelector;
import com.prinerex.bean.ArticleRecommendCategoryItemInfo;
import com.prinerex.bean.ArticleRecommendCategoryList;
import com.prinerex.commonlogic.EditTextWatcher;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.personalfont.db.PersonalFontDbManager;
import com.prinerex.util.ActivityHelper;
import app.util2.BitmapUtils;
import app.util.FileUtil;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.PageTracker;
import app.util2.EditTextLimiter;
import app.util2.CountFormatter;
import com.prinerex.view.DialogProgressStartExerciseWriting;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click listener: onClick switches on the view id for the four views wired in
 * onCreate, while the alarm views get their own anonymous listeners in initAlarmViews.
 */
public class ExerciseBookActivity extends Activity implements View.OnClickListener {
    public static final String TAG = ExerciseBookActivity.class.getSimpleName();

    /**
     * Shared by both image generation methods. It is built once, on the first run, reused after
     * that, and dismissed in onDestroy if it is still showing.
     */
    private DialogProgressStartExerciseWriting mProgressDlgNew;
    /**
     * Static, so its value outlives this screen and is the string the worker thread reads while it
     * renders. The text watcher keeps it in step with the edit field, and onDestroy saves it per
     * user.
     */
    public static String mExerciseText;
    /**
     * Path that mSymbolTypeface was loaded from. Comparing it with the wanted path means the
     * symbol font file is reread only when the path changes.
     */
    private String mSymbolsPath;
    /**
     * Path that mTypeface was loaded from, used the same way as mSymbolsPath to skip reloading the
     * same file.
     */
    private String mTtfPath;
    private Typeface mTypeface;
    private Typeface mSymbolTypeface;
    /**
     * Fonts directory under external storage, ending in a slash. A font's picFileName is appended
     * to it to find that font's name picture.
     */
    private String mFontnamePicPath;
    /**
     * True when the per-character images must be rebuilt before writing. onClick's checks and a
     * back-cancel set it; reaching progress 100 clears it.
     */
    private boolean mReCreatePic=false;


    //当前
    private Font mCurSelFont;
    /**
     * mImgFontStyle and mTVFontStyle are switched so that one of them shows: the picture when its
     * file exists, otherwise the style name as text.
     */
    private ImageView mImgFontStyle;
    private TextView mTVFontStyle;
    /**
     * Static style name of the current font. It falls back to a fixed name when the font has none,
     * and onClick compares it with the stored style to detect a font change.
     */
    public static  String mExerciseStyle;

    /**
     * Wires the click listeners, resolves the font, loads the current user's saved practice text
     * and builds the alarm section. Any view lookups after the early finish() are skipped, so
     * later callbacks that reach for those views need onCreate to have finished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onActivityCreated");

        // request no title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_personalfont_exercise_book);
        ActivityHelper.register(this);

        // article recommend button.
        findViewById(R.id.article_recommend).setOnClickListener(this);
        findViewById(R.id.layout_personalfont_fontstyle).setOnClickListener(this);
        findViewById(R.id.head_left_layout).setOnClickListener(this);
        findViewById(R.id.btn_begin).setOnClickListener(this);
        // Falls back to the user's own font when none is marked selected. With neither, a toast is
        // shown and the screen closes.
        mCurSelFont = PersonalFontDbManager.getInstance().getSelectedFont();
        if(mCurSelFont == null){
            mCurSelFont = PersonalFontDbManager.getInstance().getFontForUser(UserSession.getInstance().getUserId(),true);
            if(mCurSelFont == null){
                ToastUtil.show(this, R.string.persinalfont_getfontfailed, ToastUtil.DURATION_LONG);
                finish();
                return;
            }
        }
        mExerciseText = FontPreference.getInstance().getExerciseText(
                UserSession.getInstance().getUserId());
        // Read from the font before the default below is applied, so a null or empty styleName
        // ends up as the fixed default.
        mExerciseStyle=mCurSelFont.styleName;
        mTVFontStyle = (TextView)findViewById(R.id.personalfont_fontname);
        mImgFontStyle = (ImageView) findViewById(R.id.img_personalfont_fontname);
        if(mExerciseStyle==null||mExerciseStyle.equals(""))
            mExerciseStyle="静蕾体";
        mFontnamePicPath=Environment.getExternalStorageDirectory().toString() + "/"
                + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts/";
        // When the name picture file exists it is loaded into the image view; otherwise the image
        // is hidden and the style name is shown as text.
        if(new File(mFontnamePicPath + mCurSelFont.picFileName).exists()){
            ImageLoader.getInstance().displayImage("file://" + mFontnamePicPath + mCurSelFont.picFileName,  mImgFontStyle,
                    ImageOptions.getInstance().getOptions());
        }else{
            mImgFontStyle.setVisibility(View.GONE);
            mTVFontStyle.setVisibility(View.VISIBLE);
            mTVFontStyle.setText(mExerciseStyle);
        }

        mEditLabel = (EditText) findViewById(R.id.edit_personalfont_text);
        mEditLabel.setText(mExerciseText);
        // Puts the cursor after the restored text. mExerciseText must be non-null here.
        mEditLabel.setSelection(mExerciseText.length());
        // The helper gets the limit 180, the max-length message and the text_left_count view. Each
        // change is reported through afterChanged, which copies the field into mExerciseText so
        // the static value always matches what is typed.
        EditTextLimiter characterLimitedHelper = new EditTextLimiter();
        characterLimitedHelper.attach(this
                , mEditLabel
                , getString(R.string.persinalfont_max_length)
                , 180
                , (TextView) findViewById(R.id.text_left_count)
                , new EditTextWatcher() {
                    @Override
                    public void afterChanged() {
                        mExerciseText = mEditLabel.getText().toString();
                    }
                }
        );

        ((LinearLayout) findViewById(R.id.main_layout)).setOnTouchListener(new View.OnTouchListener() {

            // A touch anywhere on the main layout asks the input method to hide the keyboard. The
            // boolean from hideSoftInputFromWindow is returned as the onTouch result.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                return imm.hideSoftInputFromWindow(
                        getCurrentFocus().getApplicationWindowToken(), 0);
            }
        });
        // initAlarmViews must run before refreshAlarmState, because refreshAlarmState writes into
        // the views that initAlarmViews looks up.
        initAlarmViews();
        refreshAlarmState();

    }

    /**
     * Closes a progress dialog that is still showing, then saves mExerciseText for the current
     * user.
     */
    @Override
    protected void onDestroy() {
        if (mProgressDlgNew != null && mProgressDlgNew.isShowing()) {
            mProgressDlgNew.dismiss();
        }
        super.onDestroy();
        // Saves whatever the static text holds at this point. That includes the sanitized value
        // written by onClick, or an empty string set by a back-cancel.
        FontPreference.getInstance().saveExerciseText(UserSession.getInstance().getUserId(), mExerciseText);
        ActivityHelper.unregister(this);
        // Pairs with the registration in initAlarmViews, which a screen closed for want of a font skipped.
        if (mReceiver != null) unregisterReceiver(mReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Reapplies the text and the font picture each time the screen returns, because the static
     * text and the picture file can change while another screen is in front. It then redraws the
     * alarm section from preferences.
     */
    @Override
    protected void onResume() {
        PageTracker.trackEnter(this);
        super.onResume();
        mEditLabel.setText(mExerciseText);
        mEditLabel.setSelection(mExerciseText.length());
        if(new File(mFontnamePicPath + mCurSelFont.picFileName).exists()){
            mImgFontStyle.setVisibility(View.VISIBLE);
            mTVFontStyle.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage("file://" + mFontnamePicPath + mCurSelFont.picFileName,  mImgFontStyle,
                    ImageOptions.getInstance().getOptions());
        }else{
            mImgFontStyle.setVisibility(View.GONE);
            mTVFontStyle.setVisibility(View.VISIBLE);
            mTVFontStyle.setText(mExerciseStyle);
        }
        MobclickAgent.onResume(this);
        refreshAlarmState();
    }


    private EditText mEditLabel;


    /**
     * Message codes sent by the worker. PROGRESS carries a step count in arg1, ERROR1 means the
     * font file is missing, and ERROR2 means its Typeface could not be loaded.
     */
    private static final int MSG_WHAT_PROGRESS = 1;
    private static final int MSG_WHAT_ERROR1 = 2;
    private static final int MSG_WHAT_ERROR2 = 3;

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may touch the
     * dialog and start activities. Workers only send messages to it.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_PROGRESS:
                    if (mProgressDlgNew != null) {
                        // Each character is drawn twice, as fill and then as outline, so the total
                        // is twice the text length. With 5 characters, fill steps 1 to 5 give 10
                        // to 50 and outline steps 6 to 10 give 60 to 100. Integer division rounds
                        // down: with 3 characters, step 1 gives 100 / 6 = 16.
                        int v = msg.arg1 * 100 / (mExerciseText.length() * 2);
                        // The bar only moves forward, so a message that arrives late or out of
                        // order never pulls it back.
                        if (v > mProgressDlgNew.getProgress()) {
                            mProgressDlgNew.setProgress(v);
                        }
                        // On the last step the bar is pinned to 100 and the dialog closes half a
                        // second later. ExerciseWritingActivity then opens with the same five
                        // extras as the direct path in onClick.
                        if (v >= 100) {
                            mProgressDlgNew.setProgress(100);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDlgNew.dismiss();
                                }
                            }, 500);
                            // Clearing the flag makes the next Begin press start again from the
                            // text, style and file-count checks.
                            mReCreatePic=false;
                            Intent intent = new Intent(ExerciseBookActivity.this, ExerciseWritingActivity.class);
                            intent.putExtra("font_id", mCurSelFont.id);
                            intent.putExtra("file_name", mCurSelFont.fileName);
                            intent.putExtra("brush_type", mCurSelFont.brushType);
                            intent.putExtra("brush_width", mCurSelFont.brushWidth);
                            intent.putExtra("exercise_text", mExerciseText);
                            startActivity(intent);
                        }
                    }
                    break;
                // Both error codes close the dialog and show a short toast. The worker has already
                // returned by the time either one is handled.
                case MSG_WHAT_ERROR1:
                    if (mProgressDlgNew != null) mProgressDlgNew.dismiss();
                    ToastUtil.show(ExerciseBookActivity.this, R.string.persinalfont_fontfly,  ToastUtil.DURATION_SHORT);
                    break;
                case MSG_WHAT_ERROR2:
                    if (mProgressDlgNew != null) mProgressDlgNew.dismiss();
                    ToastUtil.show(ExerciseBookActivity.this, R.string.persinalfont_loaderror, ToastUtil.DURATION_SHORT);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles the recommended-articles button, the font picker row, the back area and Begin. Only
     * Begin changes cached files and preferences.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.article_recommend:{
                // Without a network, a toast is shown before any dialog opens.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show(this, R.string.persinalfont_net_error, ToastUtil.DURATION_SHORT);
                    return;
                }
                // The loading dialog is closed in the callback through a second
                // LoadingDialog.create call for this activity.
                LoadingDialog.create(this).show("", false, true, null, null);
                // tabNames and tabIds are parallel lists. Each category is added to both or to
                // neither, so index i names and identifies the same category.
                final ArrayList<String> tabNames = new ArrayList<String>();
                final ArrayList<String> tabIds = new ArrayList<String>();
                FontPageRequester.getInstance().request(true, new ArticleRecommendCallback() {
                    @Override
                    public void onResult(final boolean success, final ArticleRecommendCategoryList list, final boolean canceledByUser) {
                        // The callback may arrive after this screen has closed, and is ignored in
                        // that case. Otherwise its work is moved to the UI thread.
                        if (ActivityHelper.isActivityAlive(ExerciseBookActivity.this)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.create(ExerciseBookActivity.this).dismiss();
                                    // fillTabs runs only when success is true, the list is
                                    // non-null and canceledByUser is true. The failure toast
                                    // appears only when success is false and canceledByUser is
                                    // false.
                                    if (success) {
                                        if (list != null) {
                                            if (canceledByUser) {
                                                fillTabs(list);
                                            }
                                        }
                                    } else {
                                        if (!canceledByUser) {
                                            ToastUtil.show(ExerciseBookActivity.this, R.string.persinalfont_getlist_error, ToastUtil.DURATION_LONG);
                                        }
                                    }
                                }
                                private void fillTabs(ArticleRecommendCategoryList list) {
                                    // A null or empty book list does nothing. Categories with a
                                    // null name are skipped, and if that leaves no names, the
                                    // error toast is shown.
                                    if (list.getBook() != null && list.getBook().size() > 0) {
                                        for (ArticleRecommendCategoryItemInfo info : list.getBook()) {
                                            if (info.getCategory_name() != null) {
                                                tabNames.add(info.getCategory_name());
                                                tabIds.add(info.getCategory_id());
                                            }
                                        }
                                        if (tabNames.size() > 0) {
                                            AppLog.info("test", "ArticleRecommendActivity");
                                            // No second ArticleRecommendActivity is started while
                                            // one is already running.
                                            if (!ActivityHelper.isActivityRunning(ArticleRecommendActivity.class.getName())) {
                                                Intent intent = new Intent(ExerciseBookActivity.this, ArticleRecommendActivity.class);
                                                intent.putStringArrayListExtra("tabnames", tabNames);
                                                intent.putStringArrayListExtra("tabids", tabIds);
                                                AppLog.info("test", "beforestartArticleRecommendActivity");
                                                startActivity(intent);
                                                AppLog.info("test", "startArticleRecommendActivity");
                                            }
                                        } else {
                                            ToastUtil.show(ExerciseBookActivity.this, R.string.persinalfont_getlist_error, ToastUtil.DURATION_LONG);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                break;
            }
            // Opens the font picker with request code 1, the code that onActivityResult checks
            // before switching fonts.
            case R.id.layout_personalfont_fontstyle:{
                Intent intent = new Intent(ExerciseBookActivity.this, PersonalFontLocalActivity.class);
                startActivityForResult(intent,1);
                break;
            }
            case R.id.head_left_layout: {
                finish();
                break;
            }
            // Begin decides whether the cached character images can be reused or must be rebuilt,
            // then either starts generation or opens the writing screen directly.
            case R.id.btn_begin:{
                // brushType is stored as a string and must parse as an integer. Values above 5
                // stop here with a dialog whose only button closes it.
                if (Integer.valueOf(mCurSelFont.brushType) > 5) {
                    new AlertDialog.Builder(this).setTitle(R.string.str_writing_tip).setMessage(R.string.tip_brush_type_too_new)
                            .setPositiveButton(R.string.str_writing_known, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setCancelable(false).create().show();
                    return;
                }
                // The text is checked for emptiness twice: once raw, and once after
                // CountFormatter.sanitize. Each check has its own toast.
                if (mExerciseText == null || mExerciseText.length() == 0) {
                    ToastUtil.show(this, R.string.persinalfont_exercise_null,  ToastUtil.DURATION_SHORT);
                    return;
                }

                // The sanitized text replaces mExerciseText, so that is the text that gets
                // compared, stored, rendered and passed to the writing screen.
                mExerciseText = CountFormatter.sanitize(mExerciseText);
                if (mExerciseText == null || mExerciseText.length()==0) {
                    ToastUtil.show(this, R.string.persinalfont_exercise_format_null,  ToastUtil.DURATION_SHORT);
                    return;
                }
                int id = UserSession.getInstance().getUserId();

                // The stored style and text go through the same sanitize call, so both sides of
                // each comparison are in the same form.
                String tmpStyleName= CountFormatter.sanitize(FontPreference.getInstance().getStyleName(id));
                String tmpExerciseText = CountFormatter.sanitize(FontPreference.getInstance().getSavedText(id));
                // A changed text and a changed style each save the new value, set the stored state
                // to 0, delete the font's cache directory and force a rebuild. Both can fire on
                // one press, and deleting twice is harmless because the directory is skipped once
                // it is gone.
                if (!mExerciseText.equals(tmpExerciseText)) {
                    FontPreference.getInstance().setExerciseText(id, mExerciseText);
                    FontPreference.getInstance().setState(id, 0);
                    ClearExerciseFiles();
                    mReCreatePic=true;
                }
                if(!mExerciseStyle.equals(tmpStyleName)){
                    FontPreference.getInstance().setStyleName(id,mExerciseStyle);
                    FontPreference.getInstance().setState(id, 0);
                    ClearExerciseFiles();
                    mReCreatePic=true;
                }
                // Even when text and style match, a rebuild is forced if FileUtil.countFiles
                // reports fewer .png files than characters in either the outline or the fill
                // directory. Files are named by position, so 6 characters need 0.png to 5.png in
                // each; finding only 5 in either one triggers regeneration.
                if (!mReCreatePic) {
                    if(FileUtil.countFiles(GlyphCacheDirectories.getStrokeDirectory(mCurSelFont.id) + "/" , ".png") < mExerciseText.length()
                            || FileUtil.countFiles(GlyphCacheDirectories.getFillDirectory(mCurSelFont.id) + "/" , ".png" ) < mExerciseText.length()){

                        AppLog.info("numnumnum",""+FileUtil.countFiles(GlyphCacheDirectories.getStrokeDirectory(mCurSelFont.id) + "/" , ".png"));
                        mReCreatePic=true;
                    }
                }
                // fontId is stored as a string and must parse as an integer.
                FontPreference.getInstance().resetProgress(Integer.valueOf(mCurSelFont.fontId));

                if (mReCreatePic) {
                    // Type 1 fonts always use the Typeface renderer; every other type chooses by
                    // file extension in doBeforeWritingByFileExtension.
                    if (mCurSelFont.type == 1)
                        doBeforeWriting();
                    else
                        doBeforeWritingByFileExtension();
                } else {
                    // The cache is current, so the writing screen opens at once with the same
                    // extras that the handler passes after a rebuild.
                    Intent intent = new Intent(this, ExerciseWritingActivity.class);
                    intent.putExtra("font_id", mCurSelFont.id);
                    intent.putExtra("file_name", mCurSelFont.fileName);
                    intent.putExtra("brush_type", mCurSelFont.brushType);
                    intent.putExtra("brush_width", mCurSelFont.brushWidth);
                    intent.putExtra("exercise_text", mExerciseText);
                    startActivity(intent);
                }
                break;
            }
        }
    }
    /**
     * Set by a back-press on the progress dialog and reset at the start of each run. The worker
     * checks it before it begins and again before every character.
     */
    private boolean mStop = false;
    /**
     * Identifies the latest run of doBeforeWriting or doBeforeWritingByFileExtension; an older worker stops once it changes.
     */
    private volatile int mRunId = 0;
    /**
     * 开始前准备工作：按 ttf 或 grzk 字库生成填充体和勾边体图片
     */
    private void doBeforeWritingByFileExtension() {
        // The dialog is built only once. Its back-cancel listener stops the worker, marks the
        // cache stale, stores an empty practice text, and deletes the cache directory 100 ms later
        // on the main thread.
        if(mProgressDlgNew==null){
            mProgressDlgNew = new DialogProgressStartExerciseWriting.Builder(this)
                    .setCancelable(false)
                    .setListener(new DialogProgressStartExerciseWriting.DialogProgressListener() {
                        @Override
                        public void onCanceledByBack() {
                            mReCreatePic=true;
                            mStop = true;
                            mProgressDlgNew.dismiss();
                            FontPreference.getInstance().setExerciseText(UserSession.getInstance().getUserId(), "");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ClearExerciseFiles();
                                }
                            }, 100);
                        }
                    }).create();
        }
        // Progress resets to 0 only when the dialog was not already showing.
        if (!mProgressDlgNew.isShowing()) {
            mProgressDlgNew.show();
            mProgressDlgNew.setProgress(0);
        }
        mStop = false;
        // runId records this run. A later call increments mRunId, so this worker's checks fail and
        // it returns at its next character.
        final int runId = ++mRunId;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A run that is stopped or replaced before it starts does nothing and sends no
                // message.
                if (!mStop && runId == mRunId) {
                    // Fixed symbol font in the fonts directory. Its typeface draws the characters
                    // that PersonalFontDbManager.containsChar rejects.
                    String fileSymbols = Environment.getExternalStorageDirectory().toString() + "/"
                            + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() + "/fonts/" + "FZXZXSFHT.ttf";
                    String folderName;
                    String ttfPath;
                    int ww, wh;
                    Bitmap bitmap;
                    Canvas canvas;
                    Paint paint;
                    float font_y;
                    Message msg;

                    // Branches on the lower-cased file extension: .ttf draws with a Typeface, and
                    // .grzk renders glyph paths read from the file. Any other extension writes no
                    // images and sends no message.
                    if(mCurSelFont.fileName.toLowerCase().endsWith(".ttf")){
                        folderName = GlyphCacheDirectories.getFillDirectory(mCurSelFont.id) + "/";
                        ttfPath =Environment.getExternalStorageDirectory().toString() + "/" + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() +
                                "/fonts/" + mCurSelFont.fileName;
                        if (ttfPath != null) {
                            File file = new File(ttfPath);
                            // A missing font file sends ERROR1 and ends the run before any image
                            // is written.
                            if (!file.exists()) {
                                msg = new Message();
                                msg.what = MSG_WHAT_ERROR1;
                                uiHandler.sendMessage(msg);
                                return;
                            }
                        }
                        //加载文体，用于填充部分
                        if (ttfPath != null) {
                            // The Typeface is reloaded only when none is cached or the path
                            // differs, ignoring case here. Prefixing an empty string turns a null
                            // path into the text null, so equalsIgnoreCase is never called on
                            // null.
                            if (mTypeface == null || !("" + mTtfPath).equalsIgnoreCase( "" + ttfPath)) {
                                mTtfPath = ttfPath;
                                mTypeface = Typeface.createFromFile(ttfPath);
                            }
                            // A null Typeface sends ERROR2 and ends the run.
                            if (mTypeface == null) {
                                msg = new Message();
                                msg.what = MSG_WHAT_ERROR2;
                                uiHandler.sendMessage(msg);
                                return;
                            }
                        }
                        //加载符号体
                        if (fileSymbols != null) {
                            // The symbol typeface is cached the same way. A null result is not
                            // treated as an error: such characters keep whatever typeface the
                            // paint last had.
                            if (mSymbolTypeface == null || !("" + mSymbolsPath).equalsIgnoreCase("" + fileSymbols)) {
                                mSymbolsPath = fileSymbols;
                                mSymbolTypeface = Typeface.createFromFile(fileSymbols);
                            }
                        }
                        try {
                            // A single 500 by 500 ARGB bitmap is reused for every character. The
                            // text size equals the width, so a glyph spans the square.
                            ww = 500;
                            wh = 500;
                            bitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);

                            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStrokeWidth(1);
                            paint.setColor(0xFF000000);
                            paint.setTextSize(ww);
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            float top = 0, bottom = ww;
                            // Baseline that centres the box from ascent to descent vertically in
                            // the bitmap. ascent is negative, so with ascent -400 and descent 100
                            // the box is 500 tall and font_y = (500 - 100 - 400) / 2 + 0 + 400 =
                            // 400; the box then runs from 0 to 500.
                            font_y = (bottom - fm.descent + fm.ascent) / 2 + top - fm.ascent;

                            //填充体
                            for (int i = 0; i < mExerciseText.length(); i++) {
                                if (mStop || runId != mRunId)
                                    return;
                                if (PersonalFontDbManager.getInstance().containsChar(mExerciseText.charAt(i))) {
                                    if (mTypeface != null) {
                                        paint.setTypeface(mTypeface);
                                    }
                                } else if (mSymbolTypeface != null) {
                                    paint.setTypeface(mSymbolTypeface);
                                }
                                Paint pt1 = new Paint();
                                // The CLEAR draw erases the whole bitmap to transparent, so the
                                // previous character never shows through the next one.
                                pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                canvas.drawPaint(pt1);
                                pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.save();
                                if (bitmap != null) {
                                    // Saved at quality 100 under the character's position, the
                                    // name that onClick's file count relies on.
                                    BitmapUtils.saveBitmap(bitmap, folderName + i + ".png", 100);
                                }
                                msg = new Message();
                                msg.what = MSG_WHAT_PROGRESS;
                                msg.arg1 = i + 1;
                                uiHandler.sendMessage(msg);
                            }
                            //勾边体
                            folderName = GlyphCacheDirectories.getStrokeDirectory(mCurSelFont.id) + "/";

                            paint.setStyle(Paint.Style.STROKE); //空心样式
                            paint.setStrokeWidth(0.2F);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setColor(0xFFFFFFFF);
                            for (int i = 0; i < mExerciseText.length(); i++) {
                                if (mStop || runId != mRunId)
                                    return;
                                if (PersonalFontDbManager.getInstance().containsChar(mExerciseText.charAt(i))) {
                                    if (mTypeface != null) {
                                        paint.setTypeface(mTypeface);
                                    }
                                } else if (mSymbolTypeface != null) {
                                    paint.setTypeface(mSymbolTypeface);
                                }
                                Paint pt1 = new Paint();
                                pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                canvas.drawPaint(pt1);
                                pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                                canvas.save();
                                if (bitmap != null) {
                                    BitmapUtils.saveBitmap(bitmap, folderName + i + ".png", 100);
                                }
                                msg = new Message();
                                msg.what = MSG_WHAT_PROGRESS;
                                // Outline steps follow on from the fill steps, so arg1 runs from
                                // length + 1 to 2 * length, and the last one reaches 100 in the
                                // handler.
                                msg.arg1 = mExerciseText.length() + i + 1;
                                uiHandler.sendMessage(msg);
                            }
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if(mCurSelFont.fileName.toLowerCase().endsWith(".grzk")){
                        folderName = GlyphCacheDirectories.getFillDirectory(mCurSelFont.id) + "/";
                        ttfPath =Environment.getExternalStorageDirectory().toString() + "/" + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() +
                                "/fonts/" + mCurSelFont.fileName;
                        if (ttfPath != null) {
                            File file = new File(ttfPath);
                            if (!file.exists()) {
                                msg = new Message();
                                msg.what = MSG_WHAT_ERROR1;
                                uiHandler.sendMessage(msg);
                                return;
                            }
                        }
                        // Same bitmap, paint and baseline setup as the ttf branch, except that no
                        // personal Typeface is ever set on the paint.
                        try {
                            ww = 500;
                            wh = 500;
                            bitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
                            canvas = new Canvas(bitmap);

                            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            paint.setStrokeWidth(1);
                            paint.setColor(0xFF000000);
                            paint.setTextSize(ww);
                            Paint.FontMetrics fm = paint.getFontMetrics();
                            float top = 0, bottom = ww;
                            font_y = (bottom - fm.descent + fm.ascent) / 2 + top - fm.ascent;

                            //填充体
                            for (int i = 0; i < mExerciseText.length(); i++) {
                                if (mStop || runId != mRunId)
                                    return;
                                if (PersonalFontDbManager.getInstance().containsChar(mExerciseText.charAt(i)))
                                {
                                    ArrayList path_nodes = new ArrayList();
                                    // code is CountFormatter.toHex of the character with its first
                                    // two characters dropped. loadGlyphPaths fills path_nodes for
                                    // that code, and renderGlyphBitmap turns them into a 500 by
                                    // 500 image in black.
                                    String code = CountFormatter.toHex("" + mExerciseText.charAt(i)).substring(2);
                                    PersonalFontFiles.loadGlyphPaths(ttfPath,code,path_nodes);
                                    Bitmap bgBitmap =PersonalFontFiles.renderGlyphBitmap(path_nodes,500,500,false,true,Color.BLACK);
                                    if(bgBitmap!=null)
                                    {
                                        BitmapUtils.saveBitmap(bgBitmap, folderName + i + ".png", 100);
                                    }else{
                                        Paint pt1 = new Paint();
                                        pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                        canvas.drawPaint(pt1);
                                        pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.save();
                                        if (bitmap != null) {
                                            BitmapUtils.saveBitmap(bitmap,folderName + i + ".png", 100);
                                        }
                                    }
                                } else {
                                    //加载符号体
                                    if (fileSymbols != null) {
                                        if (mSymbolTypeface == null || !("" + mSymbolsPath).equalsIgnoreCase("" + fileSymbols)) {
                                            mSymbolsPath = fileSymbols;
                                            mSymbolTypeface = Typeface.createFromFile(fileSymbols);
                                        }
                                    }
                                    if (mSymbolTypeface != null) {
                                        paint.setTypeface(mSymbolTypeface);
                                    }
                                    // A failure while drawing one symbol character is printed and
                                    // skipped, and the progress step for that character is still
                                    // sent.
                                    try {
                                        Paint pt2 = new Paint();
                                        pt2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                        canvas.drawPaint(pt2);
                                        pt2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.save();
                                        if (bitmap != null) {
                                            BitmapUtils.saveBitmap(bitmap, folderName + i + ".png", 100);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Sent for every character, whichever way it was drawn, so the
                                // counting in the handler stays aligned.
                                msg = new Message();
                                msg.what = MSG_WHAT_PROGRESS;
                                msg.arg1 = i + 1;
                                uiHandler.sendMessage(msg);
                            }
                            //勾边体
                            folderName = GlyphCacheDirectories.getStrokeDirectory(mCurSelFont.id) + "/";
                            paint.setStyle(Paint.Style.STROKE); //空心样式
                            paint.setStrokeWidth(0.2F);
                            paint.setStrokeJoin(Paint.Join.ROUND);
                            paint.setColor(0xFFFFFFFF);
                            for (int i = 0; i < mExerciseText.length(); i++) {
                                if (mStop || runId != mRunId)
                                    return;
                                if(PersonalFontDbManager.getInstance().containsChar(mExerciseText.charAt(i))){
                                    ArrayList path_nodes = new ArrayList();
                                    String code = CountFormatter.toHex("" + mExerciseText.charAt(i)).substring(2);
                                    PersonalFontFiles.loadGlyphPaths(ttfPath,code,path_nodes);
                                    // Same paths as the fill pass, so any path change must be made
                                    // in both passes to keep the fill and outline images aligned.
                                    Bitmap bgBitmap=PersonalFontFiles.renderGlyphBitmap(path_nodes,500,500,false,false,Color.WHITE);
                                    if(bgBitmap!=null)
                                    {
                                        BitmapUtils.saveBitmap(bgBitmap,folderName + i + ".png", 100);
                                    }
                                    else {
                                        Paint pt1 = new Paint();
                                        pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                        canvas.drawPaint(pt1);
                                        pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0, font_y, paint);
                                        canvas.save();
                                        if (bitmap != null) {
                                            BitmapUtils.saveBitmap(bitmap, folderName + i + ".png", 100);
                                        }
                                    }
                                } else {
                                    //加载符号体
                                    if (fileSymbols != null) {
                                        if (mSymbolTypeface == null || !("" + mSymbolsPath).equalsIgnoreCase("" + fileSymbols)) {
                                            mSymbolsPath = fileSymbols;
                                            mSymbolTypeface = Typeface.createFromFile(fileSymbols);
                                        }
                                    }
                                    if (mSymbolTypeface != null) {
                                        paint.setTypeface(mSymbolTypeface);
                                    }
                                    try {
                                        Paint pt2 = new Paint();
                                        pt2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                                        canvas.drawPaint(pt2);
                                        pt2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                                        canvas.save();
                                        if (bitmap != null) {
                                            BitmapUtils.saveBitmap(bitmap,folderName + i + ".png", 100);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                msg = new Message();
                                msg.what = MSG_WHAT_PROGRESS;
                                // Continues the step count after the fill pass, as in the ttf
                                // branch, so the handler reaches 100 on the last outline image.
                                msg.arg1 = mExerciseText.length() + i + 1;
                                uiHandler.sendMessage(msg);
                            }
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Recursively deletes the cache root for whichever font mCurSelFont points to when called. A
     * missing directory is skipped and delete errors are ignored. Callers that switch fonts must
     * call it before replacing mCurSelFont.
     */
    private void ClearExerciseFiles() {
        File dir = new File(FontDirectories.getRootDirectory(mCurSelFont.id));
        if (dir.exists()) {
            try {
                FileUtil.deleteFile(dir, true);
            } catch (Exception ex) {

            }
        }
    }
   /**
    * Acts only on request code 1 with a fontid other than -1, a non-empty fontname, and a font
    * different from the current one; any other result leaves the screen unchanged.
    */
   @Override
   protected void onActivityResult(int requestCode,int resultCode, Intent data){
       super.onActivityResult(requestCode, resultCode, data);
       if(data!=null) {
           int i = data.getIntExtra("fontid", -1);
           String v = data.getStringExtra("fontname");
           if (requestCode == 1 &&i != -1 && v != null && v.length() > 0 && i!=mCurSelFont.id) {
               // The new name becomes mExerciseStyle. Unless it equals the stored style, the next
               // Begin press sees a change and rebuilds the images.
               mExerciseStyle = v;
               // Moves the selected flag in the database from the old font to the new one. The old
               // font's cache is deleted while mCurSelFont still refers to it, and then the
               // selected font is read back from the database.
               PersonalFontDbManager.getInstance().updateSelectedFlag(mCurSelFont.id, 0);
               PersonalFontDbManager.getInstance().updateSelectedFlag(i,1);
               ClearExerciseFiles();
               mCurSelFont = PersonalFontDbManager.getInstance().getSelectedFont();
               // Same picture-or-name display as in onResume, now for the newly selected font.
               if(new File(mFontnamePicPath + mCurSelFont.picFileName).exists()){
                   mImgFontStyle.setVisibility(View.VISIBLE);
                   mTVFontStyle.setVisibility(View.GONE);
                   ImageLoader.getInstance().displayImage("file://" + mFontnamePicPath + mCurSelFont.picFileName,  mImgFontStyle,
                           ImageOptions.getInstance().getOptions());
               }else{
                   mImgFontStyle.setVisibility(View.GONE);
                   mTVFontStyle.setVisibility(View.VISIBLE);
                   mTVFontStyle.setText(mExerciseStyle);
               }
           }
       }
    }
    /**
     * 开始前准备工作：按 ttf 字库生成填充体和勾边体图片
     */
    private void doBeforeWriting() {
        // Same dialog and run setup as doBeforeWritingByFileExtension. Both methods share
        // mProgressDlgNew, mStop and mRunId, so starting either one replaces a run of the other.
        if(mProgressDlgNew==null){
            mProgressDlgNew = new DialogProgressStartExerciseWriting.Builder(this)
                    .setCancelable(false)
                    .setListener(new DialogProgressStartExerciseWriting.DialogProgressListener() {
                        @Override
                        public void onCanceledByBack() {
                            mReCreatePic=true;
                            mStop = true;
                            mProgressDlgNew.dismiss();
                            FontPreference.getInstance().setExerciseText(UserSession.getInstance().getUserId(), "");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ClearExerciseFiles();
                                }
                            }, 100);
                        }
                    }).create();
        }
        if (!mProgressDlgNew.isShowing()) {
            mProgressDlgNew.show();
            mProgressDlgNew.setProgress(0);
        }
        mStop = false;
        final int runId = ++mRunId;

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the extension-based method, this path always loads the file as a
                // Typeface, whatever its extension.
                if (!mStop && runId == mRunId) {
                    String folderName;
                    String ttfPath;
                    int ww, wh;
                    Bitmap bitmap;
                    Canvas canvas;
                    Paint paint;
                    float font_y;
                    Message msg;

                    folderName= GlyphCacheDirectories.getFillDirectory(mCurSelFont.id) + "/";
                    ttfPath = Environment.getExternalStorageDirectory().toString() + "/" + CurrentUserInfoContainer.getInstance().getPersonalFontDirectory() +
                            "/fonts/" + mCurSelFont.fileName;
                    // A missing font file sends ERROR1 and the run ends before anything is drawn.
                    if (ttfPath != null) {
                        File file = new File(ttfPath);
                        if (!file.exists()) {
                            msg = new Message();
                            msg.what = MSG_WHAT_ERROR1;
                            uiHandler.sendMessage(msg);
                            return;
                        }
                    }
                    //加载文体，用于填充部分
                    if (ttfPath != null) {
                        // This cache check compares paths case-sensitively, unlike the
                        // case-insensitive check in doBeforeWritingByFileExtension.
                        if (mTypeface==null || !("" + mTtfPath).equals(""+ttfPath)) {
                            mTtfPath = ttfPath;
                            mTypeface = Typeface.createFromFile(ttfPath);
                        }
                        if (mTypeface == null) {
                            msg = new Message();
                            msg.what = MSG_WHAT_ERROR2;
                            uiHandler.sendMessage(msg);
                            return;
                        }
                    }

                    try {
                        ww = 500;
                        wh = 500;
                        bitmap = Bitmap.createBitmap(ww, wh, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(bitmap);

                        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStrokeWidth(1);
                        paint.setColor(0xFF000000);
                        paint.setTextSize(ww);
                        // The Typeface is set once before the loops, so every character is drawn
                        // in the personal font, including those that containsChar would reject.
                        if (mTypeface != null) {
                            paint.setTypeface(mTypeface);
                        }
                        Paint.FontMetrics fm = paint.getFontMetrics();
                        float top = 0, bottom = ww;
                        // Same centring as the other method. With ascent -400 and descent 100,
                        // font_y is 400 for the 500-pixel square.
                        font_y = (bottom - fm.descent + fm.ascent) / 2 + top - fm.ascent;

                        //填充体
                        for (int i = 0; i < mExerciseText.length(); i++) {
                            if (mStop || runId != mRunId)
                                return;
                            Paint pt1 = new Paint();
                            pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(pt1);
                            pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            canvas.drawText(""+mExerciseText.charAt(i), 0.0f, font_y, paint);
                            canvas.save();
                            if (bitmap != null) {
                                BitmapUtils.saveBitmap(bitmap,folderName + i + ".png", 100);
                            }
                            msg = new Message();
                            msg.what = MSG_WHAT_PROGRESS;
                            msg.arg1 = i + 1;
                            uiHandler.sendMessage(msg);
                        }
                        //勾边体
                        folderName = GlyphCacheDirectories.getStrokeDirectory(mCurSelFont.id) + "/";
                        paint.setStyle(Paint.Style.STROKE); //空心样式
                        paint.setStrokeWidth(0.2F);
                        paint.setStrokeJoin(Paint.Join.ROUND);
                        paint.setColor(0xFFFFFFFF);
                        for (int i = 0; i < mExerciseText.length(); i++) {
                            if (mStop || runId != mRunId)
                                return;
                            Paint pt1 = new Paint();
                            pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            canvas.drawPaint(pt1);
                            pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                            canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                            canvas.drawText("" + mExerciseText.charAt(i), 0.0f,font_y, paint);
                            canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                            canvas.drawText("" + mExerciseText.charAt(i), 0.0f, font_y, paint);
                            canvas.save();

                            if (bitmap != null) {
                                BitmapUtils.saveBitmap(bitmap, folderName + i + ".png", 100);
                            }
                            msg = new Message();
                            msg.what = MSG_WHAT_PROGRESS;
                            // Continues after the fill steps, so with 4 characters arg1 goes 5 to
                            // 8 and the handler shows 62, 75, 87 and then 100.
                            msg.arg1 = mExerciseText.length() + i + 1;
                            uiHandler.sendMessage(msg);
                        }
                        // Reached only when both passes finish. A stop or a newer run returns from
                        // inside the loops before this point.
                        bitmap.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

 /**
  * Looks up the alarm views and attaches listeners for the switch, the repeat-days row and the
  * time row. It then registers mReceiver, which onDestroy unregisters.
  */
 private void initAlarmViews(){

     mImgAlarmSwitch = (ImageView) findViewById(R.id.img_personalfont_alarmswitch);
     mTextRepeatDays= (TextView) findViewById(R.id.text_personalfont_alarm_repeat);
     mLayoutAlarmInfoRepeat= (RelativeLayout) findViewById(R.id.layout_personalfont_alarm_repeat);
     mLayoutAlarmInfoTime= (RelativeLayout) findViewById(R.id.layout_personalfont_alarm_time);
     mLayoutAlarmInfo= (LinearLayout) findViewById(R.id.layout_personalfont_alarm);
     mTextAlarmTime = (TextView) findViewById(R.id.text_personalfont_alarm_time);
     mImgAlarmSwitch.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // Flips the enabled preference and updates the switch image, its label and the info
             // block to match. Rescheduling follows either change.
             if(FontPreference.getInstance().isAlarmEnabled()){
                 FontPreference.getInstance().setAlarmEnabled(false);
                 mImgAlarmSwitch.setImageResource(R.drawable.ic_switch_alarm_off);
                 ((TextView) findViewById(R.id.tv_personalfont_alarmswitch_word)).setText(R.string.persinalfont_alarm_switch_off);
                 mLayoutAlarmInfo.setVisibility(View.GONE);

             }else{
                 FontPreference.getInstance().setAlarmEnabled(true);
                 mImgAlarmSwitch.setImageResource(R.drawable.ic_switch_alarm_on);
                 ((TextView) findViewById(R.id.tv_personalfont_alarmswitch_word)).setText(R.string.persinalfont_alarm_switch_on);
                 mLayoutAlarmInfo.setVisibility(View.VISIBLE);

             }
             AlarmScheduler.reschedule(ExerciseBookActivity.this, false);
         }
     });

     mLayoutAlarmInfoRepeat.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             // A new selector is built on each tap and kept in mDialogDaysSelector so that the
             // confirm handler can read its days.
             mDialogDaysSelector = new DialogAlarmWeekdaysSelector.Builder(ExerciseBookActivity.this)
                     .setPositiveButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialogInterface, int i) {
                             dialogInterface.dismiss();
                         }

                     })
                     .setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialogInterface, int i) {
                             dialogInterface.dismiss();
                             String days=mDialogDaysSelector.getDays();
                             AppLog.info("","days="+days);
                             // Saves, redraws and reschedules only when the chosen days differ
                             // from the stored ones. Both sides are prefixed with an empty string,
                             // so null compares as the text null.
                             if (!(""+FontPreference.getInstance().getAlarmDays()).equals(""+days)){
                                 FontPreference.getInstance().setAlarmDays(days);
                                 refreshAlarmState();
                                 AlarmScheduler.reschedule(ExerciseBookActivity.this, false);
                             }

                         }
                     })
                     .setCancelable(false)
                     .create();
             mDialogDaysSelector.show();


         }
     });

     mLayoutAlarmInfoTime.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             // Expects the stored time as hours and minutes joined by a colon. A part that starts
             // with 0 is read from its second character, so 07:05 gives hour 7 and minute 5, while
             // 18:30 is parsed whole.
             String s= FontPreference.getInstance().getAlarmTime();
             String[] alarmtimetemp= s.split(":");
             int hour = 0;
             int m=0;
             if (alarmtimetemp[0].startsWith("0")) {
                 hour=Integer.parseInt(""+alarmtimetemp[0].charAt(1));
             } else {
                 hour=Integer.parseInt(alarmtimetemp[0]);
             }
             if (alarmtimetemp[1].startsWith("0")) {
                 m=Integer.parseInt(""+alarmtimetemp [1].charAt(1));
             } else {
                 m=Integer.parseInt(alarmtimetemp [1]);
             }

             // 24-hour picker that opens at the stored time.
             mTimePicker = new TimePickerDialog(ExerciseBookActivity.this, new TimePickerDialog.OnTimeSetListener(){

                 @Override
                 public void onTimeSet(TimePicker view, int hourOfDay, int m) {
                     //选择完后显示框中时间

                     AppLog.info("","hourOfDay="+hourOfDay+"   m="+m);
                     // Pads hour and minute to two digits, so 7 and 5 become 07:05, the same form
                     // the parser above reads back.
                     String hs = ""+hourOfDay;
                     if (hourOfDay < 10) {
                         hs = "0" + hs;
                     }
                     String ms = ""+m;
                     if (m < 10) {
                         ms = "0" + ms;
                     }
                     String s=hs+":"+ms;
                     // Only a changed time is saved, shown and rescheduled.
                     if (!s.equals(""+FontPreference.getInstance().getAlarmTime())) {
                         FontPreference.getInstance().setAlarmTime(s);
                         mTextAlarmTime.setText(""+FontPreference.getInstance().getAlarmTime());
                         AlarmScheduler.reschedule(ExerciseBookActivity.this, false);
                     }
                 }
             }, hour, m, true);
             mTimePicker.setTitle(getString(R.string.persinalfont_alarm_timelabel));
             mTimePicker.show();
         }
     });

     // register receiver
     mReceiver = new UpdateAlarmUisReceiver();
     // Listens only for ACTION_UPDATE_ALARM_UI. The receiver stays registered until onDestroy.
     IntentFilter filter = new IntentFilter();
     filter.addAction(ACTION_UPDATE_ALARM_UI);
     registerReceiver(mReceiver, filter);

 }

    /**
     * Rebuilds the alarm section from preferences: the time text, the repeat-days text and the
     * switch state. It is called from onCreate, onResume, after a days change and from mReceiver.
     */
    private void refreshAlarmState() {
        mTextAlarmTime.setText(""+FontPreference.getInstance().getAlarmTime());
        String days = FontPreference.getInstance().getAlarmDays();
        if (days != null && days.length() > 0) {
            // Days are stored as digit characters. Exactly 2345671 shows the everyday label. Any
            // other value is scanned for 2 to 7 and then 1, and each digit found adds
            // persinalfont_monday through persinalfont_sat, or persinalfont_sun for 1. So 246
            // yields the monday, wes and fri strings, and the same seven digits in another order
            // list all seven names.
            if (days.equals("2345671")){
                mTextRepeatDays.setText(R.string.persinalfont_everyday);
            } else {
                String daysString = "";
                if (days.contains("2")) {
                    // Monday is always checked first, so its comma-and-space branch never applies
                    // and every separator in the result is a plain comma.
                    daysString = daysString + (daysString.length() > 0 ? ", " + getString(R.string.persinalfont_monday) : getString(R.string.persinalfont_monday));
                }
                if (days.contains("3")) {
                    daysString = daysString + (daysString.length() > 0? "," + getString(R.string.persinalfont_tue): getString(R.string.persinalfont_tue));
                }
                if (days.contains("4")) {
                    daysString = daysString + (daysString.length() > 0? "," + getString(R.string.persinalfont_wes): getString(R.string.persinalfont_wes));
                }
                if (days.contains("5")) {
                    daysString = daysString + (daysString.length() > 0 ? "," + getString(R.string.persinalfont_thur): getString(R.string.persinalfont_thur));
                }
                if (days.contains("6")) {
                    daysString = daysString + (daysString.length() > 0? "," + getString(R.string.persinalfont_fri): getString(R.string.persinalfont_fri));
                }
                if (days.contains("7")) {
                    daysString = daysString + (daysString.length() > 0? "," + getString(R.string.persinalfont_sat): getString(R.string.persinalfont_sat));
                }
                if (days.contains("1")) {
                    daysString = daysString + (daysString.length() > 0? "," + getString(R.string.persinalfont_sun): getString(R.string.persinalfont_sun));
                }
                mTextRepeatDays.setText(daysString);
            }
        } else {
            // A null or empty value shows the never label.
            mTextRepeatDays.setText(R.string.persinalfont_never);
        }

        // Same switch image, label and block visibility as the toggle listener sets, now taken
        // from the stored preference.
        if (FontPreference.getInstance().isAlarmEnabled()) {
            mImgAlarmSwitch.setImageResource(R.drawable.ic_switch_alarm_on);
            ((TextView) findViewById(R.id.tv_personalfont_alarmswitch_word)).setText(R.string.persinalfont_alarm_switch_on);
            mLayoutAlarmInfo.setVisibility(View.VISIBLE);
        } else {
            mImgAlarmSwitch.setImageResource(R.drawable.ic_switch_alarm_off);
            ((TextView) findViewById(R.id.tv_personalfont_alarmswitch_word)).setText(R.string.persinalfont_alarm_switch_off);
            mLayoutAlarmInfo.setVisibility(View.GONE);
        }
    }

     /**
      * Latest repeat-days dialog, replaced on each tap of the repeat row.
      */
     private DialogAlarmWeekdaysSelector mDialogDaysSelector;
     /**
      * Null until initAlarmViews registers it. onDestroy checks for null before unregistering.
      */
     private UpdateAlarmUisReceiver mReceiver;
     /**
      * Any broadcast with this action makes mReceiver call refreshAlarmState while this screen
      * exists.
      */
     public static final String ACTION_UPDATE_ALARM_UI = "com.prinerex.ACTION_UPDATE_ALARM_UI";
     private TimePickerDialog mTimePicker;
     private ImageView mImgAlarmSwitch;
     private TextView mTextRepeatDays;
     private RelativeLayout mLayoutAlarmInfoRepeat;
     private RelativeLayout mLayoutAlarmInfoTime;
     private LinearLayout mLayoutAlarmInfo;
     private TextView mTextAlarmTime;

    /**
     * Inner, non-static receiver so that it can call the activity's refreshAlarmState. Exceptions
     * from the refresh are printed instead of being passed on.
     */
    class UpdateAlarmUisReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_UPDATE_ALARM_UI.equals(intent.getAction())) {
                try {
                    refreshAlarmState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
