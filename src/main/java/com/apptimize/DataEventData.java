/*
 * Event payload holding a second timestamp and an optional triple of longs, both taken from its
 * builder and written into the event JSON.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class DataEventData extends Constants {

    private static final String dataKey = "";
    private final long timestamp2;
    private final LongTriple data;

    protected DataEventData(DataBuilder<?> builder) {
        super(builder);
        timestamp2 = builder.timestamp2;
        this.data = builder.data;
    }

    @Override
    protected void fillSpecificJson(JSONObject json) throws JSONException {
        json.put("", timestamp2);
        // The triple is written only when it is present and neither its first nor its second value
        // is the -1 marker. Otherwise its key is omitted.
        if (this.data != null && this.data.getFirstValue() != -1L && this.data.getSecondValue() != -1L) {
            json.put(dataKey, this.data.toJson());
        }
    }

    public static DataBuilder<?> createBuilder() {
        return new DefaultDataBuilder(EventSource.DATA);
    }
}
