/*
 * Sends uncaught coroutine exceptions to the app's exception reporting and ignores cancellations.
 * If reporting itself throws, the exception goes to the coroutine context's handler instead.
 */
package app.coroutines;

import app.coroutinecore.CoroutineExceptionHandlers;
import app.errors.ExceptionReporting;
import app.lang.Exceptions;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class CoroutineExceptions {

    public static final void handleUncaught(Throwable exception,
                                            CoroutineContext context) {
        // cancellation is not treated as a failure
        if (exception instanceof CancellationException) {
            return;
        }

        try {
            ExceptionReporting.report(exception);
        } catch (Throwable t) {
            // The reporting failure is attached to the original exception as suppressed, so the
            // fallback handler sees both.
            Exceptions.addSuppressed(exception, t);
            CoroutineExceptionHandlers.handleCoroutineException(context, exception);
        }
    }
}
