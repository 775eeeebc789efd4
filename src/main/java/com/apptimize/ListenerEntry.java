/*
 * Pairs a NamedRunnable with a paused flag, starting unpaused, for a TaskQueue.
 */
package com.apptimize;

class ListenerEntry {

    final TaskQueue outer;

    boolean paused;
    NamedRunnable config;

    ListenerEntry(TaskQueue outer, NamedRunnable config) {
        this.outer = outer;
        paused = false;
        this.config = config;
    }
}
