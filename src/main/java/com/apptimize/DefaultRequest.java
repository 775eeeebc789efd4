/*
 * Event subclass that adds no keys of its own to its JSON; the static factory returns a
 * ConfigRequest tagged with EventSource.DEFAULT.
 */
package com.apptimize;

import org.json.JSONObject;

class DefaultRequest extends BaseEvent {
    @Override
    protected void fillSpecificJson(JSONObject json) {
    }

    protected DefaultRequest(final Request2<?> parent) {
        super(parent);
    }

    public static Request2<?> defaultRequest() {
        return new ConfigRequest(EventSource.DEFAULT);
    }
}
