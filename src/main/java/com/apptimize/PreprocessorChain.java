package com.apptimize;

/**
 * Runs the completion callback directly when there are no preprocessors; otherwise
 * hands the metadata to the preprocessors' result listener.
 */
final class PreprocessorChain extends NamedRunnable {

    final NamedRunnable completionCallback;
    final Preprocessors preprocessors;
    final JsonPayload metaData;
    PreprocessorChain (Preprocessors preprocessors, NamedRunnable completionCallback, JsonPayload metaData) {
        this.preprocessors = preprocessors;
        this.completionCallback = completionCallback;
        this.metaData = metaData;
    }
    @Override
    public void run() {
        if ( preprocessors == null ) {
            completionCallback.run ( );
            if ( BaseEvent.flags == 0 ) return;
        }
        PreprocessorResultListener chain = ( PreprocessorResultListener ) preprocessors.getResultListener ( );
        chain.onFailure ( metaData, ConfigStore.createRemoteTask ( metaData, preprocessors.getPreprocessors ( ), completionCallback ) );
    }

}
