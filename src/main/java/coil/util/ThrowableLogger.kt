package coil.util

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter

/**
 * Renders the whole trace, causes included, into one string so it goes out as a single log entry.
 */
internal inline fun logStackTrace(tag: String, throwable: Throwable) {
    // Only logs when logging is enabled and the configured level lets errors through.
    val logger = a.c
    if (!(logger.a() && logger.b() <= Log.ERROR)) return
    val writer = StringWriter()
    throwable.printStackTrace(PrintWriter(writer))
    Log.println(Log.ERROR, tag, writer.toString())
}
