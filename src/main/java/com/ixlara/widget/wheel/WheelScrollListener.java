package com.ixlara.widget.wheel;

/**
 * Told when a wheel stops on an item.
 */
public interface WheelScrollListener {
    void onScrollingFinished(WheelView wheel, int oldValue, int newValue);
}
