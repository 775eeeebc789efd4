/*
 * Holds an experiments-processed listener and, when run, posts a ListenerDispatchCallback wrapping
 * this task to TaskQueue.
 */
package com.apptimize;

final class ListenerDispatchTask extends NamedRunnable {

    final Apptimize.OnExperimentsProcessedListener listener;

    ListenerDispatchTask(Apptimize.OnExperimentsProcessedListener listener){

        this.listener = listener;

    }

    @Override
    public void run(){

        TaskQueue.post(new ListenerDispatchCallback(this));

    }

}
