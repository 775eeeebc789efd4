/*
 * A raw TreeSet in natural ordering that also keeps a reference to its ConfigPollThread.
 */
package com.apptimize;

import java.util.TreeSet;

class NestedTreeSet extends TreeSet {

    final ConfigPollThread configPollThread;

    NestedTreeSet(ConfigPollThread configPollThread) {
        super();
        this.configPollThread = configPollThread;
    }
}
