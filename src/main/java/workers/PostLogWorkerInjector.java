/*
 * Adapter that exposes PostLogWorkerFactory through the WorkerFactory interface, passing
 * createWorker calls through with the same context and parameters.
 */
package workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.e_2;
import bg.h_2;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker;

public final class PostLogWorkerInjector implements WorkerFactory {
    private final PostLogWorkerFactory factory;

    PostLogWorkerInjector(PostLogWorkerFactory factory) {
        this.factory = factory;
    }

    /**
     * Code outside the workers package cannot call the package-private constructor, so it uses
     * this method. It returns the injector after passing it through e_2.a, typed as h_2<Object>.
     */
    public static h_2<Object> create(PostLogWorkerFactory factory) {
        return e_2.a(new PostLogWorkerInjector(factory));
    }

    @Override
    public PostLogWorker createWorker(Context context, WorkerParameters params) {
        return this.factory.createWorker(context, params);
    }
}
