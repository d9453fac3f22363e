/*
 * Drives the tutorial for a game session as a numbered state machine and shows each step on a
 * GameNoviceGuide overlay. Game callbacks arrive in order: pen setting, line timing, touch up, ink
 * plate start and ink plate end. Each one advances guideState only from the state just before it;
 * otherwise it falls through to normal play, such as resuming music or showing the ink plate at
 * once. Skipping opens a confirm dialog, then runs a task on the HTTP thread pool. That path calls
 * the skip endpoint, and on success clears the game and returns to the home screen.
 */
package com.prinerex.common.widget.game;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewStub;

import com.prinerex.R;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.home.HomeActivity;
import com.garletix.annotation.thread.ThreadPoint;
import com.garletix.annotation.thread.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvvm.MvIView;
import com.garletix.qsbase.plugin.threadpoll.QsThreadPollHelper;

import app.core.common.event.GameHomeEventAlpha;
import game.calculator.NoviceGuideTask;
import i.d.game.GameChallengeManager;

import java.util.List;

public class GameNoviceGuideControl {
	public final GameNoviceGuide noviceGuide;
	public final GameData gameData;
	public final GameMainView mainView;
	public int guideState;

	/**
	 * Inflating the stub replaces it in the view tree with the overlay, so each main view should
	 * build only one controller.
	 */
	public GameNoviceGuideControl(GameMainView mainView, GameData gameData) {
		if (L.isEnable()) L.i("GameNoviceGuideControl", "enableNoviceGuide..........guideState:" + guideState);
		this.mainView = mainView;
		this.gameData = gameData;
		ViewStub vsNoviceGuide = mainView.findViewById(R.id.vs_novice_guide_game);
		this.noviceGuide = (GameNoviceGuide) vsNoviceGuide.inflate();
		this.noviceGuide.setOnSkipListener(() -> showSkipDialog());
	}

	/**
	 * Returns window coordinates. For example, a 50×30 view at (100, 200) gives (100, 200, 150,
	 * 230). A null view gives an empty rect at the origin.
	 */
	public final RectF getViewRect(View view) {
		if (view != null) {
			int[] ints = new int[2];
			view.getLocationInWindow(ints);
			return new RectF(ints[0], ints[1], ints[0] + view.getWidth(), ints[1] + view.getHeight());
		} else {
			return new RectF();
		}
	}

	public boolean isInkPlateCompleted() {
		return guideState == 6;
	}

	public boolean isShowing() {
		return noviceGuide.isShowing();
	}

	/**
	 * The value 1 is the confirm button set up in showSkipDialog; 0, cancel, does nothing.
	 */
	private void onSkipDialogResult(int which) {
		if (which == 1) skipOnHttpThread();
	}

	/**
	 * Only in state 5 does this show the final ink tip. Any tap then either posts the game-over
	 * event, if the last line of the last word has gone, or resumes the music. This assumes at
	 * least one word with at least one line.
	 */
	public void onInkPlateCompleted() {
		if (guideState == 5) {
			guideState = 6;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onInkPlateCompletedGuide......guideState:" + guideState);

			RectF goalRect = getViewRect(mainView.goalsView);
			noviceGuide.showAfterInkPlate(goalRect, new NoviceGuideFrameView.SimpleClipSpaceClickListener() {
				@Override
				public void onClipInnerClick(NoviceGuideFrameView view) {
					onClipClick();
				}

				@Override
				public void onClipOutClick(NoviceGuideFrameView view) {
					onClipClick();
				}

				private void onClipClick() {
					noviceGuide.dismiss();
					List<GameData.ModelWord> words = gameData.words;
					List<GameData.ModelLine> lines = words.get(words.size() - 1).lines;
					boolean lastLine = lines.get(lines.size() - 1).hasGone;

					if (lastLine) {
						if (L.isEnable()) L.i("GameNoviceGuideControl", "onClipClick.....lastLine:true");
						mainView.callbackRunnable.postOverEvent();
					} else {
						if (L.isEnable()) L.i("GameNoviceGuideControl", "onClipClick.....lastLine:false");
						if (mainView.mediaPlayer != null) mainView.mediaPlayer.resume();
					}
				}
			});
		} else {
			if (mainView.mediaPlayer != null) mainView.mediaPlayer.resume();
		}
	}

