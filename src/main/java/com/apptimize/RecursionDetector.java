/*
 * Inspects the current thread's stack to detect re-entry into any method bound to a BindingKey,
 * logging an error with a fresh exception's stack trace rather than throwing. A frame matches a
 * method when class name and method name agree, so overloads are not told apart. Re-entry is
 * tolerated only when the matching frame is also the action being run, the key's methods have no
 * same-named pair in one class, and the method does not appear twice at the same line.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecursionDetector {
    public static void checkRecursion(BindingKey key, Method action) {
        int debugFlag = AttributeKind.debugFlag;
        List<Method> methods = key.getMethods();

        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {

            for (Method m : methods) {

                if (matchesFrame(e, m)) {

                    boolean singularRecursionAllowed
                            = matchesFrame(e, action)
                            && !hasDuplicateMethod(methods)
                            && !hasRepeatedLine(Thread.currentThread().getStackTrace(), m);

                    if (!singularRecursionAllowed) {
                        // Logging does not interrupt the scan, so one call can log several times.
                        Logger.errorPlain(logTag, __localized[1] + key.getName() + __localized[0], new Exception());
                    }
                }

                // With a nonzero AttributeKind.debugFlag both loops stop after their first
                // iteration.
                if (debugFlag != 0)
                    break;
            }
            if (debugFlag != 0)
                break;
        }
    }

    private static boolean hasDuplicateMethod(List<Method> methods) {
        int debugFlag = AttributeKind.debugFlag;
        for (Method l : methods) {
            for (Method r : methods) {
                // Pairs each method with every other one; equal Method objects are skipped unless
                // debugFlag is set. Example: foo(int) and foo(String) in one class count as a
                // duplicate.
                if (!l.equals(r) || debugFlag != 0) {
                    if (l.getDeclaringClass().equals(r.getDeclaringClass())
                            && l.getName().equals(r.getName())) {
                        return true;
                    }
                }

                if (debugFlag != 0)
                    break;
            }

            if (debugFlag != 0)
                break;
        }
        return false;
    }

    /**
     * Line numbers and parameter types are not compared, only class and method names.
     */
    private static boolean matchesFrame(StackTraceElement e, Method m) {
        return e.getClassName().equals(m.getDeclaringClass().getName())
                && e.getMethodName().equals(m.getName());
    }

    private static boolean hasRepeatedLine(
            StackTraceElement[] trace, Method m) {
        int debugFlag = AttributeKind.debugFlag;
        Set<Integer> lines = new HashSet<>();
        for (StackTraceElement e : trace) {

            if (matchesFrame(e, m)) {
                if (lines.contains(e.getLineNumber())) {
                    return true;
                }
                lines.add(e.getLineNumber());
            }

            if (debugFlag != 0)
                break;
        }
        return false;
    }

    private static final String logTag;

    private static final String[] __localized;

    static {
        String[] decoded = new String[2];
        String encoded = "";
        int state = -1;
        int slot = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            boolean decoding = length <= 1;
            while (true) {
                if (decoding) {
                    int index = pos;
                    while (true) {
                        char ch = chars[pos];
                        int mod = index % 5;
                        int key = mod == 0 ? 118 : mod == 1 ? 80 : mod == 2 ? 102 : mod == 3 ? 53 : 96;
                        chars[pos] = (char) (ch ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = index;
                    decoding = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    decoded[slot] = value;
                    if (state != 0) {
                        state = 0;
                        slot = 1;
                        encoded = "";
                        break;
                    }
                    __localized = decoded;
                    logTag = RecursionDetector.class.getSimpleName();
                    break outer;
                }
                decoding = true;
            }
        }
    }
}
