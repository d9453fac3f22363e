/*
 * Runs a copy-writing session that swaps a main writing fragment, a playback fragment and a
 * preview fragment inside one activity, with all three sharing the per-font state held in this
 * class's public fields. initData reads the font id from the intent extras and restores the last
 * stored position for it. It then commits the main fragment and wires the action-bar back area and
 * the right-hand preview button to one click listener. Back keys and the back area both go through
 * goBack, which picks its action by looking up fragments by tag. On destroy the position is
 * written back under the same font id unless mSavePositionWhenExit is false.
 */
package com.prinerex.function.writing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.function.writing.fragment.CopyWritingMainFragment;
import com.prinerex.function.writing.fragment.CopyWritingPlaybackFragment;
import com.prinerex.function.writing.fragment.CopyWritingPreviewFragment;
import com.prinerex.function.writing.presenter.CopyWritingActivityPresenter;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.old.dao.TFontsInfo;
import com.prinerex.view.DemoPath;
import com.garletix.annotation.bind.Bind;
import com.garletix.annotation.presenter.Presenter;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.common.AppLog;
import app.common.FontConfig;
import app.brush.config.StorageManager;
import app.util.AppUtils;
import app.util.MusicPlayerHelper;
import app.font.model.xml.FontModel;
import app.util2.AppUtil;

import java.util.ArrayList;

@Presenter(value = CopyWritingActivityPresenter.class)
public class CopyWritingActivity extends BaseActivity<CopyWritingActivityPresenter> {
    public static final int COPY_MODE_HAPPY = 0;
    public static final int COPY_MODE_NORMAL = -1;
    public static final int COPY_MODE_NO_COUTOUR = 1;

    public boolean mSavePositionWhenExit = true;//退出时是否保存当前进度

    public Bitmap mBitmapBackground;
    public Bitmap mBitmapCanvasGrid;
    public Bitmap mBitmapTempBg;
    public String brushColor;
    public String mFontId;
    public ArrayList<FontCharacterInfo> mCharacters;
    public StorageManager mLogicVideo;
    public int mLeftTopImgWH;
    public int wrigintWidthHeight;
    public int layout_type;


    /**
     * Zero-based index into mCharacters of the character being written; initData seeds it from
     * FontConfig, the playback title shows it plus one, goToReply passes it as targetPosition and
     * onDestroy saves it.
     */
    public int mCurrentPosition;

    /**
     * Font layout used by resetImageBg for new-format fonts; its chars list is indexed by
     * character id minus one, so ids are expected to start at 1.
     */
    public FontModel mFontXmlInfo;

    private TextView mNameTextView;


    @Bind(R.id.tv_actionbar_title)
    public TextView head_name_text;
    @Bind(R.id.tv_actionbar_right)
    public TextView head_right_copy_writing;


    private CopyWritingMainFragment mMainFragmentCopy;
    private CopyWritingPlaybackFragment mMainFragmentReply;
    private CopyWritingPreviewFragment mMainFragmentPreview;


    public int RESULT_CODE = 0;


    /**
     * One listener serves both action-bar controls; isFastClick drops repeated taps before either
     * action runs.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtil.isFastClick()) return;
            switch (v.getId()) {
                // 退出写字页面
                case R.id.vg_actionbar_left:
                    goBack();
                    break;
                // 跳转预览
                case R.id.tv_actionbar_right:
                    doPreview();
                    break;
            }
        }
    };

    /**
     * When clickSwitchPreview returns true, only a loading indicator is shown here, and
     * refreshPreview(true) is the path that closes it and commits the preview; otherwise a new
     * preview fragment is committed at once and the preview button is hidden while it shows.
     */
    public void doPreview() {
        //preview
        if (mMainFragmentCopy.clickSwitchPreview()) {
            loading();
        } else {
            mMainFragmentPreview = new CopyWritingPreviewFragment();
            head_right_copy_writing.setVisibility(View.GONE);
            commitFragment(mMainFragmentPreview);
        }
    }

