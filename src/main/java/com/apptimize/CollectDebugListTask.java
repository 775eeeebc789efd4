package com.apptimize;

import java.util.LinkedList;
import java.util.List;

/**
 * A task that logs a debug message, builds an entry for each enrolled id
 * and passes the ids and the entries to the event tracker.
 */
class CollectDebugListTask extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 77 : key == 1 ? 121 : key == 2 ? 29 : key == 3 ? 10 : 45;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final String debugMessage;
    final EventListener owner;
    CollectDebugListTask (EventListener owner, String debugMessage) {
        this.owner = owner;
        this.debugMessage = debugMessage;
    }

    @Override
    public void run() {
        int level = BaseEvent.flags;
        Logger.debugPlain( EventListener.TAG, tag + debugMessage );

        // Build an entry for each enrolled id
        List<LongTriple> list = new LinkedList<LongTriple> ( );

        for ( Long id : owner.getEnrolledIds ( ) ) {
            list.add ( owner.buildEnrollmentInfo ( id.longValue ( ) ) );
            if ( level != 0 ) break;
        }
        owner.eventTracker.track( owner.getEnrolledIds ( ), list );
    }
}
