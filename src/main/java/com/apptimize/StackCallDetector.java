/*
 * Checks whether a reflective Method is on the current thread's call stack by comparing stack
 * frames' class and method names with the method's declaring class and name. While the provider is
 * running, the first trace taken on each thread is cached in stackCache and reused; otherwise a
 * fresh trace is taken on each call. The constructor registers a ClearFieldTask wrapping this
 * detector as a provider listener.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StackCallDetector {
    private static String tag = StackCallDetector.class.getSimpleName();
    private Provider provider;

    public StackCallDetector(Provider provider) {
        this.provider = provider;

        provider.addListener(new ClearFieldTask(this));
    }

    /**
     * Each entry is a snapshot from the thread's first lookup while the provider runs, so later
     * checks on that thread match against that older stack. Cached Thread objects stay referenced
     * while they remain in the map.
     */
    HashMap<Thread, StackTraceElement[]> stackCache = new HashMap<Thread, StackTraceElement[]>();

    public boolean isOnCallStack(Method executingMethod) {
        boolean boolValue = DebugFlags.ignoreExclusions;

        Thread currentThread = Thread.currentThread();
        StackTraceElement[] stackTrace = null;

        if (provider.isRunning()) {
            synchronized (this) {
                // HashMap is not thread-safe, hence the lock. If the field is null, nothing is
                // cached and a fresh trace is taken below.
                if (stackCache != null) {
                    stackTrace = stackCache.get(currentThread);
                    if (stackTrace == null) {
                        stackTrace = currentThread.getStackTrace();
                        stackCache.put(currentThread, stackTrace);
                    }
                }
            }
        }

        if (stackTrace == null) {
            stackTrace = currentThread.getStackTrace();
        }

        // A method with the excluded name is never reported as on the stack, whatever the stack
        // holds.
        if (executingMethod.getName().equals(excludedName)) {
            return false;
        }

        for (StackTraceElement stackElement : stackTrace) {
            final String stackClassName = stackElement.getClassName();

            if (stackClassName.equals(ApptimizeBootstrap2.class.getName()) && !boolValue) {
                continue;
            }

            // Matching uses class and method names only, so any overload with the same name counts
            // as a match.
            if (stackClassName.equals(executingMethod.getDeclaringClass().getName())
                && stackElement.getMethodName().equals(executingMethod.getName())) {
                return true;
            }

            if (boolValue) break;
        }

        return false;
    }

    private static final String excludedName = decode("");

    // XOR-decodes an obfuscated string constant.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 3; break;
                case 1: key = 9; break;
                case 2: key = 83; break;
                case 3: key = 112; break;
                default: key = 40; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
