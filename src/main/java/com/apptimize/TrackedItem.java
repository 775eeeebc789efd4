/*
 * Holds a label, a time in milliseconds and a Payload state alongside a Monitor.
 */
package com.apptimize;

class TrackedItem {

    final Monitor outer;

    /**
     * The origin argument is not stored.
     */
    TrackedItem(Monitor monitor, Origin origin) {

        this.outer=monitor;
    }

    private  TrackedItem(final Monitor monitor) {
        this.outer = monitor;
    }

    String label;
    long timeMillis;
    Payload state;
}
