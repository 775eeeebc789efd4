/*
 * Builds an event payload as a HashMap. The constructor keeps the host, an error code and details,
 * and puts the code and the details under two fixed keys taken from the strings table. Those keys
 * come from decode, which XORs each character against a repeating five-value key.
 */
package com.apptimize;

import java.util.HashMap;

class EventTask extends HashMap<String, Object> {
    final ApptimizeHost host;
    final String errorCode;
    final String details;

    EventTask(ApptimizeHost host, String errorCode, String details) {
        // The flag is read before any field is set; when it is true, the shared LockedTask.flag is
        // toggled after both entries are put.
        boolean afProbe = Logger2.probeEnabled;
        this.host = host;
        this.errorCode = errorCode;
        this.details = details;
        String errorCode1 = this.errorCode;
        String details1 = this.details;
        put(strings[1], errorCode1);
        this.put(strings[0], details1);
        if(afProbe) LockedTask.flag ^=  true;
    }

    private static final String[] strings;

    static {
        // Index 1 is the key for the error code and index 0 the key for the details.
        String[] values = new String[2];
        values[0] = decode("");
        values[1] = decode("");

        strings = values;
    }

    // Stored strings are masked by XOR with a repeating five-value key.
    private static String decode(String masked) {
        int[] key = {82, 41, 99, 20, 27};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
}
