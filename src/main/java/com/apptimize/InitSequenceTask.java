/*
 * Runs the Bootstrapper's ten setup steps in a fixed order, from prepare to finish, then
 * increments the static runCount only when tracing is enabled.
 */
package com.apptimize;

class InitSequenceTask extends NamedRunnable {
    final Bootstrapper outer;

    InitSequenceTask(Bootstrapper outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // runCount is read before the steps run, so any change made to it during them is
        // overwritten by the increment.
        int count = Bootstrapper.runCount;
        this.outer.prepare();
        this.outer.configure();
        this.outer.load();
        this.outer.register();
        this.outer.install();
        this.outer.attach();
        this.outer.restore();
        this.outer.start();
        this.outer.schedule();
        this.outer.finish();
        if (!NamedRunnable.traceEnabled) {
            return;
        }

        ++count;
        Bootstrapper.runCount = count;
    }
}
