/*
 * A ViewNode that binds one integer value to a view under a fixed attribute key. The constructor
 * and setValue both store the value and then call refreshState. resolveBinding looks up the view's
 * runtime class, the key and the current value in TypeRegistry.
 */
package com.apptimize;

import android.view.View;

public class IntegerPropertyView extends ViewNode {
    private static final String attributeKey = decode("");
    /**
     * Boxed, so it may be null, and it is handed to TypeRegistry.resolve unchanged.
     */
    private Integer value;

    // Reverses the rotating five-value XOR applied to the stored string.
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int position = i % 5;
            chars[i] = (char) (chars[i] ^ (position != 0 ? position != 1 ? position != 2 ? position != 3 ? 58 : 90 : 48 : 82 : 31));
        }
        return new String(chars).intern();
    }

    public IntegerPropertyView(final View view, final ConfigNode2 configNode2, final Integer value, final AppEnvironment appEnvironment) {
        super(view, configNode2, null, appEnvironment);
        // The value is assigned before refreshState, so the refresh sees the new value.
        this.value = value;
        this.refreshState();
    }

    public void setValue(final Integer value) {
        this.value = value;
        this.refreshState();
    }

    @Override
    protected AttributeMap resolveBinding(final View view) {
        // Uses the view's runtime class, so a subclass is looked up under its own class rather
        // than under View.
        return TypeRegistry.resolve(view.getClass(), attributeKey, value);
    }
}
