package com.prinerex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A short list of actions (clear the messages, delete a font...) shown over the screen; picking
 * one closes the list and hands that item to the listener.
 */
public class PopupMenuClearmsg {

    /** One action: its label (title or text) and its number (index or id), as the screens set them. */
    public static class PopupMenuItem {
        public String title;
        public String text;
        public int    index;
        public int    id;
    }

    public interface OnListItemSelectedListener {
        void onListItemSelected(PopupMenuItem item);
    }

    private final Context              mContext;
    private PopupMenuItem[]            mItems = new PopupMenuItem[0];
    private OnListItemSelectedListener mListener;

    public PopupMenuClearmsg(Context context) {
        mContext = context;
    }

    public void setItems(PopupMenuItem[] items) {
        mItems = items;
    }

    public void setOnListItemSelectedListener(OnListItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the list in the middle of the screen; the anchor may be null.
     */
    public void show(View anchor) {
        String[] labels = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            labels[i] = mItems[i].title != null ? mItems[i].title : mItems[i].text;
        }
        new AlertDialog.Builder(mContext).setItems(labels, (dialog, which) -> {
            dialog.dismiss();
            if (mListener != null) mListener.onListItemSelected(mItems[which]);
        }).show();
    }
}
