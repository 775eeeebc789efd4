/*
 * Holds one named group built from header conditions, targeting limits and a list of JSON-capable
 * items, and converts it to and from JSON. fromJson reads the header and targeting, a name with a
 * fallback, an optional id and the items from two array keys, then calls the constructor. The
 * constructor stamps the group id onto the sync records of every item that holds an event. Header
 * conditions feed getSentEvents, toJsonAll and toJsonActive, while targeting conditions feed
 * getPendingEvents.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentGroup implements Attribute, PendingItems, ConfigNode {

    /**
     * The arguments are stored as given, not copied. For each EventHolder item, every sync record
     * of its event gets this group's id as remote id, so a null id is passed on as null. A null
     * items list fails in the loop.
     */
    public ExperimentGroup(final Conditions header, final Limits targeting, final String name,
                           final Long id, final List<? extends Jsonable> items) {
        this.header = header;
        this.targeting = targeting;
        this.name = name;
        this.id = id;
        this.items = items;

        for (final Jsonable item : items) {
            if (item instanceof EventHolder) {
                final Event event = ((EventHolder) item).getEvent();
                for (final SyncRecord syncRecord : event.records) {
                    syncRecord.setRemoteId(id);
                }
            }
        }
    }

    @Override
    public List<Condition> getSentEvents() {
        return header.getConditions();
    }

    private Conditions header;

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public List<ConfigNode> getChildren() {
        // The copy means callers cannot change this group's list through the result, though the
        // elements themselves are shared.
        return Collections.unmodifiableList(new ArrayList<ConfigNode>(getItems()));
    }

    /**
     * Table of JSON keys and defaults: entries 0 to 4 are read by fromJson, and entries 5 to 8 are
     * used by toJson.
     */
    private static final String[] keys = decode(new String[] {
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        ""
    });

    public String getName() {
        return name;
    }

    private String name;
    private Long id;
    private List<? extends Jsonable> items;

    public List<? extends Jsonable> getItems() {
        return items;
    }

    /**
     * Header and targeting write their own fields into the same object first, then name, id and
     * items follow. The items go out under one key, although fromJson merges them from two.
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject json = new JSONObject();
        header.writeTo(json);
        targeting.writeTo(json);

        // The name is left out when it equals table entry 8.
        if (!name.equals(keys[8]))   { json.put(keys[6], name);  }
        if (id != null)              { json.put(keys[7], id.longValue());    }

        // With an empty list the items key is omitted entirely rather than written as an empty
        // array.
        if (!items.isEmpty()) {
            final JSONArray binItems = new JSONArray();
            for (final Jsonable item : items) {
                binItems.put(item.toJson());
            }
            json.put(keys[5], binItems);
        }

        return json;
    }

    @Override
    public JSONArray toJsonAll(final SyncOutcome outcome) {
        // Every sent event is selected for the given outcome, and only then serialized.
        return Condition.toJsonArray(Condition.selectAll(getSentEvents(), outcome), outcome);
    }

    @Override
    public List<Condition> getPendingEvents() {
        return targeting.getConditions();
    }

    /**
     * Appends each object of the array under key to out, in array order. A missing or non-array
     * value leaves out unchanged, and an element that is not an object throws JSONException.
     */
    private static void parseInto(final List<Jsonable> out, final JSONObject src, final String key, final Session2 sa) throws JSONException {
        final JSONArray array = src.optJSONArray(key);
        if (array != null) {
            for (int k = 0; k < array.length(); k++) {
                out.add(Jsonable.fromJson(array.getJSONObject(k), sa));
            }
        }
    }

    private Limits targeting;

    public static ExperimentGroup fromJson(final JSONObject src, final Session2 sa) throws JSONException {

        final Conditions header = Conditions.fromJson(src, sa);
        final Limits targeting = Limits.fromJson(src, sa);

        // optString yields an empty string for a missing key, so both missing and empty names fall
        // back to table entry 1.
        String name = src.optString(keys[0]);
        if (null == name || "".equals(name)) { name = keys[1]; }

        // The -1 default marks absence, so a stored id of -1 is treated the same as a missing one.
        // For example, 42 stays 42, while a missing id or -1 becomes null.
        Long id = src.optLong(keys[4], -1L);
        if (id == -1L) {
            id = null;
        }

        final ArrayList<Jsonable> items = new ArrayList<Jsonable>();

        // Items from key 3 come before those from key 2 in the resulting list.
        parseInto(items, src, keys[3], sa);
        parseInto(items, src, keys[2], sa);

        return new ExperimentGroup(header, targeting, name, id, items);
    }

    @Override
    public JSONArray toJsonActive(final SyncOutcome outcome) {
        return Condition.toJsonArray(Condition.selectActive(getSentEvents(), outcome), outcome);
    }

    @Override
    public boolean accept(final VariantFilter filter) {
        // The filter decides, receiving this group itself.
        return filter.matches(this);
    }

    // XOR-decodes each string of the table in place, keyed by character position
    private static String[] decode(final String[] src) {
        for (int call = 0; call < src.length; call++) {
            final char[] array = src[call].toCharArray();
            for (int index = 0; index < array.length; index++) {
                final int mod = index % 5;
                char b;
                if (mod == 0) {
                    b = (char)39;
                } else if (mod == 1) {
                    b = (char)20;
                } else if (mod == 2) {
                    b = (char)97;
                } else if (mod == 3) {
                    b = (char)118;
                } else {
                    b = (char)70;
                }

                array[index] = (char)(array[index] ^ b);
            }
            src[call] = new String(array).intern();
        }
        return src;
    }
}
