/*
 * Passes the metadata to the preprocessors' listener, together with a callback that
 * ConfigStore.access$200 builds from the metadata, the processor and the completion callback. When
 * there are no preprocessors, it runs the completion callback directly.
 */
package com.apptimize;

final class PreprocessTask extends NamedRunnable {
    final Preprocessors preprocessors;
    final NamedRunnable completionCallback;
    final JsonPayload metaData;

    PreprocessTask(Preprocessors preprocessors, NamedRunnable completionCallback, JsonPayload metaData) {
        this.preprocessors = preprocessors;
        this.completionCallback = completionCallback;
        this.metaData = metaData;
    }

    @Override
    public void run() {
        if(null == this.preprocessors) {
            this.completionCallback.run();
            // With preprocessors null, the completion callback has already run, and returning here
            // depends on Constants.enabled being zero.
            if (Constants.enabled == 0) {
                return;
            }
        }

        ((ResultListener)this.preprocessors.getListener()).preprocess(this.metaData, ConfigStore.access$200(this.metaData, this.preprocessors.getProcessor(), this.completionCallback));
    }
}
