/*
 * Adapts ViewListener callbacks to SessionManager: onEvent goes to onFragmentDetached and
 * onEventWithView goes to attachFragmentView, with the arguments passed unchanged.
 */
package com.apptimize;

import android.view.View;

class WindowEventForwarder implements ViewListener {
    final SessionManager sessionManager;

    private WindowEventForwarder(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void onEvent(ValueHolder valueHolder) {
        this.sessionManager.onFragmentDetached(valueHolder);
    }

    /**
     * The Dependency argument is not stored; only sessionManager is kept.
     */
    WindowEventForwarder(SessionManager sessionManager, Dependency dependency) {
        this(sessionManager);
    }

    @Override
    public void onEventWithView(ValueHolder valueHolder, View view) {
        this.sessionManager.attachFragmentView(valueHolder, view);
    }
}
