/*
 * Forwards one JSON message to the session manager's reportJson, reached through the listener
 * given at construction, when the task runs.
 */
package com.apptimize;

import org.json.JSONObject;

class MessageTask extends NamedRunnable {
    final com.apptimize.SessionEventListener listener;
    final JSONObject message;

    MessageTask(com.apptimize.SessionEventListener listener, JSONObject message) {
        this.listener = listener;
        this.message = message;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        this.listener.sessionManager.reportJson(this.message);
    }
}
