/*
 * A full-screen overlay that walks the player through the tutorial one step at a time. Each public
 * show method makes the overlay and its pieces visible, sets the tip text and layout, and hands
 * the frame view a cutout shape and a click listener. The first-line and first-line-complete steps
 * install their own listener, so the first tap moves to a follow-up step. The follow-up to the
 * first-line step animates a finger along points from setFirstLinePointData, so that setter must
 * run first or the finger stays hidden. dismiss and release stop that animation.
 */
package com.prinerex.common.widget.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.garletix.qsbase.common.log.L;

public class GameNoviceGuide extends FrameLayout implements GameRecyclable {
	private float density;
	private TextView tv_desc;
	private View tv_headset_tips;
	private NoviceGuideFrameView frameView;
	private View view_finger;
	private View tv_click_tips;
	private View vg_tips;
	private View iv_boy;
	private ValueAnimator fingerTranslateAnim;

	/**
	 * Holds 100 sampled points along the first stroke, in the coordinates the caller supplied; it
	 * stays null until setFirstLinePointData gets non-empty input.
	 */
	private float[][] firstLinePoint;
	private OnSkipClickListener skipListener;

	public GameNoviceGuide(@NonNull Context context) {
		super(context);
		init();
	}

	public GameNoviceGuide(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GameNoviceGuide(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void hideGuide() {
		setVisibility(GONE);
		if (fingerTranslateAnim != null) {
			fingerTranslateAnim.cancel();
			fingerTranslateAnim = null;
		}
	}

	private void onSkipButtonClick(View v) {
		if (skipListener != null) skipListener.onSkipClicked();
	}

	/**
	 * The one-element lastVal array is shared with the update lambda, so the finger moves only
	 * when the animated index changes. The bounds check guards against a stale or out-of-range
	 * index. The finger is drawn 20 dp left of and 5 dp above each point; at density 2 that is 40
	 * px and 10 px. It becomes visible on the first update after being hidden.
	 */
	private void onFingerAnimUpdate(int[] lastVal, ValueAnimator animation) {
		int curVal = (int) animation.getAnimatedValue();
		if (lastVal[0] != curVal && curVal >= 0 && curVal < firstLinePoint.length) {
			lastVal[0] = curVal;
			view_finger.setX(firstLinePoint[curVal][0] - 20 * density);
			view_finger.setY(firstLinePoint[curVal][1] - 5 * density);
			if (view_finger.getVisibility() != VISIBLE) {
				view_finger.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Hides the whole overlay as well as the headset tip, so a pending delayed call also closes
	 * any step shown during the delay.
	 */
	private void hideHeadsetTips() {
		setVisibility(GONE);
		if (tv_headset_tips != null) tv_headset_tips.setVisibility(GONE);
	}

	private Spanned getSpanned(@StringRes int resId) {
		return getSpanned(getResources().getString(resId));
	}

	/**
	 * Density is cached for the finger offsets. inflate with this as the root attaches the content
	 * to this layout, so every lookup below searches the overlay's own children.
	 */
	private void init() {
		density = getResources().getDisplayMetrics().density;
		View contentView = inflate(getContext(), R.layout.view_game_novice_guide_content, this);
		tv_headset_tips = contentView.findViewById(R.id.tv_headset_tips);
		frameView = contentView.findViewById(R.id.ng_frame);
		iv_boy = contentView.findViewById(R.id.iv_boy);
		tv_desc = contentView.findViewById(R.id.tv_desc);
		vg_tips = contentView.findViewById(R.id.vg_tips);
		tv_click_tips = contentView.findViewById(R.id.tv_click_tips);
		view_finger = contentView.findViewById(R.id.view_finger);
		contentView.findViewById(R.id.tv_skip).setOnClickListener(this::onSkipButtonClick);
	}

	/**
	 * This only takes effect when iv_boy sits in a LinearLayout; with any other parent the call
	 * does nothing.
	 */
	private void setBoyLeft() {
		ViewGroup.LayoutParams params = iv_boy.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).gravity = Gravity.START;
			iv_boy.requestLayout();
		}
	}

	private void setBoyRight() {
		ViewGroup.LayoutParams params = iv_boy.getLayoutParams();
		if (params instanceof LinearLayout.LayoutParams) {
			((LinearLayout.LayoutParams) params).gravity = Gravity.END;
			iv_boy.requestLayout();
		}
	}

	/**
	 * marginTop is in dp and converted to pixels with truncation; for example, 40 at density 3
	 * gives 120 px.
	 */
	private void setContentMarginTop(int marginTop) {
		ViewGroup.LayoutParams params = vg_tips.getLayoutParams();
		if (params instanceof MarginLayoutParams) {
			((MarginLayoutParams) params).topMargin = (int) (marginTop * getResources().getDisplayMetrics().density);
			vg_tips.requestLayout();
		}
	}

	/**
	 * Second half of the first-line step. It clears the click listener so taps no longer advance,
	 * opens the writing-area cutout, and loops the finger along the stroke.
	 */
	private void showFirstLineBeforeTipsNext(final RectF tipsRect) {
		setBoyLeft();
		setContentMarginTop(40);
		Spanned spanned = getSpanned(R.string.challenge_guide_step_d);
		tv_desc.setText(spanned);
		tv_click_tips.clearAnimation();
		tv_click_tips.setVisibility(GONE);

		frameView.setOnClipSpaceClickListener(null);
		frameView.clipRoundRect(tipsRect, 0, 0, false);

		if (firstLinePoint != null && firstLinePoint.length > 0) {
			view_finger.clearAnimation();
			// Indices run from 0 to 99 over 1500 ms, about 15 ms per point, and restart forever
			// until cancelled; the cancel listener then hides the finger.
			fingerTranslateAnim = ValueAnimator.ofInt(0, firstLinePoint.length - 1).setDuration(1500);
			final int[] lastVal = new int[1];
			fingerTranslateAnim.addUpdateListener(animation -> onFingerAnimUpdate(lastVal, animation));
			fingerTranslateAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					view_finger.setVisibility(GONE);
				}
			});
			fingerTranslateAnim.setRepeatMode(ValueAnimator.RESTART);
			fingerTranslateAnim.setRepeatCount(ValueAnimator.INFINITE);
			fingerTranslateAnim.start();
		}
	}

