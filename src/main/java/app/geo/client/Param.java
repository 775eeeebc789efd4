/*
 * Holds an immutable pair of non-null name and value strings, with equality, hashing and a string
 * form based on both.
 */
package app.geo.client;


public final class Param {
    private final String name;
    private final String value;

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Both arguments are checked first, so a null name or value throws here instead of surfacing
     * later.
     */
    public Param(String name, String value) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "value");
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference is equal at once; otherwise only another Param with a matching name
        // and value is equal.
        if (this != o) {
            if (o instanceof Param) {
                Param other = (Param) o;
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.name, other.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.value, other.value)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String field = this.name;
        // Combines the name hash times 31 with the value hash; for example, "a" (97) and "b" (98)
        // give 97*31+98 = 3105.
        int result = (field != null ? field.hashCode() : 0) * 31;
        field = this.value;
        return result + (field != null ? field.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Param(name=" + this.name + ", value=" + this.value + ")";
    }
}
