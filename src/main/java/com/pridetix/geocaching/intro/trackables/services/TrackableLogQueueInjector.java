/*
 * Writes the given queue straight into the logQueue field of a TrackableLogQueueService, with no
 * checks.
 */
package com.pridetix.geocaching.intro.trackables.services;

public final class TrackableLogQueueInjector {
  public static void setLogQueue(TrackableLogQueueService instance, TrackableLogQueue logQueue) {
    instance.logQueue = logQueue;
  }
}
