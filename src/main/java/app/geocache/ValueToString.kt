/*
 * Renders a Value by converting it with toValue, then calling toString.
 */
package app.geocache

object ValueToString : (Value) -> String {
    override fun invoke(it: Value) = it.toValue().toString()
}
