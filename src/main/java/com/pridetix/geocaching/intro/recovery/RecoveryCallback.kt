package com.pridetix.geocaching.intro.recovery

/**
 * Communicates the status of the current request so the UI layer can reflect
 */
interface RecoveryCallback {
  /**
   * Called for every state, LoadingState included, so it also runs when a request starts, not only
   * when it ends.
   */
  fun onRecoveryComplete(state: RecoveryState)
}
