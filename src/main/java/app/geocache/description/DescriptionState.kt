/*
 * Lists the states a description view is rendered with; only DescriptionLoaded carries data, the
 * short and long description texts.
 */
package app.geocache.description

sealed class DescriptionState {
    data object DescriptionEmpty : DescriptionState()
    data object DescriptionError : DescriptionState()
    data object DescriptionOfflineError : DescriptionState()
    data object DescriptionLoading : DescriptionState()
    class DescriptionLoaded(
        val shortDescription: String,
        val longDescription: String
    ) : DescriptionState()
}
