/*
 * Identity function object returning its String argument unchanged.
 */
package app.geocache

object StringIdentity : (String) -> String {
    override fun invoke(it: String) = it
}
