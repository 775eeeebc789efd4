/*
 * Requests sets of permission groups from an activity or fragment and reports one all-granted flag
 * to a callback. Callers chain withPermissions and then call request. Request reports true at once
 * when every group is already granted; otherwise it launches the system dialog through a launcher
 * registered at construction. The dialog result returns through onResultReceived to reportResults,
 * which calls the callback. Reset then clears the groups and callbacks so the instance can serve
 * another request.
 */
package app.permissions

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCaller
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The companion's fromActivity and fromFragment build it. getComponentActivity is a function, so a
 * fragment's activity is looked up by requireActivity when request runs, not at construction.
 */
public class PermissionRequester internal constructor(
    private val getComponentActivity: () -> ComponentActivity,
    activityResultCaller: ActivityResultCaller
) {

    private fun ComponentActivity.isGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun ComponentActivity.isGroupGranted(group: PermissionGroup): Boolean {
        group.permissions.forEach {
            if (!isGranted(it)) return false
        }
        return true
    }

    private fun ComponentActivity.anyPermissionRequiresRationale(group: PermissionGroup): Boolean {
        group.permissions.forEach {
            if (shouldShowRequestPermissionRationale(it)) return true
        }
        return false
    }

    private fun ComponentActivity.hasAllPermissions(): Boolean {
        // An empty group list counts as granted, so request with no groups reports true without
        // showing a dialog.
        return permissionGroups.isEmpty() || permissionGroups.all { isGroupGranted(it) }
    }

    private fun ComponentActivity.anyRationaleNeeded(): Boolean {
        return permissionGroups.any { anyPermissionRequiresRationale(it) }
    }

    private fun collectPermissionStrings(): Array<String> {
        val permissions = mutableListOf<String>()
        permissionGroups.forEach { group ->
            permissions.addAll(group.permissions.toList())
        }
        return permissions.toTypedArray()
    }

    private fun ComponentActivity.requestPermissions() {
        when {
            hasAllPermissions() -> reportAllGranted()
            anyRationaleNeeded() -> requestWithRationale()
            else -> launchPermissionRequest()
        }
    }

    private fun reportAllGranted() {
        val allKeys = collectPermissionStrings()
        // Every collected permission maps to true, so the check in reportResults passes.
        val results = allKeys.associateWith { true }
        reportResults(results)
    }

    // No rationale is shown; the permissions are requested right away.
    private fun Context.requestWithRationale() {
        launchPermissionRequest()
    }

    private fun launchPermissionRequest() {
        // The answer arrives later in onResultReceived; until then the groups and callback set for
        // this request must stay in place.
        launcher.launch(collectPermissionStrings())
    }

    private fun reset() {
        permissionGroups.clear()
        rationaleText = null
        singleResultCallback = ::onSingleResultReset
        multiResultCallback = ::onMultiResultReset
    }

    private fun reportResults(results: Map<String, Boolean>) {
        results.toString()

        // One denied or missing permission makes the result false, so the empty map of a
        // cancelled request grants nothing.
        singleResultCallback.invoke(collectPermissionStrings().all { results[it] == true })
        // This runs after the callback because the check above reads the groups. Example: Location
        // with fine granted and coarse denied reports false, then the list is empty for the next
        // request.
        reset()
    }

    private fun onSingleResultReset(allGranted: Boolean) {}

    private fun onMultiResultReset(results: Map<PermissionGroup, Boolean>) {}

    public fun withPermissions(vararg permission: PermissionGroup): PermissionRequester {
        // Groups accumulate across calls until a result is reported.
        permissionGroups.addAll(permission)
        return this
    }

    public fun request(callback: (allGranted: Boolean) -> Unit) {
        singleResultCallback.toString()
        // This replaces any callback still waiting from an earlier request.
        singleResultCallback = callback
        getComponentActivity().requestPermissions()
    }

    internal companion object {

        public fun fromActivity(componentActivity: ComponentActivity): PermissionRequester {
            return PermissionRequester(
                getComponentActivity = { identityActivity(componentActivity) },
                activityResultCaller = componentActivity
            )
        }

        @JvmStatic
        public fun fromFragment(fragment: Fragment): PermissionRequester {
            return PermissionRequester(
                getComponentActivity = { activityOfFragment(fragment) },
                activityResultCaller = fragment
            )
        }

        private fun identityActivity(activity: ComponentActivity): ComponentActivity {
            return activity
        }

        private fun activityOfFragment(fragment: Fragment): ComponentActivity {
            return fragment.requireActivity()
        }

        private fun onSingleResultDefault(allGranted: Boolean) {}

        private fun onMultiResultDefault(results: Map<PermissionGroup, Boolean>) {}

        private fun onResultReceived(requester: PermissionRequester, grantResults: Map<String, Boolean>) {
            requester.reportResults(grantResults)
        }
    }

    private val permissionGroups = mutableListOf<PermissionGroup>()

    private var rationaleText: String? = null

    private var singleResultCallback: (Boolean) -> Unit = ::onSingleResultDefault

    private var multiResultCallback: (Map<PermissionGroup, Boolean>) -> Unit = ::onMultiResultDefault

    /**
     * Registration happens during construction because AndroidX requires it before the activity or
     * fragment is started. This property is initialised after permissionGroups and the callbacks
     * declared above it.
     */
    private val launcher = activityResultCaller.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        { grantResults -> onResultReceived(this, grantResults) }
    )
}
