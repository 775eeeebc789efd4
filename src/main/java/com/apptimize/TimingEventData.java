/*
 * Event payload with first, last and elapsed times copied from its builder. Only the specific JSON
 * part writes them.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class TimingEventData extends Constants {
    private long firstTime, lastTime, elapsed;

    protected TimingEventData(TimingBuilder<?> builder) {
        super(builder);
        this.firstTime = builder.firstTime;
        this.lastTime = builder.lastTime;
        this.elapsed = builder.elapsed;
    }

    /**
     * With this empty override, a fillJson call on a timing event adds nothing to the JSON.
     */
    @Override
    protected void fillJson(JSONObject json) {
    }

    @Override
    protected void fillSpecificJson(JSONObject json) throws JSONException {
        json.put("", firstTime);

        json.put("", lastTime);

        json.put("", elapsed);
    }

    public static TimingBuilder<?> createBuilder() {
        return new DefaultTimingBuilder(EventSource.TIMING);
    }

}
