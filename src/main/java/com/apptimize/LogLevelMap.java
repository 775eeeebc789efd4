/*
 * Maps each ApptimizeOptions.LogLevel ordinal to a fixed number, from 1 for VERBOSE to 5 for
 * ERROR; slots for any other constant stay 0.
 */
package com.apptimize;

class LogLevelMap {
    final static int[] ordinals = new int[ApptimizeOptions.LogLevel.values().length];
    static {
        // Catching NoSuchFieldError lets the table still load if a constant is absent from the
        // enum at run time.
        try { ordinals[ApptimizeOptions.LogLevel.VERBOSE.ordinal()] = 1; } catch (NoSuchFieldError e) {}
        try { ordinals[ApptimizeOptions.LogLevel.DEBUG.ordinal()] = 2; } catch (NoSuchFieldError e) {}
        try { ordinals[ApptimizeOptions.LogLevel.INFO.ordinal()] = 3; } catch (NoSuchFieldError e) {}
        try { ordinals[ApptimizeOptions.LogLevel.WARNING.ordinal()] = 4; } catch (NoSuchFieldError e) {}
        try { ordinals[ApptimizeOptions.LogLevel.ERROR.ordinal()] = 5; } catch (NoSuchFieldError e) {}
    }
}
