/*
 * Locked task that advances the config poll thread's counter by one and logs the new value.
 */
package com.apptimize;

class CounterIncrementTask extends LockedTask {

    private static final String logPrefix = "".intern();
    final ConfigPollThread outer;

    CounterIncrementTask(ConfigPollThread outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // At Integer.MAX_VALUE the counter wraps to 0 instead of overflowing to a negative number.
        outer.configPollCounter = outer.configPollCounter == Integer.MAX_VALUE ? 0 : (outer.configPollCounter + 1);
        Logger2.verbose(WatchdogThread.tag, logPrefix + outer.configPollCounter);
    }
}
