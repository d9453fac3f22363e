/*
 * Holds one word's bounding rectangle and its point data, with the point count kept separately.
 */
package com.samsung.vip.engine;

import android.graphics.Rect;

public class VIWordInfo {
    // 矩形相关
    public Rect mWordRect;

    // 点相关
    public int mPointNum;
    public int[] mPointData;

    public VIWordInfo() {
        mWordRect = new Rect(0, 0, 0, 0);
        mPointNum = 0;
        mPointData = null;
    }

    public int[] getPointData() {
        return mPointData;
    }

    /**
     * The count is stored as given and is not checked against the array length.
     */
    public void setPointData(int[] pointData, int pointNum) {

        mPointData = pointData;
        mPointNum = pointNum;
    }

    public int getPointNum() {
        return mPointNum;
    }

    /**
     * Copies the coordinates into the existing Rect, so the caller's object is not kept.
     */
    public void setWordRect(Rect wordRect) {
        mWordRect.set(wordRect);
    }

    public Rect getWordRect() {
        return mWordRect;
    }
}
