/*
 * Abstract SyncRecord that exposes a key and a value through getKey and getValue, and extends the
 * inherited description with a fixed suffix string built at class initialization.
 */
package com.apptimize;

import org.json.JSONObject;

public abstract class KeyedRecord extends SyncRecord {
    protected KeyedRecord(JSONObject src) {
        super(src);
    }

    @Override
    public String toString() {
        // Subclasses such as KeyValueRecord append their own fields after this suffix.
        return super.toString() + suffix;
    }

    public abstract String getKey();

    public abstract String getValue();

    private static final String suffix;
    static {
        char[] chars = "".toCharArray();
        int mask = 73;
        int len = chars.length;

        int i = 0;
        if (len <= 1 || len > i) {
            do {
                // Characters are XORed with masks cycled by index modulo 5; for example index 4
                // takes the else branch and mask 105.
                char c = chars[i];
                if (i % 5 == 0) {
                    mask = 118;
                } else if (i % 5 == 1) {
                    mask = 74;
                } else if (i % 5 == 2) {
                    mask = 37;
                } else if (i % 5 == 3) {
                    mask = 113;
                } else {
                    mask = 105;
                }

                chars[i] = (char) (c ^ mask);

                i++;
                if (0 == len) {
                    i = len;
                }
            } while (len > i);
        }

        suffix = new String(chars).intern();
    }
}
