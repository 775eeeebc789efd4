/*
 * When run, detaches the listener held by a ListenerHolder: it may log a verbose message,
 * unregisters the listener from Apptimize.core if a core exists, and then drops it from
 * Apptimize.listenerSet.
 */
package com.apptimize;

class ListenerRemovalTask extends NamedRunnable {

    private static final String message = decode("");

    final ListenerHolder owner;

    ListenerRemovalTask(ListenerHolder holder) {

        owner = holder;

    }

    @Override
    public void run() {
        // The message is logged only when a log filter is set and it accepts VERBOSE for this tag
        // and message.
        if (Apptimize.logFilter != null && Apptimize.logFilter.shouldLog(ApptimizeOptions.LogLevel.VERBOSE, Apptimize.logTag, message))
            Logger.verbose(Apptimize.logTag, message);
        if (Apptimize.core != null) {
            Apptimize.core.removeExperimentsProcessedListener(owner.listener);
        }
        // This runs whether or not a core exists, so the listener set is cleaned even before the
        // SDK has started.
        Apptimize.listenerSet.remove(owner.listener);
    }

    // Decodes an obfuscated string constant with a five-value XOR key.
    static String decode(String fakeString) {
        char[] tmp = fakeString.toCharArray();
        final int space = tmp.length;
        for (int i = 0; ; ) {
            // The key index cycles with i: for example, i=7 gives 7%5=2 and uses the third value.
            tmp[i] = (char) (Integer.valueOf(tmp[i]) ^
                    Integer.valueOf(i % 5 == 0 ? 7 : i % 5 == 1 ? 37 :
                            i % 5 == 2 ? 112 : i % 5 == 3 ? 58 : 69));
            i++;
            if (space <= i) {
                String str = new String(tmp).intern();
                return str;
            }
        }
    }

}
