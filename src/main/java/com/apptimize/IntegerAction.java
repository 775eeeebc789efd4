/*
 * Action carrying an optional Integer, built from JSON through the static fromJson when
 * EventItem.fromJson dispatches here, and written back by writeFields. A missing or null value
 * stays null and is then serialized as an explicit JSON null entry.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegerAction extends Action
{
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int position = 0;
            // XOR each character with a key that repeats every five characters
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 86 : keyIndex == 1 ? 11 : keyIndex == 2 ? 41 : keyIndex == 3 ? 88 : 89));
                position++;
            } while (position < length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    private final Integer value;
    public IntegerAction(String name, Integer value, boolean persisted, Conditions conditionsP, Limits limits)
    {
        super(name, persisted, conditionsP, limits);
        this.value = value;
    }

    /**
     * isNull is true both for an absent key and for an explicit JSON null, and in either case
     * value stays null. Otherwise getInt may throw JSONException, which EventItem.fromJson turns
     * into an UnknownEventItem. optBoolean yields false when the persisted entry is missing, while
     * a missing name makes getString throw.
     */
    static IntegerAction fromJson(JSONObject jsonObject, Conditions conditionsP, Limits limits) throws JSONException {

        Integer value = null;
        if (!jsonObject.isNull(strings[4])) {
            value = jsonObject.getInt(strings[3]);
        }

        return new IntegerAction(
                jsonObject.getString(strings[1]),
                value,
                jsonObject.optBoolean(strings[2]),
                conditionsP,
                limits);
    }

    @Override
    public String getType()
    {
        return strings[0];
    }
    @Override
    public Integer getValue()
    {
        return value;
    }

    /**
     * Trace: value 7 with debugEnabled false writes only the value entry and returns. With
     * debugEnabled true it also writes the null entry. A null value goes straight to the null
     * entry.
     */
    @Override
    protected void writeFields(JSONObject json) throws JSONException
    {
        super.writeFields(json);
        if (value != null) {
            json.put(strings[5], value);
            if (!EventItem.debugEnabled) {
                return;
            }
        }
        json.put(strings[6], JSONObject.NULL);
    }
}
