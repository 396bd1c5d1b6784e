/*
 * Passes the guide's ViewPager scroll progress to its PageIndicator so the dots follow the swipe.
 * Page selection and scroll-state changes are ignored.
 */
package com.talnedor.lysmk.activity.guide;

import android.support.v4.view.ViewPager;

/**
 * 滑动改变时
 * <p>
 */

class GuidePageListener implements ViewPager.OnPageChangeListener{

    final ActivityGuide guide;

    GuidePageListener(ActivityGuide guide){
        this.guide = guide;
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A zero offset means the pager is resting on a page, so no update is sent.
        if (positionOffset != 0){
            guide.indicator.updateOffset(position, positionOffset, positionOffsetPixels);
        }
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        //do nothing
    }

    /* (non-Javadoc)
     * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
     */
    @Override
    public void onPageSelected(int position) {
        //do nothing
    }
}
