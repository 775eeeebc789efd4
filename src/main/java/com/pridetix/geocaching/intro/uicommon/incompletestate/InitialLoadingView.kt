package com.pridetix.geocaching.intro.uicommon.incompletestate

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger

/**
 * There is no one-argument constructor. Code that builds this view must pass attrs, even if it is
 * null.
 */
class InitialLoadingView : FrameLayout {

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
                                                                                 defStyleAttr)

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    LayoutInflater.from(context).inflate(R.layout.uicommon_incomplete_state_initial_loader, this, true)
      // Logged each time an instance is constructed.
      CrashLogger.log(TAG, "Showing custom loading icons")
  }

  companion object {
    const val TAG = "InitialLoadingView"
  }
}
