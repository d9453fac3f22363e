package com.prinerex.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One entry of a popup menu: its title, its background and its kind. It travels in intents, so
 * the drawable stays behind.
 */
public class ActionItem implements Serializable {
    private String mTitle;
    private transient Drawable mBackgroudDrawable;
    private transient Drawable mIcon;
    private int type;

    public ActionItem(Context context, String title, Drawable background) {
        this.mTitle = title;
        this.mBackgroudDrawable = background;
    }

    /**
     * An item shown by its icon, the drawable drawableId.
     */
    public ActionItem(Context context, String title, int drawableId) {
        this(context, title, (Drawable) null);
        this.mIcon = context.getResources().getDrawable(drawableId);
    }

    public Drawable getmIcon() {
        return mIcon;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String title) {
        this.mTitle = title;
    }


    public Drawable getmBackgroudDrawable() {
        return mBackgroudDrawable;
    }

    public void setmBackgroudDrawable(Drawable background) {
        this.mBackgroudDrawable = background;
    }


    public void setType(int type) {
        this.type = type;
    }
}
