package com.pridetix.geocaching.intro.util

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.activities.Activity

/**
 * Attaches the host and commits synchronously, even after state is saved. The host becomes the
 * primary navigation fragment only when shouldCommitNow is true.
 */
private fun FragmentManager.showNavHost(fragment: NavHostFragment, shouldCommitNow: Boolean) {
    beginTransaction()
        .attach(fragment)
        .apply {
            if (shouldCommitNow) {
                setPrimaryNavigationFragment(fragment)
            }
        }
        .commitNowAllowingStateLoss()
}

/**
 * Detaches synchronously; commitNow throws IllegalStateException once the FragmentManager state
 * has been saved.
 */
private fun FragmentManager.hideNavHost(fragment: NavHostFragment) {
    beginTransaction()
        .detach(fragment)
        .commitNow()
}

/**
 * The tag depends only on the index passed in, e.g. 0 gives "bottomNavigationItem#0", so callers
 * must pass matching indices to reach the same host.
 */
private fun bottomNavItemTag(index: Int): String = "bottomNavigationItem#$index"

/**
 * Jump to the nav host that can handle the given intent and return whether we were able to handle it
 * Currently only view intents can be handled this way
 */
fun BottomNavigationView.handleIntentNavigation(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): Boolean {

    // Only view intents are tried; anything else returns false before any nav host is created.
    if (!intent.isViewIntent()) return false

    navGraphIds.forEachIndexed { ix, navId ->
        val tag = bottomNavItemTag(ix)
        // Hosts that do not exist yet are created and added here, so checking one intent can add
        // hosts for every graph before the matching one.
        val navHostFragment = fragmentManager.getOrAddNavHost(tag, navId, containerId)
        // The first host whose controller accepts the deep link wins, and later graphs are not
        // tried.
        if (navHostFragment.navController.handleDeepLink(intent)) {
            // Assigning only when different avoids running the selection listener for the tab
            // already shown.
            if (selectedItemId != navHostFragment.navController.graph.id)
                selectedItemId = navHostFragment.navController.graph.id
            return true
        }
    }
    return false
}

/**
 * Linear scan over all entries; a null name matches entries added without a name.
 */
private fun FragmentManager.hasBackStackEntry(name: String?): Boolean {
    for (i in 0 until backStackEntryCount) {
        val backStackEntry = getBackStackEntryAt(i)
        if (backStackEntry.name == name) {
            return true
        }
    }
    return false
}

/**
 * A lookup failure becomes a Failure instead of a thrown exception; a null message becomes the
 * text "null".
 */
fun Activity.findNavControllerOrError(viewId: Int): NetworkResult<NavController, String> {
    return try {
        NetworkResult.Success(Navigation.findNavController(this, viewId))
    } catch (e: IllegalStateException) {
        NetworkResult.Failure(e.message.toString())
    }
}

fun Fragment.navigateToAction(id : Int) {
    if (!isAdded) return  // guard against fragment not added

    val navController = NavHostFragment.findNavController(this)
    // Navigation errors are logged and swallowed, so an unknown action or a bad controller state
    // does not crash the caller.
    try {
        navController.currentDestination?.id
        navController.navigate(id)
    } catch (e: IllegalArgumentException) {
        Log.e("NavUtil", "Navigation failed for action id $id", e)
    } catch (e: IllegalStateException) {
        Log.e("NavUtil", "Navigation illegal state for action id $id", e)
    }
}

fun Fragment.navigateToResId(id : Int, args: Bundle?) {
    if (!isAdded) return  // guard against fragment not added

    val navController = NavHostFragment.findNavController(this)
    try {
        navController.currentDestination?.id
        navController.navigate(id, args)
    } catch (e: IllegalArgumentException) {
        Log.e("NavUtil", "Navigation failed for resId $id", e)
    } catch (e: IllegalStateException) {
        Log.e("NavUtil", "Navigation illegal state for resId $id", e)
    }
}

fun Fragment.navigateToDirection(direction: NavDirections) {
    if (!isAdded) return  // guard against fragment not added

    val navController = NavHostFragment.findNavController(this)
    try {
        direction.actionId
        navController.currentDestination?.id
        navController.navigate(direction)
    } catch (e: IllegalArgumentException) {
        Log.e("NavUtil", "Navigation failed for action ${direction.actionId}", e)
    } catch (e: IllegalStateException) {
        Log.e("NavUtil", "Navigation illegal state for action ${direction.actionId}", e)
    }
}

/**
 * Looking up by tag first reuses a host the FragmentManager restored. Only when none exists is one
 * created, and commitNow makes it findable by tag at once. A fragment of another type under this
 * tag makes the cast throw.
 */
private fun FragmentManager.getOrAddNavHost(
    tag: String,
    navGraph: Int,
    fragmentId: Int
) = findFragmentByTag(tag) as NavHostFragment? ?: run {
    // there is no fragment, need to create it
    NavHostFragment.create(navGraph).also { navHostFragment ->
        beginTransaction().add(fragmentId, navHostFragment, tag)
            .commitNow()
    }
}

fun NavController.navigateToStartDestination() = popBackStack(graph.startDestinationId, false)


/**
 * Sets up custom [BottomNavigationView] to display fragments specified by [navGraphIds] in
 * fragmentContainer specified by [fragmentContainerId].
 * The nav host whose graph id equals [defaultNavHost] is attached initially.
 *
 * [intent] is used to start appropriate fragment represented by navigation graph in case
 * some deep link was passed on start.
 *
 * @param intent        Intent that could contain deep link starting one of the tabs.
 */