    /**
     * Chooses by fragment tag, using each fragment's simple class name: on the main screen the
     * main fragment's backKeyWriting handles it, in preview the button is restored and the back
     * stack popped, and in playback the replay is stopped first.
     */
    public void goBack() {
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPlaybackFragment.class.getSimpleName()) == null) {//不在回放界面

            if (getSupportFragmentManager().findFragmentByTag(CopyWritingPreviewFragment.class.getSimpleName()) == null) {//不在预览界面
                mMainFragmentCopy.backKeyWriting();
            } else {
                head_right_copy_writing.setVisibility(View.VISIBLE);
                onBackPressed();
            }
        } else {//在回放界面
            head_right_copy_writing.setVisibility(View.VISIBLE);
            // Restores the writing title with a one-based counter, e.g. position 2 of 10
            // characters reads 3/10.
            mNameTextView.setText(String.format(getString(R.string.str_writing_learn) + " %d/%d", mCurrentPosition + 1, mCharacters.size()));
            // Leaving playback waits for the replay to stop, so onBackPressed runs from
            // onReplayStoped rather than directly here.
            mMainFragmentReply.stopNowReplayAndGoingtoDetach(new DemoPath.ReplayListener() {
                @Override
                public void onReplayFinished(int nowPosition) {

                }

                @Override
                public void onReplayStoped(int nowPosition) {
                    // Guards against a repeated stop callback popping the back stack twice;
                    // goToReply clears the flag for each new playback.
                    if (mIsReplayClosed)
                        return;
                    mIsReplayClosed = true;
                    L.e(initTag(), "-----------------------------on stoped");
                    onBackPressed();
                }

                @Override
                public void onReplayPoint(int nowPosition) {

                }
            });
        }
    }


    /**
     * Copies the shared session fields into a fresh playback fragment so playback starts at the
     * current character; the preview button stays hidden during playback.
     */
    public void goToReply() {
        mMainFragmentReply = new CopyWritingPlaybackFragment();
        //fontid
        mMainFragmentReply.mFontId = mFontId;
        //ArrayList<FontCharacterInfo>
        mMainFragmentReply.mCharacters = mCharacters;
        //leftTopImg_imageWH
        mMainFragmentReply.mLeftTopImgWH = mLeftTopImgWH;
        mMainFragmentReply.wrigintWidthHeight = wrigintWidthHeight;
        //logic
        mMainFragmentReply.mLogicVideo = mLogicVideo;
        //现在的位置
        mMainFragmentReply.targetPosition = mCurrentPosition;
        commitFragment(mMainFragmentReply);
        head_right_copy_writing.setVisibility(View.GONE);
        mIsReplayClosed = false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle bundle = getIntent().getExtras();

        // Without extras there is no font id, so the activity finishes before any fragment is
        // committed.
        if (bundle == null) {
            finish();
            return;
        }

        mFontId = bundle.getString("book_id", "1");
        // Reads the same per-font value that onDestroy writes, so a session resumes at the
        // character it was left on.
        mCurrentPosition = FontConfig.getInstance().getUserStoredValue(mFontId);
        AppLog.error("", "font_id=" + mFontId);
        AppLog.error("", "currentPosition=" + mCurrentPosition);
        mMainFragmentCopy = new CopyWritingMainFragment();
        // The main fragment gets the same extras bundle this activity received.
        mMainFragmentCopy.setArguments(bundle);
        commitFragment(mMainFragmentCopy);

        findViewById(R.id.vg_actionbar_left).setOnClickListener(mListener);
        head_right_copy_writing.setText("预览");
        head_right_copy_writing.setTextColor(QsHelper.getColor(R.color.font_red));
        head_right_copy_writing.setVisibility(View.VISIBLE);
        head_right_copy_writing.setOnClickListener(mListener);


        // Looks up the same view id that head_name_text is bound to; title updates go through this
        // reference.
        mNameTextView = findViewById(R.id.tv_actionbar_title);

        // Records a copy-history entry for this font through the presenter.
        getPresenter().uploadCopyHistory(mFontId);
    }


    @Override
    public Object createPresenter() {
        CopyWritingActivityPresenter presenter = new CopyWritingActivityPresenter();
        presenter.initPresenter(this);
        return presenter;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;
    }

    /**
     * Binds the two action-bar views by id; a field is left untouched when its view is absent from
     * contentView.
     */
    @Override
    public void bindViewByQsPlugin(View contentView) {
        super.bindViewByQsPlugin(contentView);
        if (contentView == null) return;
        View view;

        if ((view = contentView.findViewById(R.id.tv_actionbar_title)) != null)
            this.head_name_text = (TextView) view;
        if ((view = contentView.findViewById(R.id.tv_actionbar_right)) != null)
            this.head_right_copy_writing = (TextView) view;
    }

    @Override
    public void onDestroy() {
        // Position is saved before the fragment and bitmaps are released; setting
        // mSavePositionWhenExit to false skips the save.
        if (mSavePositionWhenExit)
            FontConfig.getInstance().setUserStoredValue(mFontId, mCurrentPosition);
        if (mMainFragmentCopy != null)
            mMainFragmentCopy.onDestroy();
        if (mBitmapTempBg != null)
            mBitmapTempBg.recycle();//temp

        if (mBitmapCanvasGrid != null)
            mBitmapCanvasGrid.recycle();

        //停止播放
        MusicPlayerHelper.getInstance().stop();

        super.onDestroy();

    }


    @Override
    public boolean onKeyDown(KeyEvent event, int keyCode) {
        // Back is consumed and routed through goBack so it behaves the same as the action-bar back
        // area; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(event, keyCode);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mMainFragmentCopy.onWindowFocusChanged(hasFocus);
    }

    private boolean mIsReplayClosed;


    /**
     * With loaderType true this completes the deferred path from doPreview by closing the loading
     * indicator and committing a new preview; in either case a preview found by tag is refreshed
     * through the held reference.
     */
    public void refreshPreview(boolean loaderType) {
        if (loaderType) {
            //关闭loading
            loadingClose();
            //初始化
            mMainFragmentPreview = new CopyWritingPreviewFragment();
            head_right_copy_writing.setVisibility(View.GONE);
            commitFragment(mMainFragmentPreview);
        }
        //写字之后点击预览
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPreviewFragment.class.getSimpleName()) != null) {
            //刷新界面
            if (mMainFragmentPreview != null)
                mMainFragmentPreview.refresh();
        }
    }

    /**
     * Sets bg's image matrix so the glyph image is centred on and scaled to the square writing
     * area of side wrigintWidthHeight whose top-left screen position is location. Any exception is
     * printed and leaves bg's matrix as it was.
     */
    public void resetImageBg(int[] location, ImageView bg, int currentIndex) {
        try {
            AppLog.error(initTag(), "location 0=" + location[0] + "   location 1=" + location[1]);

            if (TFontsInfo.isNewFont(mFontId, false)) {

                // Centre of the writing area in screen coordinates.
                int x = location[0] + wrigintWidthHeight / 2;
                int y = location[1] + wrigintWidthHeight / 2;

                Matrix matrix = new Matrix();
                // Glyph centre after the font's scale and offsets, e.g. char x 400, size 100,
                // scale 1.5, offsetX 10 gives 320 + 80*1.5 + 75 + 10 = 525; cuy also adds the
                // status bar height and width_50 so both centres share screen coordinates.
                float cux = 320 + (mFontXmlInfo.chars.get(mCharacters.get(currentIndex).getN_character_id() - 1).x - 320) * mFontXmlInfo.scale + mFontXmlInfo.chars.get(mCharacters.get(currentIndex).getN_character_id() - 1).size * mFontXmlInfo.scale / 2f + mFontXmlInfo.offsetX;
                float cuy = 320 + (mFontXmlInfo.chars.get(mCharacters.get(currentIndex).getN_character_id() - 1).y - 320) * mFontXmlInfo.scale + mFontXmlInfo.chars.get(mCharacters.get(currentIndex).getN_character_id() - 1).size * mFontXmlInfo.scale / 2f + mFontXmlInfo.offsetY + AppUtils.getStatusBarHeight() + getResources().getDimension(R.dimen.width_50);

                AppLog.error(initTag(), "centerX=" + x + "   centerY=" + y + "   xCenter=" + cux + "    yCenter=" + cuy);
                float postTranslateX = x - cux;
                float postTranslateY = y - cuy;
                // The translation moves the glyph centre onto the writing-area centre.
                matrix.postTranslate(postTranslateX, postTranslateY);

                AppLog.error(initTag(), "postTranslate X=" + postTranslateX + "   postTranslate Y=" + postTranslateY);

                //wriding的高度
                float heightWriding = wrigintWidthHeight;
                //原bitmap的高
                float heightOldBg = mFontXmlInfo.chars.get(mCharacters.get(currentIndex).getN_character_id() - 1).size * mFontXmlInfo.scale;
                //缩放
                float scaleX = heightWriding / heightOldBg;
                float px = x;
                float py = y - AppUtils.getStatusBarHeight() - getResources().getDimension(R.dimen.width_50);
                // Uniform scale is area side over scaled glyph size, e.g. area 300 and size 100 at
                // scale 1.5 gives 2; the pivot is the area centre with the status bar height and
                // width_50 removed again, putting it in the view's own coordinates.
                matrix.postScale(scaleX, scaleX, px, py);
                AppLog.error(initTag(), "postScale  X=" + scaleX + "     Y=" + scaleX + "    pX=" + x + "   py=" + py);
                try {
                    // Rotation is added only when non-zero and about the same pivot; a failure
                    // here is printed and the translated, scaled matrix is still applied.
                    if (mFontXmlInfo.chars.get(mCharacters.get(currentIndex).
                            getN_character_id() - 1).rotation - 0 != 0) {
                        matrix.postRotate(mFontXmlInfo.chars.get(mCharacters.get((currentIndex)).
                                getN_character_id() - 1).rotation, px, py);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bg.setImageMatrix(matrix);
            } else {

                Matrix matrix = new Matrix();
                // Older fonts scale by area side over the character's width, e.g. 400 over 200
                // gives 2, so a character x of 10 becomes a 20-pixel shift.
                float scaleX = ((float) wrigintWidthHeight) / mCharacters.get(currentIndex).width;
                float cex = mCharacters.get(currentIndex).x * scaleX;
                float cey = mCharacters.get(currentIndex).y * scaleX;
                matrix.setScale(scaleX, scaleX);
                // Moves the scaled character offset onto location, with the status bar height and
                // width_50 removed to match the view's coordinates.
                matrix.postTranslate((location[0]) - cex, (location[1] - AppUtils.getStatusBarHeight() - getResources().getDimension(R.dimen.width_50)) - cey);
                bg.setImageMatrix(matrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制预览按钮
     */
    public void showHidePreviewBtn(boolean isVisibility) {
        head_right_copy_writing.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新：通用写字界面title
     */
    public void updateTitleText(boolean mainFragment, String title) {
        // A main-fragment title is applied only while no playback fragment is found, and a
        // playback title only while one is; the other source is ignored.
        if (getSupportFragmentManager().findFragmentByTag(CopyWritingPlaybackFragment.class.getSimpleName()) == null) {
            //写字界面
            if (mainFragment) {
                mNameTextView.setText(title);
            }
        } else {
            //回放界面
            if (!mainFragment) {
                mNameTextView.setText(title);
            }
        }
    }


}
