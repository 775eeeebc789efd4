/*
 * Immutable value pairing an integer attribute id with whether it applies. Equality, hashing and
 * toString all use both fields, and component1/component2 return them in id, isApplicable order
 * for Kotlin destructuring.
 */
package com.pridetix.geocaching.intro.network.api.geocaches;

public final class AttributedState {
    private final int id;
    private final boolean isApplicable;

    public AttributedState(int id, boolean isApplicable) {
        this.id = id;
        this.isApplicable = isApplicable;
    }

    public final int getId() {
        return id;
    }

    public final boolean isApplicable() {
        return isApplicable;
    }

    public final int component1() {
        return id;
    }

    public final boolean component2() {
        return isApplicable;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (!(other instanceof AttributedState)) {
            return false;
        }
        AttributedState attributedState = (AttributedState) other;
        return this.id == attributedState.id && this.isApplicable == attributedState.isApplicable;
    }

    @Override
    public int hashCode() {
        // Multiplies the id hash by 31 and adds the boolean hash; for example, id 2 with true
        // gives 2*31+1231 = 1293.
        return (Integer.hashCode(this.id) * 31) + Boolean.hashCode(this.isApplicable);
    }

    @Override
    public String toString() {
        return "AttributedState(id=" + this.id + ", isApplicable=" + this.isApplicable + ')';
    }
}
