/*
 * Wraps the owning AttributeSyncer's persistAttributes call as a NamedRunnable, so it runs
 * wherever this task is executed.
 */
package com.apptimize;

class ElementRefreshTask extends NamedRunnable {

    final AttributeSyncer owner;
    ElementRefreshTask (AttributeSyncer owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.persistAttributes ( );
    }
}
