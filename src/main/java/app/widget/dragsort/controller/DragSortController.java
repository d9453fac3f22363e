/*
 * Touch listener for a DragSortListView. On ACTION_DOWN it either removes the touched row through
 * its click-remove view or starts a drag, which dims the row. On ACTION_MOVE it moves the lifted
 * row to follow the finger. On ACTION_UP it asks the list to drop the row at the position under
 * the finger. dragView and dragPosition carry the drag between events.
 */
package app.widget.dragsort.controller;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.prinerex.view.dragsortlistview.DragSortListView;

/**
 * The touch handler of a DragSortListView: a press on a row's drag handle (drag init mode 0), or
 * anywhere on the row (other modes), lifts the row; it is dropped on the row under the finger. A
 * tap on a row's click-remove view removes the row when removal is enabled.
 */
public class DragSortController implements View.OnTouchListener, DragSortListView.FloatViewManager {
    public static final int ON_DOWN = 0;

    private final DragSortListView listView;
    private int dragHandleId;
    private int clickRemoveId;
    private boolean removeMode;
    private boolean removeEnabled;
    /**
     * With ON_DOWN and a nonzero dragHandleId, a drag starts only on the handle. Any other mode,
     * or a zero id, lets the whole row start a drag.
     */
    private int dragInitMode = ON_DOWN;
    private boolean sortEnabled = true;

    /**
     * Set on ACTION_DOWN and reset after ACTION_UP or ACTION_CANCEL. A non-null dragView means a
     * drag is in progress.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private View dragView;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setClickRemoveId(int id) {
        clickRemoveId = id;
    }

    public void setRemoveMode(boolean mode) {
        removeMode = mode;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public void setDragInitMode(int mode) {
        dragInitMode = mode;
    }

    /** Sorting is on for any mode other than ListView.CHOICE_MODE_NONE. */
    public void setSortEnabled(int mode) {
        sortEnabled = mode != 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                int position = listView.pointToPosition(x, y);
                if (!listView.isDataPosition(position)) return false;
                // Converts the adapter position to a child index. For example, position 12 with
                // first visible 10 gives child 2.
                View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
                // Checked before the sort switches, so removal still works when sorting or
                // dragging is off.
                if (removeEnabled && hit(row, clickRemoveId, x, y)) {
                    listView.removeItem(position);
                    return true;
                }
                if (!sortEnabled || !listView.isDragEnabled()) return false;
                if (dragInitMode == ON_DOWN && dragHandleId != 0 && !hit(row, dragHandleId, x, y)) return false;
                dragPosition = position;
                dragView = row;
                row.setAlpha(0.5f);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (dragView == null) return false;
                // Centres the row on the finger. For example, y 300, top 200 and height 80 give a
                // translation of 300 - 240 = 60.
                dragView.setTranslationY(y - (dragView.getTop() + dragView.getHeight() / 2f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // The row's alpha and translation are reset before the drop, so the row is shown
                // in place whether the gesture ends or is cancelled.
                if (dragView == null) return false;
                dragView.setAlpha(1f);
                dragView.setTranslationY(0);
                dragView = null;
                int to = listView.pointToPosition(x, y);
                // Only a lift over a data row drops the item. A cancel, or a lift outside the
                // rows, just ends the drag.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listView.isDataPosition(to)) {
                    listView.dropItem(dragPosition, to);
                }
                dragPosition = AdapterView.INVALID_POSITION;
                return true;
            }
        }
        return false;
    }

    /**
     * getHitRect gives the view's rectangle in its parent's coordinates. The loop adds each
     * ancestor's offset up to the row, then the row's own offset maps it into list coordinates.
     * For example, a handle at (5,10) inside a container at (100,0) in a row at top 240 ends at
     * (105,250).
     */
    private boolean hit(View row, int id, int x, int y) {
        if (row == null || id == 0) return false;
        View target = row.findViewById(id);
        if (target == null || target.getVisibility() != View.VISIBLE) return false;
        Rect rect = new Rect();
        target.getHitRect(rect);
        View parent = (View) target.getParent();
        while (parent != null && parent != row) {
            rect.offset(parent.getLeft(), parent.getTop());
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        rect.offset(row.getLeft(), row.getTop());
        return rect.contains(x, y);
    }
}
