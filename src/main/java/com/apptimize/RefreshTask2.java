/*
 * Defers a refresh call on the session manager this task was built with.
 */
package com.apptimize;

class RefreshTask2 extends NamedRunnable {
    final com.apptimize.SessionManager sessionManager;

    RefreshTask2(com.apptimize.SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        this.sessionManager.refresh();
    }
}
