/*
 * Sends each EventSink3 call to the matching static helper of the outer EventStore2, passing the
 * database inherited from DbTransaction. This way every write goes through that object's database.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONObject;

public class ForwardingListener extends DbTransaction implements EventSink3 {
    final EventStore2 outer;

    /**
     * The same store is handed to the base class and kept as outer for the helpers.
     */
    public ForwardingListener(EventStore2 eventStore2) {
        super(eventStore2);
        this.outer = eventStore2;
    }

    @Override
    public void putValue(String key, String value) {
        EventStore2.access$600(this.outer, database, key, value);
    }

    @Override
    public void storeRecords(List<BaseEvent> records) {
        EventStore2.access$900(this.outer, database, records);
    }

    @Override
    public void clearKey(String key) {
        EventStore2.access$700(this.outer, database, key);
    }

    @Override
    public void sendEvents(List<JSONObject> events) {
        EventStore2.access$1000(this.outer, database, events);
    }
}
