/*
 * Reads the mask attributes into a new LayoutInfo, or returns null when the context or attribute
 * set is null.
 */
package ui.masklayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.prinerex.R;

public class MaskLayoutParser {
    @Nullable
    public static LayoutInfo parseLayoutInfo(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaskLayout_Layout);
            LayoutInfo layoutInfo = new LayoutInfo();
            // The numbers are positions in the MaskLayout_Layout styleable array, not attribute
            // ids.
            layoutInfo.clipMask = ta.getBoolean(1, false);
            layoutInfo.cornerMask = ta.getBoolean(3, false);
            // The defaults are opaque blue corners and a mask colour of 0xCC000000, which is about
            // 80% opaque black.
            layoutInfo.cornerColor = ta.getColor(0, 0xFF0000FF);
            layoutInfo.interceptTouch = ta.getBoolean(2, false);
            layoutInfo.maskColor = ta.getColor(4, 0xCC000000);
            // The TypedArray must not be read after recycling, so all values are copied out first.
            ta.recycle();
            return layoutInfo;
        }
        return null;
    }
}
