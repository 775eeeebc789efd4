/*
 * Declares an event queue that can also store and clear key/value pairs, send JSON records and
 * store event records.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONObject;

public interface EventSink3 extends EventQueue{

    void putValue(String key, String value);

    void sendEvents(List<JSONObject> records);

    void clearKey(String key);

    void storeRecords(List<BaseEvent> records);

}
