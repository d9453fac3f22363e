package com.prinerex.old;

/** A tap on the guide's first picture: selects or deselects it, as the guide's picture listener does. */
public class FirstPicClickListener extends GuideActivity.PicClickListener {

    public FirstPicClickListener(GuideActivity activity) {
        activity.super();
    }
}
