/*
 * Starts a frame animation as soon as it is set as the image, by either setter. Stops it when the
 * view leaves the window.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that plays its frames: a frame animation set on it starts at once, and stops when the
 * view leaves the window.
 */
public class FrameAnimImageView extends AppCompatImageView {

    public FrameAnimImageView(Context context) {
        super(context);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // An AnimationDrawable does not play on its own once set, so it is started here. Other
        // drawables are shown as they are.
        if (drawable instanceof AnimationDrawable) ((AnimationDrawable) drawable).start();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // The drawable is read back after super so the animation is started whichever way the
        // resource reaches the view.
        if (getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) getDrawable()).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping before super ends the frame callbacks once the view is off screen.
        if (getDrawable() instanceof AnimationDrawable) ((AnimationDrawable) getDrawable()).stop();
        super.onDetachedFromWindow();
    }
}
