/*
 * Routes tagged messages at five levels to LogSink and to android.util.Log through many public
 * wrappers that differ only in the level and the two booleans they pass to one of two private log
 * overloads. In non-debug builds (BuildConfig.DEBUG false), a call whose isApptimize flag is false
 * is dropped, and the caller's tag is replaced with a fixed one. The second boolean, when true,
 * keeps the message out of LogSink. The static minLevel, changed through setLevel, filters only
 * the logcat step and only in non-debug builds.
 */
package com.apptimize;

import android.util.Log;

import com.apptimize.ApptimizeOptions.LogLevel;

/**
 * Encapsulates logging.
 */
public class Logger
{
    /**
     * Prefixes and the release tag: indexes 0 to 5 serve the overload taking a Throwable, 6 to 11
     * the one without.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings
    static
    {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
        // Cycles every five chars, e.g. position 6 uses key[6 % 5] = key[1] = 21.
        int[] key = { 94, 21, 101, 50, 95 };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++)
            {
                chars[position] = (char) (chars[position] ^ key[position % key.length]);
            }
            strings[index] = new String(chars).intern();
        }
    }

    private static final ApptimizeOptions.LogLevel defaultMinLogLevel = ApptimizeOptions.LogLevel.VERBOSE;

    /**
     * Compared by enum ordinal, so filtering depends on the declaration order of LogLevel.
     */
    private static LogLevel minLevel = defaultMinLogLevel;

    /**
     * Wrappers pass (isApptimize, skip) in that order: error sends true, false, so it survives
     * non-debug builds and is written to LogSink.
     */
    public static void error(final String tag, final String message)
    {
        log(LogLevel.ERROR, true, false, tag, message);
    }

    public static void warningForced(final String tag, final String message, final Throwable e)
    {
        log(LogLevel.WARNING, true, true, tag, message, e);
    }

    public static void warning(final String tag, final String message)
    {
        log(LogLevel.WARNING, true, false, tag, message);
    }

    public static void infoForced(final String tag, final String message)
    {
        log(LogLevel.INFO, true, false, tag, message);
    }

    public static void infoLogged(final String tag, final String message)
    {
        log(LogLevel.INFO, true, true, tag, message);
    }

    public static void verbose(final String tag, final String message)
    {
        log(LogLevel.VERBOSE, true, false, tag, message);
    }

    public static void debug(final String tag, final String message)
    {
        log(LogLevel.DEBUG, true, true, tag, message);
    }

    public static void verboseForced(final String tag, final String message)
    {
        log(LogLevel.VERBOSE, true, true, tag, message);
    }

    /**
     * Takes effect on the next log call and filters only logcat in non-debug builds; LogSink
     * writes are never filtered by level.
     */
    public static void setLevel(final ApptimizeOptions.LogLevel logLevel)
    {
        minLevel = logLevel;
    }

    /**
     * Passes isApptimize false, so in a non-debug build this call produces no output at all.
     */
    public static void info(final String tag, final String message)
    {
        log(LogLevel.INFO, false, true, tag, message);
    }

    public static void debugForced(final String tag, final String message)
    {
        log(LogLevel.DEBUG, true, false, tag, message);
    }

    public static void warningQuiet(final String tag, final String message)
    {
        log(LogLevel.WARNING, false, false, tag, message);
    }

