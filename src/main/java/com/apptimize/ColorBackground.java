/*
 * Wraps one packed ARGB color as a JsonEntity that needs no bound resources and draws as a
 * ColorDrawable. Its type name is decoded once from a masked constant when the class loads.
 */
package com.apptimize;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ColorBackground extends JsonEntity {

    private int color;
    private static final String typeName = decode("");

    public ColorBackground(JsonUtil util, int color) {
        super(util);
        this.color = color;
    }

    @Override
    public String getTypeName() {
        return typeName;
    }

    @Override
    public void bindResources(ResourceProvider s) {
        // no-op
    }

    @Override
    public Drawable createDrawable(JsonEntity s) {
        return new ColorDrawable(this.color);
    }

    public int getColor() {return this.color;}

    // Strings are stored XOR-masked with a five-character key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k = i % 5;
            // The key repeats every five characters, picked by index modulo 5, so applying the
            // same XOR again restores the input.
            chars[i] ^= k == 0 ? 94 : k == 1 ? 30 : k == 2 ? 9 : k == 3 ? 36 : 71;
        }
        return new String(chars).intern();
    }

}
