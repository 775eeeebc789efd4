/*
 * Filters log calls by the configured level and writes each accepted message as one line through
 * the LinePrinter. Each line is tagged with the level name and, when a throwable is given, its
 * full stack trace. Error and warning pass when the configured level's ordinal is at least theirs.
 */
package app.consent2

import com.usercentrics.sdk.models.common.UsercentricsLoggerLevel

class UsercentricsLogger(
    private val level: UsercentricsLoggerLevel,
    private val writer: LinePrinter
) : Logger {

    private fun formatCause(e: Throwable?) = e?.let { " | cause: ${e.stackTraceToString()}" }.orEmpty()
    private fun printLog(level: UsercentricsLoggerLevel, message: String, e: Throwable?) {
        writer.println("[USERCENTRICS][${level.name}] $message${formatCause(e)}")
    }

    override fun logError(message: String, e: Throwable?) {
        if (level.ordinal >= UsercentricsLoggerLevel.ERROR.ordinal) {
            printLog(UsercentricsLoggerLevel.ERROR, message, e)
        }
    }

    override fun logWarning(message: String, e: Throwable?) {
        if (level.ordinal >= UsercentricsLoggerLevel.WARNING.ordinal) {
            printLog(UsercentricsLoggerLevel.WARNING, message, e)
        }
    }

    override fun logDebug(message: String, e: Throwable?) {
        // Debug uses equality rather than an ordinal comparison, so it prints only when the
        // configured level is exactly DEBUG.
        if (level == UsercentricsLoggerLevel.DEBUG) {
            printLog(UsercentricsLoggerLevel.DEBUG, message, e)
        }
    }

    companion object
}
