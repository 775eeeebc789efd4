/*
 * Flags log text longer than 4000 characters as too long; text of exactly 4000 characters gets no
 * outcome.
 */
package app.logging.result

import androidx.lifecycle.ViewModel

class LogViewModel : ViewModel() {
    fun classifyLog(logText: String): LogOutcome =
        when {
            logText.length > 4000 -> LogOutcome.LogTextTooLong.INSTANCE
            else -> LogOutcome.NoneOutcome.INSTANCE
        }
}
