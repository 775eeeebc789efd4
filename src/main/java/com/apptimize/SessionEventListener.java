/*
 * Adapts SessionListener callbacks to the owning SessionManager. Start and the lettered events
 * either refresh the manager or act on its reporter or resource provider with the JSON. The last
 * two events wrap the JSON in tasks for lifecycleHub: one passed to runLater, the other to run.
 */
package com.apptimize;

import org.json.JSONObject;

class SessionEventListener implements SessionListener {
    final SessionManager owner;

    private SessionEventListener(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // Refresh runs before flush, so the reporter flushes only after the manager has refreshed.
        this.owner.refresh();
        this.owner.reporter.flush();
    }

    @Override
    public void onEventA(JSONObject json) {
        this.owner.reporter.clear();
    }

    @Override
    public void onEventB(JSONObject json) {
        this.owner.resourceProvider.update(json);
    }

    @Override
    public void onEventC(JSONObject json) {
        this.owner.reporter.handle(json);
    }

    @Override
    public void onEventD(JSONObject json) {
        this.owner.refresh();
    }

    @Override
    public void onEventE(JSONObject json) {
        this.owner.lifecycleHub.runLater(new MessageTask(this, json));
    }

    @Override
    public void onEventF(JSONObject json) {
        this.owner.lifecycleHub.run(new SetWysiwygCallback(this, json));
    }
}
