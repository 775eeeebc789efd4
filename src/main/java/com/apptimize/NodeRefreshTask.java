/*
 * Defers a call to refresh on the view item supplied at construction.
 */
package com.apptimize;

class NodeRefreshTask extends NamedRunnable {
    final com.apptimize.NodeHost host;
    final com.apptimize.ViewItem node;

    NodeRefreshTask(com.apptimize.NodeHost host, com.apptimize.ViewItem node) {
        this.host = host;
        this.node = node;
    }

    @Override
    public void run() {
        this.node.refresh();
    }
}
