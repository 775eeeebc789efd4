/*
 * The nine singleton steps a recovery flow can be in; because the class is sealed, a when over
 * RecoveryStep is exhaustive only if it covers all nine.
 */
package com.pridetix.geocaching.intro.recovery

sealed class RecoveryStep {
    object IdleStep : RecoveryStep()
    object LoadingStep : RecoveryStep()
    object SuccessStep : RecoveryStep()
    object FailureStep : RecoveryStep()
    object EmptyStep : RecoveryStep()
    object ErrorStep : RecoveryStep()
    object SentStep : RecoveryStep()
    object VerifiedStep : RecoveryStep()
    object ExpiredStep : RecoveryStep()
}
