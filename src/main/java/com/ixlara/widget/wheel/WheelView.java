/*
 * Every change rebuilds the children from the adapter: rebuild lays out visibleItems / 2 rows on
 * each side of currentItem as equal-height rows, dims the neighbours, tints the current row and
 * fills positions outside the adapter with blank views. Touches go first to a GestureDetector;
 * onDown records downY, which the ACTION_UP fallback in onTouchEvent reads when no tap or fling
 * was recognised. Every move goes through setCurrentItem, which clamps the index and notifies the
 * listeners.
 */
package com.ixlara.widget.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows visibleItems items of its adapter around the current one; a
 * vertical fling or drag moves the current item by the items it passes, and a tap above or below
 * the middle moves it by one. The scrolling listeners in p hear every change of the current item.
 */
public class WheelView extends LinearLayout {
    public WheelAdapterBase adapter;
    /**
     * The row count is always odd: an even value such as 4 gives half 2 and so 5 rows.
     */
    public int visibleItems = 5;
    public int currentItem;
    public List<WheelScrollListener> p = new ArrayList<>();
    public final GestureDetector gestures;
    /**
     * Written in onDown and read only by the release fallback in onTouchEvent.
     */
    private float downY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                downY = e.getY();
                // Returning true claims the gesture, so onTouchEvent returns true for the down
                // event and the later moves and release keep arriving here.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap in the upper half steps back one item and anywhere else steps forward one.
                setCurrentItem(currentItem + (e.getY() < getHeight() / 2f ? -1 : 1));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // For example height 500 with 5 visible items gives 100 pixels per item; both
                // max(1, ...) guards keep a zero height or zero count from dividing by zero.
                int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
                // The fling's velocity is ignored and only the distance counts: dragging up 250
                // pixels gives round(-2.5) = -2, so the current item moves forward by 2; a null
                // start event gives a distance of 0.
                setCurrentItem(currentItem - Math.round((e2.getY() - (e1 == null ? e2.getY() : e1.getY())) / itemHeight));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        // A slow drag ends with no tap or fling recognised, so the release is handled here with
        // the same distance rule, measured from downY.
        if (!handled && event.getActionMasked() == MotionEvent.ACTION_UP) {
            int itemHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
            setCurrentItem(currentItem - Math.round((event.getY() - downY) / itemHeight));
            return true;
        }
        return handled || super.onTouchEvent(event);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelAdapterBase adapter) {
        this.adapter = adapter;
        // A new adapter restarts at item 0 without telling the listeners.
        currentItem = 0;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Clamped to the adapter's items; the listeners are told when the item changes.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items there is nothing to clamp to, so the call does nothing.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests land on the nearest end: with 10 items, 12 gives 9 and -3 gives 0.
        int newItem = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (newItem != currentItem) {
            int old = currentItem;
            currentItem = newItem;
            rebuild();
            // Iterates over a copy so a listener can add or remove listeners during the callback.
            for (WheelScrollListener listener : new ArrayList<>(p)) {
                listener.onScrollingFinished(this, old, newItem);
            }
        }
    }

    public final void rebuild() {
        // All rows are discarded and recreated; the adapter is always passed a null view, so it
        // builds a new one each time.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Blank views hold the slots before the first or after the last item so the current
            // item stays in the middle row.
            View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItemView(i, null, this) : new View(getContext());
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            if (i == currentItem) {
                item.setBackgroundColor(Color.argb(40, 0, 0, 255));
            }
            // Zero height with weight 1 gives each row an equal share of the wheel's height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
