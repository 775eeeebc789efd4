package com.pridetix.geocaching.intro.recovery

import com.pridetix.geocaching.intro.presenters.BasePresenter

/**
 * Handles the communication of the recovery request
 */
abstract class RecoveryPresenter<T : RecoveryType> : BasePresenter<RecoveryCallback>() {
  /**
   * Attempt a request for the type
   */
  abstract fun requestRecovery(userInput: String, requestType: T)

  /**
   * Handle when the help link is clicked
   */
  abstract fun onHelpLinkClicked()

  /**
   * Handle when the contact link is clicked
   */
  abstract fun onContactLinkClicked()
}
