/*
 * Record holding a copy of the builder's AttributeMap list, written as a single JSON array. Its
 * source, EventSource.LIST, is the one EventDispatcher.handleBatch uses to drop back-to-back
 * entries.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ListEvent extends BaseRecord {
  private final List<AttributeMap> items;
  
  protected ListEvent(final ListBuilder<?> builder) {
    super(builder);
    
    this.items = new ArrayList<>(ListBuilder.getItems(builder));
  }
  
  public static ListBuilder<?> create() {
    return new ListRecordBuilder(
        EventSource.LIST);
  }
  
  @Override
  protected void fillSpecificJson(final JSONObject json) throws JSONException {
    json.put("", AttributeMap.toJsonArray(this.items));
  }
}
