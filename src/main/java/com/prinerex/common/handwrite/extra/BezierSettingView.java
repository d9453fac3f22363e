/*
 * Lets the user shape a curve by dragging 3 to 10 control points inside a square view, and reads
 * sampled points back in data coordinates with a range of 0–100 on both axes and y pointing up.
 * Each ControlPoint keeps its position as screen bounds. Its data values only seed the first
 * placement, and toScreenPoint converts the current center back to data values. setPoints seeds
 * the list, onMeasure places or rescales the points, and onDraw rebuilds the shared path through
 * them. getEqualDivisionPoints samples that last-drawn path, so it reflects the curve only after a
 * draw; touch moves one point at a time, with the first and last pinned to edges.
 */
package com.prinerex.common.handwrite.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinerex.R;

import java.util.ArrayList;
import java.util.List;

public class BezierSettingView extends View {

    /**
     * Mode flags come from the XML attributes or the setters. The touch code compares the first
     * point's mode only with POINT_HORIZONTAL_MODE and the last point's only with
     * POINT_VERTICAL_MODE, so any other value picks the other edge.
     */
    public static final int POINT_HORIZONTAL_MODE = 1;
    public static final int POINT_VERTICAL_MODE = 1 << 1;

    /**
     * An inner class because it reads the view's size, range and density. index must equal the
     * point's position in list: the touch code uses it to spot the first and last point, which is
     * why addPoint and removePoint rebuild the last point with a fresh index.
     */
    public class ControlPoint {
        private final int index;
        private final float dataX;
        private final float dataY;
        private final RectF bounds;

        public ControlPoint(int index, float dataX, float dataY) {
            this.index = index;
            this.dataX = dataX;
            this.dataY = dataY;
            this.bounds = new RectF();
            // When the view has no size yet this does nothing and bounds stay empty, which is what
            // makes onMeasure place the point from its data values later.
            updateBounds(getWidth(), getHeight());
        }

        /**
         * Returns the current center converted to data coordinates through positionToX and
         * positionToY, so after a drag it reflects the new position, not dataX and dataY.
         */
        public float[] toScreenPoint(){
            return new float[]{ positionToX(getCenterX()), positionToY(getCenterY()) };
        }

        public void updateBounds(int width, int height){
            if(width <= 0 || height <= 0) return;
            // Maps data to pixels with y flipped so larger data values sit higher. In a 400-pixel
            // square with range 0–100, data (25, 25) lands at x 100 and y 400 - 100 = 300.
            float centerX = width / (maxX - minX) * (dataX - minX);
            float centerY = height - height / (maxY - minY) * (dataY - minY);
            setCenter(centerX, centerY);
        }

        public float getCenterX(){
            return this.bounds.centerX();
        }

        public float getCenterY(){
            return this.bounds.centerY();
        }

        public void setCenter(float x, float y){
            // The hit area is a square 50 dp wide centered on the point; getTouchedPoint tests
            // touches against it, while the drawn dot is only 5 dp in radius.
            float size = 25 * density;
            bounds.set(x - size, y - size, x + size, y + size);
        }
    }

    private Paint pathPaint;
    private Paint keyPointPaint;

    private Path path;
    private PathMeasure pathMeasure;
    // 当前最后一点的长度
    private float lengthOfLastPoint;

    /**
     * Control points in curve order, as given to setPoints; drawing needs at least three.
     */
    private List<ControlPoint> list;

    // 首尾端点模式
    private int firstPointMode;
    private int lastPointMode;

    // 当前触摸点
    private ControlPoint touchedPoint;

    // x, y轴坐标范围
    private float minX;
    private float maxX;
    private float minY;
    private float maxY;

    // 屏幕密度
    private float density;

    private Paint debugPaint;

    /**
     * Scratch buffers for getControlPoints, reused on each draw: cp holds the incoming and
     * outgoing control points of one point, cp1 those of the next.
     */
    private final float[] cp = new float[4];
    private final float[] cp1 = new float[4];

    public BezierSettingView(Context context) {
        super(context);
        init(null);
    }

    public BezierSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BezierSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        minX = 0;
        minY = 0;
        maxX = 100;
        maxY = 100;

