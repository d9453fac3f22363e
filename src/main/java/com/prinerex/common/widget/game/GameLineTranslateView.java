/*
 * Draws a timeline of stroke segments that scrolls to the left. Each line's x position is its time
 * minus the current time, times a speed of 0.04 dp per time unit, so raising the time through
 * setCurrentDuration slides the items left. onDraw skips words and lines outside the time span the
 * width covers. drawLineItem paints a gradient bar that fades as it nears the middle, the line's
 * image scaled to the view height, and, for non-zero line types, a bottom strip with a cost label.
 * Line images live in a four-slot cache keyed by path, and the slot bitmaps are reused when
 * decoding.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;

import game.calculator.BitmapFileUtil;

import java.util.HashMap;

public class GameLineTranslateView extends View {
    private Drawable drawable , drawable2;
    private float translateSpeed, density;
    private GameData gameData;
    private int mCurrentDuration;
    /**
     * Maps image paths to the bitmaps now held in the four slots of bitmaps.
     */
    private HashMap<String, Bitmap> bitmapHolder;
    private Matrix matrix;
    private Bitmap[] bitmaps;
    /**
     * Slot used by the latest cache miss; slots are taken in the order 1, 2, 3, 0, 1 and so on.
     */
    private int bitmapIndex;

    private Paint textPaint;


    public GameLineTranslateView(Context context) {
        super(context);
        init();
    }

    public GameLineTranslateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameLineTranslateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawLineItem(Canvas canvas, GameData.ModelLine modelLine) {
        GameBaseData.ModelBaseLine baseLine = modelLine.baseLine;
        // Example: at density 2 the speed is 0.08 px per unit, so a line starting at 1500 with the
        // current time 1000 sits at x = 40.
        int leftRoadLength = (int) ((baseLine.startTime - mCurrentDuration) * translateSpeed);
        int rightRoadLength = (int) ((baseLine.endTime - mCurrentDuration) * translateSpeed);
        if (leftRoadLength < rightRoadLength) {
            drawable.setBounds(leftRoadLength, 0, rightRoadLength, getHeight());
            // The bar is opaque at or left of x = 0, then fades linearly to zero at half the
            // width. Example: width 400 and left edge 100 give temp 0.25, temp2 0.5 and alpha 127.
            float temp = leftRoadLength * 1f / getWidth();
            if (temp > 0) {
                if (temp < 0.5f) {
                    float temp2 = 1 - (temp * 2);
                    drawable.setAlpha((int) (255f * temp2));
                } else {
                    drawable.setAlpha(0);
                }
            } else {
                drawable.setAlpha(255);
            }
            drawable.draw(canvas);
        }

        Bitmap bitmap = getBitmap(modelLine.baseLine.imagePath);
        if (bitmap != null) {

            if (matrix == null) {
                matrix = new Matrix();
            }
            float f = getHeight() / (float) bitmap.getHeight();
            // The image is first placed at the left edge and centred vertically, then scaled about
            // its own centre to fill the view height. Example: a 50 × 50 bitmap in a view 100 high
            // gets f = 2 and spans x from left − 25 to left + 75 and y from 0 to 100.
            matrix.setTranslate(leftRoadLength, (getHeight() - bitmap.getHeight()) / 2f);
            matrix.postScale(f, f, leftRoadLength + bitmap.getWidth() / 2f, getHeight() / 2f);
            canvas.drawBitmap(bitmap, matrix, null);
        } else {
            L.e("ChallengeLineTranslateView", "lineBitmap is null..... modelLine:" + modelLine.toString());
        }

        if (leftRoadLength < rightRoadLength && modelLine.baseLine.lineType != 0) {
            // The strip is 10 dp tall at the bottom. The label's baseline is the bottom edge, so
            // the text sits just above it.
            drawable2.setBounds(leftRoadLength, (int) (getHeight() - 10 * density), rightRoadLength, getHeight());
            drawable2.draw(canvas);
            float textX = leftRoadLength;
            float textY = getHeight();
            String textStr = "X" + modelLine.baseLine.costCount;
            canvas.drawText(textStr, textX, textY, textPaint);
        }
    }

    /**
     * Returns a cached bitmap on a hit. On a miss it moves to the next slot, drops the map entry
     * holding that slot's old bitmap, decodes the path into that bitmap and stores the result
     * under the new path. At most four paths stay cached, and a fifth miss evicts the one decoded
     * four misses earlier.
     */
    @Nullable
    private Bitmap getBitmap(String imagePath) {
        Bitmap bitmap = bitmapHolder.get(imagePath);
        if (bitmap != null) return bitmap;
        if (++bitmapIndex > bitmaps.length - 1) {
            bitmapIndex = 0;
        }
        bitmapHolder.values().remove(bitmaps[bitmapIndex]);
        bitmap = BitmapFileUtil.decodeBitmapReuse(imagePath, bitmaps[bitmapIndex]);
        bitmaps[bitmapIndex] = bitmap;
        bitmapHolder.put(imagePath, bitmap);
        return bitmap;
    }

    private void init() {
        density = getResources().getDisplayMetrics().density;
        translateSpeed = 0.04f * density;
        drawable = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual);
        drawable2 = getResources().getDrawable(R.drawable.shape_rect_yellow_gradual2);

        bitmapHolder = new HashMap<>();
        textPaint = new Paint();
        textPaint.setTextSize(16 * density);
        bitmaps = new Bitmap[4];
    }

    public void setData(GameData gameData) {
        this.gameData = gameData;
    }

    /** The strokes of a music copy of a book, shown as those of a game level are. */
    public void setData(com.prinerex.common.widget.copyTransform.CopyTransformData transformData) {
        // Copies each word and line across in list order. wordIndex is the word's position and
        // lineIndex the line's position within its word; a null transform or word list gives no
        // words.
        GameBaseData baseData = new GameBaseData();
        baseData.baseWords = new java.util.ArrayList<>();
        if (transformData != null && transformData.wordList != null) {
            for (com.prinerex.common.widget.copyTransform.CopyTransformData.ModelWord word : transformData.wordList) {
                GameBaseData.ModelBaseWord baseWord = new GameBaseData.ModelBaseWord();
                baseWord.wordIndex = baseData.baseWords.size();
                baseWord.copyIndex = word.copyIndex;
                baseWord.startTime = word.startTime;
                baseWord.endTime = word.endTime;
                baseWord.imagePath = word.imagePath;
                baseWord.baseLines = new java.util.ArrayList<>();
                if (word.lineList != null) {
                    for (com.prinerex.common.widget.copyTransform.CopyTransformData.ModelLine line : word.lineList) {
                        GameBaseData.ModelBaseLine baseLine = new GameBaseData.ModelBaseLine();
                        baseLine.wordIndex = baseWord.wordIndex;
                        baseLine.lineIndex = baseWord.baseLines.size();
                        baseLine.startTime = line.startTime;
                        baseLine.endTime = line.endTime;
                        baseLine.imagePath = line.imagePath;
                        baseLine.outlineImagePath = line.outlineImagePath;
                        baseWord.baseLines.add(baseLine);
                    }
                }
                baseData.baseWords.add(baseWord);
            }
        }
        setData(new GameData(baseData));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (gameData == null) return;

        // The time span the full width covers. Example: width 400 at 0.08 px per unit gives 5000
        // units.
        int delta = (int) (getWidth() / translateSpeed);
        for (GameData.ModelWord modelWord : gameData.words) {
            GameBaseData.ModelBaseWord baseWord = modelWord.baseWord;
            // Skips words that ended at or before the current time or start at or after the right
            // edge, before any of their lines are looked at.
            if (baseWord.endTime <= mCurrentDuration || baseWord.startTime >= (mCurrentDuration + delta)) continue;

            for (GameData.ModelLine modelLine : modelWord.lines) {
                GameBaseData.ModelBaseLine baseLine = modelLine.baseLine;
                if (baseLine.endTime <= mCurrentDuration || baseLine.startTime >= (mCurrentDuration + delta)) continue;
                drawLineItem(canvas, modelLine);
            }
        }
    }

    /**
     * Setting the time requests a redraw, so calling this each frame drives the scrolling.
     */
    public void setCurrentDuration(int currentDuration) {
        this.mCurrentDuration = currentDuration;
        invalidate();
    }

    /**
     * A null typeface leaves the label font as it is.
     */
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            textPaint.setTypeface(typeface);
        }
    }
}
