/*
 * RelativeLayout that caps its measured width at maxWidth, read from the MaxWidthViewLayout
 * attribute when inflated from XML. onMeasure shrinks only the size in the incoming width spec and
 * keeps its mode, then lets RelativeLayout measure normally.
 */
package com.ixlara.ecat.commonui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.StyleableIds;

public class MaxWidthRelativeLayout extends RelativeLayout {

    public final int maxWidth;

    public MaxWidthRelativeLayout(final Context context) {
        super(context);
        maxWidth = 0;
    }

    public MaxWidthRelativeLayout(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        final TypedArray a = getContext().obtainStyledAttributes(attributeSet, StyleableIds.MaxWidthViewLayout);
        // An unset attribute gives Integer.MAX_VALUE, which never undercuts the spec, so there is
        // no cap; the code-only constructor's 0 also disables it.
        maxWidth = a.getDimensionPixelSize(StyleableIds.MaxWidthViewLayout_maxWidth, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, final int heightMeasureSpec) {
        int measuredWidthSpec = MeasureSpec.getSize(widthMeasureSpec);

        // With maxWidth 600 and an EXACTLY 1080 spec, the spec becomes EXACTLY 600; specs of size
        // 600 or less pass through unchanged.
        if (maxWidth > 0 && maxWidth < measuredWidthSpec) {
            final int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, measuredWidthMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
