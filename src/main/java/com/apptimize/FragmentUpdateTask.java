/*
 * Deferred refresh of a fragment's view state in the session manager. It first drops the fragment
 * from the object cache, then either builds and applies a fresh state for the fragment's root view
 * or resets the fragment and applies a null state to the root.
 */
package com.apptimize;

import android.view.View;

class FragmentUpdateTask extends NamedRunnable {
    final SessionManager outer;
    final Object fragment;
    final View root;
    final Integer pageAdapterPosition;

    FragmentUpdateTask(SessionManager outer, Object fragment, View root, Integer pageAdapterPosition) {
        this.outer = outer;
        this.fragment = fragment;
        this.root = root;
        this.pageAdapterPosition = pageAdapterPosition;
    }

    @Override
    public void run() {
        // Removing the cached entry before anything else means the state built below is not served
        // from an earlier cached object.
        this.outer.objectCache.remove(this.fragment);
        // A missing entry in the flag map counts as false, so unflagged fragments are treated as
        // not selected.
        boolean apply = ((Boolean)this.outer.activityFlags.get(this.fragment)) != null? (boolean)this.outer.activityFlags.get(this.fragment):false;
        // With filtering off every fragment gets a new state; with filtering on only fragments
        // flagged true do, and the rest go to the reset path.
        if(!this.outer.filterEnabled || apply) {
            NodeListener newState = this.outer.getViewState(this.fragment, this.root, this.pageAdapterPosition);
            SessionManager.applyViewState(this.outer, newState, this.root);
            if (SessionManager.loopFlag == 0) {
                return;
            }
        }

        // The reset uses the same page adapter position the task was built with, and the null
        // state is then applied to clear the root view.
        SessionManager.resetFragment(this.outer, this.fragment, this.pageAdapterPosition);
        SessionManager.applyViewState(this.outer, null, this.root);
    }
}
