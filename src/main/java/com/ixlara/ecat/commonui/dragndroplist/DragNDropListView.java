package com.ixlara.ecat.commonui.dragndroplist;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import unnamed.SortableAdapter;

/**
 * A list whose rows are dragged by their handle to a new position. The adapter must be a
 * SortableAdapter: its getSortMode names the handle view of a row, onDragStarted is told when a
 * row is picked up and moveItem when it is dropped on another row.
 */
public class DragNDropListView extends ListView {

    public boolean dragging;
    public int dragPosition = INVALID_POSITION;
    public View dragRow;
    public float downY;

    public DragNDropListView(Context context) {
        super(context);
    }

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNDropListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging && ev.getAction() == MotionEvent.ACTION_DOWN) {
            startDrag(ev);
        }
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragRow.setTranslationY(ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
                drop(ev.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Picks up the row under the touch when the touch is on its handle.
     */
    public final boolean startDrag(MotionEvent ev) {
        if (!(getAdapter() instanceof SortableAdapter)) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(((SortableAdapter) getAdapter()).getSortMode());
        if (handle == null || handle.getVisibility() != VISIBLE) {
            return false;
        }
        Rect hit = new Rect();
        handle.getDrawingRect(hit);
        offsetDescendantRectToMyCoords(handle, hit);
        if (!hit.contains(x, y)) {
            return false;
        }
        dragging = true;
        dragPosition = position;
        dragRow = row;
        downY = ev.getY();
        row.setAlpha(0.6f);
        ((SortableAdapter) getAdapter()).onDragStarted(this, row, position, getItemIdAtPosition(position));
        return true;
    }

    /**
     * Drops the dragged row on the row under y; above the first row it goes first, below the
     * last one it goes last.
     */
    public final void drop(float y) {
        int from = dragPosition;
        View row = dragRow;
        long id = getItemIdAtPosition(from);
        // The dragged row is put back first, so it does not hide the row it is dropped on.
        endDrag();
        int to = pointToPosition(getWidth() / 2, (int) y);
        if (to == INVALID_POSITION) {
            to = y < 0 || (getChildCount() > 0 && y < getChildAt(0).getTop()) ? getFirstVisiblePosition() : getCount() - 1;
        }
        if (to != from && to >= 0) {
            ((SortableAdapter) getAdapter()).moveItem(this, row, from, to, id);
            // The adapter keeps the new order itself, so the rows are redrawn, not reloaded.
            invalidateViews();
        }
    }

    public final void endDrag() {
        if (dragRow != null) {
            dragRow.setAlpha(1f);
            dragRow.setTranslationY(0);
        }
        dragging = false;
        dragRow = null;
        dragPosition = INVALID_POSITION;
    }
}
