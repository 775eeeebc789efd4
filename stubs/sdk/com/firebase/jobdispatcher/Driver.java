// Stand-in for firebase-jobdispatcher (com.firebase:firebase-jobdispatcher), which no registry here serves.
package com.firebase.jobdispatcher;

/** Runs and cancels scheduled jobs for a FirebaseJobDispatcher. */
public interface Driver {
    int schedule(Job job);

    int cancel(String tag);

    int cancelAll();
}
