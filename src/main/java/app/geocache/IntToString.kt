/*
 * Function object rendering an Int as its decimal string.
 */
package app.geocache

object IntToString : (Int) -> String {
    override fun invoke(it: Int) = it.toString()
}
