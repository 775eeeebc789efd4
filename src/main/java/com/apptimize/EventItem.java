/*
 * Abstract base for parsed event items: each holds a Conditions and a Limits object, exposes their
 * item lists, and serializes to JSON by writing both, then a type entry, then the subclass's own
 * fields. The static fromJson reads a type entry and parses the shared Conditions and Limits. It
 * then picks the subclass. An unrecognized type or a JSONException yields an UnknownEventItem
 * instead of an exception. Key strings come from a table built once in the static block.
 */
package com.apptimize;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventItem implements PendingItems, ConfigNode {
    static final String className;

    /**
     * Supplies the list returned by getSentEvents and writes its own entries first in toJson.
     */
    private Conditions settings;
    /**
     * Supplies the list returned by getPendingEvents and writes its entries after those of
     * settings in toJson.
     */
    private Limits criteria;
    /**
     * Read by IntegerAction.writeFields to decide whether an extra entry is written alongside a
     * non-null value.
     */
    public static boolean debugEnabled = false;

    /**
     * A null middle part is dropped rather than rendered, so concat3("x", null, "z") gives "xz"
     * while concat3("x", "y", "z") gives "xyz"; a null outer part still appears as the text null
     * through string concatenation.
     */
    public static String concat3(String a, String b, String c) {
        if (b != null) {
            return a + "" + b + "" + c;
        } else {
            return a + "" + c;
        }
    }

    @Override
    public List<PendingItem> getSentEvents() {
        return settings.getItems();
    }

    /**
     * Unknown items skip the shared path and are serialized by UnknownEventItem itself. For all
     * others, settings and criteria entries go in first, then the type, then writeFields, so a
     * subclass entry put under a key already used replaces the earlier value.
     */
    public JSONObject toJson() throws JSONException {
        if (this instanceof UnknownEventItem) {
            return UnknownEventItem._access$300((UnknownEventItem) this);
        }

        JSONObject json = new JSONObject();
        settings.writeTo(json);
        criteria.writeTo(json);
        json.put(strings[0], getType());
        writeFields(json);

        return json;
    }

    @Override
    public List<ConfigNode> getChildren() {
        // Event items are leaves of the config tree, so a traversal never descends below them.
        return Collections.<ConfigNode>emptyList();
    }

    EventItem(Conditions settings, Limits criteria) {
        this.settings = settings;
        this.criteria = criteria;
    }

    @Override
    public List<PendingItem> getPendingEvents() {
        return criteria.getItems();
    }

    /**
     * Conditions and Limits are parsed before the type is examined, so a JSONException from either
     * one ends in the catch block, as does one from a subclass parser. The first branch builds a
     * StringAction directly with persisted set to false. The others delegate to each subclass's
     * fromJson, and the Flags branch wraps the parsed flags in an EventHolder.
     */
    public static EventItem fromJson(JSONObject json, Provider provider) {
        try
        {
            final String action = json.getString(strings[18]);

            final Conditions conditionsP = Conditions.fromJson(json, provider);
            final Limits limits = Limits.fromJson(json, provider);

            if (strings[13].equals(action))
            {
                return new StringAction(json.getString(strings[14]), json.getString(strings[10]), false, conditionsP, limits);
            }
            else if (strings[8].equals(action))
            {
                return NumericAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[19].equals(action))
            {
                return IntegerAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[12].equals(action))
            {
                return ToggleAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[15].equals(action))
            {
                return ListAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[7].equals(action))
            {
                return MapAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[9].equals(action))
            {
                return NestedAction.fromJson(json, conditionsP, limits);
            }
            else if (strings[11].equals(action))
            {
                final Flags cohort = Flags.parse(json);
                return new EventHolder(cohort, conditionsP, limits);
            }

            // An unrecognized type is logged and kept as an UnknownEventItem, so one unknown entry
            // does not fail the whole parse.
            Logger2.warning(className, strings[16] + json);
            return new UnknownEventItem(json, null);
        }
        catch (JSONException ex)
        {
            Logger2.warning(className, strings[17] + json + " " + ex);
            return new UnknownEventItem(json, null);
        }
    }

    /**
     * Splits the name in two and rebuilds it with the parts in a new order.
     */
    public static String rearrangeName(final String input) {
        // Splitting with limit 2 yields at most two parts; input that gives a single part, the
        // empty string included, is logged and returned unchanged.
        String n;
        String[] v = input.split("", 2);
        if (v.length <= 1) {
            Logger2.warningQuiet(className, strings[2]);
            n = input;
        } else {
            // The first part is split again. If it gives one piece, the result is the second part,
            // a separator and the first part. Otherwise the pieces are reordered around different
            // separators, depending on whether the leading piece matches a fixed table entry.
            String[] p = v[0].split("", 2);
            if (p.length < 2) {
                n = "" + v[1] + strings[4] + v[0];
            } else {
                if (p[0].equals(strings[5])) {
                    n = "" + v[1] + strings[1] + p[1] + "";
                } else {
                    n = "" + v[1] + strings[6] + p[0] + strings[3] + p[1] + "";
                }
            }
        }
        return n;
    }

    @Override
    public boolean accept(ConfigVisitor visitor) {
        // The visitor's overload for EventItem runs, and its boolean is passed back unchanged.
        return visitor.visit(this);
    }

    /**
     * Default no-op hook for subclasses that need the parent flags when attached.
     */
    public void onAttached(List<Flags> pParentTags) {
    }

    /**
     * Called last in toJson, after the shared entries are in place.
     */
    protected abstract void writeFields(JSONObject json) throws JSONException;

    public abstract String getType();

    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int position = 0;
            // XOR each character with a key that repeats every five characters
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 95 : keyIndex == 1 ? 108 : keyIndex == 2 ? 84 : keyIndex == 3 ? 47 : 118));
                position++;
            } while (position < length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        // className is set in the same static block as the table, so both are ready before any
        // static method, such as fromJson with its logging, runs.
        className = EventItem.class.getSimpleName();
    }
}
