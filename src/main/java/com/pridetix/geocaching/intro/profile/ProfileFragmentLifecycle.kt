/*
 * Runs ProfileFragment's coroutine work only while its view is active: each launchAndRepeat
 * function binds a block to the view lifecycle, and each Inner function is a block body that
 * handles avatar uploads, refreshes menu items, subscribes to the friend bus or collects friend
 * state.
 */
package com.pridetix.geocaching.intro.profile

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProfileFragment.launchAndRepeat1(
    fragment: Fragment,
    state: Lifecycle.State,
    block: suspend ProfileFragment.() -> Unit
) {
    // The lifecycle comes from the fragment argument's view, but the block runs on this receiver;
    // it restarts whenever that view reaches state and is cancelled below it.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        this@launchAndRepeat1.block()
    }
}

internal suspend fun ProfileFragment.launchAndRepeat1Inner() {
    reactToAvatarUploadStatic()
}

internal suspend fun ProfileFragment.launchAndRepeat2(
    fragment: Fragment,
    state: Lifecycle.State,
    block: suspend ProfileFragment.() -> Unit
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        this@launchAndRepeat2.block()
    }
}

internal suspend fun ProfileFragment.refreshMenuItemsInner4() {
    viewModel.refreshMenuItems()
}

internal suspend fun ProfileFragment.launchAndRepeat3(
    fragment: Fragment,
    state: Lifecycle.State,
    block: suspend ProfileFragment.() -> Unit
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
        this@launchAndRepeat3.block()
    }
}

internal suspend fun ProfileFragment.launchAndRepeat2Inner() {
    viewModel.subscribeToFriendBus()
}

internal suspend fun ProfileFragment.launchAndRepeat3Inner() {
    // collectLatest cancels the onViewCreated5() handler still running for an older friend state
    // once a newer one arrives.
    viewModel.friendState.collectLatest(onViewCreated5())
}
