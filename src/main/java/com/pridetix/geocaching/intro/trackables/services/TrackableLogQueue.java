/*
 * A Tape task queue of trackable log uploads in which every shown operation runs while holding the
 * queue's own monitor. poll takes the head under one lock, so no other thread can take that head
 * between its peek and its remove.
 */
package com.pridetix.geocaching.intro.trackables.services;

import com.pridetix.geocaching.intro.tasks.TrackableLogTask;
import com.squareup.tape.ObjectQueue;
import com.squareup.tape.TaskQueue;

public class TrackableLogQueue extends TaskQueue<TrackableLogTask> {

    public TrackableLogQueue(ObjectQueue<TrackableLogTask> queue) {
        super(queue);
    }

    @Override
    public void add(TrackableLogTask trackableLogTask) {
        synchronized(this) {
            super.add(trackableLogTask);
        }
    }

    /**
     * Removes head entries one at a time until peek returns null; on an empty queue it does
     * nothing.
     */
    public void clear() {
        synchronized(this) {
            while (peek() != null) {
                remove();
            }
        }
    }

    @Override
    public TrackableLogTask peek() {
        TrackableLogTask task;
        synchronized(this) {
            task = super.peek();
        }
        return task;
    }

    /**
     * Returns null when empty, otherwise the head after removing it. Java monitors are reentrant,
     * so the nested synchronized peek and remove calls do not block.
     */
    public synchronized TrackableLogTask poll() {
        if (peek() == null) {
            return null;
        } else {
            TrackableLogTask task = peek();
            remove();
            return task;
        }
    }

    @Override
    public void remove() {
        synchronized(this) {
            super.remove();
        }
    }

    @Override
    public int size() {
        int size;
        synchronized(this) {
            size = super.size();
        }
        return size;
    }
}
