/*
 * On a successful ContentRequest, filters the response into a ParametersBuilder started from
 * defaults and passes the built parameters to Settings.update. The continuation runs last on both
 * success and failure.
 */
package com.apptimize;

public class ParameterHolder implements ResultListener{
    public static int sharedCounter = 0;
    Settings sink;
    public ParameterHolder(Settings s) {
        sink = s;
    }

    @Override
    public void onSuccess(Event event, NamedRunnable then){
        if(event instanceof ContentRequest) {
            ParametersBuilder builder = ParametersBuilder.fromDefaults();
            ((ContentRequest) event).apply(new ChainBuilder(new ParametersBuilderFilter(this, builder)));
            sink.update(builder.build());
        }
        then.run();
    }

    @Override
    public void onFailure(Event event, NamedRunnable then){
        then.run();
    }
}
