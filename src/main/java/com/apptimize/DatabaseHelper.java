/*
 * Stores events, each as a timestamp plus JSON text, and string key/value pairs in an SQLite
 * database whose file name depends on the StoreMode. openSession returns a DbTransaction when the
 * database file exists; otherwise it submits an OpenDatabaseTask to the IO executor and returns a
 * PendingTransaction. The helpers work on an already open SQLiteDatabase, and six private ones are
 * exposed through the static access methods at the end. SQL, names and log messages come from the
 * strings table decoded at class load.
 */
package com.apptimize;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper implements SettingsPreferenceInterface
{
  /**
   * Entries are used by index as SQL, table, column and file names and log messages, so any
   * reordering must be matched at every use.
   */
  private static final String[] strings = new String[40];
  static {
    // Encoded string table, decoded once when the class is loaded
    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    // encoded may not exceed the 40 slots of strings, or class loading fails.
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
  }
  static final String logTag = DatabaseHelper.class.getSimpleName();
  private static Map<StoreMode, Database> instances = new HashMap<StoreMode, Database>();
  final private String databaseName;
  /**
   * When true, databaseExists reports false and scheduleOpen submits nothing.
   */
  boolean closed = false;
  private Context context;
  final private ThreadPoolExecutor executor;

  public DatabaseHelper(Context context, StoreMode mode, ThreadPoolExecutor iOExecutor)
  {
    // A file with a version lower than 6 makes SQLiteOpenHelper call onUpgrade when it is opened.
    super(context, getDatabaseName(mode), null, 6);
    this.databaseName = DatabaseHelper.getDatabaseName(mode);
    this.context = context;
    this.executor = iOExecutor;
  }

  // XORs each character with a key that cycles every five characters
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int position = i % 5;
      // Position 0 maps to 76, 1 to 19, 2 to 122, 3 to 123 and 4 to 127; index 7, for instance,
      // has position 2 and key 122.
      chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 127 : 123 : 122 : 19 : 76));
    }
    // Interning lets equal decoded strings share one instance.
    return new String(chars).intern();
  }

  @Override
  public EventSink3 newSession()
  {
    return new ForwardingListener(this);
  }

  @Override
  public synchronized TransactionScope openSession() {
    if (!databaseExists()) {
      scheduleOpen();
      return new PendingTransaction(this);
    } else {
      return new DbTransaction(this);
    }
  }

  private synchronized boolean databaseExists()
  {
    if (this.closed) {
      return false;
    } else {
      return context.getDatabasePath(databaseName).exists();
    }
  }

  private synchronized void scheduleOpen()
  {
    if (this.closed) {
      return;
    }
    executor.submit(new OpenDatabaseTask(this));
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // Also called by onUpgrade and reset after their own statements.
    db.execSQL(strings[0x26]);
    db.execSQL(strings[0x27]);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // These run in this fixed order on every upgrade, and strings[0] is added only below version
    // 5, so 4 to 6 runs six statements and 5 to 6 runs five, then onCreate.
    db.execSQL(strings[5]);
    db.execSQL(strings[2]);
    db.execSQL(strings[3]);
    db.execSQL(strings[4]);
    db.execSQL(strings[1]);
    if (oldVersion < 5) {
      db.execSQL(strings[0]);
    }
    onCreate(db);
  }

  @Override
  public void reset()
  {
    // Opening here may itself run onCreate or onUpgrade first.
    SQLiteDatabase db = getWritableDatabase();
    Logger2.warningQuiet(logTag, strings[12] + databaseName);
    db.execSQL(strings[14]);
    db.execSQL(strings[13]);
    onCreate(db);
  }

  /**
   * Writes a list of events into the database
   */
  private void insertEvents(SQLiteDatabase db, List<Event> eventList) {

    // Arguments checking
    if (eventList == null) {
      Logger2.warningQuiet(logTag, strings[20]);
      return;
    }
    if (eventList.isEmpty()) {
      Logger2.warningQuiet(logTag, strings[19]);
      return;
    }
    // A JSONException is logged and the loop continues, but a null element throws
    // NullPointerException and ends it.
    for (Event event : eventList) {
      try {
        insertEvent(db, event);
      } catch (JSONException e) {
        Logger2.errorThrown(logTag, strings[18], e);
      }
    }
  }

  /**
   * Writes an event into the database
   *
   * @throws JSONException
   */
  private void insertEvent(SQLiteDatabase db, Event event) throws JSONException {

    //Argument checking
    if (event == null) {
      throw new NullPointerException();
    }
    ContentValues newEventValue = new ContentValues();
    newEventValue.put(strings[10], event.timestamp);
    newEventValue.put(strings[8], event.toJson().toString());
    // A failed insert returns -1, which is only logged.
    long insertSuccess = db.insert(strings[9], null, newEventValue);
    if (insertSuccess == -1L) {
      Logger2.error(logTag, strings[11]);
    }
  }

  /**
   * Fetches all events from the database
   *
   */
  final List<JSONObject> readAllEvents(SQLiteDatabase db) {
    List<JSONObject> events = new ArrayList<JSONObject>();
    // Unparseable rows are logged and skipped; any other exception ends reading and returns what
    // was parsed so far. An empty result gives an empty list.
    Cursor result = db.rawQuery(strings[29], new String[] {});

    try {
      result.moveToFirst();
      while (!result.isAfterLast()) {
        try {
          events.add(new JSONObject(result.getString(0)));
        } catch (JSONException e) {
          Logger2.errorThrown(logTag, strings[28], e);
        }
        result.moveToNext();
      }
    } catch (Exception e) {
      Logger2.errorThrown(logTag, strings[27], e);
    } finally {
      result.close();
    }
    return events;
  }

  /**
   * Fetches the latest event from the database
   *
   * @return JSONObject latest log stored in the database
   */
  final JSONObject readLatestEvent(SQLiteDatabase db) {
    // Column 0 holds the timestamp and column 1 the JSON. A mismatch is only logged and the object
    // is still returned; no rows or any exception yields null.
    Cursor result = db.rawQuery(strings[32], new String[] {});
    try {
      if (result.getCount() > 0) {
        result.moveToFirst();
        JSONObject messageJSONObject = new JSONObject(result.getString(1));
        if (Event.parseTime(messageJSONObject) != result.getLong(0)) {
          Logger2.error(logTag, strings[35]);
        }
        return messageJSONObject;
      }
    } catch (JSONException je) {
      Logger2.errorThrown(logTag, strings[33], je);
    } catch (Exception e) {
      Logger2.errorThrown(logTag, strings[34], e);
      //returns null
    }finally {
      result.close();
    }
    return null;
  }

  /**
   * Reads the integer in the first column of the first row, 0 if there is none
   */
  private int readCount(SQLiteDatabase db) {
    // No rows and a failed query both give 0.
    Cursor result = db.rawQuery(strings[17], new String[] {});
    try {
      result.moveToFirst();
      if (result.isAfterLast()) {
        return 0;
      }
      return result.getInt(0);
    } catch (Exception e) {
      Logger2.errorThrown(logTag, strings[16], e);
      return 0;
    } finally {
      result.close();
    }
  }

  /**
   * Deletes a list of events from the database
   */
  private void deleteEvents(SQLiteDatabase db, List<JSONObject> events) {
    // Timestamps are joined by strings[23] after the strings[24] prefix to form the where clause;
    // an event whose time fails to parse adds no timestamp.
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i != events.size(); ++i) {
      try {
        long eventTimestamp = Event.parseTime(events.get(i));
        if (i != 0) {
          sb.append(strings[23]);
        }
        sb.append(eventTimestamp);
      } catch (JSONException e) {
        Logger2.errorThrown(logTag, strings[21], e);
      }
    }
    int rows = db.delete(strings[26], strings[24] + sb.toString() + "", new String[] {});
    // A mismatch, say 3 events but 2 rows, is only logged.
    if(rows != events.size()){
        Logger2.infoPlain(logTag, strings[25] + events.size() + strings[22] + rows);
    }
  }

  /**
   * Writes a key-value pair into the settings database
   */
  private void insertPair(SQLiteDatabase db, String key, String value) {
    //Argument checking
    if (key == null){
	    throw new NullPointerException();
    }
    if (value == null){
        throw new NullPointerException();
    }
    ContentValues newValue = new ContentValues();
    newValue.put("", key);
    newValue.put("", value);
    // Failure (-1) is only logged.
    long insertSuccess = db.insert(strings[31], null, newValue);
    if (insertSuccess == -1L) {
      Logger2.error(logTag, strings[30]);
    }
  }

  /**
   * Reads the value associated with the key
   *
   * @return String value
   */
  private String readValue(SQLiteDatabase db, String key) {
    String[] array = { key };
    // key is bound as an argument; null comes back when no row matches or the query fails.
    Cursor result = db.rawQuery(strings[37], array);
    try {
      result.moveToFirst();
      if (!result.isAfterLast()) {
        String value = result.getString(0);
        return value;
      }
    } catch (Exception e) {
      Logger2.errorThrown(logTag, strings[36] + key, e);
    } finally {
      result.close();
    }
    return null;
  }

  /**
   * Deletes a pair
   */
  private void deleteRow(SQLiteDatabase db, String key) {
    //Argument checking
    if (key == null){
	    throw new NullPointerException();
    }
    // key is bound as an argument rather than spliced into the SQL.
    db.execSQL(strings[15], new Object[] { key });
  }

    //Helper method to determine appropriate database file name for the given mode
  private static String getDatabaseName(StoreMode mode) {
    // Every mode but ALTERNATE, null included, gets strings[7].
    return mode == StoreMode.ALTERNATE ? strings[6] : strings[7];
  }

  // Get one of the open database wrappers.
  public static Database getInstance(Context context, StoreMode mode, ThreadPoolExecutor iOExecutor) {
    // A cached mode returns its existing Database, ignoring this context and executor.
    if (! instances.containsKey(mode)) {
      Database db = new DefaultDatabase(context, mode, iOExecutor);
      instances.put(mode, db);
    }
    return instances.get(mode);
  }

  /**
   * These let other classes reach the private helpers, passing the helper and database through.
   */
  static void access$1000(DatabaseHelper helper, SQLiteDatabase db, List<JSONObject> events) {
    helper.deleteEvents(db, events);
  }

  static String access$200(DatabaseHelper helper, SQLiteDatabase db, String key) {
    return helper.readValue(db, key);
  }

  static int access$400(DatabaseHelper helper, SQLiteDatabase db) {
    return helper.readCount(db);
  }

  static void access$600(DatabaseHelper helper, SQLiteDatabase db, String key, String value) {
    helper.insertPair(db, key, value);
  }

  static void access$700(DatabaseHelper helper, SQLiteDatabase db, String key) {
    helper.deleteRow(db, key);
  }

  static void access$900(DatabaseHelper helper, SQLiteDatabase db, List<Event> eventList) {
    helper.insertEvents(db, eventList);
  }

}
