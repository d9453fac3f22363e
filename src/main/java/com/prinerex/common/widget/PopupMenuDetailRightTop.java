/*
 * A PopupWindow whose content is built from an item array. setItems stores the array, initViews
 * turns each non-null item into a clickable TextView row in a vertical LinearLayout, and show
 * builds the rows on first use, then drops down from the anchor. A row tap dismisses the menu and
 * then passes the item's id to the listener.
 */
package com.prinerex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The menu under the "more" button at the right of a detail screen's title bar (report, delete):
 * one row per item with its icon and title; a tap closes the menu and hands the item's id to the
 * listener, which also hears when the menu closes.
 */
public class PopupMenuDetailRightTop extends PopupWindow {

    /**
     * One menu entry; an imgResourceId of 0 means the row has no icon.
     */
    public static class TitlePopuMenuItemModel {
        public int    id;
        public String title;
        public int    imgResourceId;
    }

    public interface OnTitlePopuMenuListener {
        void onTitlePopuMenuItemClicked(int menuItemId);

        void onDismiss();
    }

    private final Context                 mContext;
    /**
     * Starts empty rather than null, so initViews can loop over it directly.
     */
    private TitlePopuMenuItemModel[]      mItems = new TitlePopuMenuItemModel[0];
    private OnTitlePopuMenuListener       mListener;

    public PopupMenuDetailRightTop(Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable window that is touchable outside closes on a tap outside it or on the back
        // key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(() -> {
            if (mListener != null) mListener.onDismiss();
        });
    }

    public void setTitlePopuMenuListener(OnTitlePopuMenuListener listener) {
        mListener = listener;
    }

    public void setItems(TitlePopuMenuItemModel[] items) {
        // Null is stored as an empty array.
        mItems = items != null ? items : new TitlePopuMenuItemModel[0];
    }

    /** Builds the rows of the items set. */
    public void initViews() {
        // Rebuilds the whole content on each call. Items set after the first show() appear only if
        // initViews is called again, since show builds rows only while there is no content view.
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(12);
        for (final TitlePopuMenuItemModel item : mItems) {
            // Null entries are skipped, with no row.
            if (item == null) continue;
            TextView row = new TextView(mContext);
            row.setText(item.title);
            row.setTextColor(Color.DKGRAY);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is doubled: 12 dp becomes 24 dp.
            row.setPadding(padding, padding, padding * 2, padding);
            if (item.imgResourceId != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.imgResourceId, 0, 0, 0);
                row.setCompoundDrawablePadding(padding);
            }
            row.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) mListener.onTitlePopuMenuItemClicked(item.id);
            });
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    /** Opens under the anchor, at its right edge. */
    public void show(View anchor) {
        // The rows are built on the first show only.
        if (getContentView() == null) initViews();
        // END gravity lines up the popup's right edge with the anchor's right edge.
        showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    /**
     * Converts dp to pixels, rounded: at density 3, 12 dp becomes 36 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics()));
    }
}
