/*
 * Record holding one int copied from its IntegerBuilder. fillJson adds nothing and
 * fillSpecificJson writes the value. EventDispatcher.canEnqueue uses it to report the queued count
 * when the cap is hit.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

class IntegerEvent extends BaseRecord {
  private int value;
  
  protected IntegerEvent(final IntegerBuilder<?> builder) {
    super(builder);
    
    this.value = IntegerBuilder.getValue(builder);
  }
  
  public static IntegerBuilder<?> create() {
    return new IntegerRecordBuilder(
        EventSource.INTEGER);
  }
  
  @Override
  protected void fillJson(JSONObject json) { }

  @Override
  protected void fillSpecificJson(final JSONObject json) throws JSONException {
    json.put("", this.value);
  }
}
