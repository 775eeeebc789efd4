/*
 * Builds PostLogWorker instances for WorkManager jobs from a stored provider of
 * DraftWorkerRepository. createWorker asks the provider for a repository once per worker and hands
 * it, together with the context and WorkerParameters, to newInstance.
 */
package workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import bg.h_2;

import com.pridetix.geocaching.intro.drafts.repos.DraftWorkerRepository;
import com.pridetix.geocaching.intro.worker.geocachelog.PostLogWorker;

public final class PostLogWorkerFactory {
    private final h_2<DraftWorkerRepository> repositoryProvider;

    /**
     * Private, so instances come only from create.
     */
    private PostLogWorkerFactory(h_2<DraftWorkerRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static PostLogWorkerFactory create(
            h_2<DraftWorkerRepository> repositoryProvider) {
        return new PostLogWorkerFactory(repositoryProvider);
    }

    /**
     * Unlike PostLogImageWorkerFactory, the repository is the first argument here, matching the
     * PostLogWorker constructor.
     */
    public static PostLogWorker newInstance(DraftWorkerRepository repository, Context context,
                                            WorkerParameters params) {
        return new PostLogWorker(repository, context, params);
    }

    public PostLogWorker createWorker(Context context, WorkerParameters params) {
        // The repository is fetched at worker creation, not when the factory is built.
        return newInstance(this.repositoryProvider.get(), context, params);
    }
}
