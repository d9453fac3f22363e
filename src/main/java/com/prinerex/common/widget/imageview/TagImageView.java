/*
 * Draws small tag drawables over the picture, each centred at a fraction of the view's width and
 * height. Setting a new picture clears them.
 */
package com.prinerex.common.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture with small tag pictures drawn over it, each centred at a place given as fractions
 * of the view's width and height. Setting a new picture drops the tags.
 */
public class TagImageView extends ImageView {
    /**
     * Both lists are kept at the same length; tags.get(i) is drawn at places.get(i).
     */
    private final List<Drawable> tags = new ArrayList<>();
    private final List<float[]>  places = new ArrayList<>();

    public TagImageView(Context context) {
        super(context);
    }

    public TagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void setImageResource(int resId) {
        tags.clear();
        places.clear();
        super.setImageResource(resId);
    }

    @Override public void setImageDrawable(Drawable drawable) {
        // The field initializers run only after the ImageView constructor returns. A picture set
        // from that constructor reaches this method while the lists are still null.
        if (tags != null) {
            tags.clear();
            places.clear();
        }
        super.setImageDrawable(drawable);
    }

    public void addTagView(int resId, float xFraction, float yFraction) {
        // The tag keeps its own intrinsic size, and it is not scaled with the view.
        Drawable tag = getResources().getDrawable(resId);
        if (tag == null) return;
        tags.add(tag);
        places.add(new float[]{xFraction, yFraction});
        invalidate();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < tags.size(); i++) {
            Drawable tag = tags.get(i);
            // The centre scales with the view: an xFraction of 0.25 on a 400-pixel width puts it
            // at x = 100.
            int cx = (int) (places.get(i)[0] * getWidth());
            int cy = (int) (places.get(i)[1] * getHeight());
            // The half sizes are integer halves. A 40×30 tag at (100, 60) gets bounds 80–120 by
            // 45–75, and an odd size loses one pixel.
            int w = tag.getIntrinsicWidth() / 2, h = tag.getIntrinsicHeight() / 2;
            tag.setBounds(cx - w, cy - h, cx + w, cy + h);
            tag.draw(canvas);
        }
    }
}
