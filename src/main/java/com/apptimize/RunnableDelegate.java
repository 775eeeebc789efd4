/*
 * Runs the task held by its TaggedRunnable, serving as the body that TaggedRunnable passes to
 * SafeRunner.
 */
package com.apptimize;

class RunnableDelegate extends NamedRunnable {

    final TaggedRunnable owner;
    RunnableDelegate (TaggedRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runnable.run ( );
    }
}
