/*
 * Lays out every adapter view at once in one horizontal LinearLayout inside a scroll view, with no
 * recycling. Any change reported to the observer rebuilds the whole row. Each child gets a click
 * handler that passes its position and item id to the listener.
 */
package com.prinerex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that scrolls sideways: the adapter's views in one row, each telling the item click
 * listener its position when tapped.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout                mRow;
    private ListAdapter                       mAdapter;
    private AdapterView.OnItemClickListener   mListener;
    private final DataSetObserver             mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setHorizontalScrollBarEnabled(false);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter keeps its later changes from rebuilding this row.
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        fill();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    private void fill() {
        mRow.removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so the adapter builds a fresh view for each item on every
            // rebuild.
            View child = mAdapter.getView(i, null, mRow);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets null for the parent AdapterView, since this view is not
                    // one. The listener is read at click time, so it may be set before or after
                    // the adapter.
                    if (mListener != null) mListener.onItemClick(null, v, position, mAdapter.getItemId(position));
                }
            });
            mRow.addView(child);
        }
    }
}
