/*
 * Action carrying a String value; EventItem.fromJson creates it directly, with persisted set to
 * false.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class StringAction extends Action
{
    private final String value;
    public StringAction(String name, String value, boolean persisted, Conditions conditionsP, Limits limits)
    {
        super(name, persisted, conditionsP, limits);
        this.value = value;
    }

    /**
     * The parent's fields go in first. org.json removes the key when put receives null, so a null
     * value leaves no entry rather than a JSON null, unlike IntegerAction.
     */
    @Override
    protected void writeFields(JSONObject json) throws JSONException
    {
        super.writeFields(json);
        json.put(strings[1], value);
    }

    @Override
    public String getType()
    {
        return strings[0];
    }

    @Override
    public String getValue()
    {
        return value;
    }

    /**
     * Reads the same field as getValue, but since it is not the overridable accessor, a subclass
     * override of getValue does not change what it returns.
     */
    public String getRawValue()
    {
        return value;
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int length = chars.length;
            int position = 0;
            // XOR each character with a key that repeats every five characters
            do {
                int keyIndex = position % 5;
                chars[position] = (char) (chars[position] ^ (keyIndex == 0 ? 84 : keyIndex == 1 ? 101 : keyIndex == 2 ? 31 : keyIndex == 3 ? 122 : 59));
                position++;
            } while (position < length);
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
