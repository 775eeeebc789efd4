/*
 * Closed set of dialog outcomes; each of the three is a singleton.
 */
package com.pridetix.geocaching.intro.profile.souvenirs

sealed class SouvenirsDialogAction {
    object ConfirmAction : SouvenirsDialogAction()
    object CancelAction : SouvenirsDialogAction()
    object DismissAction : SouvenirsDialogAction()
}
