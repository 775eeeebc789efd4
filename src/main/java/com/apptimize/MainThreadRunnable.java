/*
 * Runnable that runs the wrapped NamedRunnable through SafeRunner.runSafely under AppUtils.tag.
 */
package com.apptimize;

final class MainThreadRunnable implements Runnable {
    final NamedRunnable runnable;

    MainThreadRunnable(NamedRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        SafeRunner.runSafely(AppUtils.tag, runnable);
    }
}
