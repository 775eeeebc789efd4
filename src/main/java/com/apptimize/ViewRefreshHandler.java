package com.apptimize;

import java.lang.reflect.Method;

/**
 * Method handler that hands the call's proxy to the view tracker for a refresh
 */
class ViewRefreshHandler extends DebugFlags {
    final ViewTracker viewTracker;

    ViewRefreshHandler(ViewTracker viewTracker) {
        this.viewTracker = viewTracker;
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        viewTracker.refresh(proxy);
    }
}
