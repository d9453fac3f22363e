/*
 * Builds a plain AlertDialog list from Item objects: each item's text becomes a row label, and the
 * tapped row's index maps back to the same Item. The Builder defaults to no title, an empty list
 * and a cancelable dialog.
 */
package com.prinerex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * A titled list of choices; picking one closes the dialog and hands that item to the listener.
 */
public class DialogList {

    public static class Item {
        public String itemText;
        public int tag;
    }

    public interface OnListItemSelectedListener {
        void onListItemSelected(Item item);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle;
        /**
         * Starts empty so create works without setItems; passing null to setItems makes create
         * fail at mItems.length.
         */
        private Item[] mItems = new Item[0];
        private boolean mCancelable = true;
        private OnListItemSelectedListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setItems(Item[] items) {
            mItems = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setOnListItemSelectedListener(OnListItemSelectedListener listener) {
            mListener = listener;
            return this;
        }

        public Dialog create() {
            String[] labels = new String[mItems.length];
            for (int i = 0; i < mItems.length; i++) {
                labels[i] = mItems[i].itemText;
            }
            return new AlertDialog.Builder(mContext).setTitle(mTitle).setCancelable(mCancelable)
                    .setItems(labels, (dialog, which) -> {
                        // Dismisses before calling the listener, so the listener may open another
                        // dialog. which indexes mItems directly because the labels were built in
                        // the same order.
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onListItemSelected(mItems[which]);
                        }
                    }).create();
        }
    }
}
