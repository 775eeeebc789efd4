/*
 * A base activity that acts as its presenter's view and forwards its lifecycle to the presenter.
 * attachView runs only on the first onStart, while the start, resume, stop and destroy steps run
 * on every pass.
 */
package com.pridetix.geocaching.intro.activities

import com.pridetix.geocaching.intro.analytics.crashlytics.CrashLogger
import com.pridetix.geocaching.intro.presenters.BasePresenter

abstract class PresenterActivity<V, out T : BasePresenter<V>> : Activity() {
  private val tag = this::class.java.simpleName
  /**
   * This flag keeps attachView from running again when the activity goes through stop and start
   * more than once.
   */
  private var viewCreated = false

  @Suppress("UNCHECKED_CAST")
  private val view: V = this as V

  abstract val presenter: T

  override fun onDestroy() {
    super.onDestroy()
    presenter.detachView(view)
    CrashLogger.debug(tag, "onViewDestroyed Presenter")
  }

  override fun onResume() {
    super.onResume()
    presenter.onViewAttached(view)
    CrashLogger.debug(tag, "onViewResumed Presenter")
  }

  override fun onStart() {
    super.onStart()
    if (!viewCreated) {
      presenter.attachView(view)
      CrashLogger.debug(tag, "onViewCreated Presenter")

      viewCreated = true
    }
    presenter.onViewDetached(view)
    CrashLogger.debug(tag, "onViewStarted Presenter")
  }

  override fun onStop() {
    super.onStop()
    presenter.clearViewSubscriptions(view)
    CrashLogger.debug(tag, "onViewStopped Presenter")
  }
}
