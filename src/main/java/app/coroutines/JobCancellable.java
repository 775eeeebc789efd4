package app.coroutines;

import kotlinx.coroutines.Job;

import app.tasks.Cancellable;

/**
 * Lets callers cancel the wrapped coroutine {@link Job} through {@link Cancellable}.
 */
public final class JobCancellable implements Cancellable {

    private final Job job;

    public JobCancellable(Job job) {
        this.job = job;
    }

    @Override
    public void cancel() {
        // Cancels with no cause; mask 1 leaves the cause argument at its default.
        Job.DefaultImpls.cancel$default(job, null, 1, null);
    }
}
