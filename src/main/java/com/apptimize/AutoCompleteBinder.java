/*
 * Registers two attribute bindings for AutoCompleteTextView in an AttributeRegistry, taking their
 * names and arguments from STRINGS, which the static block below fills once when the class loads.
 */
package com.apptimize;

import android.widget.AutoCompleteTextView;

public class AutoCompleteBinder {

    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once here.
    static {
        String[] strings = new String[] { "", "", "", "" };
        for (int i = 0; i < strings.length; i++) {
            char[] chars = strings[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The key repeats every five characters by position, so the character at index 7
                // has 7 % 5 == 2 and is XORed with 28.
                switch (j % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 28;
                        break;
                    case 3:
                        key = 85;
                        break;
                    default:
                        key = 4;
                        break;
                }
                chars[j] = (char) (key ^ chars[j]);
            }
            strings[i] = new String(chars).intern();
        }
        STRINGS = strings;
    }

    public static void registerBindings(AttributeRegistry registry) {
        // The text binding takes a CharSequence argument and uses TextValidator; the integer
        // binding below takes a primitive int and uses NoOpValidator.
        registry.add(AttributeFactory.create(STRINGS[3], AttributeKind.TEXT, new TextValidator(), ArgumentList.create(AutoCompleteTextView.class, CharSequence.class, STRINGS[2])));
        registry.add(AttributeFactory.create(STRINGS[1], AttributeKind.INTEGER, new NoOpValidator(), new ArgumentList(AutoCompleteTextView.class, Integer.TYPE, STRINGS[0])));
    }
}
