/*
 * Defers a refresh of one adapter view node to whatever executor runs this task; run only calls
 * refresh on the node captured at construction.
 */
package com.apptimize;

class AdapterViewRefreshTask extends NamedRunnable {
    final com.apptimize.AdapterHookFactory factory;
    final com.apptimize.AdapterViewNode adapterViewNode;

    AdapterViewRefreshTask(com.apptimize.AdapterHookFactory factory, com.apptimize.AdapterViewNode adapterViewNode) {
        this.factory = factory;
        this.adapterViewNode = adapterViewNode;
    }

    @Override
    public void run() {
        this.adapterViewNode.refresh();
    }
}
