/*
 * Converts between org.json trees and plain Java collections in both directions. unwrap,
 * toObjectMap and toList recurse into nested arrays and objects, turning JSONArray into List,
 * JSONObject into Map, Integer into Long and JSONObject.NULL into null. unwrapValue, toJsonObject
 * and toJsonArray go the other way. Checked exceptions from org.json are rethrown unchecked
 * through sneakyThrow. In the looping methods, a nonzero DebugFlags.counter, read once per call,
 * stops the loop after its first element.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
  /**
   * Message of the NullPointerException that toJsonObject raises for a null map key.
   */
  private static final String nullKeyMessage;

  static {
    char[] chars = "".toCharArray();
    int length = chars.length;
    int position = 0;
    // XOR each character with a key that repeats every five characters
    do {
      int keyIndex = position % 5;
      chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 78 : keyIndex == 1 ? 65 : keyIndex == 2 ? 12 : keyIndex == 3 ? 41 : 122));
      position++;
    } while (position < length);
    nullKeyMessage = new String(chars).intern();
  }

  /**
   * Every value passes the Object filter, but nested objects and arrays stay as org.json types,
   * unlike in toObjectMap.
   */
  public static Map<String, Object> toMap(JSONObject json) {
    return toTypedMap(json, Object.class);
  }

  public static Map<Object, Object> toObjectMap(JSONObject json) {
    try {
      int flag = DebugFlags.counter;
      Map<Object, Object> map = new HashMap<Object, Object>();
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String propertyName = keys.next();
        if (propertyName == null && flag == 0 || json.get(propertyName) == null && flag == 0) {
          continue;
        }
        map.put(propertyName, unwrap(json.get(propertyName)));
        if (flag != 0) {
          break;
        }
      }

      return map;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Widening Integer to Long means an int 5 and a long 5 from different sources both come out as
   * Long 5; values of any other type pass through unchanged.
   */
  public static Object unwrap(Object o) {
    if (o instanceof JSONArray) {
      return toList((JSONArray) o);
    } else if (o instanceof JSONObject) {
      return toObjectMap((JSONObject) o);
    } else if (o instanceof Integer) {
      return ((Integer) o).longValue();
    } else {
      return JSONObject.NULL.equals(o) ? null : o;
    }
  }

  @SuppressWarnings("unchecked")
  private static Object unwrapValue(Object value) {
    if (value instanceof Collection) {
      JSONArray jsonList = toJsonArray((Collection<Object>) value);
      return jsonList;
    } else if (value instanceof Map) {
      JSONObject json = toJsonObject((Map<?, ?>) value);
      return json;
    } else return value;
  }

  /**
   * Keys are cast to String, so a non-String key throws ClassCastException and a null key throws
   * NullPointerException; both escape unchecked.
   */
  public static JSONObject toJsonObject(Map<?, ?> map) {
    try {
      int flag = DebugFlags.counter;
      JSONObject json = new JSONObject();
      for (Map.Entry<?, ?> entry : map.entrySet()) {
        String propertyName = (String) entry.getKey();
        if (propertyName == null) {
          throw new NullPointerException(nullKeyMessage);
        }
        json.put(propertyName, unwrapValue(entry.getValue()));
        if (flag != 0) {
          break;
        }
      }

      return json;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Values that are not instances of desired are dropped silently: with String.class, {a:"x", b:1}
   * gives {a="x"}. JSON nulls are dropped the same way, since JSONObject.NULL is not a String.
   */
  public static <T> Map<String, T> toTypedMap(JSONObject json, Class<T> desired) {
    try {
      int flag = DebugFlags.counter;
      Map<String, T> map = new HashMap<String, T>();
      Iterator<String> keys = json.keys();
      while (keys.hasNext()) {
        String propertyName = keys.next();
        Object value = json.get(propertyName);
        if (desired.isInstance(value)) map.put(propertyName, desired.cast(value));
        if (flag != 0) {
          break;
        }
      }

      return map;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static JSONArray toJsonArray(Collection<Object> list) {
    int flag = DebugFlags.counter;
    JSONArray jsonArray = new JSONArray();
    for (Object item : list) {
      jsonArray.put(unwrapValue(item));
      if (flag != 0) {
        break;
      }
    }

    return jsonArray;
  }

  /**
   * A missing key yields a fresh empty map. A key holding something other than an object makes
   * getJSONObject throw JSONException, which is rethrown unchecked.
   */
  public static<T> Map<String, T> getTypedMapOrEmpty(String key, JSONObject json, Class<T> clazz) {
    try {
      if (!json.has(key))
        return new HashMap<String, T>();
      else
        return toTypedMap(json.getJSONObject(key), clazz);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static List<Object> toList(JSONArray array) {
    try {
      int flag = DebugFlags.counter;
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < array.length(); i++) {
        list.add(unwrap(array.get(i)));
        if (flag != 0) {
          break;
        }
      }

      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Both sides are unwrapped first, so an org.json tree can be compared with a matching Java map
   * or list, and an Integer set against a Long of the same value is compared as two Longs.
   */
  public static boolean jsonEquals(Object a, Object b) {
    Object unwrappedA = unwrap(a);
    Object unwrappedB = unwrap(b);
    return NumberUtils.deepEquals(unwrappedA, unwrappedB);
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The RuntimeException return type lets callers write throw sneakyThrow(t) to end a branch for
    // the compiler; the method never returns normally.
    throw (T) thrown;
  }
}
