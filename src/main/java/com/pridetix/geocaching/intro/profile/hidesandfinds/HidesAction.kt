/*
 * File-private sealed actions for a hide coordinate: show its actions, confirm deleting it, or
 * dismiss.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

private sealed class HidesAction {
    data class ShowActions(val coordinate: HideCoordinates) : HidesAction()
    data class ShowConfirmDelete(val coordinate: HideCoordinates) : HidesAction()
    object DismissAction : HidesAction()
}
