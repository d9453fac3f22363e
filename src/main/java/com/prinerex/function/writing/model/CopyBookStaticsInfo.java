/*
 * A plain value object that holds template, middle and background ids; the constructor takes them
 * in template, middle, background order.
 */
package com.prinerex.function.writing.model;

import com.garletix.annotation.QsNotProguard;

public class CopyBookStaticsInfo implements QsNotProguard {
    public String bgId;
    public String templateId;
    public String middleId;

    public CopyBookStaticsInfo(String templateId , String middleId , String bgId) {
        this.bgId = bgId;
        this.middleId = middleId;
        this.templateId = templateId;
    }
}
