// Stand-in for firebase-jobdispatcher's FirebaseJobDispatcher (the library is not served here).
package com.firebase.jobdispatcher;

/** Builds jobs and hands them to its Driver. */
public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int CANCEL_RESULT_SUCCESS = 0;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public int schedule(Job job) {
        return driver.schedule(job);
    }

    public void mustSchedule(Job job) {
        if (schedule(job) != SCHEDULE_RESULT_SUCCESS) throw new IllegalStateException("schedule failed: " + job.getTag());
    }

    public int cancel(String tag) {
        return driver.cancel(tag);
    }

    public int cancelAll() {
        return driver.cancelAll();
    }
}
