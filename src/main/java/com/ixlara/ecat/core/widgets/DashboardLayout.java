/*
 * Arranges its visible children in an evenly spaced grid of equal cells. onMeasure sizes every
 * child to the largest measured child and stores that size in maxChildWidth and maxChildHeight;
 * onLayout relies on those fields to choose the column count whose horizontal and vertical gaps
 * are closest, then places children row by row. Children marked GONE are skipped by both passes
 * and take no cell.
 */
package com.ixlara.ecat.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class DashboardLayout extends ViewGroup {

    /**
     * Largest child size, written by onMeasure and read by onLayout, so measuring must come before
     * layout.
     */
    public int maxChildWidth = 0;
    public int maxChildHeight = 0;

    public DashboardLayout(Context context) {
        this(context, null);
    }

    public DashboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashboardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        final int height = b - t;

        final int count = getChildCount();

        // Ignore the invisible views
        int visibleCount = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                ++visibleCount;
            }
        }
        if (visibleCount == 0) return;

        // Calculate the cellWidth and cellHeight, also the columns and rows
        int cellXSpace = 0;
        int cellYSpace = 0;
        int columns = 1;
        int rows;
        int minDiffWH = Integer.MAX_VALUE;

        // The columns and rows are calculated to make the difference between
        // cellXSpace and cellYSpace as small as possible
        while (true) {
            // Columns grow from 1 and each count is scored by the gap difference, times ten when
            // cells are left empty; the loop steps back at the first count that does not score
            // better, or stops at one row. Example, 4 children of 100x100 in 500x500: one column
            // scores 180 (gaps 200 and 20), two score 0 (gaps 100 and 100), three score 500 (50
            // times ten), so two columns are used.
            rows = (visibleCount - 1) / columns + 1;
            cellXSpace = (width - maxChildWidth * columns) / (columns + 1);
            cellYSpace = (height - maxChildHeight * rows) / (rows + 1);
            int diffWH = Math.abs(cellYSpace - cellXSpace);
            if (columns * rows != visibleCount) {
                diffWH *= 10;
            }
            if (diffWH < minDiffWH) {
                minDiffWH = diffWH;
                // A single row cannot get better with more columns, so the current count is kept.
                if (rows == 1) break;
            } else {
                --columns;
                rows = (visibleCount - 1) / columns + 1;
                cellXSpace = (width - maxChildWidth * columns) / (columns + 1);
                cellYSpace = (height - maxChildHeight * rows) / (rows + 1);
                break;
            }
            ++columns;
        }

        // Correct the cellXSpace and cellYSpace, avoid any of them to be negative
        cellXSpace = cellXSpace > 0 ? cellXSpace : 0;
        cellYSpace = cellYSpace > 0 ? cellYSpace : 0;

        // Re-calculate the cell width and height to fill up the parent's space
        final int cellWidth = (width - (columns + 1) * cellXSpace) / columns;
        final int cellHeight = (height - (rows + 1) * cellYSpace) / rows;

        // Layout the views
        int index = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Place the view
                final int rowIndex = index / columns;
                final int columnIndex = index % columns;
                int left = columnIndex * cellWidth + (columnIndex + 1) * cellXSpace;
                int top = rowIndex * cellHeight + (rowIndex + 1) * cellYSpace;
                // When there is no gap, the last column and row stretch to the parent's edge to
                // take up the remainder of the integer division.
                int width2 = (cellXSpace == 0 && columnIndex == columns - 1) ? width - left : cellWidth;
                int height2 = (cellYSpace == 0 && rowIndex == rows - 1) ? height - top : cellHeight;
                child.layout(left, top, left + width2, top + height2);
                ++index;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so that sizes from an earlier pass do not carry over.
        maxChildWidth = 0;
        maxChildHeight = 0;
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);
        // The height spec also uses the width size as its AT_MOST bound.
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST);

        // Measure once to find the maximum child size.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }

        // Measure again for each child to be exactly the same size.
        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildWidth,
                MeasureSpec.EXACTLY);
        childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight,
                MeasureSpec.EXACTLY);
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        // resolveSize keeps the wanted size of one cell within the parent's specs: an EXACTLY spec
        // gives the spec size, an AT_MOST spec caps it.
        setMeasuredDimension(resolveSize(maxChildWidth, widthMeasureSpec),
                resolveSize(maxChildHeight, heightMeasureSpec));
    }

}
