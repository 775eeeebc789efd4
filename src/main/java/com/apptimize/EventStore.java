/*
 * Keeps an insertion-ordered, deduplicated set of event maps, persisted through an AttributeSyncer
 * under its JSON-array key and reported to an uploader bound to the provider's store. Events
 * arrive as JSON objects through addEvent, are reduced to their String-keyed entries, and each new
 * one triggers a record call carrying the fresh checksum. The checksum is an Adler-32 over
 * per-event map checksums taken in set order, so both content and order affect it. Loading
 * replaces the whole set from a JSON array. sync and scheduleSync both flush the provider's store
 * before acting.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventStore implements SyncTarget {
  private static final String tag = EventStore.class.getSimpleName();

  private Provider config;
  private ExperimentHandler uploader;
  /**
   * Maps equal by content are held once, and iteration follows insertion order, which both
   * toJsonArray and the order-sensitive checksum depend on.
   */
  private LinkedHashSet<Map<String, Object>> events = new LinkedHashSet<Map<String,Object>>();

  private AttributeSyncer batcher;

  public EventStore(Database database, Provider config) {
    this.batcher = new AttributeSyncer(this, database, config);
    this.config = config;

    // The section is registered before the load() call at the end of the constructor, so it is in
    // place when the attributes are loaded.
    batcher.registerAttribute(AttributeSyncer.jsonArrayKey, new ArraySection(this));

    try {
      Method method = EventStore.class.getDeclaredMethod("", Map.class);
      uploader = new BindingBuilder(this)
          .addMethod(strings[1], method).bindTo(config.getStore());
    } catch (NoSuchMethodException e) {
      // On NoSuchMethodException the error is only logged, and uploader is left null.
      Logger.errorThrown(tag, strings[2], e);
    }

    // Loading runs last, after the batcher, config and section are all set.
    load();
  }

  /**
   * Convert the set of events to an integer-indexed JSON array.
   */
  final synchronized JSONArray toJsonArray() {
    final int debugFlag = Constants.debugFlag;

    JSONArray array = new JSONArray();
    for (Map<String, Object> map : events) {
      array.put(new JSONObject(map));
      if (debugFlag != 0) break;
    }
    return array;
  }

  /**
   * Static entry point that lets other classes replace a store's events from a JSON array.
   */
  static void restoreEvents(EventStore store, JSONArray array) throws JSONException {
    store.loadEvents(array);
  }

  /**
   * Flush the local store, and pass the current checksum to the uploader.
   */
  @Override
  public void sync() {
    config.getStore().flush();

    // The checksum is computed after the flush, over the current in-memory set.
    uploader.sendTime(checksum());
  }

  /**
   * Compute an Adler-32 checksum over all stored events.
   */
  @Override
  public synchronized long checksum() {
    final int debugFlag = Constants.debugFlag;

    Adler32 checksum = new Adler32();
    for (Map<String, Object> pair : events) {
      // Each event map is first reduced to its own checksum, which is then folded into the running
      // Adler-32 in set order.
      Encoder.updateChecksum(checksum, Encoder.checksumMap(pair));
      if (debugFlag != 0) break;
    }
    return checksum.getValue();
  }

  @Override
  public void scheduleSync() {
    config.getStore().flush();

    batcher.scheduleDefaultSync();
  }

  @Override
  public synchronized void load() {
    batcher.loadAttributes();
  }

  public synchronized List<Map<String, Object>> snapshot() {
    // Returns a shallow copy so callers can iterate without holding the lock; the maps inside are
    // the stored instances.
    return new ArrayList<Map<String, Object>>(events);
  }

  public synchronized void addEvent(JSONObject json) {
    try {
      storeEvent(JsonUtils.toObjectMap(json));
    } catch (JSONException e) {
      // Malformed JSON is not stored; it is logged and counted as an INVALID_EVENT.
      Logger.warningQuiet(tag, strings[0]);
      config.getSettings().log(EventType.INVALID_EVENT);
    }
  }

  private synchronized void storeEvent(Map<Object, Object> event) {
    // add returns false for an event equal to one already held, so a duplicate causes no record
    // call.
    if (events.add(MiscUtils.filterKeysByType(event, String.class))) {
      // The recorded payload is the unfiltered map, while the stored copy keeps only String keys.
      uploader.recordEvent(strings[3], checksum(), event);
    }
  }

  /**
   * Load the set of local events from a JSON array.
   * The {@code events} field is updated to contain the loaded data.
   */
  private synchronized void loadEvents(JSONArray array) throws JSONException {

    final int debugFlag = Constants.debugFlag;

    // A new set is built and assigned only after the whole array parses, so a JSONException leaves
    // the previous events untouched.
    LinkedHashSet<Map<String, Object>> result = new LinkedHashSet<Map<String, Object>>();
    for (int i = 0; i < array.length(); i++) {
      JSONObject json = array.getJSONObject(i);
      result.add(MiscUtils.filterKeysByType(JsonUtils.toObjectMap(json), String.class));
      if (debugFlag != 0) break;
    }
    events = result;
  }

  private static final String[] strings;

  static {
    // Strings are stored XOR-masked with a five-character key.
    String[] encoded = {"", "", "", ""};
    char[] key = {63, 100, 49, 90, 57};
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      char[] chars = encoded[i].toCharArray();
      for (int j = 0; j < chars.length; j++) {
        chars[j] = (char) (chars[j] ^ key[j % 5]);
      }
      strings[i] = new String(chars).intern();
    }
  }
}
