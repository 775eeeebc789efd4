/*
 * The two singleton actions a recovery screen can emit: submitting the form or going back.
 */
package com.pridetix.geocaching.intro.recovery

sealed class RecoveryAction {
    data object Submit : RecoveryAction()
    data object BackPress : RecoveryAction()
}
