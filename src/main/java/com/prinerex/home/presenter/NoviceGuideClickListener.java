/*
 * Handles taps on the novice guide overlay. A tap inside the clipped area starts the challenge
 * through the presenter, and taps outside move the guide through steps stored as the frame's tag:
 * "0", "1", then "2". The step from "1" to "2" hides the click tip, rounds the clip around rect
 * and places an animated finger at its centre.
 */
package com.prinerex.home.presenter;

import android.graphics.RectF;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.home.HomeActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.util.AppUtils;

public class NoviceGuideClickListener implements NoviceGuideFrameView.OnClipSpaceClickListener {
    public final GameHomePresenter presenter;
    public final TextView descView;
    public final View clickTipsView;
    public final RectF rect;
    public final View fingerView;

    public NoviceGuideClickListener(GameHomePresenter presenter, TextView descView, View clickTipsView, RectF rect, View fingerView) {
        this.presenter = presenter;
        this.descView = descView;
        this.clickTipsView = clickTipsView;
        this.rect = rect;
        this.fingerView = fingerView;
    }

    @Override
    public void onClipInnerClick(NoviceGuideFrameView frameView) {
        // Ignores rapid repeated taps, and starts only when hosted by HomeActivity.
        if (!AppUtils.isFastClick()) {
            FragmentActivity activity = presenter.getView().getActivity();
            if (activity instanceof HomeActivity) {
                presenter.startChallenge();
            }
        }
    }

    @Override
    public void onClipOutClick(NoviceGuideFrameView frameView) {
        // Every outside tap also selects the home tab.
        presenter.showMainFragment();
        // Once the tag is "2", further outside taps only switch the tab.
        if ("0".equals(frameView.getTag())) {
            frameView.setTag("1");
            String newText = QsHelper.getString(R.string.home_guide_1);
            Spanned spanned = presenter.getSpanned(newText);
            descView.setText(spanned);
        } else if ("1".equals(frameView.getTag())) {
            clickTipsView.clearAnimation();
            clickTipsView.setVisibility(View.GONE);

            frameView.setTag("2");
            String newText = QsHelper.getString(R.string.home_guide_2);
            Spanned spanned = presenter.getSpanned(newText);
            descView.setText(spanned);

            //圆角背景
            frameView.clipRoundRect(rect, rect.height() / 2, rect.height() / 2, true);
            //手指
            fingerView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = fingerView.getLayoutParams();
            // Only margin layouts take the offset. The finger's top-left goes to the rect centre,
            // for example (140, 340) for the bounds (40, 300, 240, 380).
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins((int) rect.centerX(), (int) rect.centerY(), 0, 0);
            }
            //装载动画
            Animation animation = AnimationUtils.loadAnimation(fingerView.getContext(), R.anim.anim_challenge_guide_finger);
            fingerView.startAnimation(animation);
        }
    }
}
