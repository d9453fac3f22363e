/*
 * Simulates one round bitmap moving inside a rectangle. On each call, advance updates velocity and
 * position, clamps the position to the bounds with a damped reversal, and turns the angle as the
 * sprite rolls along a wall. draw renders the bitmap rotated about its centre. bounds starts
 * empty, so layoutAmong must set the bounds and a starting point before advance can move the
 * sprite anywhere but the origin. advance returns whether the sprite still visibly moves, so
 * callers can stop animating once it returns false.
 */
package font.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BouncingSprite {

    public float velocityX;
    public float velocityY;
    public float spin;

    public float friction;
    public float bounceFactor;

    public Bitmap bitmap;
    /**
     * Only the bitmap's width is used, so the sprite is treated as a circle of that diameter.
     */
    public float radius;

    /**
     * Holds the allowed centre positions, inset by radius in layoutAmong.
     */
    public RectF bounds;
    public float x;
    public float y;
    public float angle;

    public BouncingSprite(Bitmap bitmap, float friction) {
        this.bitmap = bitmap;
        this.radius = (float) bitmap.getWidth() / 2;
        this.friction = friction;
        this.bounceFactor = 0.3f;
        bounds = new RectF();
    }

    public boolean advance(float dt, float gravity) {
        float oldX = x;
        float oldY = y;
        float oldAngle = angle;

        // Both accelerations are scaled by friction; dt is added to the horizontal velocity the
        // same way gravity is added to the vertical one.
        velocityX += dt * friction;
        velocityY += gravity * friction;

        x += velocityX;
        y += velocityY;

        // Check bounds
        if (x < bounds.left) {
            x = bounds.left;
            // With bounceFactor 0.3, hitting a wall at velocity 10 leaves -3.
            velocityX *= -bounceFactor;
        } else if (x > bounds.right) {
            x = bounds.right;
            velocityX *= -bounceFactor;
        }
        if (y < bounds.top) {
            y = bounds.top;
            velocityY *= -bounceFactor;
        } else if (y > bounds.bottom) {
            y = bounds.bottom;
            velocityY *= -bounceFactor;
        }

        // How far we have rotated around circumference?
        if (oldX == x) {
            if (x == bounds.left) {
                spin = (float) ((y - oldY) / (radius * Math.PI / 180));
                angle = oldAngle + spin;
            } else if (x == bounds.right) {
                spin = (float) ((oldY - y) / (radius * Math.PI / 180));
                angle = oldAngle + spin;
            }
        } else if (oldY == y) {
            if (y == bounds.top) {
                spin = (float) ((oldX - x) / (radius * Math.PI / 180));
                angle = oldAngle + spin;
            } else if (y == bounds.bottom) {
                spin = (float) ((x - oldX) / (radius * Math.PI / 180));
                angle = oldAngle + spin;
            }
        } else {
            // Airborne: decay the spin
            if (!isMoving(spin)) {
                spin = 0;
            } else if (spin > 0) {
                spin -= 0.05f;
                angle += spin;
            } else if (spin < 0) {
                spin += 0.05f;
                angle += spin;
            }
        }

        // Java's % keeps the sign, so the angle stays within (-360, 360).
        angle = angle % 360;

        // After the angle wraps, the angle difference can be large for one step, which also counts
        // as moving.
        return isMoving(x - oldX) ||
                isMoving(y - oldY) ||
                isMoving(angle - oldAngle);
    }

    public final boolean isMoving(float value) {
        return Math.abs(value) > 0.05f;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // The rotation is about the centre, and the bitmap's top-left corner is placed one radius
        // up and left of it.
        canvas.rotate(angle, x, y);
        canvas.drawBitmap(bitmap, x - radius, y - radius, null);
        canvas.restore();
    }

    // Layout this sprite and put its starting point in the largest gap
    // amongst the other sprites.
    public void layoutAmong(List<BouncingSprite> others, int width, int height) {
        // Insetting by radius keeps the whole bitmap inside a width×height view.
        bounds.set(radius, radius, width - radius, height - radius);
        int size = others.size();
        if (size == 0) {
            x = bounds.centerX();
            y = bounds.centerY();
        } else {
            // Sorting a copy leaves the caller's list order unchanged.
            List<BouncingSprite> sortedList = new ArrayList<>(others);
            // Sort others by x position across the width of the view
            Collections.sort(sortedList, new Comparator<BouncingSprite>() {
                @Override
                public int compare(BouncingSprite sprite1, BouncingSprite sprite2) {
                    if (sprite1.x > sprite2.x) {
                        return 1;
                    } else if (sprite1.x < sprite2.x) {
                        return -1;
                    }
                    return 0;
                }
            });
            // Candidate gaps are measured along x: left edge to first sprite, each pair of
            // neighbours, and last sprite to right edge. The widest one wins, and its x midpoint
            // becomes the start x.
            float largestGap = 0;
            float largestGapMidX = 0;
            float largestGapMidY = 0;
            for (int i = 0; i < size; i++) {
                BouncingSprite sprite = sortedList.get(i);
                // With a single sprite, both this branch and the last-sprite branch run, so the
                // left gap is compared with the right gap.
                if (i == 0) {
                    // Found a gap at the left edge.
                    largestGap = sprite.x - bounds.left;
                    largestGapMidX = (sprite.x + bounds.left) / 2;
                    // Pick a Y position that is the mid point in
                    // the largest vertical gap
                    float gap1 = sprite.y - bounds.top;
                    float gap2 = bounds.bottom - sprite.y;
                    // For an edge gap, the start y is the middle of the larger band above or below
                    // the bordering sprite.
                    largestGapMidY = gap1 > gap2 ?
                            (sprite.y + bounds.top) / 2 :
                            (sprite.y + bounds.bottom) / 2;
                }
                    if (i == size - 1) {
                        // Check the gap on the right
                        float gap = bounds.right - sprite.x;
                        // Bigger gap than we've seen yet?
                        if (gap > largestGap) {
                            float gap1 = sprite.y - bounds.top;
                            float gap2 = bounds.bottom - sprite.y;
                            largestGapMidY = gap1 > gap2 ?
                                    (sprite.y + bounds.top) / 2 :
                                    (sprite.y + bounds.bottom) / 2;
                            largestGap = gap;
                            largestGapMidX = (sprite.x + bounds.right) / 2;
                        }
                        continue;
                    }

                    BouncingSprite nextSprite = sortedList.get(i + 1);
                    // Gap between this and the next sprite
                    float gap = nextSprite.x - sprite.x;
                    // Bigger gap than we've seen yet?
                    if (gap > largestGap) {
                        // Pick a Y position that is the mid point in the largest vertical gap
                        float min = Math.min(sprite.y, nextSprite.y);
                        float max = Math.max(sprite.y, nextSprite.y);
                        float gap1 = min - bounds.top;
                        float gap2 = max - min;
                        float gap3 = bounds.bottom - max;
                        // The largest of three vertical bands wins, and ties fall to the bottom
                        // band. With top 0, bottom 100 and sprites at y 20 and 60, the gaps are
                        // 20, 40 and 40, so y becomes (60+100)/2 = 80.
                        largestGapMidY = gap1 > gap2 && gap1 > gap3 ?
                                (min + bounds.top) / 2 :
                                gap2 > gap1 && gap2 > gap3 ?
                                        (max + min) / 2 : (max + bounds.bottom) / 2;
                        largestGapMidX = (sprite.x + nextSprite.x) / 2;
                        largestGap = gap;
                    }
            }
            x = largestGapMidX;
            y = largestGapMidY;
        }
    }
}
