package com.prinerex.view.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView whose rows can be dragged to a new place (and removed). The touches are handled by
 * the FloatViewManager set on it (a DragSortController); the list tells the listeners where a row
 * was dropped or which row was removed, counted without the headers.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /** Shows the row being dragged. */
    public interface FloatViewManager {
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private FloatViewManager floatViewManager;
    private boolean dragEnabled = true;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        floatViewManager = manager;
    }

    public FloatViewManager getFloatViewManager() {
        return floatViewManager;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /** A row dragged from one list position to another. */
    public void dropItem(int fromPosition, int toPosition) {
        if (dropListener != null) dropListener.drop(fromPosition - getHeaderViewsCount(), toPosition - getHeaderViewsCount());
    }

    /** The row at this list position is removed. */
    public void removeItem(int position) {
        if (removeListener != null) removeListener.remove(position - getHeaderViewsCount());
    }

    /** Whether a list position holds a data row (no header or footer). */
    public boolean isDataPosition(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }
}
