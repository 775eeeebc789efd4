package consent.model

/**
 * Example: ints {a=1, b=2} and strings {b=null} combine to {a=1, b=null}, so a null string still
 * hides the int.
 */
class ValueStore(private val stringValues: Map<String, String?>, private val intValues: Map<String, Int>) {
    // On a shared key the string value replaces the int value.
    val combinedValues: Map<String, Any?> = intValues + stringValues
}
