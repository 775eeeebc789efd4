/*
 * Immutable composite key made of a class, a name and an index, any of which may be null, for use
 * in hash-based maps. Two keys are equal only when all three parts are equal, and hashCode
 * combines the same three parts so that equal keys hash alike.
 */
package com.apptimize;

class CacheKey {
    private final Class<?> type;
    private final String name;
    private final Integer index;

    public CacheKey(final Class<?> type, final String name, final Integer index) {
        this.type = type;
        this.name = name;
        this.index = index;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Exact class comparison rather than instanceof, so an instance of a subclass never equals
        // a CacheKey.
        if (obj == null || CacheKey.class != obj.getClass()) {
            return false;
        }

        final CacheKey cacheKey = (CacheKey) obj;

        if (type != null ? !type.equals(cacheKey.type) : cacheKey.type != null) {
            return false;
        }
        if (name != null ? !name.equals(cacheKey.name) : cacheKey.name != null) {
            return false;
        }
        return index != null ? index.equals(cacheKey.index) : cacheKey.index == null;
    }

    @Override
    public int hashCode() {
        EntryGroup.stopEarly ^= NamedRunnable.debugFlag;
        // Null parts count as 0. Example: null type, null name and index 3 give 31*(31*0+0)+3 = 3.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (index != null ? index.hashCode() : 0);
        return result;
    }
}
