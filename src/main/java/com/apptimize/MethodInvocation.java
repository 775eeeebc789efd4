/*
 * Wraps a single reflective call. The method, receiver, a result value and the arguments are
 * captured at construction. getValue logs the method under logTag, then delegates to
 * ApptimizeBootstrap2.invokeHooked with those four values and returns whatever it produces. The
 * class extends the raw LazyValue, so its value is typed only as Object.
 */
package com.apptimize;

import java.lang.reflect.Method;

final class MethodInvocation extends LazyValue {
    final Method method;
    final Object thisObj;
    /**
     * Passed to invokeHooked as its third argument; it is not the return value of getValue.
     */
    final Object result;
    final Object[] args;

    MethodInvocation(Method method, Object thisObj, Object result, Object[] args) {
        this.method = method;
        this.thisObj = thisObj;
        this.result = result;
        this.args = args;
    }

    @Override
    public Object getValue() {
        DebugLogger.logValue(logTag, method);

        return ApptimizeBootstrap2.invokeHooked(thisObj, method, result, args);
    }

    private static final String logTag;

    static {
        // The log tag is unmasked by XORing each character with one of five constants, picked by
        // index mod 5, and then interned.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 49);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 1);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 65);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 85);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 8);
            }
        }
        logTag = new String(chars).intern();
    }
}
