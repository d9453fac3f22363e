/*
 * An image view that renders with a software layer in every constructor and can show a bitmap as
 * its background.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class GameForceInvalidateView extends AppCompatImageView {

    public GameForceInvalidateView(Context context) {
        super(context);
        // Each constructor sets the software layer, so it applies whether the view is built in
        // code or inflated from XML.
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public GameForceInvalidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    public GameForceInvalidateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE,null);
    }

    /** The picture under the writing: the character to copy. */
    public void setBackgroundBitmap(android.graphics.Bitmap bitmap) {
        // A null bitmap clears the background. Otherwise the bitmap is wrapped using this view's
        // resources, which gives it the screen's density.
        setBackground(bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(getResources(), bitmap));
    }
}
