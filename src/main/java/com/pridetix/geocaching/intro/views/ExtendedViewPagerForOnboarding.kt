/*
 * A ViewPager for onboarding pages whose touch paging stops while swipeEnabled is false. The flag
 * has no effect on setting the current page from code.
 */
package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class ExtendedViewPagerForOnboarding(context: Context, attrs: AttributeSet) :
    ViewPager(context, attrs) {

    var swipeEnabled = true

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    /**
     * Returning false reports the event as unhandled, so the pager neither scrolls nor consumes
     * the gesture.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (swipeEnabled) {
            super.onTouchEvent(event)
        } else false
    }

}
