/*
 * Sets full-width, wrap-height params, inflates loader_translucent into itself and records an INFO
 * line under TAG through CrashLogger, all inside init.
 */
package com.pridetix.geocaching.intro.uicommon.incompletestate

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

/**
 * Same as InitialLoadingView, but it inflates the translucent loader. Attrs may be left out
 * when the view is built in code.
 */
class RefreshLoadingView : FrameLayout {

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
                                                                                 defStyleAttr)

  /**
   * Runs for both secondary constructors after the super call. The log call fires once per
   * instance, not each time the view is displayed.
   */
  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    LayoutInflater.from(context).inflate(R.layout.loader_translucent, this, true)
      CrashLogger.log(TAG, "Showing no custom loading icons", Log.INFO)
  }

  companion object {
    const val TAG = "RefreshLoadingView"
  }
}
