/*
 * Pull-to-refresh header that shows one centred image and responds to the PtrUIHandler callbacks.
 * While the user pulls, the image is a WaterDrawable built from the first frame of an animation
 * drawable and given the pull ratio. Once the pull reaches the refresh threshold, the animation
 * drawable is shown, and it is started when refresh begins. isRefreshBegin is set in the begin
 * callback and cleared in prepare and reset; it decides whether position changes swap images or
 * fade the icon.
 */
package com.prinerex.common.widget.refreshHeader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinerex.R;
import com.garletix.qsbase.common.widget.ptr.PtrFrameLayout;
import com.garletix.qsbase.common.widget.ptr.PtrUIHandler;
import com.garletix.qsbase.common.widget.ptr.indicator.PtrIndicator;

import app.common.widget.refresh.drawable.WaterDrawable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class DrinkTeaRefreshHeader extends FrameLayout implements PtrUIHandler {
    
    public static final int              DISMISS_TYPE_NONE      = 0;
    public static final int              DISMISS_TYPE_TRANSLATE = 1;
    public static final int              DISMISS_TYPE_FADE_OUT  = 2;
    /**
     * In dp; used both for the icon size and as the default header height.
     */
    private static final int             iconHeight             = 60;
    
    private ImageView                    ivRefresh;
    private AnimationDrawable            animationDrawable;
    private WaterDrawable                waterDrawable;
    private boolean                      isRefreshBegin;
    
    /**
     * In dp and converted to pixels in onMeasure; setHeaderHeight takes dp as well.
     */
    private int                          headerHeight           = DrinkTeaRefreshHeader.iconHeight;
    private int                          mDismissType           = DISMISS_TYPE_FADE_OUT;
    
    public DrinkTeaRefreshHeader(Context context) {
        super(context);
        initView();
    }
    
    public DrinkTeaRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    public DrinkTeaRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    
    public boolean isReleaseState;
    
    /**
     * Creates the ImageView once and returns the same instance afterwards; it is a square
     * iconHeight dp on each side, anchored to the bottom centre.
     */
    private View getHeaderView() {
        if (ivRefresh == null) {
            int width = (int) (iconHeight * getResources().getDisplayMetrics().density);
            LayoutParams lp = new LayoutParams(width, width);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            ivRefresh = new ImageView(getContext());
            ivRefresh.setScaleType(ImageView.ScaleType.FIT_XY);
            ivRefresh.setLayoutParams(lp);
        }
        return ivRefresh;
    }
    
    private void initView() {
        // Frame 0 of the animation is passed to WaterDrawable as its source.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.loadingrefersh_higher);
        final Drawable drawable = animationDrawable.getFrame(0);
        waterDrawable = new WaterDrawable(drawable);
        addView(getHeaderView());
    }
    
    /**
     * Swaps drawables only when the triggered state flips, so per-frame position callbacks don't
     * keep setting the same drawable.
     */
    private void setDrawableWhenTriggeredPosition(boolean isTriggeredPosition) {
        if (isTriggeredPosition) {
            if (!isReleaseState) {
                isReleaseState = true;
                ivRefresh.setImageDrawable(animationDrawable);
            }
        } else {
            if (isReleaseState) {
                isReleaseState = false;
                ivRefresh.setImageDrawable(waterDrawable);
            }
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the header to exactly headerHeight dp tall, whatever the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (headerHeight * getResources().getDisplayMetrics().density), MeasureSpec.EXACTLY));
    }
    
    @Override
    public void onUIReset(PtrFrameLayout frame) {
        isRefreshBegin = false;
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        if (ivRefresh != null) {
            ivRefresh.setImageDrawable(waterDrawable);
            // Restores full opacity after a fade-out dismiss lowered it during refresh.
            if (mDismissType == DISMISS_TYPE_FADE_OUT) {
                ivRefresh.setAlpha(1.0f);
            }
        }
    }
    
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        isRefreshBegin = false;
        // Stops the animation only if it is still running.
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (ivRefresh != null) {
            ivRefresh.setImageDrawable(waterDrawable);
        }
    }
    
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        isRefreshBegin = true;
        if (ivRefresh != null && animationDrawable != null) {
            ivRefresh.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }
    
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    
    
    }
    
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Hidden headers ignore position updates.
        if (getVisibility() != VISIBLE) return;
        
        // Caps the pull percent at the refresh threshold ratio. Example with a threshold of 1.2: a
        // pull at 1.5 gives 1.2, which equals the threshold, so the animation image shows; a pull
        // at 0.8 gives 0.8 and the water image stays. The equality test is exact because min
        // returns one of its two inputs unchanged.
        float currentPer = Math.min(ptrIndicator.getRatioOfHeaderToHeightRefresh(), ptrIndicator.getCurrentPercent());
        if (ivRefresh != null && waterDrawable != null) {
            if (!isRefreshBegin) {
                setDrawableWhenTriggeredPosition(currentPer == ptrIndicator.getRatioOfHeaderToHeightRefresh());
            } else if (mDismissType == DISMISS_TYPE_FADE_OUT) {
                // While refreshing with fade-out dismissal, alpha follows the capped pull percent
                // as the header moves.
                ivRefresh.setAlpha(currentPer);
            }
            waterDrawable.setRatio(currentPer);
        }
    }
    
    public void setHeaderHeight(int height) {
        headerHeight = height;
    }
    
    /**
     * 下拉到顶部时的收起样式
     *
     * @param dismissType 0:无 ,1:平移收起 ,2:淡出收起
     */
    public void setHeaderDismissType(@DrinkTeaRefreshHeader.TypeDefine int dismissType) {
        // Stores the value as given; only DISMISS_TYPE_FADE_OUT changes behaviour in this class.
        mDismissType = dismissType;
    }
    
    /**
     * Parameter marker for dismiss types, kept in class files but not at runtime; it declares no
     * elements, and nothing here checks values against it.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.PARAMETER)
    public @interface TypeDefine {
    }
}
