/*
 * Deferred task that asks its context utility object to create the cache directory when the
 * scheduler runs it.
 */
package com.apptimize;

class UxRunTask extends NamedRunnable {
    final ContextUtils outer;

    UxRunTask(ContextUtils outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.createCacheDirectory();
    }
}
