package com.pridetix.geocaching.intro.campaigns.digitaltreasure.treasuredata

/**
 * A treasure as the treasure service knows it: typeId is the id the service and the search use.
 */
class TreasureDetails(val typeId: Int)

fun TreasureTypeMapper.getTreasureDetails(treasureId: Int): TreasureDetails = TreasureDetails(treasureId)

/**
 * Geocache code that an in-app search for the treasure opens. Treasures 18..24, 17..11 and 25..38
 * are WOW treasures one to twenty-eight in that order; several share a code. An unknown id gets
 * treasure four's code.
 */
fun TreasureTypeMapper.getServiceTreasureName(treasureId: Int): String =
    SEARCH_CODES[treasureId] ?: "GC54MME"

private val SEARCH_CODES = mapOf(
    18 to "GC51D0M", 19 to "GC1QG7Z", 20 to "GC34BYF", 21 to "GC54MME", 22 to "GC1DYK9",
    23 to "GC7Q8M7", 24 to "GC6GAMA", 17 to "GC77GNF", 16 to "GC1FRX8", 15 to "GC6K6VA",
    14 to "GC7EV0T", 13 to "GC7GJ0D", 12 to "GC2KXVJ", 11 to "GC34BYF", 25 to "GCNHNH",
    26 to "GC2TZK0", 27 to "GC50JRC", 28 to "GC8EAVY", 29 to "GC7EQZH", 30 to "GC1EAKX",
    31 to "GC8H67E", 32 to "GC1EAKX", 33 to "GC8H67E", 34 to "GC8EAVY", 35 to "GC1H1DF",
    36 to "GC47H72", 37 to "GC89R13", 38 to "GCK4GH",
)
