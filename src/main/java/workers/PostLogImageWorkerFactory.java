/*
 * Builds PostLogImageWorker instances for WorkManager jobs, holding a provider of
 * DraftWorkerRepository rather than a repository itself. The repository is pulled from the
 * provider in createWorker, once per worker. It is then passed with the context and
 * WorkerParameters into newInstance, which calls the worker's constructor.
 */
package workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.h_2;

import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository;
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogImageWorker;

public final class PostLogImageWorkerFactory {
    private final h_2<DraftWorkerRepository> repositoryProvider;

    /**
     * Private, so create is the only way to obtain a factory.
     */
    private PostLogImageWorkerFactory(h_2<DraftWorkerRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static PostLogImageWorkerFactory create(
            h_2<DraftWorkerRepository> repositoryProvider) {
        return new PostLogImageWorkerFactory(repositoryProvider);
    }

    /**
     * Static path for callers that already hold a repository. The repository comes last here,
     * while PostLogWorker takes it first.
     */
    public static PostLogImageWorker newInstance(Context context, WorkerParameters params,
                                                 DraftWorkerRepository repository) {
        return new PostLogImageWorker(context, params, repository);
    }

    public PostLogImageWorker createWorker(Context context, WorkerParameters params) {
        // get() runs once per worker, so each worker gets whatever the provider yields at that
        // moment, not a value fixed when the factory was made.
        return newInstance(context, params, this.repositoryProvider.get());
    }
}
