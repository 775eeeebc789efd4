/*
 * Orders threads by the natural order of the values AnrWatchdog.describeThread returns for each
 * one.
 */
package com.apptimize;

import java.util.Comparator;

final class ThreadIdComparator implements Comparator<Thread> {
    @Override
    public int compare(Thread a, Thread b) {
        return AnrWatchdog.describeThread(a).compareTo(AnrWatchdog.describeThread(b));
    }
}
