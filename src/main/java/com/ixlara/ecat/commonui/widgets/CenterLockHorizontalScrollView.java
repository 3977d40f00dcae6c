/*
 * Shows adapter-supplied views in a horizontal strip and smoothly scrolls the selected one to the
 * middle of the screen. setAdapter must run first: it fills the single inner ViewGroup with item
 * views and, if dividerEnabled, a divider between each pair of items. After that, the layout child
 * index of an item is twice its adapter position. selectItem and applyItemStyle swap each item
 * between the selected and unselected backgrounds. selectedPosition holds the layout child index,
 * so getSelectedIndex halves it again, and getSelectedView uses it directly.
 */
package com.ixlara.ecat.commonui.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.DrawableIds;
import unnamed.ItemClickListener;
import unnamed.ScrollFocusListener;

/**
 * A horizontal scroll view that scrolls the selected item to the centre of the screen.
 */
public class CenterLockHorizontalScrollView extends HorizontalScrollView {
    public View.OnClickListener clickListener;
    public Context context;
    public Drawable backgroundDrawable;
    //The width of each child
    public int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    //The height of each child
    public int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Layout child index of the selected item, not its adapter position: with dividers, item 3 is
     * stored as 6.
     */
    public int selectedPosition;
    public Drawable selectedItemBackground;
    public Drawable unselectedItemBackground;
    public Drawable focusedItemBackground;
    /**
     * When true, setAdapter inserts dividers and selectItem and getSelectedIndex scale indexes by
     * two; changing it after setAdapter makes them disagree with the layout.
     */
    public boolean dividerEnabled = true;

    public CenterLockHorizontalScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setSmoothScrollingEnabled(true);
    }

    /**
     * @return Whether the selection was changed
     */
    public boolean selectItem(Integer i) {
        // A null index selects the first item; -1 leaves the selection untouched and returns
        // false.
        if (i == null) {
            i = 0;
        }
        if (i != -1) {
            ViewGroup scrollViewContents = (ViewGroup) getChildAt(0);
            // Restyles the old selection first so that only one child shows the selected
            // background.
            applyItemStyle(scrollViewContents, selectedPosition);
            if (dividerEnabled) {
                i = i * 2; //add in the dividers
            }
            View selectedChild = scrollViewContents.getChildAt(i);
            boolean changed = false;
            if (selectedChild != null) {
                selectedChild.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                selectedChild.setBackgroundDrawable(selectedItemBackground);
                selectedChild.requestFocus();
                //center the highlighted item
                final int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                // Scrolls so the child's centre meets the screen centre: left 600, width 200,
                // screen 1080 gives 600 - 540 + 100 = 160.
                final int scroll = selectedChild.getLeft() - (screenWidth / 2) + (selectedChild.getWidth() / 2);
                changed = true;
                smoothScrollTo(scroll, 0);
            }
            // Stored even when no child exists at that index, so getSelectedView can then return
            // null.
            selectedPosition = i;
            // Do any user-initiated processing:
            if (clickListener != null && changed) {
                // The listener hears only about selections that found a child, and it receives
                // that child view.
                clickListener.onClick(getSelectedView());
            }
            return changed;
        }
        return false;
    }

    /**
     * Gets the currently selected item
     */
    public int getSelectedIndex() {
        // Dividing by two maps child index 6 back to item 3; any odd index would have been a
        // divider.
        int index = selectedPosition;
        if (dividerEnabled) {
            index = index / 2; //Ignore dividers
        }
        return index;
    }

    public View getSelectedView() {
        ViewGroup scrollViewContents = (ViewGroup) getChildAt(0);
        return scrollViewContents.getChildAt(selectedPosition);
    }

    /**
     * Set us up for use with an adapter, then render the views!
     */
    public void setAdapter(BaseAdapter adapter) {
        // Rebuilding always resets the selection to the first item without applying the selected
        // style.
        selectedPosition = 0;
        ViewGroup scrollViewContents = (ViewGroup) getChildAt(0);
        // Applies the drawable saved by the overridden setBackground, which only stores it.
        setBackgroundDrawable(backgroundDrawable);
        scrollViewContents.removeAllViews();
        if (getChildCount() > 0 && adapter != null && adapter.getCount() > 0) {
            //Create children
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, scrollViewContents);
                // View ids equal adapter positions, 0 to count - 1.
                child.setId(i);
                child.setFocusable(true);
                child.setOnFocusChangeListener(new ScrollFocusListener(this));
                child.setOnClickListener(new ItemClickListener(this));
                scrollViewContents.addView(child);
                // No divider follows the last item, so n items produce 2n - 1 children.
                if (dividerEnabled && i + 1 < adapter.getCount()) {
                    final ImageView divider = new ImageView(getContext());
                    divider.setBackgroundResource(DrawableIds.list_divider_horiz);
                    // The divider is 1dp wide, converted to pixels for the current screen density.
                    final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(2, 0, 2, 0);
                    divider.setLayoutParams(params);
                    divider.setFocusable(false);
                    scrollViewContents.addView(divider);
                }
                // The item just added sits at child 2i, because i dividers come before it.
                applyItemStyle(scrollViewContents, dividerEnabled ? i * 2 : i); //using unselected style as 'normal' style
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Only stores the drawable; it takes effect at the next setAdapter call.
        backgroundDrawable = background;
    }

    public void setBackgroundFocusedItem(Drawable focus) {
        focusedItemBackground = focus;
    }

    public void setBackgroundSelectedItem(Drawable select) {
        selectedItemBackground = select;
    }

    public void setBackgroundUnselectedItem(Drawable unsel) {
        unselectedItemBackground = unsel;
    }

    public void setChildViewWidth(int width) {
        itemWidth = width;
    }

    public void setHeight(int height) {
        itemHeight = height;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept so selectItem can report selections, and also registered on the scroll view itself.
        clickListener = listener;
        super.setOnClickListener(listener);
    }

    /**
     * Gives the child at layout index i the configured item size and the unselected background;
     * returns false if no child is there.
     */
    public final boolean applyItemStyle(ViewGroup scrollViewContents, int i) {
        final View child = scrollViewContents.getChildAt(i);
        if (child == null) {
            return false;
        }
        child.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        child.setBackgroundDrawable(unselectedItemBackground);
        return true;
    }

}
