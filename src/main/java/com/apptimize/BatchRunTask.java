/*
 * Runs, and removes from the image cache, the callback list filed under one batch number; a repeat
 * run for the same number finds no list and does nothing.
 */
package com.apptimize;

import java.util.List;

class BatchRunTask extends NamedRunnable {
    final com.apptimize.ImageCache cache;
    final int batchNumber;

    BatchRunTask(com.apptimize.ImageCache cache, int batchNumber) {
        this.cache = cache;
        this.batchNumber = batchNumber;
    }

    @Override  // com.apptimize.NamedRunnable
    public void run() {
        // The static flag is read once before the loop; when it is set, only the first callback
        // runs.
        boolean stopAfterFirst = ImageCache.loopBreakFlag;
        List callbacks = (List)this.cache.callbacksById.remove(Integer.valueOf(this.batchNumber));
        if(callbacks != null) {
            for(Object callback: callbacks) {
                ((NamedRunnable)callback).run();
                if(stopAfterFirst) {
                    break;
                }
            }
        }
    }
}
