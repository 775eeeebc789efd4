/*
 * Holds one query parameter; equality and hashing use both name and value, so equal pairs match in
 * sets and list comparisons.
 */
package app.geocache.query

class QueryParam(val name: String, val value: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QueryParam) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + value.hashCode()
    }

    override fun toString(): String {
        return "Param(name=$name, value=$value)"
    }
}
