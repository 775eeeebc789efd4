/*
 * Parses one version-3 variant description from JSON, checking it as it goes, and writes it back
 * with toJson. The constructor reads version, name, a number kept in rolloutPercent, a tag array,
 * one or two section arrays and an optional rule array. It throws for a wrong version, an empty
 * name, an empty tag or no tags. Sections come from Section.fromJson with the given session, and
 * rules come from EventPayload.fromJson. getEntries then gathers the EntryGroups reachable from
 * settings rules in the sections and from the rule payloads.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VariantConfig extends JsonPayload {
    private final List<String> tagList;
    private final String name;
    private final List<Section> sections;
    private final List<EventPayload> rules;
    /**
     * Read from key 3 and returned by getType; no range check is applied.
     */
    private final int rolloutPercent;
    private final int version;
    private static final String[] lookupStrings;

    /**
     * Checks run in the order version, name, tags, so input with several problems reports the
     * first one. getInt, getString and getJSONArray throw JSONException for a missing or mistyped
     * field rather than falling back to a default.
     */
    protected VariantConfig(JSONObject object, Session2 session) throws ApptimizeException2, JSONException {
        super();
        boolean strictMode = Rule.strict;
        this.tagList = new ArrayList<String>();
        this.sections = new ArrayList<Section>();
        this.version = object.getInt(lookupStrings[2]);
        // Only 3 is accepted; a version of 2 or 4 throws before any other field is read.
        if(this.version != 3) {
            throw new ApptimizeException2(lookupStrings[12]);
        } else {
            this.name = object.getString(lookupStrings[0]);
            // An empty name throws with message 9 before the rollout value or tags are read.
            if(this.name != null && !"".equals(this.name)) {
                this.rolloutPercent = object.getInt(lookupStrings[3]);
                JSONArray tagArray = object.getJSONArray(lookupStrings[6]);
                int i1 = 0;

                // Tags are added as they are read, so ["a", ""] adds "a" and then throws at index
                // 1, and the half-built object is discarded with the exception.
                while(i1 != tagArray.length()) {
                    String tag = tagArray.getString(i1);
                    if(tag == null || "".equals(tag)) {
                        throw new ApptimizeException2(lookupStrings[4]);
                    }

                    this.tagList.add(tag);
                    ++i1;
                    if(strictMode) {
                        break;
                    }
                }

                // Rejecting an empty tag list guarantees that a constructed object has at least
                // one tag.
                if(this.tagList.size() == 0) {
                    throw new ApptimizeException2(lookupStrings[11]);
                } else {
                    // Key 7 must hold an array; the array under key 8 is appended to the same list
                    // only when the object has key 5.
                    parseSections(this.sections, object, lookupStrings[7], session);
                    if(object.has(lookupStrings[5])) {
                        parseSections(this.sections, object, lookupStrings[8], session);
                    }

                    // Assigned on every path that completes, so getEntries and toJson can iterate
                    // rules even when there is no rule data.
                    this.rules = new ArrayList<EventPayload>();
                    if(object.has(lookupStrings[10])) {
                        JSONArray ruleList = object.getJSONArray(lookupStrings[1]);
                        int i2 = 0;

                        while(i2 < ruleList.length()) {
                            // Each element must be a JSON object, and EventPayload.fromJson builds
                            // the payload from it.
                            this.rules.add(EventPayload.fromJson(ruleList.getJSONObject(i2)));
                            ++i2;
                            if(strictMode) {
                                break;
                            }
                        }
                    }

                    if(NamedRunnable.debugFlag) {
                        Rule.strict = !strictMode;
                    }

                }
            } else {
                throw new ApptimizeException2(lookupStrings[9]);
            }
        }
    }

    /**
     * Factory with the same checks and exceptions as the constructor.
     */
    public static VariantConfig fromJson(JSONObject object, Session2 session) throws ApptimizeException2, JSONException {
        return new VariantConfig(object, session);
    }

    /**
     * Read-only view over the internal list: callers cannot add or remove sections, but the
     * Section objects are shared.
     */
    public List<Section> getSections() {
        return Collections.unmodifiableList(this.sections);
    }

    /**
     * Builds a new list on each call, section by section. For each section it takes the entries of
     * the setting sources in each SettingsRule among the section's rules, then those of its
     * fallback rule if that is a SettingsRule. After the sections come the bodyOrigin entries of
     * each rule payload. Rules of other types add nothing, and duplicates are kept.
     */
    @Override
    public List<EntryGroup> getEntries() {
        boolean strictMode = Rule.strict;
        List<EntryGroup> groups = new ArrayList<EntryGroup>();

        for(Section section : this.getSections()) {
            for(Rule rule : section.getRules()) {
                if(rule instanceof SettingsRule) {
                    Iterator<Setting> settings = ((SettingsRule)rule).getSettings().iterator();

                    do {
                        if(!settings.hasNext()) {
                            break;
                        }

                        groups.addAll(settings.next().source.entries);
                    } while(!strictMode);
                }

                if(strictMode) {
                    break;
                }
            }

            // The fallback rule is handled outside the rules loop, so its settings come after
            // those of the section's ordinary rules.
            Rule fallbackRule = section.getFallbackRule();
            if(fallbackRule instanceof SettingsRule) {
                Iterator<Setting> settings = ((SettingsRule)fallbackRule).getSettings().iterator();

                do {
                    if(!settings.hasNext()) {
                        break;
                    }

                    groups.addAll(settings.next().source.entries);
                } while(!strictMode);
            }

            if(strictMode) {
                break;
            }
        }

        for(EventPayload payload : this.rules) {
            groups.addAll(payload.bodyOrigin.entries);
            if(strictMode) {
                break;
            }
        }

        return groups;
    }

    /**
     * Writes version, name, rolloutPercent, tags, sections and rules under keys 18, 13, 17, 16, 15
     * and 14. Sections and rules use their own toJson, and the tag, section and rule arrays are
     * written even when empty.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        boolean strictMode = Rule.strict;
        JSONObject object = new JSONObject();
        object.put(lookupStrings[18], this.version);
        object.put(lookupStrings[13], this.name);
        object.put(lookupStrings[17], this.rolloutPercent);
        JSONArray tagArray = new JSONArray();

        for(String tag : this.tagList) {
            tagArray.put(tag);
            if(strictMode) {
                break;
            }
        }

        object.put(lookupStrings[16], tagArray);
        JSONArray sectionArray = new JSONArray();

        for(Section section : this.sections) {
            sectionArray.put(section.toJson());
            if(strictMode) {
                break;
            }
        }

        object.put(lookupStrings[15], sectionArray);
        JSONArray ruleArray = new JSONArray();

        for(EventPayload rule : this.rules) {
            ruleArray.put(rule.toJson());
            if(strictMode) {
                break;
            }
        }

        object.put(lookupStrings[14], ruleArray);
        return object;
    }

    @Override
    public List<String> getTags() {
        return Collections.unmodifiableList(this.tagList);
    }

    /**
     * Returns the value read from key 3 in the constructor.
     */
    @Override
    public int getType() {
        return this.rolloutPercent;
    }

    /**
     * Appends to target rather than replacing it, which is how the constructor merges two section
     * arrays into one list; a missing key throws JSONException from getJSONArray.
     */
    private static void parseSections(List<Section> target, JSONObject jsonObject, String key, Session2 session) throws JSONException {
        boolean strictMode = Rule.strict;
        JSONArray sectionArray = jsonObject.getJSONArray(key);
        int i = 0;

        while(i != sectionArray.length()) {
            target.add(Section.fromJson(sectionArray.getJSONObject(i), session));
            ++i;
            if(strictMode) {
                break;
            }
        }

    }

    static {
        // Fills the 19 slots in order. i starts at -1, so the default branch stores slot 0. Each
        // case k stores slot k + 1, and case 17 stores slot 18 and exits.
        String[] values = new String[19];
        int i = -1;
        String encoded = "";
        int index = 0;

        decode:
        while(true) {
            char[] chars = encoded.toCharArray();
            int pos = 0;

            // each character is XORed with a key cycling over five values
            do {
                char key = 120;
                switch(pos % 5) {
                    case 0:
                        key = 113;
                        break;
                    default:
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 86;
                        break;
                    case 3:
                        key = 103;
                }

                chars[pos] = (char)(chars[pos] ^ key);
                ++pos;
            } while(pos < chars.length);

            String decoded = (new String(chars)).intern();

            switch(i) {
                case 0:
                    values[index] = decoded;
                    index = 2;
                    i = 1;
                    encoded = "";
                    break;
                case 1:
                    values[index] = decoded;
                    index = 3;
                    i = 2;
                    encoded = "";
                    break;
                case 2:
                    values[index] = decoded;
                    index = 4;
                    i = 3;
                    encoded = "";
                    break;
                case 3:
                    values[index] = decoded;
                    index = 5;
                    i = 4;
                    encoded = "";
                    break;
                case 4:
                    values[index] = decoded;
                    index = 6;
                    i = 5;
                    encoded = "";
                    break;
                case 5:
                    values[index] = decoded;
                    index = 7;
                    i = 6;
                    encoded = "";
                    break;
                case 6:
                    values[index] = decoded;
                    index = 8;
                    i = 7;
                    encoded = "";
                    break;
                case 7:
                    values[index] = decoded;
                    index = 9;
                    i = 8;
                    encoded = "";
                    break;
                case 8:
                    values[index] = decoded;
                    index = 10;
                    i = 9;
                    encoded = "";
                    break;
                case 9:
                    values[index] = decoded;
                    index = 11;
                    i = 10;
                    encoded = "";
                    break;
                case 10:
                    values[index] = decoded;
                    index = 12;
                    i = 11;
                    encoded = "";
                    break;
                case 11:
                    values[index] = decoded;
                    index = 13;
                    i = 12;
                    encoded = "";
                    break;
                case 12:
                    values[index] = decoded;
                    index = 14;
                    i = 13;
                    encoded = "";
                    break;
                case 13:
                    values[index] = decoded;
                    index = 15;
                    i = 14;
                    encoded = "";
                    break;
                case 14:
                    values[index] = decoded;
                    index = 16;
                    i = 15;
                    encoded = "";
                    break;
                case 15:
                    values[index] = decoded;
                    index = 17;
                    i = 16;
                    encoded = "";
                    break;
                case 16:
                    values[index] = decoded;
                    index = 18;
                    i = 17;
                    encoded = "";
                    break;
                case 17:
                    values[index] = decoded;
                    break decode;
                default:
                    values[index] = decoded;
                    index = 1;
                    i = 0;
                    encoded = "";
            }
        }

        lookupStrings = values;
    }
}
