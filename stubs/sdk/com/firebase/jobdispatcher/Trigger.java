// Stand-in for firebase-jobdispatcher's Trigger factory.
package com.firebase.jobdispatcher;

public final class Trigger {
    public static final JobTrigger.ImmediateTrigger NOW = new JobTrigger.ImmediateTrigger();

    private Trigger() {
    }

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0 || windowEnd < windowStart) throw new IllegalArgumentException("bad window");
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
