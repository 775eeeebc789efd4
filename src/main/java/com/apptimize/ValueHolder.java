/*
 * Wraps one object and delegates equality and hashing to it, so two holders compare equal when
 * their wrapped values are equal.
 */
package com.apptimize;

public class ValueHolder {
    private Object value;

    ValueHolder(Object value, ValueHolderAccess access) {
        this(value);
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueHolder
                && value.equals(((ValueHolder) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    private ValueHolder(Object value) {
        this.value = value;
    }
}
