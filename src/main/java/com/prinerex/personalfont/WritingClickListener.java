/*
 * Handles every click on the writing screen for one ExerciseWritingActivity, reading and changing
 * its package fields directly. A click is dropped when it follows another too fast, while a save
 * is running, or during auto writing. Moving with unsaved strokes saves and recomposes the page on
 * the work thread, then onDrawFinish moves on the UI thread. Moving without them changes position
 * at once. The undo control's label picks undo or rewrite.
 */
package com.prinerex.personalfont;

import android.os.Bundle;
import android.view.View;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import font.practice.CharacterInfo;
import app.util2.AppUtil;
import app.util2.BitmapUtils;
import com.prinerex.view.ToastUtil;

import java.io.File;

public class WritingClickListener implements View.OnClickListener {
    private final ExerciseWritingActivity owner;

    public WritingClickListener(ExerciseWritingActivity exerciseWritingActivity) {
        owner = exerciseWritingActivity;
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the fast-click window are ignored.
        if (AppUtil.isFastClick()) {
            return;
        }
        if (owner.doingSomething) {
            AppLog.error("", "OnClickListener  doSomething = true");
            return;
        }
        // During auto writing, clicks are refused with a message instead of being silently
        // dropped.
        if (owner.mIsWritingBeforeDelayed && owner.auto) {
            // 自动书写中，这时候不该响应用户操作
            ToastUtil.show(R.string.persinalfont_exercise_doingwriting);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_writing_ctrl:
                if ("撤销".equals(owner.tv_writing_ctrl.getText().toString())) {
                    onUndo();
                } else {
                    onRewrite();
                }
                break;
            case R.id.fontbookpractice_preview:
                AppLog.error("", "mIsWritingBeforeDelayed=" + owner.mIsWritingBeforeDelayed);
                // Toggling the preview also saves any pending strokes so the shown page includes
                // them.
                owner.changePreveState();
                schedulePostDraw();
                break;
            // 点击上一个
            case R.id.writing_pre:
                onPrevChar();
                break;
            // 点击下一个
            case R.id.writing_next:
                onNextChar();
                break;
            case R.id.writing_settings:
                owner.changeSettingsState();
                break;
            case R.id.vg_actionbar_left:
                owner.backKeyWriting();
                break;
            case R.id.tv_save:
                BitmapUtils.saveToAlbum(owner.mBitmapBackground, null);
                break;
            case R.id.tv_share:
                // The current time in milliseconds makes each share file name unique in the
                // external cache folder.
                String share_path = owner.getExternalCacheDir().getAbsolutePath() +
                        "/sharefontbookexercise_" + System.currentTimeMillis() + ".png";
                try {
                    BitmapUtils.saveToFile(owner.mBitmapBackground, share_path, 100);
                    Bundle bundle = new Bundle();
                    bundle.putString("font_name", owner.mFontName);
                    bundle.putString("pic_path", share_path);
                    owner.intent2Activity(ExerciseShareActivity.class, bundle);
                    L.e(owner.initTag(), "font_name=  mFontName" + owner.mFontName);
                } catch (Exception e) {
                    e.printStackTrace();
                    QsToast.show("保存图片失败，无法分享");
                }
                break;
        }
    }

