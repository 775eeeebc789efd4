// Stand-in for the Apptimize SDK's setup options (com.apptimize.ApptimizeOptions, not served by any
// registry): only the log level that the app sets.
package com.apptimize;

public final class ApptimizeOptions {
    public enum LogLevel { VERBOSE, DEBUG, INFO, WARNING, ERROR, OFF }

    private LogLevel logLevel = LogLevel.WARNING;

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }
}
