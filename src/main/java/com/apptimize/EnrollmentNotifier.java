package com.apptimize;

/**
 * A task that will notify a listener that the enrollment occurred
 * for a specific test.
 */
class EnrollmentNotifier extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 60 : key == 1 ? 120 : key == 2 ? 66 : key == 3 ? 100 : 13;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final EventListener owner;
    final Apptimize.OnTestEnrollmentChangedListener listenerCopy;
    final ApptimizeTestInfo testInfo;

    EnrollmentNotifier(EventListener eventListener, Apptimize.OnTestEnrollmentChangedListener listener, ApptimizeTestInfo info) {
        owner = eventListener;
        listenerCopy = listener;
        testInfo = info;
    }

    @Override
    public void run() {
        MethodTracer.log(tag);

        listenerCopy.onEnrolledInTest(testInfo);

    }
}
