/*
 * Registers one Boolean property attribute for CompoundButton with an AttributeRegistry. The
 * string table it uses is filled by the static initializer when the class is first initialized.
 * That happens before register runs, so both entries are ready at the call.
 */
package com.apptimize;

import android.widget.CompoundButton;

public class CompoundButtonBinder
{
    private static final String[] names;
    
    public static void register(final AttributeRegistry attributeRegistry) {
        // The second table entry is the first argument to AttributeFactory.create. The first entry
        // sits at the end of the ArgumentList, after CompoundButton and the primitive boolean
        // type.
        attributeRegistry.add(AttributeFactory.create(CompoundButtonBinder.names[1], AttributeKind.PROPERTY, TypeToken2.of(Boolean.class), ArgumentList.of(CompoundButton.class, Boolean.TYPE, CompoundButtonBinder.names[0])));
    }
    
    // Decodes the obfuscated string table.
    static {
        final String[] encoded = { "", "" };
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; ++n) {
            final char[] charArray = encoded[n].toCharArray();
            int i = 0;
            do {
                final int c;
                if (i % 5 == 0) {
                    c = 16;
                }
                else if (i % 5 == 1) {
                    c = 49;
                }
                else if (i % 5 == 2) {
                    c = 14;
                }
                else if (i % 5 == 3) {
                    c = 105;
                }
                else {
                    c = 13;
                }
                // Characters are XORed with a five-value key cycle indexed by position modulo 5,
                // and each result is interned.
                charArray[i] = (char)(charArray[i] ^ c);
                ++i;
            } while (i < charArray.length);
            decoded[n] = new String(charArray).intern();
        }
        names = decoded;
    }
}
