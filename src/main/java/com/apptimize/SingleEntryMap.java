/*
 * A HashMap seeded with one key-value pair, which it also keeps in final fields next to its owning
 * EventListener.
 */
package com.apptimize;

import java.util.HashMap;

class SingleEntryMap extends HashMap<String, Object> {

	final String key;
	final Object value;

	SingleEntryMap(final EventListener owner, final String k, final Object v) {
		super();
		this.owner = owner;
		key = k;
		value = v;
		put(k, v);
	}

	final EventListener owner;
}
