/*
 * Defers an enrollment: when run, it passes the stored TriggerConfig, URL hash, etag and force
 * flag to the owning EventListener's enrollInGroup.
 */
package com.apptimize;

class MetaDataUpdateTask extends NamedRunnable {

    final TriggerConfig metaData;
    final String etag;
    final String urlHash;
    final boolean force;
    final EventListener owner;
    /**
     * The constructor takes urlHash before etag, and run passes them to enrollInGroup in that same
     * order.
     */
    MetaDataUpdateTask (EventListener owner, TriggerConfig metaData, String urlHash, String etag, boolean force) {
        this.owner = owner;
        this.metaData = metaData;
        this.urlHash = urlHash;
        this.etag = etag;
        this.force = force;
    }

    @Override
    public void run() {
        owner.enrollInGroup ( metaData, urlHash, etag, force );
    }
}
