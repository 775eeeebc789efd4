/*
 * Forwards each flush notification to the session manager, calling flush(false).
 */
package com.apptimize;

class SessionCallback implements Callback {

    final SessionManager manager;

    SessionCallback(SessionManager manager) {

        this.manager = manager;
    }

    @Override
    public void onFlush() {

        manager.flush(false);
    }
}
