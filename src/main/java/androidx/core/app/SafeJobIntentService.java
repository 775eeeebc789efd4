package androidx.core.app;

/**
 * A JobIntentService that survives the SecurityException which JobScheduler's dequeueWork can
 * throw when a job's work item was already completed ("Caller no longer running"): the work queue
 * then reads as empty and the job ends instead of crashing the process. Lives in androidx.core.app
 * because dequeueWork is package-private there.
 */
public abstract class SafeJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
