/*
 * Record carrying a set of long IDs and a list of LongTriple entries, both taken from an
 * ActiveIdsBuilder and written to JSON through the base record's fillJson and fillSpecificJson
 * hooks. The constructor copies the builder's collections, so later changes to the builder do not
 * reach the record. fillSpecificJson writes the ID array first, then writes the qualifying
 * entities as a second array under arrayKey.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ActiveIdsEvent extends BaseRecord {
  private static final String arrayKey;
  static {
    // The key text is built once at class load: each character is XOR-ed with a value chosen by
    // its position modulo 5, and the result is interned.
    final char[] nativeStringBuffer = "".toCharArray();
    
    for (int init = 0; init < nativeStringBuffer.length; ++init){
      final char xorKey;
      switch (init % 5){
        case 0: xorKey = 90; break;
        case 1: xorKey = 6; break;
        case 2: xorKey = 9; break;
        case 3: xorKey = 6; break;
        default: xorKey = 33; break;
      }
      nativeStringBuffer[init] = (char)(nativeStringBuffer[init] ^ xorKey);
    }
    arrayKey = new String(nativeStringBuffer).intern();
  }

  
  private final Set<Long> ids;
  private final List<LongTriple> entityParams;
  
  protected ActiveIdsEvent(final ActiveIdsBuilder<?> builder) {
    super(builder);
    
    // The HashSet drops duplicate IDs, and the wrapper makes the record's set read-only.
    this.ids = Collections.unmodifiableSet(new HashSet<Long>(
        ActiveIdsBuilder.getIds(builder)));
    
    this.entityParams = new ArrayList<LongTriple>(
        ActiveIdsBuilder.getEntityParams(builder));
  }
  
  /**
   * The returned builder is tagged EventSource.ACTIVE_IDS, and EventDispatcher.checkVariables
   * skips its property-mismatch warning for that source.
   */
  public static ActiveIdsBuilder<?> create() {
    return new ActiveIdsRecordBuilder(
        EventSource.ACTIVE_IDS);
  }
  
  @Override
  protected void fillJson(final JSONObject json) throws JSONException {
    json.put("", new JSONArray(this.ids));
  }
  
  @Override
  protected void fillSpecificJson(final JSONObject json) throws JSONException {
    int recursionFlag = flags;
    fillJson(json);
    
    final JSONArray entities = new JSONArray();
    
    // Only entries whose second and third values are both set are sent
    for (final LongTriple entityValue : this.entityParams) {
      
      if (entityValue.getSecondValue() != -1L &&
          entityValue.getThirdValue() != -1L) {
        entities.put((entityValue.toJson()));
      }
      
      if (recursionFlag != 0) {
        break;
      }
    }
    
    // An empty array is never written, so the key is absent when no entry qualifies.
    if (entities.length() > 0) {
      json.put(arrayKey, entities);
    }
  }
}
