/*
 * Maps a geocache type to the string form of its code.
 */
package app.geocache

object IdToString : (GeocacheType) -> String {
    override fun invoke(it: GeocacheType) = it.code.toString()
}
