/*
 * A SyncRecord carrying a key, type, value and optional extra object read from JSON and written
 * back under table keys. The constructor keeps the parsed fields only when json is non-null and
 * SyncRecord.counter is zero; otherwise all four stay null. writeTo adds these fields after the
 * superclass ones, and appendTo adds this entry's JSON to an array held in the target object.
 * SyncRecord.counter and RuntimeFlags.toggle are static state shared with other classes, and
 * writeTo and toString change them.
 */
package com.apptimize;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonEntry extends SyncRecord {
	public final String key;
	public final String type;
	public final Object value;
	private final JSONObject extra;

	public JsonEntry(JSONObject json) throws JSONException {
		super(json);
		if (json != null) {
			// getString and get throw JSONException when their key is absent, so key, type and
			// value are required, while optJSONObject lets extra be null.
			String parsedKey = json.getString(strings5[1]);
			String parsedType = json.getString(strings5[2]);
			Object parsedValue = json.get(strings5[0]);
			JSONObject parsedExtra = json.optJSONObject(strings5[3]);
			if (SyncRecord.counter == 0) {
				key = parsedKey;
				type = parsedType;
				value = parsedValue;
				extra = parsedExtra;
				return;
			}
		}
		key = null;
		type = null;
		value = null;
		extra = null;
	}

	@Override
	public void writeTo(JSONObject json) throws JSONException {
		// counter is copied before super.writeTo runs, so any increment below starts from the
		// value seen on entry.
		int counter = SyncRecord.counter;
		super.writeTo(json);
		json.put(strings5[7], key);
		json.put(strings5[4], type);
		json.put(strings5[5], value);
		// A null extra is left out entirely rather than written as a null field.
		if (extra != null) {
			json.put(strings5[6], extra);
		}
		if (RuntimeFlags.toggle) {
			counter++;
			SyncRecord.counter = counter;
		}
	}

	@Override
	public void appendTo(JSONObject json) throws JSONException {
		JSONArray entries;
		if (json.has(strings5[9])) {
			entries = json.getJSONArray(strings5[8]);
			// With a nonzero counter the found array is not used; a new empty array is put in the
			// object and receives the entry.
			if (SyncRecord.counter != 0) {
				entries = new JSONArray();
				json.put(strings5[10], entries);
			}
		}
		else {
			entries = new JSONArray();
			json.put(strings5[10], entries);
		}

		entries.put(toJson());
	}

	public String getKey() {
		return key;
	}

	public String getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof JsonEntry)) {
			return false;
		}

		JsonEntry otherEntry = (JsonEntry) other;

		// extra is not compared, so entries that differ only in extra are equal.
		return Objects.equals(otherEntry.key, key)
				&& Objects.equals(otherEntry.type, type)
				&& Objects.equals(otherEntry.value, value);
	}

	@Override
	public String toString() {
		int counter = SyncRecord.counter;
		// Null fields are printed with table placeholders instead of the text null.
		String text = super.toString()
				+ strings5[14] + (key == null ? strings5[15] : key)
				+ strings5[11] + (type == null ? strings5[13] : type)
				+ strings5[16] + (value == null ? strings5[12] : value.toString());
		// Whenever counter is nonzero, building the text also flips RuntimeFlags.toggle, so each
		// call changes shared state.
		if (counter != 0) {
			RuntimeFlags.toggle ^= true;
		}
		return text;
	}

	private static final String[] strings5 = new String[17];
	static {
		strings5[1] = decode("");
		strings5[2] = decode("");
		strings5[0] = decode("");
		strings5[3] = decode("");
		strings5[7] = decode("");
		strings5[4] = decode("");
		strings5[5] = decode("");
		strings5[6] = decode("");
		strings5[9] = decode("");
		strings5[8] = decode("");
		strings5[10] = decode("");
		strings5[14] = decode("");
		strings5[15] = decode("");
		strings5[11] = decode("");
		strings5[13] = decode("");
		strings5[16] = decode("");
		strings5[12] = decode("");
	}

	// Reverses the XOR obfuscation of the string table
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The XOR constant cycles with i % 5; for example, character 6 gives position 1 and is
			// XORed with 60.
			int position = i % 5;
			chars[i] = (char) (chars[i] ^ (position == 0 ? 81 : position == 1 ? 60 : position == 2 ? 31 : position == 3 ? 63 : 56));
		}
		return new String(chars).intern();
	}
}
