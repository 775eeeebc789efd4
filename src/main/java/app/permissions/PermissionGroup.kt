/*
 * Groups Android permissions that are asked for together; a group counts as granted only when
 * every string in its array is granted.
 */
package app.permissions

import android.Manifest

sealed class PermissionGroup(val permissions: Array<String>) {
    public data object Location : PermissionGroup(
        permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    )

    public data object PushNotification : PermissionGroup(
        permissions = arrayOf(
            Manifest.permission.POST_NOTIFICATIONS
        )
    )
}
