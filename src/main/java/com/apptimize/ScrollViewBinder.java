/*
 * Registers a single Boolean-valued property for ScrollView with a PropertyRegistry, taking both
 * strings it needs from a two-entry table built at class load.
 */
package com.apptimize;

import android.widget.ScrollView;

public class ScrollViewBinder {
    private static final String[] STRINGS;

    static {
        // Two keys: STRINGS[1] names the attribute and STRINGS[0] goes into its argument list.
        String[] encoded = { "", "" };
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
            int key = slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 15 : 61 : 3 : 67 : 17;
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    public static void register(PropertyRegistry registry) {
        // The value token uses the boxed Boolean class while the argument list uses Boolean.TYPE,
        // the primitive boolean class; the list pairs ScrollView as the target class with
        // STRINGS[0].
        registry.add(
                AttributeFactory2.create(
                        STRINGS[1],
                        AttributeKind.PROPERTY,
                        TypeToken2.of(Boolean.class),
                        ArgumentList2.of(
                                ScrollView.class,
                                Boolean.TYPE,
                                STRINGS[0]
                        )
                )
        );
    }
}
