/*
 * Pairs a callback with a volatile running marker that other threads can read.
 */
package com.apptimize;

class ActionHolder {
    public NamedRunnable callback;
    public volatile boolean running = false;

    ActionHolder(NamedRunnable callback) {
        this.callback = callback;
    }
}
