/*
 * Defines the events sent to the description presenter; a retry event is the only one.
 */
package app.geocache.description

sealed class DescriptionEvent {
    class RetryEvent : DescriptionEvent()
}
