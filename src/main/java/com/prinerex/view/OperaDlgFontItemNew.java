package com.prinerex.view;

import android.content.Context;

import com.prinerex.commonlogic.BookStateListener;

/**
 * The action menu (share, delete, report...) of a work shown as a row of a list: the same menu as
 * the work's detail screen opens, for the work bookId at position, by the user userId. The list
 * hears what was done through its BookStateListener.
 */
public class OperaDlgFontItemNew extends OperaDlgFontDetailNew {

    /**
     * @param inList     the menu is opened from a list row (as every caller does), not from the
     *                   work's detail screen, which opens OperaDlgFontDetailNew itself
     * @param shareLocal share the picture saved on this device rather than the one online
     */
    public OperaDlgFontItemNew(Context context, int position, int bookId, String userId, boolean inList,
                               String picUrl, boolean shareLocal) {
        super(context, position, String.valueOf(bookId), picUrl, userId, shareLocal, false, null, null, null, null, null);
    }

    public void show(BookStateListener listener) {
        super.show(listener);
    }
}
