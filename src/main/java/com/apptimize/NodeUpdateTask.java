/*
 * Deferred task that calls update on one view item when run; the watcher reference is kept but not
 * read.
 */
package com.apptimize;

class NodeUpdateTask extends NamedRunnable {
    final NodeWatcher outer;
    final ViewItem node;

    NodeUpdateTask(NodeWatcher outer, ViewItem node) {
        this.outer = outer;
        this.node = node;
    }

    @Override
    public void run() {
        this.node.update();
    }
}
