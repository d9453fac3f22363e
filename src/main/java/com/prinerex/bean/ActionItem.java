package com.prinerex.bean;

import android.graphics.drawable.Drawable;

public class ActionItem {
    public void setmTitle(String arg0) {}
    public void getmTitle() {}
    public void setmBackgroudDrawable(Drawable arg0) {}

    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
