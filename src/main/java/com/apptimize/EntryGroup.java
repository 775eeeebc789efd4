/*
 * Holds a read-only pair of record and attribute lists and converts it to and from JSON.
 * Serialising puts the attributes under one table key, then lets each record append itself to the
 * same object; parsing reads the records through ExperimentListParser and the attributes from a
 * second key. The static helpers map parse and toJson over arrays and flatten group items. The
 * shared stopEarly flag is read once before each loop and, when set, makes every loop here end
 * after its first element.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryGroup {
	public final List<SyncRecord> items;
	public final List<AttributeMap> tags;

	public static boolean stopEarly;

	public EntryGroup(List<SyncRecord> items, List<AttributeMap> tags) {
		// These are read-only views; the caller's lists are wrapped, not copied, so later changes
		// to them still show through.
		this.items = Collections.unmodifiableList(items);
		this.tags = Collections.unmodifiableList(tags);
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		this.writeTo(json);
		return json;
	}

	public void writeTo(JSONObject json) {
		try {
			boolean stop = stopEarly;

			json.put(strings[1], AttributeMap.toJsonArray(tags));
			for (SyncRecord item : this.items) {
				item.appendTo(json);
				if (stop) {
					break;
				}
			}
		} catch (JSONException ex) {
			// JSONException is checked, so it is rethrown unchecked to keep writeTo and toJson
			// free of a throws clause.
			throw sneakyThrow(ex);
		}
	}

	public static List<EntryGroup> parseList(JSONArray array) throws JSONException {
		boolean stop = stopEarly;
		List<EntryGroup> entryGroups = new ArrayList<EntryGroup>();
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException for a non-object element, which aborts the whole
			// parse with no partial result.
			entryGroups.add(EntryGroup.parse(array.getJSONObject(i)));
			if (stop) {
				break;
			}
		}
		return entryGroups;
	}

	public static JSONArray toJsonArray(List<EntryGroup> entryGroup) {
		boolean stop = stopEarly;
		JSONArray array = new JSONArray();
		for (EntryGroup group : entryGroup) {
			array.put(group.toJson());
			if (stop) {
				break;
			}
		}
		return array;
	}

	public static List<SyncRecord> collectItems(List<EntryGroup> groups) {
		boolean stop = stopEarly;
		List<SyncRecord> items = new ArrayList<SyncRecord>();
		for (EntryGroup group : groups) {
			items.addAll(group.items);
			if (stop) {
				break;
			}
		}
		return items;
	}

	public static EntryGroup parse(JSONObject json) throws JSONException {
		return new EntryGroup(
				ExperimentListParser.parseItems(json),
				AttributeMap.fromJsonArray(json.getJSONArray(strings[0]))
		);
	}

	// Rethrows a checked exception without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static final String[] strings = new String[2];
	static {
		strings[0] = decode("");
		strings[1] = decode("");
	}

	// Reverses the XOR obfuscation of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The XOR constant cycles with i % 5; for example, character 7 gives position 2 and is
			// XORed with 56.
			int position = i % 5;
			chars[i] = (char) (chars[i] ^ (position == 0 ? 85 : position == 1 ? 126 : position == 2 ? 56 : position == 3 ? 13 : 121));
		}
		return new String(chars).intern();
	}
}
