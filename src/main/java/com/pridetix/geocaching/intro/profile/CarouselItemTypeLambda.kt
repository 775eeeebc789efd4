package com.pridetix.geocaching.intro.profile

class CarouselItemTypeLambda(
    private val items: List<GameboardItem>,
) : (Int) -> Any? {
    // Items carry no content type; the lookup only checks the index
    override fun invoke(index: Int): Any? {
        items[index]
        // Null for every index, so all carousel cards count as one content type for reuse.
        return null
    }
}
