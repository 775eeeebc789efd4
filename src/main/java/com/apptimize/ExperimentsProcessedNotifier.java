/*
 * Logs a tag through MethodTracer, then calls onExperimentsProcessed on the listeners held in a
 * raw list, in list order.
 */
package com.apptimize;

import java.util.List;

/**
 * A task that will notify listeners that experiments were processed
 */
class ExperimentsProcessedNotifier extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 102 : key == 1 ? 8 : key == 2 ? 98 : key == 3 ? 94 : 69;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final List listenersCopy;
    final EventListener owner;
    ExperimentsProcessedNotifier (EventListener owner, List listenersCopy) {
        this.owner = owner;
        this.listenersCopy = listenersCopy;
    }

    @Override
    public void run() {
        // BaseEvent.flags is read once, before the loop; when it is nonzero the loop stops after
        // the first listener.
        int level = BaseEvent.flags;
        MethodTracer.log ( tag );

        for ( Object entry : listenersCopy ) {
            // Each entry is cast as it is reached, so an element that is not an
            // OnExperimentsProcessedListener throws ClassCastException there, and the listeners
            // after it are not called.
            Apptimize.OnExperimentsProcessedListener listener = ( ( Apptimize.OnExperimentsProcessedListener ) entry );
            listener.onExperimentsProcessed ( );
            if ( level != 0 ) break;
        }
    }
}
