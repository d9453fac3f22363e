package com.prinerex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A list of choices shown over the screen; picking one closes the list and hands that item to the listener.
 */
public class PopupMenu {

    public static class MenuItem {
        public String text;
        public String title;
        public int index;
        public int id;
    }

    /** The item under the name that other screens give it. */
    public static class Item extends MenuItem {
    }

    /** A screen takes the picked item under the name its items have. */
    public interface OnListItemSelectedListener {
        default void onListItemSelected(MenuItem item) {
        }

        default void onListItemSelected(Item item) {
        }
    }

    private final Context mContext;
    private MenuItem[] mItems = new MenuItem[0];
    private OnListItemSelectedListener mListener;

    public PopupMenu(Context context) {
        mContext = context;
    }

    public void setItems(MenuItem[] items) {
        mItems = items;
    }

    public void setOnListItemSelectedListener(OnListItemSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Shows the list; the anchor may be null, as the list is shown in the middle of the screen.
     */
    public void show(View anchor) {
        String[] labels = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            labels[i] = mItems[i].text != null ? mItems[i].text : mItems[i].title;
        }
        new AlertDialog.Builder(mContext).setItems(labels, (dialog, which) -> {
            dialog.dismiss();
            if (mListener != null) {
                MenuItem item = mItems[which];
                if (item instanceof Item) {
                    mListener.onListItemSelected((Item) item);
                } else {
                    mListener.onListItemSelected(item);
                }
            }
        }).show();
    }
}
