/*
 * Registers image-related bindings in a PropertyRegistry. A Boolean-typed key for an ImageView
 * setter taking a boolean is registered first. A Drawable-typed key follows, with a converter and
 * an ImageLoadSpec built from tasks of the given ImageCache. That key is then bound back onto the
 * same registry for the Drawable class. The names used by all three steps come from the strings
 * table filled in the static initializer.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageBindings {

    public static void bindImage(
            PropertyRegistry registry,
            final ImageCache cache
    ) {

        // Plain registration with Value.DEFAULT; the argument list pairs the view class with the
        // primitive boolean parameter type and three names from the table.
        registry.register(
                BindingKey.create(
                        strings[7],
                        Value.DEFAULT,
                        TypeToken2.of(Boolean.class),
                        ArgumentList.of(
                                ImageView.class, boolean.class,
                                strings[3],
                                strings[6],
                                strings[8]
                        )
                )
        );

        // createTask is called twice, once for the converter and once for the load spec. The
        // result of add is then bound to the same registry with Drawable.class, so bindImage must
        // run after the strings table is filled.
        registry.add(
                BindingKey.create(
                        strings[2],
                        ConverterRegistry.image,
                        ConverterRegistry.convert(cache.createTask()),
                        new ImageLoadSpec(
                                cache.createTask(),
                                ArgumentList.of(
                                        ImageView.class, Drawable.class,
                                        strings[5],
                                        strings[4],
                                        strings[1]
                                )
                        )
                )
        ).bind(
                registry,
                strings[0],
                Drawable.class
        );
    }


    private static final String[] strings;

    // Decodes the XOR-obfuscated string constants; the first char is decoded before the length is checked.
    static {
        String[] decoded = new String[9];
        String str = "";
        int i = 0;
        for (; ; ) {
            char[] chars = str.toCharArray();
            int m = 0;
            do {
                int k = m % 5;
                chars[m] ^= k == 0 ? 19 : k == 1 ? 105 : k == 2 ? 98 : k == 3 ? 117 : 57;
                m++;
            } while (m < chars.length);
            decoded[i] = new String(chars).intern();
            if (++i == decoded.length) {
                break;
            }
            str = "";
        }
        strings = decoded;
    }
}
