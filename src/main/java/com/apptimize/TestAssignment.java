/*
 * Holds one test assignment: conditions, limits, a timestamp that also serves as its id, optional
 * end time and duration, variant and group names, test type, weight, priority and a list of
 * events. fromJson reads these from a JSONObject, filling defaults for missing names and turning
 * -1 into null for the optional longs. toJsonObject writes them back, leaving out nulls, an empty
 * event list and names equal to fixed strings. Constructing an assignment stamps its timestamp as
 * remote id on the sync records of each EventHolder event.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestAssignment implements Attribute, PendingItems, ConfigNode {
    private static final String[] strings;

    static {
        String[] _as = new String[23];
        String _s = "";
        int _flip = -1;
        int _index = 0;
        decode:
        while (true){
            char[] _ca = _s.toCharArray();
            int _l = _ca.length;
            int _i = 0;
            int _fi = (_l <= 1) ? 1 : 0;
            while (true) {
                if (_fi != 0) {
                    _ca[_i] = (char)(_ca[_i] ^ ((_i%5==0)?0x4c:(_i%5==1)?2:(_i%5==2)?0x32:(_i%5==3)?0x6b:0x5a));
                    ++_i;
                    _fi = 0;
                } else {
                    if (_l <= _i) break;
                    _fi = 1;
                }
            }
            String _ns = new String(_ca).intern();
            switch(_flip){
                case 0: _as[_index++] = _ns; _s = ""; _flip=1; break;
                case 1: _as[_index++] = _ns; _s = ""; _flip=2; break;
                case 2: _as[_index++] = _ns; _s = ""; _flip=3; break;
                case 3: _as[_index++] = _ns; _s = ""; _flip=4; break;
                case 4: _as[_index++] = _ns; _s = ""; _flip=5; break;
                case 5: _as[_index++] = _ns; _s = ""; _flip=6; break;
                case 6: _as[_index++] = _ns; _s = ""; _flip=7; break;
                case 7: _as[_index++] = _ns; _s = ""; _flip=8; break;
                case 8: _as[_index++] = _ns; _s = ""; _flip=9; break;
                case 9: _as[_index++] = _ns; _s = ""; _flip=10; break;
                case 10: _as[_index++] = _ns; _s = ""; _flip=11; break;
                case 11: _as[_index++] = _ns; _s = ""; _flip=12; break;
                case 12: _as[_index++] = _ns; _s = ""; _flip=13; break;
                case 13: _as[_index++] = _ns; _s = ""; _flip=14; break;
                case 14: _as[_index++] = _ns; _s = ""; _flip=15; break;
                case 15: _as[_index++] = _ns; _s = ""; _flip=16; break;
                case 16: _as[_index++] = _ns; _s = ""; _flip=17; break;
                case 17: _as[_index++] = _ns; _s = ""; _flip=18; break;
                case 18: _as[_index++] = _ns; _s = ""; _flip=19; break;
                case 19: _as[_index++] = _ns; _s = ""; _flip=20; break;
                case 20: _as[_index++] = _ns; _s = ""; _flip=21; break;
                case 21: _as[_index++] = _ns; strings = _as; break decode;
                default: _as[_index++] = _ns; _s = ""; _flip=0; break;
            }
        }
    }

    private Conditions sessionInfo;
    private Limits userInfo;
    private final long timestamp;
    /**
     * endTime and duration are null when absent; fromJson maps a stored -1 to null.
     */
    private final Long endTime;

    private String variantName;
    private ApptimizeTestType type;
    private String groupName;
    private List<Jsonable> events;
    private Long duration;

    /**
     * weight and priority are -1 when fromJson finds no value.
     */
    private final int weight;
    private final int priority;

    public TestAssignment(Conditions sessionInfo, Limits userInfo, long timestamp, Long endTime, String variantName, ApptimizeTestType type, String groupName, List<Jsonable> events, Long duration, int weight, int priority) {
        this.sessionInfo = sessionInfo;
        this.userInfo = userInfo;
        this.timestamp = timestamp; this.endTime = endTime;
        this.variantName = variantName;
        this.type = type;
        this.groupName = groupName;
        this.events = events;
        this.duration = duration;
        this.weight = weight;
        this.priority = priority;

        // Every SyncRecord inside an EventHolder's batch record gets this assignment's timestamp
        // as remote id; other events are untouched. A null events list throws NullPointerException
        // here.
        for (Jsonable event : events) {
            if (event instanceof EventHolder) {
                EventHolder eventHolder = (EventHolder) event;
                BatchRecord record = eventHolder.getRecord();
                for (SyncRecord syncRecord : record.records) {
                    syncRecord.setRemoteId(timestamp);
                }
            }
        }
    }

    @Override
    public List<Condition> getPendingEvents() {
        return userInfo.getPendingEvents();
    }

    @Override
    public JSONArray serializeRecords(SyncOutcome sentRecords) {
        // serializeEvents below uses filterNonMatching on the same sent events, so the two methods
        // write the matching and the non-matching part.
        List<Condition> out = Condition.filterMatching(getSentEvents(), sentRecords);
        return Condition.toJsonArray(out, sentRecords);
    }

    @Override
    public List<Condition> getSentEvents() {
        return sessionInfo.getSentEvents();
    }

    @Override
    public JSONArray serializeEvents(SyncOutcome sentRecords) {
        List<Condition> out = Condition.filterNonMatching(getSentEvents(), sentRecords);
        return Condition.toJsonArray(out, sentRecords);
    }

    /**
     * The timestamp is also the remote id given to the sync records of this assignment's events.
     */
    @Override
    public Long getId() {
        return this.timestamp;
    }

    @Override
    public List<ConfigNode> copyEvents() {
        // Copying before wrapping means later changes to events do not show through the returned
        // read-only list.
        ArrayList<ConfigNode> eventCopy = new ArrayList<ConfigNode>(getEvents());
        return Collections.unmodifiableList(eventCopy);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getDuration() {
        return duration;
    }

    public String getGroupName() {
        return groupName;
    }

    public JSONObject toJsonObject() throws JSONException {
        JSONObject object = new JSONObject();

        // Conditions and limits write their fields first, so a later put with the same key would
        // replace their value.
        sessionInfo.writeFields(object);
        userInfo.writeFields(object);

        object.put(strings[8], timestamp);
        object.put(strings[4], weight);
        object.put(strings[10], priority);
        if (endTime != null) {
            object.put(strings[1], endTime);
        }

        // Throws NullPointerException if variantName is null; fromJson always substitutes a
        // default for an empty name.
        if (!variantName.equals(strings[7])) {
            object.put(strings[3], variantName);
        }

        // A null type, or a type without a name, is left out.
        if (type != null && type.getTypeName() != null) {
            object.put(strings[0], type.getTypeName());
        }

        // Like variantName, groupName must be non-null here.
        if (!groupName.equals(strings[6])) {
            object.put(strings[2], groupName);
        }

        // An empty list writes no array key at all; each event is serialized by its own toJson.
        if (!events.isEmpty()) {
            JSONArray array = new JSONArray();

            for (Jsonable event : events) {
                array.put(event.toJson());
            }

            object.put(strings[5], array);
        }

        if (duration != null) {
            object.put(strings[9], duration);
        }

        return object;
    }

    @Override
    public boolean accept(TypeVisitor visitor) {
        // Double dispatch: the visitor's overload for TestAssignment decides the result.
        return visitor.accept(this);
    }

    public ApptimizeTestType getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getWeight() {
        return weight;
    }

    public List<Jsonable> getEvents() {
        return events;
    }

    public String getVariantName() {
        return variantName;
    }

    private static void parseEventsInto(List<Jsonable> list, JSONObject jsonEvent, String key, Provider provider) throws JSONException {
        // A missing or non-array key adds nothing; an element that is not an object makes
        // getJSONObject throw JSONException.
        JSONArray array = jsonEvent.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                list.add(Jsonable.fromJson(array.getJSONObject(i), provider));
            }
        }
    }

    public static TestAssignment fromJson(JSONObject object, Provider provider) throws JSONException {
        Conditions conditions = Conditions.fromJson(object, provider);
        Limits userInfo = Limits.fromJson(object, provider);

        // getLong makes the timestamp mandatory: a missing key throws JSONException, while every
        // other field falls back to a default.
        final long timestamp = object.getLong(strings[13]);
        final int weight = object.optInt(strings[12], -1);
        final int priority = object.optInt(strings[22], -1);

        // optLong returns -1 for a missing key, which becomes null, so a stored -1 cannot be told
        // apart from absence.
        Long endTime = object.optLong(strings[11], -1);
        if (endTime == -1) {
            endTime = null;
        }

        // An empty or missing variant name is replaced by a fixed default, which keeps
        // toJsonObject's equals call from failing.
        String variantName = object.optString(strings[21]);
        if (variantName == null || "".equals(variantName)) {
            variantName = strings[16];
        }

        ApptimizeTestType testType = ApptimizeTestType.ParseName(object.optString(strings[19]));

        String groupName = object.optString(strings[17]);
        if (groupName == null || "".equals(groupName)) {
            groupName = strings[18];
        }

        // Events under two keys merge into one list, the first key's events first, and
        // toJsonObject later writes them all under a single key.
        List<Jsonable> events = new ArrayList<Jsonable>();
        parseEventsInto(events, object, strings[20], provider);
        parseEventsInto(events, object, strings[15], provider);

        // Same -1-to-null rule as endTime.
        Long duration = object.optLong(strings[14], -1);
        if (duration == -1) {
            duration = null;
        }

        // Passing the list to the constructor stamps the timestamp onto each parsed EventHolder's
        // records.
        return new TestAssignment(conditions,userInfo, timestamp, endTime, variantName, testType, groupName, events, duration, weight, priority);
    }
}
