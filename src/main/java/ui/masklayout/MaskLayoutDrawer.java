/*
 * Draws a translucent overlay over a container and routes touches to marked children. updateMask
 * fills an offscreen bitmap with the container's mask colour, cuts clear holes over children
 * flagged clipMask and paints corner brackets around children flagged cornerMask. drawMask then
 * copies that bitmap at the canvas origin, so nothing appears until updateMask has run with a
 * positive size. The container's own LayoutInfo comes from MaskLayoutParser, and each child's
 * flags come from its CustomLayoutParams. dispatchTouch sends a down event to an intercepting
 * child and the rest of the gesture to that same child.
 */
package ui.masklayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prinerex.common.widget.layout.CustomLayoutParams;

public class MaskLayoutDrawer {
    public final ViewGroup   container;
    public final LayoutInfo  layoutInfo;
    public final Paint       clearPaint;
    public       Bitmap      maskBitmap;
    public       Canvas      maskCanvas;
    /**
     * Eight rectangles reused for every corner-masked child and overwritten on each
     * computeCornerRects call.
     */
    public       RectF[]     cornerRects;
    public       Paint       maskPaint;
    /**
     * The child picked on ACTION_DOWN that receives the later events of the gesture.
     */
    public       View        touchedChild;
    public final float       density;

    public MaskLayoutDrawer(@NonNull ViewGroup container, @NonNull AttributeSet attrs) {
        this.layoutInfo = MaskLayoutParser.parseLayoutInfo(container.getContext(), attrs);
        this.container = container;
        clearPaint = new Paint();
        clearPaint.setColor(0xFFFFFF);
        // SRC_OUT gives result alpha = source alpha x (1 - destination alpha); 0xFFFFFF has zero
        // alpha, so every pixel this paint covers becomes fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        this.density = container.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Indices 0-3 are the horizontal arms at top-left, top-right, bottom-left and bottom-right,
     * and 4-7 the vertical arms in the same order; they form L-brackets 30dp long and 2dp thick,
     * which is 60px by 4px at density 2.
     */
    public final RectF[] computeCornerRects(float left, float top, float right, float bottom) {
        if (cornerRects == null) {
            cornerRects = new RectF[8];
            for (int i = 0; i < cornerRects.length; i++) {
                cornerRects[i] = new RectF();
            }
        }
        float lineWidth = density * 2f;
        float horizontalLineLength = density * 30f;
        float verticalLineLength = horizontalLineLength;

        cornerRects[0].set(left, top, left + horizontalLineLength, top + lineWidth);
        cornerRects[1].set(right - horizontalLineLength, top, right, top + lineWidth);
        cornerRects[2].set(left, bottom - lineWidth, left + horizontalLineLength, bottom);
        cornerRects[3].set(right - horizontalLineLength, bottom - lineWidth, right, bottom);
        cornerRects[4].set(left, top, left + lineWidth, top + verticalLineLength);
        cornerRects[5].set(right - lineWidth, top, right, top + verticalLineLength);
        cornerRects[6].set(left, bottom - verticalLineLength, left + lineWidth, bottom);
        cornerRects[7].set(right - lineWidth, bottom - verticalLineLength, right, bottom);

        return cornerRects;
    }

    public void drawMask(Canvas canvas) {
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    public void updateMask(int w, int h) {
        if (layoutInfo != null) {
            // A zero or negative size leaves any earlier bitmap unchanged.
            if (w > 0 && h > 0) {
                // The bitmap is reallocated only when the size changes.
                if (maskBitmap == null || maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
                    maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                    maskCanvas = new Canvas(maskBitmap);
                }
                // Clearing first stops a translucent mask colour from building up over the last
                // pass; the default 0xCC000000 stays about 80% black.
                maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                maskCanvas.drawColor(layoutInfo.maskColor);
                int childCount = container.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = container.getChildAt(i);
                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                    // Children without CustomLayoutParams leave the mask untouched.
                    if (layoutParams instanceof CustomLayoutParams) {
                        CustomLayoutParams clp = (CustomLayoutParams) layoutParams;
                        LayoutInfo info = clp.getLayoutInfo();
                        if (info.clipMask) {
                            // Children are handled in index order, so a later child's hole can
                            // erase an earlier child's brackets where they overlap.
                            maskCanvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), clearPaint);
                        }
                        if (info.cornerMask) {
                            // The paint is created once, and its colour is set from each
                            // corner-masked child's cornerColor.
                            if (maskPaint == null) {
                                maskPaint = new Paint();
                                maskPaint.setStyle(Paint.Style.FILL);
                            }
                            maskPaint.setColor(info.cornerColor);
                            RectF[] rectFS = computeCornerRects(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                            for (RectF rectF : rectFS) {
                                maskCanvas.drawRect(rectF, maskPaint);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean dispatchTouch(MotionEvent ev) {
        // Only the first child, in index order, flagged interceptTouch gets the down event, and
        // true is returned whether or not it consumed it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                if (layoutParams instanceof CustomLayoutParams) {
                    CustomLayoutParams clp = (CustomLayoutParams) layoutParams;
                    LayoutInfo info = clp.getLayoutInfo();
                    if (info.interceptTouch) {
                        touchedChild = child;
                        // Converts container coordinates to child coordinates: with no scroll and
                        // a child left of 40, x 100 becomes 60. The offset is undone afterwards,
                        // so the caller sees the original event.
                        float dx = container.getScrollX() - child.getLeft();
                        float dy = container.getScrollY() - child.getTop();
                        ev.offsetLocation(dx, dy);
                        child.dispatchTouchEvent(ev);
                        ev.offsetLocation(-dx, -dy);
                        return true;
                    }
                }
            }
        } else {
            if (touchedChild != null) {
                float dx = container.getScrollX() - touchedChild.getLeft();
                float dy = container.getScrollY() - touchedChild.getTop();
                ev.offsetLocation(dx, dy);
                touchedChild.dispatchTouchEvent(ev);
                ev.offsetLocation(-dx, -dy);
                return true;
            }
        }
        // False tells the caller that no child took the event.
        return false;
    }
}
