/*
 * Posts a SetVariantTask, built from this task and its variantId, to the TaskQueue.
 */
package com.apptimize;

final class QueueVariantTask extends NamedRunnable {
    final Long variantId;

    QueueVariantTask(Long variantId) {
        this.variantId = variantId;
    }

    @Override
    public void run() {
        TaskQueue.post(new SetVariantTask(this));
    }
}
