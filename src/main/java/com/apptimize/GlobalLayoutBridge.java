/*
 * Forwards each global layout pass of an Android view tree to the session manager's reporter as a
 * layout-changed notification.
 */
package com.apptimize;

import android.view.ViewTreeObserver;

class GlobalLayoutBridge implements ViewTreeObserver.OnGlobalLayoutListener {

    final SessionManager sessionManager;

    GlobalLayoutBridge(final SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onGlobalLayout() {
        sessionManager.reporter.onLayoutChanged();
    }
}
