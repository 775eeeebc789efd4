/*
 * Key built from a name, a value type, a holder type and an index, with value-based equality and
 * hashing. Any of the four parts may be null, and two nulls in the same part count as equal.
 */
package com.apptimize;

/**
 * Key made of a name, two types and an index.
 */
class FieldKey {
    private final String name;
    private final Class<?> valueType;
    private final Class<?> holderType;
    /**
     * Boxed, so a key can carry no index at all.
     */
    private final Integer index;

    public FieldKey(String name, Class<?> valueType, Class<?> holderType, Integer index) {

        this.name = name;
        this.valueType = valueType;
        this.holderType = holderType;
        this.index = index;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }

        // Uses an exact class match, so an instance of a subclass is never equal to a FieldKey.
        if (o == null || FieldKey.class != o.getClass()){
            return false;
        }

        FieldKey fieldKey = (FieldKey) o;

        if (name != null ? !name.equals(fieldKey.name) : fieldKey.name != null){
            return false;
        }

        if (valueType != null ? !valueType.equals(fieldKey.valueType) : fieldKey.valueType != null){
            return false;
        }

        if (index != null ? !index.equals(fieldKey.index) : fieldKey.index != null){
            return false;
        }

        // The double negation returns true only when both holder types are null or equal.
        return !(holderType != null ? !holderType.equals(fieldKey.holderType) : fieldKey.holderType != null);

    }

    @Override
    public int hashCode() {
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + (valueType != null ? valueType.hashCode() : 0);
        // Each step uses a different multiplier, and a null part adds 0, so a key with all parts
        // null hashes to 0.
        result = 37 * result + (holderType != null ? holderType.hashCode() : 0);
        result = 41 * result + (index != null ? index.hashCode() : 0);

        return result;
    }
}
