/*
 * Runs on a scheduler as a named task that asks one adapter view node to evaluate itself; the
 * owning tree is held but not used by the run.
 */
package com.apptimize;

class AdapterNodeTask extends NamedRunnable {
    final AdapterTreeOwner outer;
    /**
     * Node whose evaluation is deferred to when this task runs, not done at construction.
     */
    final AdapterViewNode adapterViewNode;

    AdapterNodeTask(AdapterTreeOwner outer, AdapterViewNode adapterViewNode) {
        this.outer = outer;
        this.adapterViewNode = adapterViewNode;
    }

    @Override
    public void run() {
        this.adapterViewNode.evaluate();
    }
}
