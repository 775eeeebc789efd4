/*
 * Pairs a required namespace string with a value of any type, and compares, hashes and prints by
 * both. equals ignores the type parameter, so two Prefs with equal namespace and value match
 * whatever T was declared. A null value equals only another null value.
 */
package com.pridetix.geocaching.intro.util;

import kotlin.jvm.internal.Intrinsics;

public final class Pref<T>  {

    private final String nameSpace;
    private T value;

    public Pref(String nameSpace, T value) {
        Intrinsics.checkNotNullParameter(nameSpace, "nameSpace");
        this.nameSpace = nameSpace;
        this.value = value;
    }

    public final String getNameSpace() {
        return nameSpace;
    }

    public final T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof Pref) {
            Pref other = (Pref) obj;
            return Intrinsics.areEqual(nameSpace, other.nameSpace) && Intrinsics.areEqual(value, other.value);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the namespace hash plus the value hash, with a null value counting
        // as 0.
        int result = (nameSpace != null ? nameSpace.hashCode() : 0) * 31;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Pref(nameSpace=" + nameSpace + ", value=" + value + ")";
    }
}
