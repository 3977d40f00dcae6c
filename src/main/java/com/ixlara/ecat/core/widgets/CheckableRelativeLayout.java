/*
 * Makes a RelativeLayout checkable by keeping its own checked flag and adding state_checked to its
 * drawable state, so state selectors on the layout can show it.
 */
package com.ixlara.ecat.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    public static final int[] CHECK_STATE = {android.R.attr.state_checked};

    public boolean checked = false;


    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Recomputes the drawable state when pressed changes so it stays combined with the checked
     * flag.
     */
    @Override
    public void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        refreshDrawableState();
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Reserves one extra slot so that CHECK_STATE can be merged in when checked.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] childState = super.onCreateDrawableState(extraSpace + 1);
        if (this.checked) {
            mergeDrawableStates(childState, CHECK_STATE);
        }
        return childState;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        this.setChecked(!this.checked);
    }

}