        // Attribute indexes 0 and 1 of the styleable array give the first and last point modes,
        // defaulting to horizontal and vertical.
        if(attrs != null){
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BezierSettingView);
            firstPointMode = array.getInt(0, POINT_HORIZONTAL_MODE);
            lastPointMode = array.getInt(1, POINT_VERTICAL_MODE);
            array.recycle();
        }else {
            firstPointMode = POINT_HORIZONTAL_MODE;
            lastPointMode = POINT_VERTICAL_MODE;
        }
        density = getResources().getDisplayMetrics().density;

        pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setColor(Color.BLACK);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(3 * density);

        keyPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        keyPointPaint.setStyle(Paint.Style.FILL);
        keyPointPaint.setColor(Color.BLUE);

        debugPaint = new Paint();
        debugPaint.setColor(Color.GRAY);
        debugPaint.setStrokeWidth(density * 0.6f);
        debugPaint.setStyle(Paint.Style.STROKE);

        list = new ArrayList<>();
        path = new Path();
        // The measure is pointed at the path again after each rebuild; this first one measures an
        // empty path.
        pathMeasure = new PathMeasure(path, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch coordinates are clamped into the view so a drag past the edge leaves the point on
        // the border.
        float x = event.getX();
        float y = event.getY();
        if(x < 0) x = 0;
        else if(x > getWidth()) x = getWidth();
        if(y <= 0) y = 0;
        else if(y > getWidth()) y = getWidth();
        switch (event.getAction()) {
            // DOWN grabs the first point in list order whose hit square contains the touch and
            // snaps its center to the finger; where hit squares overlap, the earlier point wins.
            case MotionEvent.ACTION_DOWN: {
                touchedPoint = getTouchedPoint(x, y);
                if(touchedPoint != null){
                    // The first point is pinned to an edge: in horizontal mode it slides along the
                    // bottom with y fixed at the height, otherwise along the left edge with x
                    // fixed at 0. The last point slides along the right edge in vertical mode,
                    // otherwise along the top; inner points move freely.
                    if(touchedPoint.index == 0){
                        if(firstPointMode == POINT_HORIZONTAL_MODE){
                            y = getHeight();
                        }else {
                            x = 0;
                        }
                    }else if(touchedPoint.index == list.size() - 1){
                        if(lastPointMode == POINT_VERTICAL_MODE){
                            x = getWidth();
                        }else {
                            y = 0;
                        }
                    }
                    touchedPoint.setCenter(x, y);
                    invalidate();
                }
                break;
            }
            // MOVE applies the same edge pinning to the point grabbed on DOWN; nothing clears
            // touchedPoint on UP, but the next DOWN replaces it.
            case MotionEvent.ACTION_MOVE:
                if(touchedPoint != null){
                    if(touchedPoint.index == 0){
                        if(firstPointMode == POINT_HORIZONTAL_MODE){
                            y = getHeight();
                        }else {
                            x = 0;
                        }
                    }else if(touchedPoint.index == list.size() - 1){
                        if(lastPointMode == POINT_VERTICAL_MODE){
                            x = getWidth();
                        }else {
                            y = 0;
                        }
                    }
                    touchedPoint.setCenter(x, y);
                    invalidate();
                }
                break;
        }
        // Consuming every event, even a DOWN that hits no point, keeps the following MOVE events
        // coming to this view.
        return true;
    }

    @Nullable
    private ControlPoint getTouchedPoint(float x, float y){
        for (ControlPoint point : list) {
            if(point.bounds.contains(x, y)){
                return point;
            }
        }
        return null;
    }

    /**
     * Builds the curve from the bottom-left corner: a straight line into the first point, a
     * quadratic segment into the second, cubic segments between inner points, a quadratic into the
     * last, then a straight line to the top-right corner. It needs at least three points, which
     * onDraw checks.
     */
    private void drawCubicBezier(Canvas canvas){
        int size = list.size();

        path.reset();
        path.moveTo(0, getHeight()); // 起点在左下角

        for (int i = 0; i < size; i++) {
            if (i == 0) {
                ControlPoint c1 = list.get(i);
                path.lineTo(c1.getCenterX(), c1.getCenterY()); // 从头部进入第一个点
            } else if (i == 1) {
                ControlPoint c0 = list.get(i - 1);
                ControlPoint c1 = list.get(i);
                ControlPoint c2 = list.get(i + 1);
                // For point 1 only its incoming control point (cp[0], cp[1]) is used, computed
                // from points 0, 1 and 2.
                getControlPoints(cp, c0, c1, c2, 0.5f);
                // 通过二阶贝塞尔曲线代替头部进入的直线
                path.quadTo(cp[0], cp[1], c1.getCenterX(), c1.getCenterY());
            } else if (i == size - 1) {
                // The last segment leaves the second-to-last point using only that point's
                // outgoing control (cp[2], cp[3]).
                ControlPoint c0 = list.get(i - 2);
                ControlPoint c1 = list.get(i - 1);
                ControlPoint c2 = list.get(i);
                getControlPoints(cp, c0, c1, c2, 0.5f);
                // 通过二阶贝塞尔曲线代替尾部直线
                path.quadTo(cp[2], cp[3], c2.getCenterX(), c2.getCenterY());
            } else {
                ControlPoint c0 = list.get(i - 2);
                ControlPoint c1 = list.get(i - 1);
                ControlPoint c2 = list.get(i);
                ControlPoint c3 = list.get(i + 1);
                // cp gives the outgoing control of point i-1 and cp1 the incoming control of point
                // i, so each cubic leaves and enters its ends along the smoothed tangents and
                // adjacent segments join without a kink.
                getControlPoints(cp, c0, c1, c2, 0.5f);
                getControlPoints(cp1, c1, c2, c3, 0.5f);
                // 通过三阶贝塞尔曲线代替曲线
                path.cubicTo(cp[2], cp[3], cp1[0], cp1[1], c2.getCenterX(), c2.getCenterY());
            }
        }

        pathMeasure.setPath(path, false); // 第2个参数，曲线是否构成一个闭环
        // Measured before the tail line is added, so this length ends at the last control point;
        // getEqualDivisionPoints divides only this length.
        lengthOfLastPoint = pathMeasure.getLength();

        path.lineTo(getWidth(), 0); // 尾部直线
        // 绘制Path
        canvas.drawPath(path, pathPaint);
        // 绘制关键点
        for (ControlPoint point : list) {
            canvas.drawCircle(point.getCenterX(), point.getCenterY(), density * 5, keyPointPaint);
        }
    }

    /**
     * Converts a pixel x to data x. With a 400-pixel width and range 0–100, x 100 gives 0.25 of
     * the range, so 25; at or beyond the edges it returns 0 or maxX.
     */
    private float positionToX(float x){
        if(x <= 0) return 0;
        else if(x >= getWidth()) return maxX;
        else {
            float ration = x / getWidth();
            return minX + (maxX - minX) * ration;
        }
    }

    /**
     * Converts a pixel y to data y with the axis flipped: the top edge gives maxY and the bottom
     * 0. In a 400-pixel height, y 300 gives (400 - 300) / 400 = 0.25 of the range, so 25.
     */
    private float positionToY(float y){
        if(y <= 0) return maxY;
        else if(y >= getHeight()) return 0;
        else {
            float ration = (getHeight() - y) / getHeight();
            return minY + (maxY - minY) * ration;
        }
    }

    // d0到d1的距离/(d0到d1距离+d1到d2距离)的加权, 求d0 d1之间的控制点0
    // 同样d2 d1之间的控制点1
    private void getControlPoints(float[] result, ControlPoint c0, ControlPoint c1, ControlPoint c2, float weight){
        float x0 = c0.getCenterX();
        float x1 = c1.getCenterX();
        float x2 = c2.getCenterX();
        float y0 = c0.getCenterY();
        float y1 = c1.getCenterY();
        float y2 = c2.getCenterY();

        // d0 and d1 are the lengths of the segments on either side of c1.
        float d0 = (float) Math.sqrt(Math.pow(x1 - x0, 2) + Math.pow(y1 - y0, 2));
        float d1 = (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));

        float d = d0 + d1;

        float p1 = weight * d0 / d;
        float p2 = weight * d1 / d;

        // Both control points lie on a line through c1 parallel to the chord from c0 to c2, moved
        // back and forward by fractions of that chord in proportion to the neighbouring segment
        // lengths. Example: c0 (0, 0), c1 (30, 40) and c2 (60, 0) give d0 = d1 = 50, p1 = p2 =
        // 0.25 and a chord of (60, 0), so the controls are (15, 40) and (45, 40).
        float dx1 = x2 - x0;
        float dy1 = y2 - y0;

        result[0] = x1 - p1 * dx1;
        result[1] = y1 - p1 * dy1;
        result[2] = x1 + p2 * dx1;
        result[3] = y1 + p2 * dy1;
    }

    /**
     * Returns one data-coordinate pair per point, in list order, including any dragging.
     */
    public float[][] getPoints(){
        final float[][] points = new float[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            ControlPoint point = list.get(i);
            points[i] = point.toScreenPoint();
        }
        return points;
    }

    /**
     * 添加控制点
     * @return 添加后是否还能继续添加控制点
     */
    public boolean addPoint(){
        // Inserts a point halfway, in data coordinates, between the last two points and adds the
        // last point again after it with a new index, so the count grows by one up to 10. For last
        // two points (50, 50) and (100, 100) the new point is (75, 75). Needs at least two points
        // in the list.
        if(list.size() < 10){
            ControlPoint point = list.remove(list.size() - 1);
            float[] p0 = point.toScreenPoint();
            float[] pt = list.get(list.size() - 1).toScreenPoint();
            float x = (p0[0] + pt[0]) / 2;
            float y = (p0[1] + pt[1]) / 2;
            point = new ControlPoint(list.size(), x, y);
            list.add(point);
            point = new ControlPoint(list.size(), p0[0], p0[1]);
            list.add(point);
            invalidate();
        }
        return list.size() < 10;
    }

    /**
     * 移除控制点
     * @return 移除后是否还能继续移除控制点
     */
    public boolean removePoint(){
        // Drops the last two points and adds the last one back with a new index, so the point
        // before the last is the one that disappears; the count never goes below 3.
        if(list.size() > 3){
            ControlPoint point = list.remove(list.size() - 1);
            list.remove(list.size() - 1);
            float[] p0 = point.toScreenPoint();
            point = new ControlPoint(list.size(), p0[0], p0[1]);
            list.add(point);
            invalidate();
        }
        return list.size() > 3;
    }

    public void setPoints(float[][] points){
        // A null or empty array keeps the current points. Otherwise the list is replaced; each row
        // must hold at least a data x and y, and indexes follow row order.
        if(points == null || points.length == 0) return;
        list.clear();
        for (int i = 0; i < points.length; i++) {
            ControlPoint point = new ControlPoint(i, points[i][0], points[i][1]);
            list.add(point);
        }
        invalidate();
    }

    public float[] getEqualDivisionPoints(int count){
        // Returns count (x, y) pairs, flattened, in data coordinates. The first pair is fixed at
        // (0, 0) and the last is the last point's current position. The pairs between are
        // spaced evenly by arc length along the curve, up to the last point, using the path from
        // the last onDraw. For count 5 the inner samples sit at 1/4, 1/2 and 3/4 of that length.
        if(count < 2) return new float[0];
        // Points the measure at the stored path, which now includes the tail line, but every
        // sample distance stays within lengthOfLastPoint so none falls on that line.
        pathMeasure.setPath(path, false);
        ControlPoint oPoint = list.get(list.size() - 1);
        float[] result = new float[count << 1];
        result[0] = 0;
        result[1] = 0;
        float[] oData = oPoint.toScreenPoint();
        result[result.length - 2] = oData[0];
        result[result.length - 1] = oData[1];
        // Example: a measured length of 600 and count 4 give steps of 200, sampling the path at
        // 200 and 400 for the two inner pairs.
        float dDistance = lengthOfLastPoint / (count - 1);
        float[] posTan = new float[2];
        for (int i = 1; i < count - 1; i++) {
            pathMeasure.getPosTan(dDistance * i, posTan, null);
            result[i << 1] = positionToX(posTan[0]);
            result[(i << 1) + 1] = positionToY(posTan[1]);
        }
        return result;
    }

    public void setFirstPointMode(int firstPointMode) {
        this.firstPointMode = firstPointMode;
    }

    public void setLastPointMode(int lastPointMode) {
        this.lastPointMode = lastPointMode;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square whose side is the smaller of the two offered sizes, measured exactly.
        if(width > height) width = height;
        else if(height > width) height = width;
        height = width;
        // The previous measured size, read before super.onMeasure replaces it, gives the scale
        // factor for points already placed.
        int oldWidth = getMeasuredWidth();
        int oldHeight = getMeasuredHeight();
        int spec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(spec, spec);
        if(list.size() > 0){
            // Points that already have a position are scaled to the new size, which keeps dragged
            // positions; the others are placed from dataX and dataY.
            for (ControlPoint point : list) {
                if(width > 0 && oldWidth > 0 && oldHeight > 0 && !point.bounds.isEmpty()){
                    point.setCenter(point.getCenterX() * width / oldWidth, point.getCenterY() * height / oldHeight);
                }else {
                    point.updateBounds(width, height);
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With fewer than three points nothing is drawn, which also keeps drawCubicBezier's
        // neighbour lookups in range.
        if(list.size() < 3) return;
        drawCubicBezier(canvas);
    }
}
