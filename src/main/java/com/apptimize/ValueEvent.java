/*
 * Record for a named event with a name, an EventData key and an extra-data map, all taken from a
 * RecordBuilder. fillJson writes the name and the key's getKey() result. fillSpecificJson calls
 * fillJson and then adds the extra data as a nested JSON object.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ValueEvent extends BaseRecord {
  private final String eventName;
  private final EventData eventKey;
  private final Map<String, Object> extraData;
  
  public static RecordBuilder<?> create() {
    return new SimpleBuilder(EventSource.VALUE);
  }
  
  protected ValueEvent(final RecordBuilder<?> builder) {
    super(builder);
    
    this.eventName = RecordBuilder.getEventName(builder);
    this.eventKey = RecordBuilder.getEventKey(builder);
    // Copying into a HashMap detaches the record from later builder changes. A null map from the
    // builder would throw NullPointerException here.
    this.extraData = Collections.unmodifiableMap(new HashMap<>(RecordBuilder.getExtraData(builder)));
  }
  
  @Override
  protected void fillJson(JSONObject json) throws JSONException {
    json.put("", this.eventName);
    // eventKey must be non-null, or serialization throws NullPointerException.
    json.put("", this.eventKey.getKey());
  }
  
  @Override
  protected void fillSpecificJson(JSONObject json) throws JSONException {
    fillJson(json);
    json.put("", new JSONObject(this.extraData));
  }
}
