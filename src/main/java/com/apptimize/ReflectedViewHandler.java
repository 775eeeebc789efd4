package com.apptimize;

import android.view.View;

import java.lang.reflect.Method;

/**
 * Method handler that passes a call's View result on to the view tracker
 */
class ReflectedViewHandler extends DebugFlags {
    final ViewTracker viewTracker;

    private static final String messageFormat = decode("");

    ReflectedViewHandler(ViewTracker viewTracker) {
        this.viewTracker = viewTracker;
    }

    // Strings are stored masked with a repeating five-value XOR key
    private static String decode(String masked) {
        int[] mask = {104, 9, 74, 72, 65};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public void afterInvoke(Method method, Object proxy, Object[] args, Object result) {
        if (result != null && !(result instanceof View)) {
            Logger.errorLogged(ViewTracker.TAG, String.format(messageFormat, result));
        } else {
            viewTracker.bindView(proxy, (View) result);
        }
    }
}