	/**
	 * Reached only from the first tap in showFirstLineCompleteTips; from here the caller's
	 * listener receives the taps.
	 */
	private void showFirstLineCompleteTipsNext(final RectF goalRect, final NoviceGuideFrameView.OnClipSpaceClickListener clickListener) {
		setBoyLeft();
		setContentMarginTop(80);
		Spanned spanned = getSpanned(R.string.challenge_guide_step_f);
		tv_desc.setText(spanned);
		frameView.clipRoundRect(goalRect, 2, 2, true);
		frameView.setOnClipSpaceClickListener(clickListener);
	}

	/**
	 * Posting defers the hide until the current event, often the very click that triggered it, has
	 * finished.
	 */
	public void dismiss() {
		post(this::hideGuide);
	}

	public boolean isShowing() {
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Cancelling fires the cancel listener, which hides the finger.
	 */
	@Override
	public void release() {
		if (frameView != null) frameView.release();
		if (fingerTranslateAnim != null) fingerTranslateAnim.cancel();
	}

	/**
	 * Joins the points into a polyline, then samples 100 positions at 0%, 1%, … 99% of its length.
	 * With a length of 500, samples fall at 0, 5, … 495, so the exact end point is never included.
	 * Null or empty input leaves any earlier samples in place. Each entry needs at least two
	 * values, x and y.
	 */
	public void setFirstLinePointData(float[][] data) {
		if (data != null && data.length != 0) {
			Path path = new Path();
			for (int i = 0; i < data.length; i++) {
				float[] val = data[i];
				if (i == 0) {
					path.moveTo(val[0], val[1]);
				} else {
					path.lineTo(val[0], val[1]);
				}
			}
			PathMeasure baseLinePathMeasure = new PathMeasure();
			baseLinePathMeasure.setPath(path, false);
			float pathLength = baseLinePathMeasure.getLength();
			float[] pos = new float[2];
			float delta = 0.01f;

			firstLinePoint = new float[100][2];
			int index = 0;

			for (int i = 0; i < 100; i++) {
				baseLinePathMeasure.getPosTan(pathLength * i * delta, pos, null);
				firstLinePoint[index][0] = pos[0];
				firstLinePoint[index][1] = pos[1];
				index++;
			}
		}
	}

	public void setOnSkipListener(OnSkipClickListener listener) {
		this.skipListener = listener;
	}

	/**
	 * A corner radius of half the height turns the goal cutout into a pill shape.
	 */
	public void showAfterInkPlate(RectF goalRect, final NoviceGuideFrameView.OnClipSpaceClickListener clickListener) {
		setVisibility(View.VISIBLE);
		vg_tips.setVisibility(VISIBLE);
		frameView.setVisibility(View.VISIBLE);
		tv_desc.setVisibility(VISIBLE);
		tv_click_tips.setVisibility(View.VISIBLE);
		view_finger.setVisibility(GONE);

		setBoyLeft();
		tv_desc.setText(R.string.challenge_guide_step_h);
		frameView.clipRoundRect(goalRect, goalRect.height() / 2, goalRect.height() / 2, true);
		frameView.setOnClipSpaceClickListener(clickListener);
	}

	/**
	 * The old cutout is cleared and the background reset before a circle of half the goal width is
	 * cut around the goal's center.
	 */
	public void showBeforeInkPlate(RectF goalRect, final NoviceGuideFrameView.OnClipSpaceClickListener clickListener) {
		setVisibility(View.VISIBLE);
		vg_tips.setVisibility(VISIBLE);
		frameView.clipRect(null);
		frameView.setVisibility(View.VISIBLE);
		tv_desc.setVisibility(VISIBLE);
		tv_click_tips.setVisibility(View.VISIBLE);
		view_finger.setVisibility(GONE);

		Spanned spanned = getSpanned(R.string.challenge_guide_step_g);
		tv_desc.setText(spanned);
		frameView.resetBackgroundColor();
		frameView.clipCircle(goalRect.centerX(), goalRect.centerY(), goalRect.width() / 2, true);
		setContentMarginTop(170);
		setBoyRight();
		frameView.setOnClipSpaceClickListener(clickListener);
	}

	/**
	 * 笔配色成功 引导用户写第一句话
	 *
	 * @param tipsRect  手写板的位置
	 */
	public void showFirstLineBeforeTips(RectF guideRect, final RectF tipsRect, final NoviceGuideFrameView.OnClipSpaceClickListener listener) {
		// Either kind of tap first moves to the follow-up step, then forwards to the caller's
		// listener, passing frameView rather than the view argument.
		if (L.isEnable()) L.i("ChallengeNoviceGuide", "showFirstLineBeforeTips...........");
		setVisibility(View.VISIBLE);
		vg_tips.setVisibility(VISIBLE);
		frameView.setVisibility(View.VISIBLE);
		tv_click_tips.setVisibility(View.VISIBLE);

		setBoyLeft();
		setContentMarginTop(130);
		tv_desc.setText(R.string.challenge_guide_step_c);
		frameView.clipRoundRect(guideRect, 0, 0, true);
		frameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
			@Override
			public void onClipInnerClick(NoviceGuideFrameView view) {
				showFirstLineBeforeTipsNext(tipsRect);
				if (listener != null) listener.onClipInnerClick(frameView);
			}

			@Override
			public void onClipOutClick(NoviceGuideFrameView view) {
				showFirstLineBeforeTipsNext(tipsRect);
				if (listener != null) listener.onClipOutClick(frameView);
			}
		});
	}

	/**
	 * 手写完第一句 返回时显示提示
	 *
	 * @param goalRect 目标位置
	 */
	public void showFirstLineCompleteTips(final RectF goalRect, final NoviceGuideFrameView.OnClipSpaceClickListener listener) {
		// Stops the finger loop left running by the first-line step; its cancel listener hides the
		// finger too.
		if (fingerTranslateAnim != null) fingerTranslateAnim.cancel();
		view_finger.setVisibility(GONE);
		setVisibility(View.VISIBLE);
		vg_tips.setVisibility(VISIBLE);
		frameView.setVisibility(View.VISIBLE);
		tv_click_tips.setVisibility(View.VISIBLE);

		setBoyRight();
		setContentMarginTop(40);
		Spanned spanned = getSpanned(R.string.challenge_guide_step_e);
		tv_desc.setText(spanned);
		frameView.clipRect(null);
		// Any tap swaps in the follow-up step, which installs the caller's listener for later
		// taps.
		frameView.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
			@Override
			public void onClipInnerClick(NoviceGuideFrameView view) {
				showFirstLineCompleteTipsNext(goalRect, listener);
			}

			@Override
			public void onClipOutClick(NoviceGuideFrameView view) {
				showFirstLineCompleteTipsNext(goalRect, listener);
			}
		});
	}

	public void showHeadsetTips() {
		setVisibility(View.VISIBLE);
		tv_headset_tips.setVisibility(View.VISIBLE);
		vg_tips.setVisibility(GONE);
		frameView.setVisibility(GONE);
		view_finger.setVisibility(GONE);

		// The tip hides itself after 2000 ms together with the whole overlay.
		tv_headset_tips.postDelayed(this::hideHeadsetTips, 2000);
	}

	/**
	 * Changes only the text and the listener; the visibility and cutout stay as they were.
	 */
	public void showPenSettingTips(NoviceGuideFrameView.OnClipSpaceClickListener listener) {
		String text = getResources().getString(R.string.challenge_guide_step_a);
		tv_desc.setText(getSpanned(text));
		frameView.setOnClipSpaceClickListener(listener);
	}

	/**
	 * Uses the compact HTML mode on API 24 and later, and the single-argument legacy parser on
	 * earlier versions.
	 */
	private Spanned getSpanned(String html) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
		} else {
			return Html.fromHtml(html);
		}
	}

	public interface OnSkipClickListener {
		void onSkipClicked();
	}
}
