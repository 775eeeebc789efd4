package com.pridetix.geocaching.intro.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Base class for views that can be shown in a SummaryTray.
 * Offers no functionality or requirements of its own.
 */
abstract class SummaryTrayAble : FrameLayout {
    /**
     * Both constructors pass through to FrameLayout, which lets subclasses be inflated from XML.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set)

    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle)
}
