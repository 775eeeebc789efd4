/*
 * Flushes the EventBuffer only when the provider's state reports ready; otherwise the run does
 * nothing.
 */
package com.apptimize;

final class PersistTask extends NamedRunnable {
    final Provider env;
    final EventBuffer persister;

    PersistTask(Provider env, EventBuffer persister) {
        this.env = env;
        this.persister = persister;
    }

    @Override
    public void run() {
        if(this.env.state().isReady()) {
            this.persister.flush();
        }
    }
}
