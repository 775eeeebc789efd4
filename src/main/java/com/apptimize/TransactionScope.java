/*
 * Read side of a storage transaction: string values by key, stored events as JSON objects, a
 * summary object and a count, plus begin and end calls that AttributeSyncer makes around its
 * reads.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONObject;

public interface TransactionScope {
    public String getValue(String key);

    public List<JSONObject> getEvents();
    public JSONObject getSummary();

    public int size();

    public void begin();
    public void end();
}