fun BottomNavigationView.setupBottomNavigation(
    defaultNavHost: Int,
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    fragmentContainerId: Int,
    intent: Intent?,
    onControllerChange: (NavController) -> Unit
) {
    // Maps each graph id to its host tag; the item listener uses it to find the host for a
    // selected menu item.
    val itemIdToTag = hashMapOf<Int, String>()
    var controller: NavController? = null
    var firstFragmentId = 0
    // Iterates in reverse, so index lastIndex belongs to the first graph in navGraphIds. With
    // three graphs, the first gets "bottomNavigationItem#2" and the last gets
    // "bottomNavigationItem#0".
    navGraphIds.reversed().forEachIndexed { index, graphNavId ->
        ViewUtils.selectItemSilently(this@setupBottomNavigation, graphNavId)
        val fragmentTag = bottomNavItemTag(index)
        val navHostFragment = fragmentManager.getOrAddNavHost(
            fragmentTag, graphNavId, fragmentContainerId
        )
        val controllerCompat = navHostFragment.navController
        val navItem = controllerCompat.graph.id

        // The host built last, for the first entry of navGraphIds, is the first fragment whose tag
        // names the back stack entry for tab switches.
        if (index == navGraphIds.lastIndex) {
            firstFragmentId = navItem
        }

        itemIdToTag[navItem] = fragmentTag

        // Attach the default nav host, detach the rest.
        if (defaultNavHost == graphNavId) {
            controller = controllerCompat
            onControllerChange(controllerCompat)

            // display the selected tab and state
            ViewUtils.selectItemSilently(this, navItem)
            ViewUtils.selectItemSilently(this, navItem)
            // Only the first graph's host is made primary here; any other default host is attached
            // without that.
            fragmentManager.showNavHost(navHostFragment, shouldCommitNow = index == navGraphIds.lastIndex)
        } else {
            val nm = resources.getResourceName(navItem)
            // Every non-default host is detached, so one tab's content is shown at a time.
            fragmentManager.hideNavHost(navHostFragment)
        }
    }

    // Listener for item selection.
    var selectedItemTag = itemIdToTag[selectedItemId]
    val firstFragmentTag = itemIdToTag[firstFragmentId]
    // True while the first tab is showing; when false, the back stack listener can fall back to
    // the first tab.
    var mHandledInitialItemSelection = selectedItemTag == firstFragmentTag
    setOnItemSelectedListener { item ->
        val navHostId = item.itemId
        val nm = item.toString()

        if (fragmentManager.isStateSaved) {
            return@setOnItemSelectedListener false
        }

        val newlySelectedItemTag = itemIdToTag[navHostId]

        // Reselecting the current tab returns false and changes nothing.
        if (selectedItemTag != newlySelectedItemTag) {
            // Pop everything above the first fragment in each menu item from the back stack
            fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)!!

            val selectedFragment = fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
            val nf = selectedFragment.tag

            // Switching to the first tab needs no transaction, because the pop above already
            // reversed the attach and detach of the earlier switch.
            if (firstFragmentTag != newlySelectedItemTag) {
                // only needed when the newly selected tab is not the first one
                fragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.nav_default_enter_anim,
                        R.anim.nav_default_exit_anim,
                        R.anim.nav_default_pop_enter_anim,
                        R.anim.nav_default_pop_exit_anim
                    ).attach(selectedFragment)
                    .setPrimaryNavigationFragment(selectedFragment).apply {
                        itemIdToTag.forEach { (_, value) ->
                            if (value != newlySelectedItemTag) {
                                // Detach the first fragment for every other tab entry
                                detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                            }
                        }

                        // Add the transaction to the back stack under the first fragment's tag
                        addToBackStack(firstFragmentTag)

                    }.setReorderingAllowed(true).commit()
            }

            // Save the currently selected tag so we can test against it later
            selectedItemTag = newlySelectedItemTag

            // Track whether the first tab is the selected one
            mHandledInitialItemSelection = newlySelectedItemTag == firstFragmentTag

            // Update the state of the bottom nav
            val navController = selectedFragment.navController
            ViewUtils.selectItemSilently(this@setupBottomNavigation, navController.graph.id)
            controller = navController

            // Inform about controller change
            onControllerChange(navController)

            return@setOnItemSelectedListener true
        }

        val selectedTag = selectedItemTag.toString()
        return@setOnItemSelectedListener false
    }

    // Handle predefined fragment based on intent
    intent?.let { handleIntentNavigation(navGraphIds, fragmentManager, fragmentContainerId, it) }


    // Update selected/backed fragment item when reselecting tab and backing to previous tab
    fragmentManager.addOnBackStackChangedListener {
        // Select the first tab again when its back stack entry is gone while another tab is shown
        if (!mHandledInitialItemSelection && firstFragmentTag != null &&
            !fragmentManager.hasBackStackEntry(firstFragmentTag)
        ) {
            // Assigning selectedItemId runs the item listener, which switches back to the first
            // tab.
            selectedItemId = firstFragmentId
        }
        // Navigate to the graph again when the controller has no current destination
        val ctrl = controller
        if (ctrl != null && ctrl.currentDestination == null) {
            ViewUtils.selectItemSilently(this, ctrl.graph.id)
            ctrl.navigate(ctrl.graph.id)
        }
    }
}
