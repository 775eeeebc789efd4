package com.apptimize;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Method handler that stores a non-empty string argument under a fixed property key
 */
class KeyEventHandler extends DebugFlags {
    final Bootstrapper bootstrapper;

    private static final String key = decode("");

    KeyEventHandler(Bootstrapper bootstrapper) {
        this.bootstrapper = bootstrapper;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        int[] mask = {59, 90, 108, 24, 85};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void invoke(Method method, Object proxy, Object[] args) {
        String object = (String)args[0];
        if (TextUtils.isEmpty(object)) {
            return;
        }
        bootstrapper.eventStore.setProperty(EventType.KEYED, key, object);
    }
}
