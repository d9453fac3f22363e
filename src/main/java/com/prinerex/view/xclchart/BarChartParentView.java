package com.prinerex.view.xclchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a bar chart built by {@link BarChartBuilder}.
 */
public class BarChartParentView extends FrameLayout {

    public BarChartParentView(Context context) {
        super(context);
    }

    public BarChartParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