	/**
	 * In state 4 the ink-plate display is held back until a tap outside the circle around the ink
	 * icon; only that callback is overridden here. In any other state the combo and plate are
	 * shown at once with the same arguments.
	 */
	public void onInkPlateStarted(final int combo, final int deltaScore, final int linesScore, final int linesWithNoCompensation, final int completedEffectIndex) {
		if (guideState == 4) {
			guideState = 5;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onInkPlateStartedGuide......guideState:" + guideState);

			RectF goalRect = getViewRect(mainView.ink_icon);
			noviceGuide.showBeforeInkPlate(goalRect, new NoviceGuideFrameView.SimpleClipSpaceClickListener() {
				@Override
				public void onClipOutClick(NoviceGuideFrameView view) {
					noviceGuide.dismiss();
					mainView.ink_icon.setInkCombo(combo);
					int[] location = mainView.ink_icon.getLocation();
					mainView.getInkPlateView().show(deltaScore, linesScore, gameData.maxScore, linesWithNoCompensation, completedEffectIndex, location);
				}
			});
		} else {
			mainView.ink_icon.setInkCombo(combo);
			int[] location = mainView.ink_icon.getLocation();
			mainView.getInkPlateView().show(deltaScore, linesScore, gameData.maxScore, linesWithNoCompensation, completedEffectIndex, location);
		}
	}

	public final void closeLoading() {
		Activity activity = QsHelper.getScreenHelper().currentActivity();
		if (activity instanceof MvIView) {
			((MvIView) activity).loadingClose();
		}
	}

	/**
	 * The first step starts 200 ms after the first line's start time, the second 100 ms before the
	 * second line's start time. Calls that land earlier leave the state unchanged.
	 */
	public void onLineCome(int currentSyncTime) {
		if (guideState == 1 && currentSyncTime >= gameData.firstLineStartTime + 200) {
			guideState = 2;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onLineComeGuide(A)......guideState:" + guideState);

			mainView.pauseMusic();
			mainView.calculator.setGuideMode(true);
			mainView.handWriteView.setWriteEnable(true);

			RectF handWriteRect = getViewRect(mainView.gameTopView.getLineTranslateView());
			RectF handRect = getViewRect(mainView.handWriteView);

			GameData.ModelWord modelWord = gameData.words.get(0);
			RectF guideRect = getViewRect(mainView.guideView);
			// Scales base points from canvas units to the guide view. For example, a width of 600
			// with canvasSize 300 gives scale 2, so point (10, 20) with guide origin (50, 100)
			// maps to (70, 140).
			float scale = guideRect.width() / gameData.baseData.canvasSize;
			GameData.ModelLine modelLine = modelWord.lines.get(0);
			int count = modelLine.baseLine.basePoints.size();
			float[][] data = new float[count][2];
			for (int i = 0; i < count; i++) {
				GameBaseData.ModelBasePoint modelBasePoint = modelLine.baseLine.basePoints.get(i);
				data[i][0] = modelBasePoint.point_x * scale + guideRect.left;
				data[i][1] = modelBasePoint.point_y * scale + guideRect.top;
			}
			noviceGuide.setFirstLinePointData(data);

			noviceGuide.showFirstLineBeforeTips(handWriteRect, handRect, new NoviceGuideFrameView.SimpleClipSpaceClickListener() {
				@Override
				public void onClipOutClick(NoviceGuideFrameView view) {
					mainView.guideView.resume();
				}
			});

		} else if (guideState == 3 && currentSyncTime >= gameData.secondLineStartTime - 100) {
			guideState = 4;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onLineComeGuide(B)......guideState:" + guideState);

			mainView.pauseMusic();
			RectF inkRect = mainView.gameTopView.getStarRect();
			noviceGuide.showFirstLineCompleteTips(inkRect, new NoviceGuideFrameView.SimpleClipSpaceClickListener() {
				@Override
				public void onClipInnerClick(NoviceGuideFrameView view) {
					if (mainView.mediaPlayer != null) mainView.mediaPlayer.resume();
					noviceGuide.dismiss();
				}

				@Override
				public void onClipOutClick(NoviceGuideFrameView view) {
					if (mainView.mediaPlayer != null) mainView.mediaPlayer.resume();
					noviceGuide.dismiss();
				}
			});
		}
	}