    /**
     * writeView.undo returns -1 when there is nothing to undo, 0 when the last stroke was removed,
     * and 1 when strokes remain. On 0 the files are deleted and -1 is stored as the score; on 1
     * the preview is rescored.
     */
    public final void onUndo() {
        try {
            switch (owner.writeView.undo()) {
                case -1:
                    try {
                        File f_temp2_withpath = new File(CharacterInfo.getWrittenFilePath(owner.mFontId, owner.mCharacters.get(owner.currentPosition).getIndex()));
                        if (f_temp2_withpath.exists()) {
                            // The message differs by whether the character was already saved,
                            // which undo cannot reverse.
                            ToastUtil.show(R.string.persinalfont_exercise_cannot_cancel);
                        } else {
                            ToastUtil.show(R.string.persinalfont_exercise_no_cancel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 0:
                    owner.mIsWritingBeforeDelayed = false;
                    owner.mBiHuaCountCleard = true;
                    try {
                        owner.clearWritenPreview();
                        owner.writeView.saveOrDeleteWritenBitmap(CharacterInfo.getWrittenFilePath(owner.mFontId,
                                        owner.mCharacters.get(owner.currentPosition).getIndex())
                                , CharacterInfo.getSmallFilePath(owner.mFontId,
                                        owner.mCharacters.get(owner.currentPosition).getIndex()),
                                owner.getSmallPicSize(owner.currentPosition), owner.mBiHuaCountCleard);
                        FontConfig.getInstance().setExerciseCharStoredValue(owner.mFontId, owner.currentPosition, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    owner.mIsWritingBeforeDelayed = true;
                    owner.mBiHuaCountCleard = false;
                    owner.updateWritenPreview();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With unsaved strokes, the character is saved before moving, and on the last character the
     * preview also opens; onDrawFinish(true) never moves past the end. Without them, the last
     * character opens the preview instead of moving.
     */
    public final void onNextChar() {
        owner.writeView.resetNew();
        if (owner.mIsWritingBeforeDelayed) {
            if (owner.currentPosition + 1 >= owner.mCharacters.size()) {
                owner.changePreveState();
                schedulePostDraw();
                owner.showHideRewriteCancel(true);
            }
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (owner.afterWriting(true)) {
                        owner.drawShowJPG();
                    }
                    owner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDrawFinish(true);
                        }
                    });
                }
            });
        } else {
            if (owner.currentPosition + 1 >= owner.mCharacters.size()) {
                owner.changePreveState();
                schedulePostDraw();
                return;
            }
            owner.currentPosition = owner.currentPosition + 1;
            owner.setWritingView(owner.currentPosition);
        }

    }

    /**
     * Mirrors onNextChar: on the first character it shows a message but still saves pending
     * strokes, and onDrawFinish(false) steps back only from a position above 0.
     */
    public final void onPrevChar() {
        owner.writeView.resetNew();
        if (owner.mIsWritingBeforeDelayed) {
            if (owner.currentPosition <= 0) {
                ToastUtil.show(R.string.persinalfont_exercise_already_first);
                owner.showHideRewriteCancel(true);
            }
            WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
                @Override
                public void run() {
                    if (owner.afterWriting(true)) {
                        owner.drawShowJPG();
                    }
                    owner.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDrawFinish(false);
                        }
                    });
                }
            });

        } else {
            if (owner.currentPosition <= 0) {
                ToastUtil.show(R.string.persinalfont_exercise_already_first);
                return;
            }
            owner.currentPosition = owner.currentPosition - 1;
            owner.setWritingView(owner.currentPosition);
        }
    }

    /**
     * File deletion runs on the work thread inside deleteOneChar, while the canvas is reset here
     * at once; canReWrite is cleared first so a second tap does nothing.
     */
    public final void onRewrite() {
        if (!owner.canReWrite) {
            return;
        }
        owner.canReWrite = false;
        owner.deleteOneChar();//删除文件操作在子线程中进行
        owner.writeView.setWritenIsShow(false);
        owner.writeView.setWriteEnable(true);
        owner.writeView.newZi();
        owner.writeView.clear();
        owner.showHideRewriteCancel(false);
        owner.clearWritenPreview();
    }

    /**
     * Saves pending strokes without locking the canvas; in manual mode it only refreshes the page,
     * and in auto mode it also moves to the next character or stops on the last.
     */
    public final void schedulePostDraw() {
        if (!owner.mIsWritingBeforeDelayed) {
            return;
        }
        AppLog.error("", "mIsWritingBeforeDelayed = true");

        WorkThreadRunner.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                if (owner.afterWriting(false)) {
                    owner.drawShowJPG();
                }
                owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.doingSomething = false;
                        owner.writing_preview_imageview.setImageBitmap(owner.mBitmapBackground);
                        if (!owner.auto) {
                            return;
                        }
                        owner.mIsWritingBeforeDelayed = false;
                        if (owner.currentPosition + 1 >= owner.mCharacters.size()) {
                            owner.showHideRewriteCancel(true);
                            owner.canReWrite = true;
                            return;
                        }
                        owner.setWritingView(owner.currentPosition + 1);
                    }
                });
            }
        });
    }

    /**
     * Clears the busy flags and shows the new page before moving; going forward sets
     * currentPosition through setWritingView, going back sets it first. On the last character
     * rewrite is enabled.
     */
    public final void onDrawFinish(boolean next) {
        owner.doingSomething = false;
        owner.mIsWritingBeforeDelayed = false;
        owner.writing_preview_imageview.setImageBitmap(owner.mBitmapBackground);
        AppLog.info(ExerciseWritingActivity.TAG, "MSG_DRAW_FINISH--" + owner.currentPosition);
        if (next) {
            if (owner.currentPosition + 1 < owner.mCharacters.size()) {
                owner.setWritingView(owner.currentPosition + 1);
            }
        } else {
            if (owner.currentPosition > 0) {
                owner.currentPosition = owner.currentPosition - 1;
                owner.setWritingView(owner.currentPosition);
            }
        }
        if (owner.currentPosition + 1 >= owner.mCharacters.size()) {
            owner.showHideRewriteCancel(true);
            owner.canReWrite = true;
        }
    }
}
