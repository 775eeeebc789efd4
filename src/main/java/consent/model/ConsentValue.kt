/*
 * Closed choice of a consent value held as an Int or a String.
 */
package consent.model

sealed class ConsentValue {
    class IntValue(val value: Int) : ConsentValue()
    class StringValue protected constructor() : ConsentValue() {
        val value: String? = null
    }
}