	/**
	 * Only the first call shows the pen tip and starts the pen view with false; later calls start
	 * it with true. Under the guide, the countdown waits for a tap outside the cutout, and only if
	 * the pen view is still showing.
	 */
	public void onPenSetting() {
		if (guideState == 0) {
			guideState = 1;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onPenSettingGuide..........guideState:" + guideState);

			mainView.calculator.setGuideState(6);
			noviceGuide.showPenSettingTips(new NoviceGuideFrameView.SimpleClipSpaceClickListener() {
				@Override
				public void onClipOutClick(NoviceGuideFrameView view) {
					noviceGuide.setVisibility(View.GONE);
					//笔配色成功点击继续 才开始倒数
					if (mainView.isPenSettingViewShowing()) {
						mainView.penSettingView.startCountDown();
					}
				}
			});
			mainView.penSettingView.start(false);
		} else {
			mainView.penSettingView.start(true);
		}
	}

	/**
	 * Only next states 1 or 3 move the guide from 2 to 3, which resumes the music and hides the
	 * overlay.
	 */
	public void onTouchUp(int nextState) {
		if (guideState == 2 && (nextState == 1 || nextState == 3)) {
			guideState = 3;
			if (L.isEnable()) L.i("GameNoviceGuideControl", "onTouchUpGuide......guideState:" + guideState);

			if (mainView.mediaPlayer != null) mainView.mediaPlayer.resume();
			noviceGuide.dismiss();
		}
	}

	public void release() {
		noviceGuide.release();
	}

	/**
	 * Uses the request's returned model directly. On success it posts the home event, releases the
	 * challenge manager and pops every activity except HomeActivity; on failure it shows a
	 * network-error toast. Loading is closed in both cases.
	 */
	public void skipNoviceGuide() {
		showLoading();
		BaseModel model = QsHelper.getHttpHelper().create(GameHttp.class).skipNoviceGuide();
		if (model != null && model.isResponseOk()) {
			QsHelper.eventPost(new GameHomeEventAlpha());
			GameChallengeManager.releaseInstance();
			QsHelper.getScreenHelper().popAllActivityExceptMain(HomeActivity.class);
		} else {
			QsToast.show(R.string.network_error);
		}
		closeLoading();
	}

	public void showHeadsetTips() {
		if (L.isEnable()) L.i("GameNoviceGuideControl", "showHeadsetTips..........");
		noviceGuide.showHeadsetTips();
	}

	public final void showLoading() {
		Activity activity = QsHelper.getScreenHelper().currentActivity();
		if (activity instanceof MvIView) {
			((MvIView) activity).loading(false);
		}
	}

	/**
	 * The button ids 0 and 1 are what onSkipDialogResult receives.
	 */
	public final void showSkipDialog() {
		CommonDialog.Builder createBuilder = CommonDialog.createBuilder();
		createBuilder.setMessage(R.string.skip_novice_guide_tips);
		createBuilder.setSecondButton(0, "取消");
		createBuilder.setThirdButton(1, "确定");
		createBuilder.setItemClickListener(which -> onSkipDialogResult(which));
		createBuilder.showInCurrentActivity();
	}

	@ThreadPoint(ThreadType.HTTP)
	public final void skipOnHttpThread() {
		// Hands this controller to a NoviceGuideTask on the HTTP thread pool.
		QsThreadPollHelper.runOnHttpThread(new NoviceGuideTask(this));
	}

	public interface OnNoviceGuideSkipListener {

		void onSkip(int position);
	}
}
