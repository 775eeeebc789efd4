/*
 * Deferred task that invalidates one view item when run; the visitor reference is kept but not
 * used by the run.
 */
package com.apptimize;

class NodeRunTask extends NamedRunnable {
    final NodeVisitor outer;
    final ViewItem node;

    NodeRunTask(NodeVisitor outer, ViewItem node) {
        this.outer = outer;
        this.node = node;
    }

    @Override
    public void run() {
        this.node.invalidate();
    }
}
