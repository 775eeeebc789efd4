/*
 * A full-width, wrap-height container that inflates the initial loader layout into itself and
 * writes an INFO entry through CrashLogger each time one is created.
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
 * Attrs may be left out when the view is built in code.
 */
class InitialLoadingView : FrameLayout {

  constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
                                                                                 defStyleAttr)

  /**
   * With no primary constructor, this block runs after the super call in either secondary
   * constructor, so instances built in code and from XML both inflate and log.
   */
  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    LayoutInflater.from(context).inflate(R.layout.uicommon_incomplete_state_initial_loader, this, true)
      CrashLogger.log(TAG, "Showing custom loading icons", Log.INFO)
  }

  companion object {
    const val TAG = "InitialLoadingView"
  }
}
