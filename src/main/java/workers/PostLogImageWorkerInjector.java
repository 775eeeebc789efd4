/*
 * Adapter that exposes PostLogImageWorkerFactory through the WorkerFactory interface, so code
 * holding only a WorkerFactory can build a PostLogImageWorker. createWorker hands the context and
 * parameters unchanged to the wrapped factory.
 */
package workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.e_2;
import bg.h_2;

import com.pridetix.geocaching.intro.injection.WorkerFactory;
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogImageWorker;

public final class PostLogImageWorkerInjector implements WorkerFactory {
    private final PostLogImageWorkerFactory factory;

    PostLogImageWorkerInjector(PostLogImageWorkerFactory factory) {
        this.factory = factory;
    }

    /**
     * The constructor is package-private, so code outside the workers package gets an injector
     * only through this method. It passes the new injector to e_2.a and returns the result typed
     * as h_2<Object>.
     */
    public static h_2<Object> create(PostLogImageWorkerFactory factory) {
        return e_2.a(new PostLogImageWorkerInjector(factory));
    }

    @Override
    public PostLogImageWorker createWorker(Context context, WorkerParameters params) {
        return this.factory.createWorker(context, params);
    }
}
