package com.ixlara.widget.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel given as texts; each item is shown in a centred TextView.
 */
public abstract class WheelAdapterBase {
    public final Context context;

    public WheelAdapterBase(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    /**
     * Reuses view when it is a TextView, else makes one.
     */
    public View getItemView(int index, View view, ViewGroup parent) {
        TextView text = view instanceof TextView ? (TextView) view : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(getItemText(index));
        return text;
    }
}
