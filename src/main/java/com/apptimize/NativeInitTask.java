/*
 * Calls a native initialization method through reflection with a fixed set of values captured at
 * construction, and stores the integer it returns as the hooker's last state. The constructor only
 * copies its arguments; the call happens when the task runs, so all values are frozen at
 * scheduling time except the outer handle and the sampling persistence flag, which are read during
 * the run. The two entries of the string table, built once at class load, are the report messages
 * for the two reflection failures.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class NativeInitTask extends NamedRunnable {
    /**
     * Entry 0 is reported for an access failure and entry 1 for an exception thrown inside the
     * invoked method.
     */
    private static final String[] strings;
    final MethodHooker outer;
    /**
     * Invoked with a null receiver, so it must be a static method for the call to reach it.
     */
    final Method initNative;
    final long libArtStart;
    final long libArtEnd;
    final long libArtCompilerStart;
    final long libArtCompilerEnd;
    final long libCrashReportStart;
    final long libCrashReportEnd;
    final String callbackClassName;
    final String callbackMethodName;
    final String nativeLoggerClassName;
    final String nativeLoggerMethodName;
    final int targetSdkVersion;
    /**
     * Its five offsets are unpacked into separate arguments in base, field, class, object, array
     * order.
     */
    final OffsetTable unsafeOffsets;
    final boolean enableQALogs;

    // Decodes the obfuscated string table.
    static {
        // Each pass transforms the current text with a five-entry key chosen by index modulo 5;
        // the first pass fills slot 0 and moves to state 0, the second fills slot 1 and leaves the
        // labeled loop.
        String[] values = new String[2];
        String text = "";
        int state = -1;
        int slot = 0;
        decode:
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            int pending;
            if (length <= 1) {
                pending = 1;
            } else {
                pending = 0;
            }
            while (true) {
                if (pending != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char c = chars[pos];
                        int k = keyIndex % 5;
                        chars[pos] = (char) (c ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 45 : 81 : 79 : 84 : 34));
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    pending = 0;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    if (state != 0) {
                        values[slot] = value;
                        state = 0;
                        slot = 1;
                        text = "";
                        break;
                    }
                    values[slot] = value;
                    break decode;
                }
                pending = 1;
            }
        }
        strings = values;
    }

    NativeInitTask(MethodHooker outer, Method initNative, long libArtStart, long libArtEnd, long libArtCompilerStart, long libArtCompilerEnd, long libCrashReportStart, long libCrashReportEnd, String callbackClassName, String callbackMethodName, String nativeLoggerClassName, String nativeLoggerMethodName, int targetSdkVersion, OffsetTable unsafeOffsets, boolean enableQALogs) {
        boolean active = StateFlags.active;
        this.outer = outer;
        this.initNative = initNative;
        this.libArtStart = libArtStart;
        this.libArtEnd = libArtEnd;
        this.libArtCompilerStart = libArtCompilerStart;
        this.libArtCompilerEnd = libArtCompilerEnd;
        this.libCrashReportStart = libCrashReportStart;
        this.libCrashReportEnd = libCrashReportEnd;
        this.callbackClassName = callbackClassName;
        this.callbackMethodName = callbackMethodName;
        this.nativeLoggerClassName = nativeLoggerClassName;
        this.nativeLoggerMethodName = nativeLoggerMethodName;
        this.targetSdkVersion = targetSdkVersion;
        this.unsafeOffsets = unsafeOffsets;
        this.enableQALogs = enableQALogs;
        if (NamedRunnable.toggleFlag) {
            StateFlags.active = !active;
        }
    }

    @Override
    public void run() {
        try {
            // The argument array must match the native method's parameter list position by
            // position: six long values, the callback names, the outer handle, the logger names,
            // the SDK level, the five offsets and two booleans. The return value is cast to
            // Integer, so a different return type throws ClassCastException, which neither catch
            // clause handles.
            MethodHooker.lastState = (Integer)this.initNative.invoke((Object)null, new Object[]{Long.valueOf(this.libArtStart), Long.valueOf(this.libArtEnd), Long.valueOf(this.libArtCompilerStart), Long.valueOf(this.libArtCompilerEnd), Long.valueOf(this.libCrashReportStart), Long.valueOf(this.libCrashReportEnd), this.callbackClassName, this.callbackMethodName, this.outer.handle, this.nativeLoggerClassName, this.nativeLoggerMethodName, Integer.valueOf(this.targetSdkVersion), this.unsafeOffsets.baseOffset, this.unsafeOffsets.fieldOffset, this.unsafeOffsets.classOffset, this.unsafeOffsets.objectOffset, this.unsafeOffsets.arrayOffset, Boolean.valueOf(this.enableQALogs), SamplingManager.isPersistent()});
        } catch (IllegalAccessException e) {
            // Access failures and exceptions raised inside the method are reported with their full
            // stack trace and leave the last state unchanged.
            this.outer.logger.getReporter().report(MethodHooker.tag, strings[0], MiscUtils.stackTraceToString(e));
        } catch (InvocationTargetException e) {
            this.outer.logger.getReporter().report(MethodHooker.tag, strings[1], MiscUtils.stackTraceToString(e));
        }

    }
}
