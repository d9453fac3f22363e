/*
 * Shows a stroke replay of one character in a square DemoPath view whose brush is set up from a
 * FontCharacterInfo. The caller must fill the public fields before initData runs: initData sizes
 * the container from wrigintWidthHeight, and setWritingView reads mFontCharInfo without a null
 * check. showVideo starts a replay using mLogicVideo's word map and mCurrentPosition, or stops it,
 * and isVideoShow reports DemoPath's showing flag. onResume reloads the background bitmap from the
 * host CopyWritingActivity. bindViewByQsPlugin looks the three views up by id after the plugin
 * binding.
 */
package com.prinerex.function.writing.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinerex.R;
import com.prinerex.function.writing.CopyWritingActivity;
import com.prinerex.old.dao.FontCharacterInfo;
import com.prinerex.view.DemoPath;
import com.garletix.annotation.bind.Bind;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.mvp.fragment.QsFragment;

import app.common.AppLog;
import app.brush.config.BrushConfig;
import app.brush.config.StorageManager;
import app.util2.PressUtil;

public class PlaybackChildFragment extends QsFragment {
    /**
     * These views are bound by the annotation and bound again in bindViewByQsPlugin when
     * findViewById finds them.
     */
    @Bind(R.id.writing_demopath_content_video) public RelativeLayout writing_demopath_content_video;
    @Bind(R.id.writing_demopath_video)         public DemoPath       writing_demopath_video;
    @Bind(R.id.img_demopath_bg)                public ImageView      img_demopath_bg;

    /**
     * Gives the brush type, press mode, color, width and character id; it must be non-null before
     * initData and showVideo run.
     */
    public FontCharacterInfo             mFontCharInfo;
    public CopyWritingPlaybackFragment mParentFragment;
    /**
     * Side length in pixels used for both the width and the height of the replay container, so the
     * container is square.
     */
    public int                   wrigintWidthHeight;//videoview WIDTH/HEIGHT
    public int                   mLeftTopImgWH;//left top leftbottom 的 宽高
    /**
     * Supplies the word map for a replay; when it or its map is null, showVideo(true, ...) only
     * logs and shows nothing.
     */
    public StorageManager mLogicVideo;
    /**
     * Passed to DemoPath both when a replay starts and when it stops.
     */
    public int                   mCurrentPosition;//当前的descri position

    @Override public int layoutId() {return R.layout.fragment_copy_reply_child;}

    @Override public boolean isOpenViewState() {return false;}

    @Override public void initData(Bundle savedInstanceState) {
        writing_demopath_video.setTag(0);
        writing_demopath_video.setCannotWriteWhenShowVideo(true);//播放视频时禁止书写
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrigintWidthHeight, wrigintWidthHeight);
        // Only a top margin is set, taken from the width_20 dimension; the other sides stay 0.
        lp.setMargins(0, (int) QsHelper.getDimension(R.dimen.width_20), 0, 0);
        writing_demopath_content_video.setLayoutParams(lp);
        L.e(initTag(), "wrigintWidthHeight=" + wrigintWidthHeight + "   mLeftTopImgWH=" + mLeftTopImgWH + "   mCurrentPosition=" + mCurrentPosition);
        setWritingView();
    }

    /**
     * Any exception, such as the view not yet being bound, is printed and gives false.
     */
    public boolean isVideoShow() {
        try {
            return writing_demopath_video.mIsShowingVideo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setWritingView() {
        // 设置笔迹线
        writing_demopath_video.setBrushType(mFontCharInfo.brushType);
        //设置压感

        if (PressUtil.getInstance().checkSupport3DTouch()) {//支持3D Touch
            // A press mode is chosen only for brush types 2, 3 and 4 on a device with 3D Touch;
            // other types keep DemoPath's current press type. For example, brushType 3 with
            // brushPressMode 1 gives onlyPress, and brushPressMode 7 gives onlySpeed.
            switch (mFontCharInfo.brushType) {
                case 2:
                case 3:
                case 4:
                    switch (mFontCharInfo.brushPressMode) {
                        case 0://null
                            writing_demopath_video.setPress_type(DemoPath.press_type_onlySpeed);
                            AppLog.error("" , "no press");
                            break;
                        case 1:
                            AppLog.error("" , "press_type_onlyPress");
                            writing_demopath_video.setPress_type(DemoPath.press_type_onlyPress);
                            break;
                        case 2:
                            AppLog.error("" , "press_type_Press_and_Speed");
                            writing_demopath_video.setPress_type(DemoPath.press_type_Press_and_Speed);
                            break;
                        default:
                            writing_demopath_video.setPress_type(DemoPath.press_type_onlySpeed);
                            break;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without 3D Touch every brush type is forced to speed-only, whatever the press mode
            // is.
            writing_demopath_video.setPress_type(DemoPath.press_type_onlySpeed);//去除压感
        }

        //        设置笔迹颜色
        try {
            // A color string that Color.parseColor cannot parse, or one that is missing, falls
            // back to black.
            writing_demopath_video.setBrushColor(Color.parseColor(mFontCharInfo.brushColor));
        } catch (Exception e) {
            writing_demopath_video.setBrushColor(Color.BLACK);
            e.printStackTrace();
        }

        //        按笔型换算笔迹粗细
        writing_demopath_video.setBrushThickness(BrushConfig.scaledBrushSize(mFontCharInfo.brushType, (int) mFontCharInfo.brushWidth));
    }

    @Override public void onResume() {
        super.onResume();
        // The host must be a CopyWritingActivity; the grid bitmap is applied again on every
        // resume.
        img_demopath_bg.setImageBitmap(((CopyWritingActivity) getActivity()).mBitmapCanvasGrid);//刷新一下背景
    }

    /**
     * 显示视频
     *
     * @param isShow
     */
    public void showVideo(boolean isShow, DemoPath.ReplayListener replayListener) {
        try {
            if (isShow) {
                if (mLogicVideo != null && mLogicVideo.getWordMap() != null) {
                    AppLog.error("test", "show video " + mCurrentPosition);
                    writing_demopath_video.setVideoShow(isShow, mCurrentPosition, mLogicVideo.getWordMap(), mFontCharInfo.n_character_id,
                            writing_demopath_video.getWidth(), replayListener);
                } else {
                    AppLog.error("", "not show video");
                }
            } else {
                AppLog.error("", "stop show video " + mCurrentPosition);
                if (writing_demopath_video != null) {
                    writing_demopath_video.setVideoShow(isShow, mCurrentPosition, null, 0, 0, replayListener);
                } else {
                    AppLog.error("", "stop show video ----------------------null====================" + mCurrentPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void bindViewByQsPlugin(View view) {
        // The superclass binds first; each field is overwritten only when its id is found, so an
        // id that is not found keeps the earlier binding.
        super.bindViewByQsPlugin(view);
        if (view == null) {
            return;
        }
        View contentView = view.findViewById(R.id.writing_demopath_content_video);
        if (contentView != null) {
            writing_demopath_content_video = (RelativeLayout) contentView;
        }
        View demoPathView = view.findViewById(R.id.writing_demopath_video);
        if (demoPathView != null) {
            writing_demopath_video = (DemoPath) demoPathView;
        }
        View bgView = view.findViewById(R.id.img_demopath_bg);
        if (bgView != null) {
            img_demopath_bg = (ImageView) bgView;
        }
    }
}
