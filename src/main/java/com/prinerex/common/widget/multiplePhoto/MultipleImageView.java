/*
 * Rebuilds every cell from mData on each change. fill drops all child views and makes, for each
 * entry, a frame holding the decoded picture and a delete label at its top end corner; the parent
 * layout places the cells in columns. A delete tap removes its entry from mData, rebuilds the
 * grid, then tells the listener.
 */
package com.prinerex.common.widget.multiplePhoto;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.common.widget.AutoChangeLineSquareChildLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures, a number to a row, each with a delete mark: deleting one takes it out of the
 * data and tells the listener.
 */
public class MultipleImageView extends AutoChangeLineSquareChildLayout {
    private final ArrayList<Object> mData = new ArrayList<Object>();
    /**
     * Read only inside fill, so a change shows after the next setData or delete.
     */
    private int                     mChildPadding;
    private OnItemDeleteListener    mListener;

    public MultipleImageView(Context context) {
        super(context);
    }

    public MultipleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChildPadding(int padding) {
        mChildPadding = padding;
    }

    public void setColumn(int column) {
        setColumns(column);
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mListener = listener;
    }

    /** Shows the data (a copy of the list is kept); a null list shows nothing. */
    public void setData(List<?> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        fill();
    }

    /** The data shown now (an ArrayList). */
    public List getData() {
        return mData;
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            final MultipleImageItem item = new MultipleImageItem(mData.get(i));
            FrameLayout cell = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setPadding(mChildPadding, mChildPadding, mChildPadding, mChildPadding);
            // Decodes the full file on the calling thread; a path that cannot be decoded gives a
            // null bitmap and an empty cell.
            image.setImageBitmap(BitmapFactory.decodeFile(item.getImagePath()));
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0xCCE53935);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at tap time, not taken from the loop index,
                    // because earlier deletes shift entries. indexOf returns the first equal
                    // entry, so with duplicates the earliest one goes. Example: data [a, b, c],
                    // tap on b gives 1 and leaves [a, c].
                    int position = mData.indexOf(item.getImageData());
                    // A tap on an entry no longer in the data does nothing.
                    if (position < 0) return;
                    mData.remove(position);
                    // The grid is rebuilt before the listener is called, so the listener already
                    // sees the shortened data.
                    fill();
                    if (mListener != null) mListener.onItemDelete(position, item);
                }
            });
            cell.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            addView(cell);
        }
        requestLayout();
    }
}
