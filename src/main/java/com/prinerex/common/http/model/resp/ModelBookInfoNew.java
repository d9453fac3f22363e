/*
 * Newer copybook item model: the first image comes from picUrl or, failing that, imageList, and
 * the int type picks screen or paper handling.
 */
package com.prinerex.common.http.model.resp;

import android.text.TextUtils;

import com.garletix.annotation.QsNotProguard;

import java.util.List;

public class ModelBookInfoNew implements QsNotProguard {
    public String productionId;
    private String picUrl;
    private List<String> imageList;
    /**
     * 字帖类型：0：钢笔屏幕同步；1：屏幕字帖；2：原稿名帖
     */
    public int type;

    //介绍
    public String description;
    //收藏数
    public int collectedCount;

    public String getFirstImagePath() {
        // picUrl wins when non-empty; otherwise the first list entry is used, e.g. picUrl "" with
        // imageList [a, b] gives a, while a null or empty list gives null.
        if (TextUtils.isEmpty(picUrl)) {
            if (null != imageList && !imageList.isEmpty()) {
                return imageList.get(0);
            } else {
                return null;
            }
        } else {
            return picUrl;
        }
    }

    public boolean isScreenWriteBook() {
        // Types 0 and 1 are screen books and 2 is paper; any other value makes both checks false.
        return type == 0 || type == 1;
    }

    public boolean isPaperWriteBook(){
        return type == 2;
    }

}
