/*
 * Abstract log backend: open, configure, log errors and events with a tick and extra objects,
 * flush, clear, report level, close.
 */
package com.apptimize;

abstract class LogSink {
    abstract void open();

    abstract void setConfig(LogConfig configRef);

    abstract void logError(String tag, String s, long tick, Object[] circumstance);

    abstract void close();

    abstract void logEvent(String tag, String s, long tick, Object[] eventObject);

    abstract void flushLog();

    abstract int getLevel();

    abstract void clearLog();

}
