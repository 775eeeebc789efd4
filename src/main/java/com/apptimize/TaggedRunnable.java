/*
 * Runs a wrapped NamedRunnable through SafeRunner.runSafely with TaskDispatcher.EMPTY and this
 * class's tag. The work itself is done by a RunnableDelegate, which reads the runnable field when
 * it runs.
 */
package com.apptimize;

class TaggedRunnable extends NamedRunnable {

    private static final String tag;

    static {
        // Decode the obfuscated tag: each char is XOR-ed with a five-entry rotating key.
        char[] chars = "".toCharArray ( );
        int length = chars.length;
        int index = 0;
        do {
            int key = index % 5;
            chars[index] ^= key == 0 ? 105 : key == 1 ? 16 : key == 2 ? 120 : key == 3 ? 80 : 8;
            index++;
        } while ( index < length );
        tag = new String ( chars ).intern ( );
    }

    final TaskDispatcher owner;
    final NamedRunnable runnable;
    TaggedRunnable (TaskDispatcher owner, NamedRunnable runnable) {
        this.owner = owner;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // A fresh RunnableDelegate is created on every call to run.
        SafeRunner.runSafely ( TaskDispatcher.EMPTY, new RunnableDelegate ( this ), tag );
    }

}
