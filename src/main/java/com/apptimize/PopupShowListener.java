/*
 * Refreshes the session's action queue and listeners for a popup on each activity callback. The
 * views and state come from the popup and its root view rather than from the activity alone.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

class PopupShowListener extends NamedComponent {
    final SessionManager sessionManager;
    final ValueHolder popup;
    final View root;

    PopupShowListener(SessionManager sessionManager, ValueHolder popup, View root) {
        this.sessionManager = sessionManager;
        this.popup = popup;
        this.root = root;
    }

    @Override
    public void onActivity(Activity activity) {
        // Disallowed activities get only the popup's fragment views and listeners with a null
        // state on the popup root. Allowed ones get the combined activity and popup state.
        if (!sessionManager.isActivityAllowed(activity)) {
            sessionManager.actionQueue.update(sessionManager.getFragmentViews(activity, popup));
            sessionManager.attachListeners(null, root);
        } else {
            sessionManager.actionQueue.update(sessionManager.getActivityAndFragmentState(activity, popup, root).getViews());
            sessionManager.attachListeners(sessionManager.getActivityAndFragmentState(activity, popup, root), root);
        }
    }
}
