/*
 * Handles taps on the copy-writing controls and moves between characters by changing state held on
 * the main fragment and its activity: the doingSomething, mIsWritingBeforeDelayed, canReWrite and
 * mBiHuaCountCleard flags, mCharacters and mCurrentPosition. onClick drops fast repeat taps, taps
 * while the fragment is busy and, in auto mode, taps while strokes are unsaved, then dispatches by
 * view id. When strokes are unsaved, next and previous hand off to NextCharTask or
 * PreviousCharTask on a worker thread. Otherwise they change mCurrentPosition themselves and call
 * setWritingView. advance clears the flags, refreshes the preview and moves to the neighbouring
 * character.
 */
package com.prinerex.function.writing.fragment;

import android.view.View;

import com.prinerex.R;
import com.prinerex.old.dao.FontCharacterInfo;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.common.AppLog;
import app.common.FontConfig;
import app.common.WorkThreadRunner;
import app.util2.AppUtil;

import java.io.File;

public class ControlClickListener implements View.OnClickListener {
    public final CopyWritingMainFragment mainFragment;

    public ControlClickListener(CopyWritingMainFragment mf) {
        this.mainFragment = mf;
    }

    /**
     * Static entry that only forwards to advance on the given listener.
     */
    public static void callAdvance(ControlClickListener listener, boolean isAdvance) {
        listener.advance(isAdvance);
    }

    @Override
    public void onClick(View view) {
        if (AppUtil.isFastClick()) return;
        // doingSomething marks an operation in progress; every control tap is logged and ignored
        // until advance clears it.
        if (mainFragment.doingSomething) {
            AppLog.error("", "OnClickListener  doSomething = true");
            return;
        }
        // Auto mode with unsaved strokes blocks every button, audio included, with a toast.
        if (mainFragment.mIsWritingBeforeDelayed && mainFragment.auto) {
            QsToast.show(R.string.str_writing_not_deal_over);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_audio_ctrl:
                if (mainFragment.btn_audio_ctrl.isPlaying()) {
                    mainFragment.btn_audio_ctrl.setPlaying(false);
                    mainFragment.mMusicHelper.pause();
                } else {
                    mainFragment.btn_audio_ctrl.setPlaying(true);
                    mainFragment.mMusicHelper.resume();
                }
                break;
            case R.id.writing_pre:
                previous();
                break;
            case R.id.writing_next:
                next();
                break;
            case R.id.tv_writing_ctrl:
                // The button is routed by comparing its visible label with the literal "重写", so
                // changing that label text elsewhere switches the button to undo.
                if (mainFragment.tv_writing_ctrl.getText().toString().equals("重写")) {
                    rewrite();
                } else {
                    undo();
                }
                break;
            case R.id.writing_settings:
                mainFragment.showHideArgsMenu();
                break;
            case R.id.writing_preview_replay:
                mainFragment.mCopyWritingActivity.goToReply();
                break;
        }
    }

