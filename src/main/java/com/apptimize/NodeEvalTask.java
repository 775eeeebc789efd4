/*
 * Deferred task that makes one view item evaluate itself when the scheduler runs it; the walker is
 * held but not used.
 */
package com.apptimize;

class NodeEvalTask extends NamedRunnable {
    final TreeWalker outer;
    final ViewItem node;

    NodeEvalTask(TreeWalker outer, ViewItem node) {
        this.outer = outer;
        this.node = node;
    }

    @Override
    public void run() {
        this.node.evaluate();
    }
}
