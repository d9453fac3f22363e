/*
 * Groups the key points of one guide stroke and tracks whether they were touched in order. Once
 * all of them have been touched, it plays a frame animation over the group. Touch, miss, draw and
 * reset calls arrive through GameGuideKeyPointParent and are passed on to each KeyPointAnim. The
 * group keeps its own triggerCount, completed flag and frameIndex. updateDrawRect must run before
 * the animation draws, since drawRect starts empty.
 */
package game.calculator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.prinerex.common.widget.game.GameGuideKeyPointParent;
import com.prinerex.common.widget.game.GameSoundPool;

import java.util.ArrayList;
import java.util.List;

/**
 * description：关键点集合
 */
public class GuideKeyPointGroup implements GameGuideKeyPointParent {
    public ArrayList<KeyPointAnim> keyPoints = new ArrayList<>(3);
    public boolean completed;
    public int triggerCount;
    public int frameIndex;
    public List<Bitmap> frames;
    public RectF drawRect = new RectF();

    public GuideKeyPointGroup(List<Bitmap> frames) {
        // A null list becomes an empty one, so drawNextFrame can call frames.size() safely; with
        // no frames, no animation frame is drawn.
        if (frames != null) {
            this.frames = frames;
        } else {
            this.frames = new ArrayList<>();
        }
    }

    /**
     * 添加关键点
     */
    public void addKeyPoint(KeyPointAnim keyPointAnim) {
        keyPoints.add(keyPointAnim);
    }

    /**
     * 是否全部关键点完成
     */
    public boolean isAllTriggered() {
        return triggerCount == keyPoints.size();
    }

    /**
     * 动画大小坐标
     */
    public void updateDrawRect(int xPix, int yPix) {
        if (frames != null && !frames.isEmpty()) {
            Bitmap bitmap = frames.get(0);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Centers the first frame on xPix and places yPix 67% of the way down it. For example,
            // a 100x90 frame at (200, 300) gives left 150, top 239 (300 - 60.3, truncated), right
            // 250 and bottom 329.
            int left = xPix - width / 2;
            int top = (int) (yPix - height * 0.67f);
            drawRect.set(left, top, left + width, top + height);
        }
    }

    @Override
    public void checkMissKeyPoint() {
        for (KeyPointAnim keyPointAnim : keyPoints) {
            keyPointAnim.checkMissKeyPoint();
        }
    }

    @Override
    public boolean checkTouchPosition(float currentX, float currentY) {
        if (!completed) {
            boolean allTriggered = true;
            for (int i = 0; i < keyPoints.size(); i++) {
                KeyPointAnim keyPointAnim = keyPoints.get(i);
                if (keyPointAnim.checkTouchPosition(currentX, currentY)) {
                    GameSoundPool.getInstance().play(GameSoundPool.Music.CHALLENGE_TRIGGER_KEY_POINT, i);
                }
                if (!keyPointAnim.isTriggered()) {
                    allTriggered = false;
                } else {
                    // triggerCount advances only when the next point in order is triggered, and
                    // points already counted are passed over on later calls. A point triggered
                    // ahead of the count sets it to -1, and it stays there because no index equals
                    // -1. With points 0, 1 and 2, touching 1 before 0 keeps isAllTriggered false
                    // until reset.
                    if (i == triggerCount) {
                        triggerCount++;
                    } else if (i > triggerCount) {
                        triggerCount = -1;
                    }
                }
            }
            // completed does not depend on the order of touches, which is why drawNextFrame also
            // checks isAllTriggered.
            if (allTriggered) {
                completed = true;
            }
        }
        // Always false, so GuideStroke.handleTouch plays no sound for the group itself; the sound
        // above uses each point's own index.
        return false;
    }

    @Override
    public void drawNextFrame(Canvas canvas) {
        for (KeyPointAnim keyPointAnim : keyPoints) {
            keyPointAnim.drawNextFrame(canvas);
        }
        // One frame is drawn per call, starting at index 0 and stopping once frameIndex reaches
        // the last index, so four frames give frames 0, 1 and 2 over three calls.
        if (completed && isAllTriggered() && frameIndex < frames.size() - 1) {
            canvas.drawBitmap(frames.get(frameIndex), null, drawRect, null);
            frameIndex++;
        }
    }

    @Override
    public int getKeyPointSize() {
        return keyPoints.size();
    }

    @Override
    public int getTriggeredKeyPointSize() {
        int total = 0;
        for (KeyPointAnim keyPointAnim : keyPoints) {
            total += keyPointAnim.getTriggeredKeyPointSize();
        }
        return total;
    }

    @Override
    public boolean needDrawAnim() {
        for (KeyPointAnim keyPointAnim : keyPoints) {
            if (keyPointAnim.needDrawAnim()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean needDrawBombAnim() {
        for (KeyPointAnim keyPointAnim : keyPoints) {
            if (keyPointAnim.needDrawBombAnim()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reset() {
        completed = false;
        triggerCount = 0;
        frameIndex = 0;
        for (KeyPointAnim keyPointAnim : keyPoints) keyPointAnim.reset();
    }
}