    public static void infoWithThrowable(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.INFO, true, false, tag, message, e);
    }

    public static void debugQuiet(final String tag, final String message)
    {
	log(LogLevel.DEBUG, false, true, tag, message);
    }

    public static void infoQuiet(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.INFO, false, true, tag, message, e);
    }

    public static void errorQuiet(final String tag, final String message)
    {
	log(LogLevel.ERROR, false, true, tag, message);
    }

    public static void warningThrown(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.WARNING, true, false, tag, message, e);
    }

    public static void warningSilent(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.WARNING, false, true, tag, message, e);
    }

    public static void warningLogged(final String tag, final String message)
    {
	log(LogLevel.WARNING, true, true, tag, message);
    }

    public static void debugSilent(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.DEBUG, false, true, tag, message, e);
    }

    public static void debugThrown(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.DEBUG, false, false, tag, message, e);
    }

    public static void infoThrown(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.INFO, false, false, tag, message, e);
    }

    public static void infoPlain(final String tag, final String message)
    {
	log(LogLevel.INFO, false, false, tag, message);
    }

    public static void errorWithThrowable(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.ERROR, true, true, tag, message, e);
    }

    public static void warningNoTrace(final String tag, final String message)
    {
	log(LogLevel.WARNING, false, true, tag, message);
    }

    public static void debugPlain(final String tag, final String message)
    {
	log(LogLevel.DEBUG, false, false, tag, message);
    }

    public static void warningPlain(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.WARNING, false, false, tag, message, e);
    }

    public static void verbosePlain(final String tag, final String message)
    {
	log(LogLevel.VERBOSE, false, false, tag, message);
    }

    public static void errorSilent(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.ERROR, false, true, tag, message, e);
    }

    public static void errorPlain(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.ERROR, false, false, tag, message, e);
    }

    /**
     * Passes false, false, so it reaches LogSink only in debug builds.
     */
    public static void errorLogged(final String tag, final String message)
    {
	log(LogLevel.ERROR, false, false, tag, message);
    }

    public static void errorForced(final String tag, final String message)
    {
	log(LogLevel.ERROR, true, true, tag, message);
    }

    public static void errorThrown(final String tag, final String message, final Throwable e)
    {
	log(LogLevel.ERROR, true, false, tag, message, e);
    }

    public static String getStackTraceString(final Throwable e)
    {
	return Log.getStackTraceString(e);
    }

    /**
     * Builds a chain of plain Throwables mirroring the message and cause chain of old, each
     * keeping at most its top frame; the original exception classes are not kept. Example: an
     * IOException with 40 frames caused by a NullPointerException with 12 becomes two Throwables
     * with one frame each. Recursion depth equals the length of the cause chain.
     */
    private static Throwable copyThrowable(final Throwable old)
    {
        if (old == null)
	{
            return null;
        }

        Throwable copy = new Throwable(old.getMessage(), copyThrowable(old.getCause()));

        // An empty trace stays empty, since indexing [0] on it would throw.
        if (old.getStackTrace().length == 0)
	{
            copy.setStackTrace(new StackTraceElement[0]);
        }
	else
	{
            copy.setStackTrace(new StackTraceElement[] { old.getStackTrace()[0] });
        }
        return copy;
    }

    /**
     * The release gate and tag swap run first, so LogSink receives the fixed tag; LogSink is
     * written before the minLevel check, so it keeps messages that logcat filters out.
     */
    private static void log(final LogLevel logLevel, final boolean isApptimize, final boolean skipStackTrace, String tag, final String message)
    {
	if (!BuildConfig.DEBUG)
	{
	    if (!isApptimize)
	    {
		return;
	    }
	    tag = strings[7];
        }
	if (!skipStackTrace)
	{
	    LogSink.write(logLevel.getTag(), tag, message, null);
	}

        // In debug builds minLevel is ignored and every level reaches the switch.
        if (!BuildConfig.DEBUG && minLevel.ordinal() > logLevel.ordinal())
	{
	    return;
        }
        switch (logLevel)
	{
        case VERBOSE:
	    // Verbose and debug lines are built but not written to logcat
	    String verboseLine = strings[6] + message;
            break;
        case DEBUG:
	    String debugLine = strings[11] + message;
            break;
        case INFO:
	    // Each logcat line gets a fixed per-level prefix in front of the message.
	    Log.i(tag, strings[8] + message);
            break;
        case WARNING:
	    Log.w(tag, strings[9] + message);
            break;
        case ERROR:
	    Log.e(tag, strings[10] + message);
            break;
        }
    }

    /**
     * Same flow as the overload above, with its own tag and prefixes, an optional trim of the
     * Throwable, and e handed to Log.i, Log.w and Log.e so logcat prints its trace; e may be null,
     * and copyThrowable keeps it null.
     */
    private static void log(final LogLevel logLevel, final boolean isApptimize, final boolean skipException, String tag, final String message, Throwable e)
    {
	if (!BuildConfig.DEBUG)
	{
	    if (!isApptimize)
	    {
		return;
	    }
	    tag = strings[3];
        }

        // Trim the throwable to the top frame of each cause
        if (BootstrapHandler2.hasPendingCalls() && !BuildConfig.DEBUG)
	{
            // Only in non-debug builds while BootstrapHandler2.hasPendingCalls() is true;
            // otherwise the original throwable with its full trace goes to both outputs.
            e = copyThrowable(e);
        }

        if (!skipException)
	{
            // Receives e after any trimming, so LogSink and logcat see the same object.
            LogSink.write(logLevel.getTag(), tag, message, e);
        }

        if (!BuildConfig.DEBUG && minLevel.ordinal() > logLevel.ordinal())
	{
	    return;
        }

        switch (logLevel)
	{
        case VERBOSE:
            // Verbose and debug lines are built but not written to logcat
            String verboseLine = strings[2] + message;
            break;
        case DEBUG:
            String debugLine = strings[1] + message;
            break;
        case INFO:
            Log.i(tag, strings[5] + message, e);
            break;
        case WARNING:
            Log.w(tag, strings[0] + message, e);
            break;
        case ERROR:
            Log.e(tag, strings[4] + message, e);
            break;
        }
    }

}
