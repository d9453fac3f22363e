// Stand-in for QsBase's RounderCornerImageView (no registry serves QsBase): the project holds the
// same rounded-corner image view as com.prinerex.common.widget.imageview.RounderCornerImageView,
// so this type is that class under QsBase's name.
package com.garletix.qsbase.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;

public class RounderCornerImageView extends com.prinerex.common.widget.imageview.RounderCornerImageView {
    public RounderCornerImageView(Context context) {
        super(context);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RounderCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
