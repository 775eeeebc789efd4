/*
 * Wraps the upload of one batch number to one URI as a NamedRunnable, so the upload through
 * ContextUtils happens on whatever thread later calls run().
 */
package com.apptimize;

import java.net.URI;

class BatchUploadTask extends NamedRunnable {
    final ContextUtils contextUtils;
    final URI uri;
    final int batchNumber;

    BatchUploadTask(ContextUtils contextUtils, URI uri, int batchNumber) {
        this.contextUtils = contextUtils;
        this.uri = uri;
        this.batchNumber = batchNumber;
    }

    @Override
    public void run() {
        contextUtils.doBatchUpload(this.uri, this.batchNumber);
    }
}
