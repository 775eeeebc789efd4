/*
 * Listens for scroll changes in a view tree and, on each one, asks the SessionManager's reporter
 * to report.
 */
package com.apptimize;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final SessionManager outer;

    ScrollChangeListener(SessionManager sessionManager) {
        outer = sessionManager;
    }

    @Override // android.view.ViewTreeObserver.OnScrollChangedListener
    public void onScrollChanged() {
        outer.reporter.report();
    }
}
