package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for PageIndicator of the ViewPagerIndicator library, which no registry here serves for the
 * androidx ViewPager: a view that shows which page of the ViewPager bound to it is current.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /** Binds the indicator to the pager; null unbinds it. */
    void setViewPager(ViewPager viewPager);

    /** The listener is told of the bound pager's page changes. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
