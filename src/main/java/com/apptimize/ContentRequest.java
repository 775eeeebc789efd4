/*
 * Parses an experiment description from JSON into an immutable node, validates it, and writes it
 * back out. fromJson requires a type of 4, a non-empty name and at least one non-empty tag, reads
 * schedule and limits from the same top-level object, and builds the optional child lists through
 * each child type's own fromJson with the shared provider. toJson mirrors this, leaving out
 * optional arrays that are empty. getEntries, getVariants, getAttributes and findVariant store
 * nothing: each wraps an output list or holder in a visitor and passes it to accept, which hands
 * this node to the visitor.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentRequest extends Event implements PendingItems, ConfigNode {
    /**
     * Key table for fromJson and toJson, filled once by the static initializer.
     */
    private static final String[] STRINGS;

    /**
     * fromJson accepts only 4 here; the no-arg constructor uses -1.
     */
    private final int type;
    private final String name;
    private final int weight;
    private final List<String> excludedTags;
    private final List<String> tags;
    private final Conditions schedule;
    private final Limits limits;
    private final List<CallbackItem> conditions;
    private final List<DataTest> actions;
    private final List<ActionSpec> filters;
    private final List<ResultItem> eventRules;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        STRINGS = decoded;
    }

    // Reverses the XOR obfuscation of the string table; the key repeats every five characters.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int slot = position % 5;
            int key = slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 106 : 81 : 31 : 26 : 112;
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Leaves every field null or -1; methods that dereference schedule, limits or the lists need
     * an instance built by fromJson.
     */
    public ContentRequest() {
        this.type = -1;
        this.name = null;
        this.weight = -1;
        this.excludedTags = null;
        this.tags = null;
        this.schedule = null;
        this.limits = null;
        this.conditions = null;
        this.actions = null;
        this.filters = null;
        this.eventRules = null;
    }

    /**
     * Each list is copied and wrapped read-only, so the node is unaffected by later changes to the
     * caller's lists and its getters hand out views that reject modification. A null list throws
     * here; fromJson always passes non-null lists.
     */
    private ContentRequest(int type, String name, int weight,
                           List<String> excludedTags, List<String> tags, Conditions schedule, Limits limits,
                           List<CallbackItem> conditions, List<DataTest> actions,
                           List<ActionSpec> filters, List<ResultItem> eventRules) {
        this.type = type;
        this.name = name;
        this.weight = weight;
        this.excludedTags = Collections.unmodifiableList(new ArrayList<>(excludedTags));
        this.tags = Collections.unmodifiableList(new ArrayList<>(tags));
        this.schedule = schedule;
        this.limits = limits;
        this.conditions = Collections.unmodifiableList(new ArrayList<>(conditions));
        this.actions = Collections.unmodifiableList(new ArrayList<>(actions));
        this.filters = Collections.unmodifiableList(new ArrayList<>(filters));
        this.eventRules = Collections.unmodifiableList(new ArrayList<>(eventRules));
    }

    public static ContentRequest fromJson(JSONObject experiment, Provider provider) {
        try {
            boolean enabled = LockedTask.enabled;

            // getInt throws a JSONException when the key is missing or not an integer, rejecting
            // the whole experiment.
            int type = experiment.getInt(STRINGS[18]);
            // Any other type is rejected; for example, a value of 3 ends parsing with a
            // SyncException.
            if (type != 4) {
                throw new SyncException(STRINGS[9]);
            }
            // getString throws for a missing key, so the check below is what rejects a name that
            // is present but empty.
            String name = experiment.getString(STRINGS[20]);
            if (name == null || "".equals(name)) {
                throw new SyncException(STRINGS[16]);
            }
            // Weight is required and is the value getType reports.
            int weight = experiment.getInt(STRINGS[21]);

            List<String> excludedTags = new ArrayList<String>();
            // Excluded tags are optional: a missing or non-array value leaves the list empty.
            JSONArray excludedTagsArray = experiment.optJSONArray(STRINGS[12]);
            if (excludedTagsArray != null) {
                int i = 0;
                while (i != excludedTagsArray.length()) {
                    excludedTags.add(excludedTagsArray.getString(i));
                    ++i;
                    if (enabled) {
                        EventItem.debugEnabled ^= true;
                        break;
                    }
                }
            }

            List<String> tags = new ArrayList<String>();
            // Unlike excluded tags, the tags array must be present; getJSONArray throws otherwise.
            JSONArray tagsArray = experiment.getJSONArray(STRINGS[19]);
            {
                int i = 0;
                while (i != tagsArray.length()) {
                    String tag = tagsArray.getString(i);
                    // A null or empty entry rejects the whole experiment rather than being
                    // skipped.
                    if (tag == null || "".equals(tag)) {
                        throw new SyncException(STRINGS[15]);
                    }
                    tags.add(tag);
                    ++i;
                    if (enabled) {
                        break;
                    }
                }
                // An empty array such as [] passes the loop but fails here, so a successfully
                // parsed request always has a tag.
                if (tags.size() == 0) {
                    throw new SyncException(STRINGS[14]);
                }
            }

            // Both read their fields from the experiment object itself, not from a nested object,
            // matching writeFields in toJson.
            Conditions schedule = Conditions.fromJson(experiment, provider);
            Limits limits = Limits.fromJson(experiment, provider);

            List<CallbackItem> conditions = new ArrayList<CallbackItem>();
            // Conditions, actions, filters and event rules follow one pattern: an optional array
            // whose elements are passed in order to the matching fromJson, with getJSONObject
            // throwing for an element that is not an object.
            JSONArray conditionsArray = experiment.optJSONArray(STRINGS[17]);
            if (conditionsArray != null) {
                {
                    int i = 0;
                    while (i != conditionsArray.length()) {
                        JSONObject condition = conditionsArray.getJSONObject(i);
                        conditions.add(CallbackItem.fromJson(condition, provider));
                        ++i;
                        if (enabled) {
                            break;
                        }
                    }
                }
            }

            List<DataTest> actions = new ArrayList<DataTest>();
            JSONArray actionsArray = experiment.optJSONArray(STRINGS[10]);
            if (actionsArray != null) {
                {
                    int i = 0;
                    while (i != actionsArray.length()) {
                        JSONObject action = actionsArray.getJSONObject(i);
                        actions.add(DataTest.fromJson(action, provider));
                        ++i;
                        if (enabled) {
                            break;
                        }
                    }
                }
            }

            List<ActionSpec> filters = new ArrayList<ActionSpec>();
            JSONArray filtersArray = experiment.optJSONArray(STRINGS[13]);
            if (filtersArray != null) {
                {
                    int i = 0;
                    while (i != filtersArray.length()) {
                        JSONObject filter = filtersArray.getJSONObject(i);
                        filters.add(ActionSpec.fromJson(filter, provider));
                        ++i;
                        if (enabled) {
                            break;
                        }
                    }
                }
            }

            List<ResultItem> eventRules = new ArrayList<ResultItem>();
            JSONArray eventRulesArray = experiment.optJSONArray(STRINGS[11]);
            if (eventRulesArray != null) {
                {
                    int i = 0;
                    while (i < eventRulesArray.length()) {
                        JSONObject eventRule = eventRulesArray.getJSONObject(i);
                        eventRules.add(ResultItem.fromJson(eventRule, provider));
                        i++;
                        if (enabled) {
                            break;
                        }
                    }
                }
            }

            return new ContentRequest(type, name, weight,
                    excludedTags, tags, schedule, limits,
                    conditions, actions, filters, eventRules);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public List<PendingItem> getSentEvents() {
        // Sent events come from the schedule, while getPendingEvents below draws from limits.
        return schedule.getPendingEvents();
    }

    @Override
    public List<PendingItem> getPendingEvents() {
        return limits.getPendingEvents();
    }

    @Override
    public List<Flags> getEntries() {
        List<Flags> entries = new ArrayList<Flags>();

        // StepCollector is handed entries to fill, and the list is returned after accept
        // completes, so it holds whatever the visitor added.
        StepCollector collector = new StepCollector(this, entries);

        accept(new ChainBuilder(collector));

        return entries;
    }

    @Override
    public List<ConfigNode> getChildren() {
        // Order is conditions, actions, filters, then event rules; the result is a fresh read-only
        // list, so callers cannot alter the node's children through it.
        List<ConfigNode> children = new ArrayList<ConfigNode>();
        children.addAll(conditions);
        children.addAll(actions);
        children.addAll(filters);
        children.addAll(eventRules);
        return Collections.unmodifiableList(children);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        boolean enabled = LockedTask.enabled;

        JSONObject object = new JSONObject();

        object.put(STRINGS[5], type);
        object.put(STRINGS[4], name);
        object.put(STRINGS[2], weight);

        if (!excludedTags.isEmpty()) {
            JSONArray excludedTagsArray = new JSONArray();
            for (String excludedTag : excludedTags) {
                excludedTagsArray.put(excludedTag);
                if (enabled) {
                    break;
                }
            }
            object.put(STRINGS[3], excludedTagsArray);
        }

        JSONArray tagsArray = new JSONArray();
        for (String tag : tags) {
            tagsArray.put(tag);
            if (enabled) {
                break;
            }
        }
        object.put(STRINGS[8], tagsArray);

        // Schedule and limits write into this same object, the counterpart of reading them from
        // the top level in fromJson.
        schedule.writeFields(object);
        limits.writeFields(object);

        if (!conditions.isEmpty()) {
            JSONArray conditionsArray = new JSONArray();
            for (CallbackItem condition : conditions) {
                conditionsArray.put(condition.toJson());
                if (enabled) {
                    break;
                }
            }

            object.put(STRINGS[1], conditionsArray);
        }

        if (!actions.isEmpty()) {
            JSONArray actionsArray = new JSONArray();
            for (DataTest action : actions) {
                actionsArray.put(action.toJson());
                if (enabled) {
                    break;
                }
            }

            object.put(STRINGS[7], actionsArray);
        }

        if (!filters.isEmpty()) {
            JSONArray filtersArray = new JSONArray();
            for (ActionSpec filter : filters) {
                filtersArray.put(filter.toJson());
                if (enabled) {
                    break;
                }
            }
            object.put(STRINGS[0], filtersArray);
        }

        if (!eventRules.isEmpty()) {
            JSONArray eventRulesArray = new JSONArray();
            for (ResultItem eventRule : eventRules) {
                eventRulesArray.put(eventRule.toJson());
                if (enabled) {
                    break;
                }
            }
            object.put(STRINGS[6], eventRulesArray);
        }

        return object;
    }

    @Override
    public List<String> getTags() {
        // Returns the read-only list stored at construction, or null for an instance from the
        // no-arg constructor.
        return this.tags;
    }

    @Override
    public int getType() {
        // Returns weight, the required integer read under STRINGS[21].
        return this.weight;
    }

    public List<ResultItem> getEventRules() {
        return eventRules;
    }

    public List<ConditionNode> getVariants() {
        List<ConditionNode> allVariants = new ArrayList<ConditionNode>();
        // VariantCollector is handed allVariants to fill while accept runs.
        accept(new ChainBuilder(new VariantCollector(this, allVariants)));
        return allVariants;
    }

    public List<DataTest> getActions() {
        return actions;
    }

    public List<ActionSpec> getFilters() {
        return filters;
    }

    public List<Attribute> getAttributes() {
        List<Attribute> attributes = new ArrayList<Attribute>();
        // ExtendedVariantCollector gathers attributes the same way getVariants gathers variants.
        accept(new ChainBuilder(new ExtendedVariantCollector(this, attributes)));
        return attributes;
    }

    @Override
    public boolean accept(VariantFilter filter) {
        // Double dispatch: the filter decides what to do with this node, and its boolean is passed
        // straight back.
        return filter.accept(this);
    }

    public ConditionNode findVariant(final long id) {
        // The AtomicReference is a holder that VariantFinder can write into; if it is never set,
        // get returns null and so does this method.
        final AtomicReference<ConditionNode> result = new AtomicReference<>();

        accept(new LazyFilter(new VariantFinder(this, id, result)));

        return result.get();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets call sites write throw sneakyThrow(...), so the
        // compiler treats each catch block as ending there.
        throw (T) thrown;
    }
}
