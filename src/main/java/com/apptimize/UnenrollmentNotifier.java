package com.apptimize;

/**
 * A task that will notify a listener that the unenrollment occurred
 * for a specific test.
 */
class UnenrollmentNotifier extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 109 : key == 1 ? 75 : key == 2 ? 113 : key == 3 ? 99 : 122;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final EventListener owner;
    final Apptimize.OnTestEnrollmentChangedListener listenerCopy;
    final ApptimizeTestInfo testInfo;
    final Apptimize.UnenrollmentReason reason;

    UnenrollmentNotifier (EventListener owner, Apptimize.OnTestEnrollmentChangedListener listenerCopy, ApptimizeTestInfo testInfo, Apptimize.UnenrollmentReason reason) {
        this.owner = owner;
        this.listenerCopy = listenerCopy;
        this.testInfo = testInfo;
        this.reason = reason;
    }

    @Override
    public void run() {
        MethodTracer.log ( tag );

        listenerCopy.onUnenrolledInTest ( testInfo, reason );
    }
}
