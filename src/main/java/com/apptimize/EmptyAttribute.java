/*
 * A JsonEntity with no style handler and no drawable. createDrawable returns null, so
 * JsonEntity.resolveDrawable returns null before it would touch the null handler, and binding
 * resources does nothing. Its type name is a string constant set once in the static initializer.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

public class EmptyAttribute extends JsonEntity
{
    private static final String typeName;
    
    public EmptyAttribute() {
        // The handler is null, so only paths that never reach it, such as resolveDrawable with its
        // null check, work on this object.
        super(null);
    }
    
    @Override
    public Drawable createDrawable(final JsonEntity container) {
        return null;
    }
    
    @Override
    public void bindResources(final ResourceProvider resources) {
    }
    
    @Override
    public String getTypeName() {
        return EmptyAttribute.typeName;
    }
    
    // Reverses the XOR obfuscation applied to the string constant
    private static String decode(final String encoded) {
        final int[] key = { 86, 124, 3, 95, 72 };
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] ^= (char) key[index % 5];
        }
        return new String(chars).intern();
    }
    
    static {
        typeName = decode("");
    }
}
