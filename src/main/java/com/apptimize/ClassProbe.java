/*
 * Holds two runtime checks. hasFlag tests whether a view's class hierarchy has a superclass with a
 * given name. Constructing an instance checks whether a named class can be loaded, logs when it
 * can, and records a CLASS_NOT_FOUND event in the session settings when it can't.
 */
package com.apptimize;

import android.view.View;

public class ClassProbe {

    private static final String[] STRINGS;

    private static final String TAG;

    // Strings are stored XOR-encoded and decoded once here.
    static {
        String[] strings = new String[] { "", "", "" };
        for (int i = 0; i < strings.length; i++) {
            char[] chars = strings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key cycles by position here too: index 6 has 6 % 5 == 1 and uses key 113.
                switch (j % 5) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 113;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 62;
                        break;
                    default:
                        key = 29;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
        TAG = ClassProbe.class.getSimpleName();
    }

    public ClassProbe(final Session2 session) {
        probe(session);
    }

    public static boolean hasFlag(View view) {
        return Reflection.hasSuperclassNamed(view, STRINGS[0]);
    }

    /**
     * Only ClassNotFoundException is caught, so other failures of Class.forName, such as a linkage
     * or initializer error, reach the caller of the constructor.
     */
    private static void probe(final Session2 session) {
        try {
            Class.forName(STRINGS[1]);
            Logger.debugPlain(TAG, STRINGS[2]);
        } catch (final ClassNotFoundException e) {
            session.getSettings().record(EventType.CLASS_NOT_FOUND);
        }
    }

}
