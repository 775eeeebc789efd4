package com.pridetix.geocaching.intro.messagecenter

/**
 * Assigns no content type to any item.
 */
internal object NoOpInteractionHandler : (Any?) -> Nothing? {
    /**
     * Returns null for every item, null included.
     */
    override fun invoke(item: Any?): Nothing? = null
}
