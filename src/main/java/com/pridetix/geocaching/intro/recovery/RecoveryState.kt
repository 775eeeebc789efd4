/*
 * Defines the fixed set of states passed to RecoveryCallback.onRecoveryComplete; each state is a
 * singleton object that carries no data.
 */
package com.pridetix.geocaching.intro.recovery

/**
 * Because the class is sealed, a when over these states can be exhaustive without an else branch.
 */
sealed class RecoveryState {
  object LoadingState : RecoveryState()
  object EmailSentState : RecoveryState()
  object ShowKeyboardState : RecoveryState()
  object HideKeyboardState : RecoveryState()
  object ConnectionErrorState : RecoveryState()
  object GenericErrorState : RecoveryState()
  object AlreadyValidatedState : RecoveryState()
  object NoAccountState : RecoveryState()
}