    /**
     * 撤销笔画
     */
    public final void undo() {
        try {
            // Return codes, per the case comments: 0 removes all strokes, 1 removes one, -1 means
            // nothing to undo; any other value does nothing.
            switch (mainFragment.writeView.undo()) {
                case 0://撤销全部笔画
                    mainFragment.mIsWritingBeforeDelayed = true;
                    mainFragment.mBiHuaCountCleard = true;
                    mainFragment.clearWritenPreview();
                    // Passes the large and small image paths of the current character, the small
                    // size and the cleared flag just set to true.
                    mainFragment.writeView.saveOrDeleteWritenBitmap(FontCharacterInfo.getWritenImage(mainFragment.mFontId, mainFragment.mCopyWritingActivity.mCharacters.get(mainFragment.mCopyWritingActivity.mCurrentPosition).getN_character_id()),
                            FontCharacterInfo.getWritenSmallImage(mainFragment.mFontId, mainFragment.mCopyWritingActivity.mCharacters.get(mainFragment.mCopyWritingActivity.mCurrentPosition).getN_character_id()), mainFragment.getSmallPicSize(mainFragment.mCopyWritingActivity.mCurrentPosition), mainFragment.mBiHuaCountCleard);

                    // After every stroke is undone, -1 is stored as the exercise value for this
                    // font and position.
                    FontConfig.getInstance().setExerciseStoredValue(mainFragment.mFontId, mainFragment.mCopyWritingActivity.mCurrentPosition, -1);
                    break;

                case 1://撤销一笔成功
                    mainFragment.mIsWritingBeforeDelayed = true;
                    mainFragment.mBiHuaCountCleard = false;
                    mainFragment.updateWritenPreview();
                    break;

                case -1: //没有可撤销的笔画
                    // With no strokes to undo, the saved image file decides the response: if it
                    // exists the rewrite/cancel controls are shown, otherwise only a toast.
                    File file = new File(FontCharacterInfo.getWritenImage(mainFragment.mFontId, mainFragment.mCopyWritingActivity.mCharacters.get(mainFragment.mCopyWritingActivity.mCurrentPosition).getN_character_id()));
                    if (file.exists()) {
                        QsToast.show(R.string.str_writing_not_completed);
                        mainFragment.showHideRewriteCancel(true);
                    } else {
                        QsToast.show(R.string.str_writing_rewrite);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到下一个字
     */
    public final void next() {
        // A null list returns before resetNew runs; previous has no such check.
        if (mainFragment.mCopyWritingActivity.mCharacters == null) return;
        mainFragment.writeView.resetNew();

        if (mainFragment.mIsWritingBeforeDelayed) {
            // With unsaved strokes on the last character (size 5, position 4: 5 >= 5), the preview
            // opens and rewrite/cancel shows, yet NextCharTask is still scheduled because nothing
            // returns.
            if ((mainFragment.mCopyWritingActivity.mCurrentPosition + 1) >= mainFragment.mCopyWritingActivity.mCharacters.size()) {
                mainFragment.mCopyWritingActivity.doPreview();
                AppLog.error("", "  showHideRewriteCancel   true 1");
                mainFragment.showHideRewriteCancel(true);
            }
            WorkThreadRunner.getInstance().runOnWorkThread(new NextCharTask(this));
        } else {
            // With nothing unsaved, the last character opens the preview and stays put.
            if (mainFragment.mCopyWritingActivity.mCurrentPosition + 1 >= mainFragment.mCopyWritingActivity.mCharacters.size()) {
                mainFragment.mCopyWritingActivity.doPreview();
                return;
            }

            mainFragment.mCopyWritingActivity.mCurrentPosition += 1;
            mainFragment.setWritingView(mainFragment.mCopyWritingActivity.mCurrentPosition);
        }
    }

    /**
     * 切换到上一个字
     */
    public final void previous() {
        mainFragment.writeView.resetNew();
        if (mainFragment.mIsWritingBeforeDelayed) {
            // As in next, position 0 shows the toast and rewrite/cancel but still schedules
            // PreviousCharTask.
            if (mainFragment.mCopyWritingActivity.mCurrentPosition <= 0) {
                QsToast.show(R.string.str_writing_first_font);
                mainFragment.showHideRewriteCancel(true);
                AppLog.error("", "  showHideRewriteCancel   true 2");
            }
            WorkThreadRunner.getInstance().runOnWorkThread(new PreviousCharTask(this));
        } else {
            if (mainFragment.mCopyWritingActivity.mCurrentPosition <= 0) {
                QsToast.show(R.string.str_writing_first_font);
                return;
            }
            mainFragment.mCopyWritingActivity.mCurrentPosition -= 1;
            mainFragment.setWritingView(mainFragment.mCopyWritingActivity.mCurrentPosition);
        }
    }

    public final void rewrite() {
        // canReWrite is a one-shot gate: cleared here so repeated taps do nothing; advance sets it
        // back to true only in its end-of-list case.
        if (!mainFragment.canReWrite) return;
        mainFragment.canReWrite = false;
        // Deletes the saved character, then hides the written overlay, enables writing, starts a
        // new character and clears both the canvas and the preview.
        mainFragment.deleteOneChar();
        mainFragment.writeView.setWritenIsShow(false);
        mainFragment.writeView.setWriteEnable(true);
        mainFragment.writeView.newZi();
        mainFragment.writeView.clear();
        mainFragment.clearWritenPreview();
        mainFragment.showHideRewriteCancel(false);
        AppLog.error("", "  showHideRewriteCancel   false 3");
    }

    /**
     * 保存完成后切换到相邻的字
     */
    public final void advance(boolean isAdvance) {
        // Clearing both flags first lets onClick accept taps again and puts next and previous back
        // on their direct path.
        mainFragment.doingSomething = false;
        mainFragment.mIsWritingBeforeDelayed = false;

        mainFragment.mCopyWritingActivity.refreshPreview(false);

        if (isAdvance) {
            // Passes the neighbouring index to setWritingView without changing mCurrentPosition
            // here; with size 5 and position 4, forward does nothing.
            if (mainFragment.mCopyWritingActivity.mCurrentPosition + 1 < mainFragment.mCopyWritingActivity.mCharacters.size())
                mainFragment.setWritingView(mainFragment.mCopyWritingActivity.mCurrentPosition + 1);
        } else {
            if (mainFragment.mCopyWritingActivity.mCurrentPosition > 0)
                mainFragment.setWritingView(mainFragment.mCopyWritingActivity.mCurrentPosition - 1);
        }
        // True only when mCurrentPosition is at or beyond mCharacters.size(), for example size 5
        // and position 5; rewrite/cancel then shows and rewrite is allowed again.
        if (mainFragment.mCopyWritingActivity.mCurrentPosition + 1 > mainFragment.mCopyWritingActivity.mCharacters.size()) {
            mainFragment.showHideRewriteCancel(true);
            mainFragment.canReWrite = true;
        }
    }
}
