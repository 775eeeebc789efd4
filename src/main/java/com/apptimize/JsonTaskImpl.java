/*
 * A BaseEvent subclass whose create() returns a DefaultTask built with EventSource.JSON_TASK; it
 * adds no fields to its JSON.
 */
package com.apptimize;

import org.json.JSONObject;

class JsonTaskImpl extends BaseEvent {
    public static ContentBuilder<?> create() {
        return new DefaultTask(EventSource.JSON_TASK);
    }

    protected JsonTaskImpl(ContentBuilder<?> builder) {
        super(builder);
    }

    @Override
    protected void fillSpecificJson(JSONObject jsonObject) {
       // No type-specific fields.
    }
}
