/*
 * Shows a small red rounded label with white text over a corner or the centre of another view.
 * When built with a target, the first show lifts the target out of its parent and puts a
 * FrameLayout in its slot, using the target's layout params; the target fills the frame and the
 * badge sits on top. Later shows only refresh gravity and margins and make the badge visible, so
 * position and margin changes apply on the next show.
 */
package com.prinerex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在另一个 View 的一角显示数字，show 显示、hide 隐藏。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Null when built from XML or the context-only constructor; then show never moves any view,
     * and gravity and margins apply only if the badge's parent already gives it FrameLayout
     * params.
     */
    private View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    /**
     * Pixels, not dp; show applies each to both sides of its axis, so they push the badge in from
     * whichever edge the gravity picks.
     */
    private int marginH;
    private int marginV;
    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // dp truncates to whole pixels: at density 1.5, dp(4) gives 6 px and dp(8) gives 12 px.
        // The vertical padding stays 0, so the height follows the text.
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.marginH = horizontal;
        this.marginV = vertical;
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    /** Puts the target and the badge into one frame, where the target stood. */
    private void attach() {
        // The getParent check makes the move happen only once: after the first attach the badge
        // sits in the frame, and later calls return here.
        if (target == null || getParent() != null) return;
        ViewParent parent = target.getParent();
        if (!(parent instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) parent;
        // Index and params are taken before removeView, so the frame takes the exact slot and size
        // the target had.
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        group.removeView(target);
        FrameLayout frame = new FrameLayout(getContext());
        group.addView(frame, index, lp);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
    }

    private int gravity() {
        switch (badgePosition) {
            case POSITION_TOP_LEFT: return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT: return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT: return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER: return Gravity.CENTER;
            // Any value outside the four other constants lands here, the same as
            // POSITION_TOP_RIGHT.
            default: return Gravity.TOP | Gravity.RIGHT;
        }
    }

    public void show() {
        attach();
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
            lp.gravity = gravity();
            lp.setMargins(marginH, marginV, marginH, marginV);
            setLayoutParams(lp);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
