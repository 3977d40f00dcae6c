/*
 * Makes a LinearLayout checkable by passing every Checkable call to the first CheckedTextView
 * found beneath it once inflation finishes; without one, the layout reports unchecked and ignores
 * changes.
 */
package com.ixlara.ecat.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Checkable <code>LinearLayout</code>. Requires it to have at some point below a <code>CheckedTextView</code>,
 * which is in its turn treated as that <code>LinearLayout</code>'s associated <code>CheckedTextView</code>.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {

    public CheckedTextView checkedTextView;

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Depth-first search in child order. A direct child that is a CheckedTextView is returned
     * without recursing, each nesting step lowers level by one, and a call at -1 returns null.
     * Starting at 10 from onFinishInflate, views down to eleven levels below the layout can be
     * found.
     */
    public CheckedTextView findCheckedTextView(View v, int level) {
        if (level == -1)
            return null;

        if (v instanceof CheckedTextView)
            return CheckedTextView.class.cast(v);

        if (v instanceof ViewGroup) {
            ViewGroup vg = ViewGroup.class.cast(v);

            for (int i = 0, n = vg.getChildCount(); i < n; i++) {
                View v2 = vg.getChildAt(i);

                CheckedTextView result = (v2 instanceof CheckedTextView) ? CheckedTextView.class.cast(v2) : findCheckedTextView(v2, level - 1);

                if (result != null)
                    return result;
            }

        }

        return null;
    }

    @Override
    public boolean isChecked() {
        return checkedTextView != null ? checkedTextView.isChecked() : false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Resolved once after inflation, so views added later are not searched.
        checkedTextView = findCheckedTextView(this, 10);

    }

    @Override
    public void setChecked(boolean checked) {
        if (checkedTextView != null) {
            checkedTextView.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (checkedTextView != null) {
            checkedTextView.toggle();
        }
    }

}
