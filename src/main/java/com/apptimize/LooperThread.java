/*
 * Runs an Android message loop on its own thread and hands out its Looper; getLooper blocks until
 * run has prepared it, so start() must be called first.
 */
package com.apptimize;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;

class LooperThread extends Thread {
    private Looper looper;
    private CountDownLatch ready;
    final EventDispatcher dispatcher;

    LooperThread(EventDispatcher dispatcher) {
        ready = new CountDownLatch(1);
        this.dispatcher = dispatcher;
    }

    public Looper getLooper() {
        try {
            ready.await();
        } catch (InterruptedException e) {
            return null;
        }

        return looper;
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();
        // The count drops only after looper is set, so getLooper never returns it unset; an
        // interrupted wait returns null instead.
        ready.countDown();
        Looper.loop();
    }
}
