// Stands in for pl.charmas.android.reactivelocation.observables.ObservableContext (android-reactive-location):
// the context and the optional handler whose looper delivers location updates.
package pl.charmas.android.reactivelocation.observables;

import android.content.Context;
import android.os.Handler;

public class ObservableContext {
    private final Context context;
    private final Handler handler;

    public ObservableContext(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }
}
