/*
 * Holds a fixed tag-to-Method table for one SyncTarget and a ServiceBridge for reporting. invoke
 * runs the method for a tag under the target's lock, returns the target's checksum afterwards, and
 * marks the call in a thread-local while it runs. recordEvent and sendEvent consult that mark so
 * that, when the bridge is attached, an event matching the call being invoked on the same thread,
 * with the same tag and equal arguments, is not reported back; other events go to the bridge's
 * record or queue path.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Wrapper for synchronously invoking a method on an object which implements SyncTarget.
 */
public class MethodInvoker {
    private final SyncTarget target;
    private final ServiceBridge recorder;
    private final String sourceName;
    private final Map<String, Method> methods;
    /**
     * Per-thread record of the tag and arguments of the invoke call in progress; null outside
     * invoke.
     */
    private ThreadLocal<TaggedArgs> currentCall = new ThreadLocal<>();

    public SyncTarget getTarget() {
        return target;
    }

    public void recordEvent(String tag, long checksum, Object... args) {
        // Example: invoke(tag, 5L) runs a method that calls recordEvent(tag, sum, 5L); with the
        // bridge attached the argument arrays are equal, so nothing is recorded.
        boolean shouldSend = true;
        if (recorder.isAttached()) {
            TaggedArgs current = currentCall.get();
            if (current != null && TaggedArgs._access$100(current).equals(tag)
                    && Arrays.equals(TaggedArgs._access$200(current), args)) {
                shouldSend = false;
            }
        }
        if (shouldSend) {
            recorder.recordEvent(sourceName, tag, checksum, args);
        }
    }

    MethodInvoker(SyncTarget target, ServiceBridge recorder, String sourceName, Map<String, Method> methods) {
        this.target = target;
        this.recorder = recorder;
        this.sourceName = sourceName;
        // The map is copied into a new HashMap and wrapped unmodifiable, so later changes to the
        // caller's map do not affect lookups.
        this.methods = Collections.unmodifiableMap(new HashMap<>(methods));
    }

    public Method findMethod(String tag) {
        // Returns null for a tag with no bound method.
        return methods.get(tag);
    }

    public long invoke(String tag, Object... args) {
        final long uncheckedResult = 0L;
        if (__localized[3].equals(tag)) {
            // This tag only asks for the current checksum; no method is invoked.
            synchronized (target) {
                return target.computeChecksum();
            }
        }
        Method m = findMethod(tag);
        // Set before the lock is taken and cleared in finally, so the mark covers the whole
        // reflective call, including failures.
        currentCall.set(new TaggedArgs(tag, args));
        try {
            synchronized (target) {
                m.invoke(target, args);
                // The checksum is read while still holding the target's lock, so it reflects the
                // state just after the method returned.
                return target.computeChecksum();
            }
        } catch (IllegalAccessException e) {
            Logger.errorPlain(logTag, __localized[1], e);
        } catch (InvocationTargetException e) {
            Logger.errorPlain(logTag, __localized[2], e);
        } finally {
            currentCall.set(null);
        }
        // Reached only when reflection failed; both exception kinds are logged and yield 0.
        return uncheckedResult;
    }

    public void track(long checksum) {
        // Checks the service before recording; the event carries only the tag and checksum, with
        // no arguments.
        recorder.checkService();
        recordEvent(__localized[0], checksum);
    }

    public void sendEvent(String tag, long checksum, Object... args) {
        boolean shouldSend = true;
        if (recorder.isAttached()) {
            TaggedArgs current = currentCall.get();
            if (current != null && TaggedArgs._access$100(current).equals(tag)
                    && Arrays.equals(TaggedArgs._access$200(current), args)) {
                shouldSend = false;
            }
        }
        if (shouldSend) {
            recorder.queueEvent(sourceName, tag, checksum, args);
        }
    }

    public void sendTime(long checksum) {
        // Passes just the source name and checksum, without the duplicate-suppression check.
        recorder.setSessionValue(sourceName, checksum);
    }

    private static final String logTag;

    private static final String[] __localized;

    static {
        String[] decoded = new String[4];
        int state = -1;
        String encoded = "";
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
                        int key = mod == 1 ? 38 : mod == 2 ? 2 : mod == 3 ? 25 : 51;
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
                    switch (state) {
                        case 0:
                            encoded = "";
                            state = 1;
                            slot = 2;
                            break;
                        case 1:
                            encoded = "";
                            state = 2;
                            slot = 3;
                            break;
                        case 2:
                            __localized = decoded;
                            logTag = MethodInvoker.class.getSimpleName();
                            break outer;
                        default:
                            encoded = "";
                            state = 0;
                            slot = 1;
                            break;
                    }
                    break;
                }
                decoding = true;
            }
        }
    }
}
