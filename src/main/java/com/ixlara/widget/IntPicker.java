/*
 * Horizontal control built in code from a minus button, a text view showing the value and a plus
 * button. setValue clamps into minValue..maxValue and refreshes the text; the buttons go through
 * changeValue, which calls the listener only when the clamped value actually moved. Changing the
 * minimum or maximum re-clamps the current value without calling the listener.
 */
package com.ixlara.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Whole-number picker: a minus button, the value and a plus button. The value stays between the
 * minimum and the maximum; each change made with the buttons is reported to the listener.
 */
public class IntPicker extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(View view, Integer value);
    }

    /**
     * Default range is 0 up to Integer.MAX_VALUE, so negative values need setMinValue first.
     */
    public int minValue = 0;
    public int maxValue = Integer.MAX_VALUE;
    public int value;
    public OnValueChangedListener listener;
    public final Button lessButton;
    public final TextView valueText;
    public final Button plusButton;

    public IntPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        lessButton = new Button(context);
        lessButton.setText("-");
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinEms(2);
        plusButton = new Button(context);
        plusButton.setText("+");
        lessButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the minimum this asks for one less, gets clamped back to the same value, and
                // so reports nothing.
                changeValue(value - 1);
            }
        });
        plusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeValue(value + 1);
            }
        });
        addView(lessButton);
        addView(valueText);
        addView(plusButton);
        // Goes through setValue rather than assigning the field so the text view shows "0" from
        // the start.
        setValue(0);
    }

    public void changeValue(int newValue) {
        int old = value;
        setValue(newValue);
        // Compares after clamping: with minValue 0 and value 0, pressing minus calls setValue(-1),
        // which leaves 0, so the listener isn't called.
        if (value != old && listener != null) {
            listener.onValueChanged(this, value);
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Re-clamps silently, for example value 5 with setMaxValue(3) becomes 3 without a listener
        // call.
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        // The maximum is applied before the minimum, so if minValue exceeds maxValue the minimum
        // wins: min 5, max 3, value 4 gives 5.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        valueText.setText(String.valueOf(this.value));
    }

    public int getValue() {
        return value;
    }

    /**
     * The value display, which takes a click listener of the caller's own.
     */
    public View getMoreButton() {
        return valueText;
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the two buttons are switched; the value text keeps its own state, so a click
        // listener set on it through getMoreButton is left as it was.
        super.setEnabled(enabled);
        lessButton.setEnabled(enabled);
        plusButton.setEnabled(enabled);
    }
}
