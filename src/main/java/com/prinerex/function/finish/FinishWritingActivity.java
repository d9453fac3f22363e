/*
 * Builds and shows the finished-page result screen for a copybook. A worker thread draws each
 * written character onto a 640 by 640 layer, lays that layer over the template background, then
 * stamps the user's scaled avatar and name. It posts MSG_DRAW_FINISH to UIHandler, which shows the
 * bitmap and sets mDrawFinished, and saving waits on that flag. Save encodes the composite and
 * uploads it through LogicHistory. One listener object receives both the upload reply and the
 * score percentile requested in onCreate, and turns each into a UIHandler message, so all UI work
 * runs on the main thread.
 */
package com.prinerex.function.finish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.Debug;
import com.prinerex.FontConstants;
import com.prinerex.R;
import com.prinerex.bean.CopyHistoryInfo;
import com.prinerex.bean.FontInfo;
import com.prinerex.bean.PercentInfo;
import com.prinerex.function.copybook.CopyBookDetailsActivity;
import com.prinerex.function.writing.ModleData;
import com.prinerex.function.writing.WritingActivity;
import com.prinerex.old.CurrentUserInfoContainer;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.util.ActivityHelper;
import app.util2.EncodeUtil;
import app.util2.BitmapUtils;
import com.prinerex.util.ImageOptions;
import com.prinerex.util.NetworkUtil;
import com.prinerex.util.Util;
import com.prinerex.view.LoadingDialog;
import com.prinerex.view.FontOperaDlg;
import com.prinerex.view.PicShowDlg;
import com.prinerex.view.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class FinishWritingActivity extends Activity {
    /**
     * UIHandler message codes; the drawing thread and the network listener reach the UI only
     * through these what values.
     */
    private static final int MSG_DRAW_FINISH = 336;
    private static final int MSG_SAVE_SUCCESS = 337;
    private static final int MSG_SAVE_FAILED = 338;
    private static final int MSG_GET_PERCENT = 339;
    /**
     * Sent by the byte-array drawShowJPG when the avatar cannot be loaded, and by both listener
     * callbacks on a connection failure.
     */
    static final int MSG_NET_FALSE = 340;
    private static final String TAG = "FinishWritingActivity";
    private UIHandler handler;
    private int subject;
    private int score;
    private int percent;

    private TextView zitieProgressBarTextView;
    private ImageButton mRedoButton, mSaveButton, mShareButton;
    private ImageView mUserHead;
    private TextView mUserName;
    private ImageView showView;
    /**
     * Overwritten in onCreate from the "font_id" extra.
     */
    private int mFontId = 38;
    private Context mContext;
    private Dialog mScoreDialog;
    // 背景大图
    private Bitmap mBitmapBackground;
    // Set on the UI thread once the worker has posted the final composite.
    private boolean mDrawFinished;
    /**
     * Number of character cells for layout_type, taken from ModleData; also passed to
     * FontInfo.clearWritenCharacters so every written cell is cleared.
     */
    private int allCount;
    private int layout_type;
    /**
     * Shared by every clickable view; Util.isFastDoubleClick drops rapid repeated taps before the
     * switch runs.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!Util.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.finish_activity_save:
                        // mDrawFinished is set only by MSG_DRAW_FINISH, so saving stays blocked
                        // while the worker thread is still drawing.
                        if (!mDrawFinished || mBitmapBackground == null) {
                            return;
                        }
                        if (!NetworkUtil.isNetworkAvailable(mContext)) {
                            ToastUtil.showToast(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
                            return;
                        }
                        // Re-enabled by MSG_SAVE_SUCCESS, MSG_SAVE_FAILED or MSG_NET_FALSE, so a
                        // second tap cannot start a duplicate upload while one is pending.
                        mSaveButton.setClickable(false);
                        LoadingDialog.getInstance(mContext).showProgressDialog(null, false, false, null, null);
                        // Uploads the same composite bitmap that is on screen, EncodeUtil encoded.
                        String base64Img = EncodeUtil.encodeBytes(BitmapUtils.getBitmapByte(mBitmapBackground));
                        LogicHistory.getInstance().uploadCopyHistory(mFontId, score, base64Img, uploadCopyHistoryListener);
                        break;
                    case R.id.finish_show:
                        if (mBitmapBackground == null) {
                            ToastUtil.showToast(FinishWritingActivity.this, "暂时无法查看字帖大图", ToastUtil.LENGTH_LONG);
                        } else {
                            PicShowDlg.showLocalPic(FinishWritingActivity.this, "", "", mBitmapBackground);
                        }
                        break;
                    case R.id.finish_activity_rewrite:
                        // Stored character images are cleared before WritingActivity restarts, so
                        // the new session begins with empty cells; popClass removes the earlier
                        // writing screen from ActivityHelper's stack first.
                        FontInfo.clearWritenCharacters(mFontId, allCount, mContext);
                        ActivityHelper.popClass(WritingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("book_id", mFontId);
                        bundle.putInt("type", 1);
                        Intent intent = new Intent(FinishWritingActivity.this, WritingActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        ActivityHelper.pop(FinishWritingActivity.this);
                        break;
                    case R.id.finish_activity_share:
                        try {
                            // Sharing works from a file path, so the bitmap is written to a fixed
                            // temp name that each share overwrites. Without a composite it falls
                            // back to the ImageView's drawable, and any failure, including a cast
                            // or storage error, ends in the catch toast.
                            String filepath = FontConstants.FILE_PATH_IMG_TEMP + "show.jpg";
                            Bitmap b = null;
                            if (mBitmapBackground != null) {
                                b = mBitmapBackground;
                                BitmapUtils.saveBitmapToFile(b, filepath);
                            } else {
                                b = ((BitmapDrawable) showView.getDrawable()).getBitmap();
                                BitmapUtils.saveBitmapToFile(b, filepath);
                            }

                            new FontOperaDlg(mContext, 0, 0, filepath, false, true).showShareMenu();
                        } catch (Exception e) {
                            ToastUtil.showToast(FinishWritingActivity.this, "暂时无发分享，请检查存储卡是否可用", ToastUtil.LENGTH_LONG);

                            e.printStackTrace();
                        }
                        break;
                    case R.id.head_left_layout:
                        FinishWritingActivity.this.finish();
                        break;
                    default:
                        break;

                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // requestWindowFeature must come before setContentView and setFeatureInt after it, or the
        // custom title layout does not take effect.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_finish_copy);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.head);
        ActivityHelper.push(this);
        // Created here on the main thread before any worker starts, so the drawing thread can post
        // to it and handleMessage runs on the UI thread.
        handler = new UIHandler();
        titleShow();
        initView();
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 for any missing key.
        mFontId = bundle.getInt("font_id");
        subject = bundle.getInt("subject");
        score = bundle.getInt("score");
        layout_type = bundle.getInt("layout_type");
        allCount = ModleData.getCountFromLayoutType(layout_type);
        // Drawing and the percentile request run at the same time, and their messages can reach
        // UIHandler in either order.
        drawShowJPG(ModleData.getCountFromLayoutType(layout_type));

        // uploadCopyHistoryListener also implements getScorePercent, so the percentile reply
        // arrives in that method.
        LogicPercent.getInstance().getScorePercent(mFontId, score, uploadCopyHistoryListener);
    }

    /**
     * 顶部标题
     */
    private void titleShow() {
        TextView tv = (TextView) findViewById(R.id.head_name_text);
        tv.setText("发布");

        View backLayout = findViewById(R.id.head_left_layout);
        backLayout.setOnClickListener(mListener);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        showView = (ImageView) findViewById(R.id.finish_show);
        showView.setOnClickListener(mListener);
        mSaveButton = (ImageButton) findViewById(R.id.finish_activity_save);
        mSaveButton.setOnClickListener(mListener);
        mShareButton = (ImageButton) findViewById(R.id.finish_activity_share);
        mShareButton.setOnClickListener(mListener);
        mRedoButton = (ImageButton) findViewById(R.id.finish_activity_rewrite);
        mRedoButton.setOnClickListener(mListener);
        mUserHead = (ImageView) findViewById(R.id.finish_head);
        ImageLoader.getInstance().displayImage(CurrentUserInfoContainer.getInstance().getPhoto_url(), mUserHead,
                ImageOptions.getInstance().getUserPortraitPicOpinions());
        mUserName = (TextView) findViewById(R.id.finish_name);
        mUserName.setText(CurrentUserInfoContainer.getInstance().getUser_name());
        zitieProgressBarTextView = (TextView) findViewById(R.id.zitieProgressBarTextView);
    }

    /**
     * 由图片数据生成效果图，并加上用户头像和名字
     */
    public void drawShowJPG(final byte[] bitmap) {
        // Decodes the given bytes as the background and stamps the avatar and name. Unlike the int
        // overload, an unloadable avatar sends MSG_NET_FALSE, which leaves mDrawFinished false and
        // saving blocked.
        new Thread() {
            public void run() {
                mBitmapBackground = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);

                Bitmap user = BitmapUtils.getbitmap(CurrentUserInfoContainer.getInstance().getPhoto_url());
                if (user != null) {
                    Matrix matrix = new Matrix();
                    // Scales the avatar to 54 px wide with the same factor on both axes; for
                    // example, a 108 by 108 photo gives a factor of 0.5 and becomes 54 by 54.
                    float size = 54f;
                    float temp = size / user.getWidth();
                    matrix.postScale(temp, temp); //长和宽放大缩小的比例
                    user = Bitmap.createBitmap(user, 0, 0, user.getWidth(), user.getHeight(), matrix, true).copy(
                            Config.ARGB_8888, true);
                    // Canvas needs a mutable bitmap, and a decoded bitmap may be immutable, so the
                    // background is copied as mutable ARGB_8888 before the stamp is drawn.
                    mBitmapBackground = toConformBitmap(mBitmapBackground.copy(Config.ARGB_8888, true), user, CurrentUserInfoContainer.getInstance()
                            .getUser_name());
                    Message message = new Message();
                    message.what = MSG_DRAW_FINISH;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_NET_FALSE;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Draws the avatar with its top-left at (36, 550) and the name in 30 px black text at baseline
     * (105, 590). It draws straight onto background and returns that same object, so callers pass
     * a mutable copy. A null name becomes empty text.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap font_user, String name) {
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(30f);
        Canvas cv = new Canvas(background);
        DrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        cv.setDrawFilter(pfdf);
        cv.drawBitmap(font_user, 36, 550, null);
        if (name == null) {
            name = "";
        }
        cv.drawText(name, 105, 590, paint);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        return background;
    }

    /**
     * 把写过的字合成到字帖背景上生成效果图，并加上用户头像和名字
     */
    public void drawShowJPG(final int allCount) {
        // Builds the composite from the character images already written for mFontId. Missing
        // cells stay blank, and the method always ends by posting MSG_DRAW_FINISH, with or without
        // an avatar.
        new Thread() {
            public void run() {
                // 背景图
                String path = TFontsInfo.getPathBg(mFontId);
                Debug.i(TAG, path);
                Bitmap bg = BitmapFactory.decodeFile(path);
                int bitmapl = 500;
                int bitmapbg_w = 640;
                // 成字组合图
                Bitmap mBitmapFont = Bitmap.createBitmap(bitmapbg_w, bitmapbg_w, Config.ARGB_8888);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inScaled = true;
                // Cells are 0-based for ModleData positions and sizes, but FontCharacterInfo looks
                // files up by the 1-based index i + 1.
                for (int i = 0; i < allCount; i++) {

                    String aString = FontCharacterInfo.getWritenSImage(mFontId, i + 1);
                    // A cell with no image file is skipped and stays transparent on the layer.
                    if (!new File(aString).exists()) {
                        Debug.v("drawShowJPG", "没有写过此字，或找不到图片，忽略");
                    } else {
                        float size = ModleData.getSizeFromLayoutType(layout_type, i);
                        Debug.e("drawShowJPG", "size=" + size);
                        // Example: a cell size of 100 gives 500 / 100 = 5, and BitmapFactory
                        // rounds a sample size down to a power of two, so it decodes at one
                        // quarter. A size above 500 gives 0, which the decoder treats as 1.
                        opts.inSampleSize = bitmapl / (int) size;
                        opts.outHeight = (int) size;
                        opts.outWidth = (int) size;
                        opts.inJustDecodeBounds = false;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        Debug.v("drawShowJPG", "有写过的字 " + aString);
                        Bitmap mBitmapCharacter = BitmapFactory.decodeFile(aString, opts);
                        Debug.e("", "need size=" + size + "  get size=" + mBitmapCharacter.getWidth());
                        // Scales down only when the decoded width exceeds the target by more than
                        // 1 px. For a target of 100, a decoded width of 125 gives 125 - 100 - 1 =
                        // 24 > 0, so it is scaled by 0.8 to 100. A width of 101 gives 0 and is
                        // drawn unscaled.
                        if (mBitmapCharacter.getWidth() - size - 1 > 0) {// 这里减1
                            Matrix matrix = new Matrix();
                            float temp = size / mBitmapCharacter.getWidth();
                            matrix.postScale(temp, temp); //长和宽放大缩小的比例
                            Bitmap b = Bitmap.createBitmap(mBitmapCharacter, 0, 0, mBitmapCharacter.getWidth(), mBitmapCharacter.getHeight(), matrix,
                                    true);
                            mBitmapCharacter.recycle();
                            // The int toConformBitmap returns a new bitmap and recycles the one it
                            // was given, so mBitmapFont must be reassigned on every placement.
                            mBitmapFont = toConformBitmap(mBitmapFont, b, i);
                        } else {
                            mBitmapFont = toConformBitmap(mBitmapFont, mBitmapCharacter, i);
                        }
                        mBitmapCharacter.recycle();
                    }
                }
                Debug.v("drawShowJPG", "  bg   bg w=" + bg.getWidth() + "  bg h=" + bg.getHeight());

                // Releases any earlier composite, such as one from the byte-array overload, before
                // the field is replaced.
                if (mBitmapBackground != null) {
                    try {
                        mBitmapBackground.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Index -1 draws the whole character layer at (0, 0) over the template. The result
                // takes the template's size, and the toConformBitmap call recycles bg.
                mBitmapBackground = toConformBitmap(bg, mBitmapFont, -1);
                // 身份
                Bitmap user = BitmapUtils.getbitmap(CurrentUserInfoContainer.getInstance().getPhoto_url());
                // With no avatar the composite is still posted as finished, just without the
                // identity stamp.
                if (null != user) {
                    Matrix matrix = new Matrix();
                    float sizeHead = 54f;
                    float temp = sizeHead / user.getWidth();
                    matrix.postScale(temp, temp); //长和宽放大缩小的比例
                    user = Bitmap.createBitmap(user, 0, 0, user.getWidth(), user.getHeight(), matrix, true).copy(
                            Config.ARGB_8888, true);
                    mBitmapBackground = toConformBitmap(mBitmapBackground.copy(Config.ARGB_8888, true), user, CurrentUserInfoContainer.getInstance()
                            .getUser_name());
                    mBitmapFont.recycle();
                    bg.recycle();
                    Message message = new Message();
                    message.what = MSG_DRAW_FINISH;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_DRAW_FINISH;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Makes a new ARGB_8888 bitmap the size of background, draws background, then draws font
     * either at the origin (i == -1) or at cell i's coordinates from ModleData. The input
     * background is recycled, so callers must use only the returned bitmap. A null background
     * returns null, which UIHandler reports with a failure toast.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap font, int i) {
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();

        Debug.v("", "bg w=" + background.getWidth() + "  bg h=" + background.getHeight());

        Bitmap newbitmap = Bitmap.createBitmap(bgWidth, bgHeight, Config.ARGB_8888);
        Canvas cv = new Canvas(newbitmap);
        // 在 0，0坐标开始画入bg
        cv.drawBitmap(background, 0, 0, null);
        DrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        cv.setDrawFilter(pfdf);

        if (i == -1) {
            cv.drawBitmap(font, 0f, 0f, null);
        } else {
            int x = ModleData.getXFromLayoutType(layout_type, i);
            int y = ModleData.getYFromLayoutType(layout_type, i);
            cv.drawBitmap(font, x, y, null);
        }
        // 保存
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        background.recycle();
        return newbitmap;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only after MSG_DRAW_FINISH, when the worker has finished writing
        // mBitmapBackground.
        if (mDrawFinished && mBitmapBackground != null && !mBitmapBackground.isRecycled()) {
            mBitmapBackground.recycle();
            mBitmapBackground = null;
        }
        System.gc();
        // Matches the ActivityHelper.push in onCreate.
        ActivityHelper.pop(this);
    }

    /**
     * Runs on the main thread, so every view update from the worker thread and the network
     * callbacks happens here.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DRAW_FINISH:
                    mDrawFinished = true;
                    if (mBitmapBackground != null) {
                        showView.setImageBitmap(mBitmapBackground);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "效果图生成失败，抱歉", ToastUtil.LENGTH_SHORT);
                    }
                    break;
                case MSG_SAVE_SUCCESS:
                    mSaveButton.setClickable(true);
                    LoadingDialog.getInstance(mContext).dismiss();
                    ToastUtil.showToast(mContext, "上传成功", ToastUtil.LENGTH_SHORT);
                    // After a successful upload the written characters are cleared. The details,
                    // writing and result screens are popped, and a fresh CopyBookDetailsActivity
                    // is opened for the same book.
                    FontInfo.clearWritenCharacters(mFontId, allCount, mContext);

                    ActivityHelper.popClass(CopyBookDetailsActivity.class);
                    ActivityHelper.popClass(WritingActivity.class);
                    ActivityHelper.pop(FinishWritingActivity.this);
                    Intent intent = new Intent(mContext, CopyBookDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("book_id", mFontId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                case MSG_SAVE_FAILED:
                    mSaveButton.setClickable(true);
                    LoadingDialog.getInstance(mContext).dismiss();
                    ToastUtil.showToast(mContext, "上传失败", ToastUtil.LENGTH_SHORT);
                    break;
                case MSG_GET_PERCENT:
                    // percent was written by the listener before it sent this message, so the
                    // formatted text uses the server value together with the score from the
                    // intent.
                    zitieProgressBarTextView.setText(mContext.getString(R.string.finish_score, score, percent));
                    break;
                // 网络连接或服务器错误
                case MSG_NET_FALSE:
                    // Shared failure path that can arrive before or after drawing ends. It shows
                    // whatever composite exists and dismisses any pending upload dialog.
                    mSaveButton.setClickable(true);
                    if (mBitmapBackground != null) {
                        showView.setImageBitmap(mBitmapBackground);
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "效果图生成失败，抱歉", ToastUtil.LENGTH_SHORT);
                    }
                    zitieProgressBarTextView.setText("网络或服务器不稳定，无法获取得分信息");
                    LoadingDialog.getInstance(mContext).dismiss();
                    ToastUtil.showToast(mContext, R.string.network_bad, ToastUtil.LENGTH_SHORT);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Converts network results into UIHandler messages so that no view is touched in these
     * callbacks.
     */
    private LogicHistoryInterface uploadCopyHistoryListener = new LogicHistoryInterface() {
        @Override
        public void uploadHistory(boolean connectionResult, CopyHistoryInfo copyHistoryInfo) {
            if (connectionResult) {
                if (null == copyHistoryInfo) {
                    Message message = new Message();
                    message.what = MSG_SAVE_FAILED;
                    handler.sendMessage(message);
                } else {
                    String result = copyHistoryInfo.getResult();
                    Log.d(TAG, "result;" + result);
                    // Only the string "0" counts as success; any other result is reported as a
                    // save failure.
                    if (result.equals("0")) {
                        // 上传成功
                        Message message = new Message();
                        message.what = MSG_SAVE_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        // 上传失败
                        Message message = new Message();
                        message.what = MSG_SAVE_FAILED;
                        handler.sendMessage(message);
                    }
                }
            } else {
                // 网络或服务器不稳定
                Message message = new Message();
                message.what = MSG_NET_FALSE;
                handler.sendMessage(message);
            }
        }

        @Override
        public void getScorePercent(boolean connectionResult, PercentInfo percentinfo) {
            if (connectionResult) {
                // Stored in a field for MSG_GET_PERCENT to read when it formats the score line.
                percent = percentinfo.getPercent();
                Message message = new Message();
                message.what = MSG_GET_PERCENT;
                handler.sendMessage(message);
            } else {
                // 网络或服务器不稳定
                Message message = new Message();
                message.what = MSG_NET_FALSE;
                handler.sendMessage(message);
            }
        }

    };
}
