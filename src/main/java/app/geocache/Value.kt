package app.geocache

/** Something that yields a plain value; ValueToString stringifies it. */
interface Value {
    fun toValue(): Any?
}
