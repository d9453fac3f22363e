/*
 * Wraps a BezierSettingView and a y-axis label inflated from view_bezier_coordinate_system,
 * forwarding point-editing calls and every touch to the inner view. Intercepting all touch events
 * means the inner view receives them through this container's onTouchEvent, whichever child was
 * hit.
 */
package com.prinerex.common.handwrite.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prinerex.R;

public class BezierMainView extends FrameLayout {

    private BezierSettingView bezierView;
    private TextView          tv_y_axis;

    public BezierMainView(@NonNull Context context) {
        super(context);
        init();
    }

    public BezierMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BezierMainView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so bezierView and tv_y_axis are set before any delegating
     * method runs. Both ids must exist in the layout, or the delegates fail on a null view.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.view_bezier_coordinate_system, this);
        bezierView = (BezierSettingView) view.findViewById(R.id.view_bezier_setting);
        tv_y_axis = (TextView) view.findViewById(R.id.tv_y_axis);
    }

    public boolean addPoint() {
        return bezierView.addPoint();
    }

    public float[] getEqualDivisionPoints(int n) {
        return bezierView.getEqualDivisionPoints(n);
    }

    public float[][] getPoints() {
        return bezierView.getPoints();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The inner view's return value is ignored and the event is always consumed, so the whole
        // gesture stays with this container.
        bezierView.onTouchEvent(event);
        return true;
    }

    public boolean removePoint() {
        return bezierView.removePoint();
    }

    public void setFirstPointMode(int mode) {
        bezierView.setFirstPointMode(mode);
    }

    public void setLastPointMode(int mode) {
        bezierView.setLastPointMode(mode);
    }

    public void setPoints(float[][] points) {
        bezierView.setPoints(points);
    }

    public void setYAxisText(String text) {
        tv_y_axis.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends each event, including the first down, to onTouchEvent above instead
        // of to the children.
        return true;
    }
}
