/*
 * Factory whose get builds a new LogViewModel on every call. The factory itself is one shared
 * instance, created lazily the first time getInstance touches Holder.
 */
package app.logging.result;

import dagger.internal.Factory;

public final class LogOutcomeProvider implements Factory<LogViewModel> {

    public static LogOutcomeProvider getInstance() {
        return LogOutcomeProvider.Holder.INSTANCE;
    }

    public static LogViewModel create() {
        return new LogViewModel();
    }

    public LogViewModel get() {
        return create();
    }

    private static final class Holder {
        static final LogOutcomeProvider INSTANCE = new LogOutcomeProvider();
    }
}
