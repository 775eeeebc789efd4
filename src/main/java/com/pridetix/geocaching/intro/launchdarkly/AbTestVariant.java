/*
 * Immutable value pairing a variant index with a title, compared by both fields together. equals
 * accepts only another AbTestVariant with the same index and an equal or both-null title. hashCode
 * is 31 times the index plus the title's hash, using 0 for a null title, so variant 1 with a null
 * title hashes to 31.
 */
package com.pridetix.geocaching.intro.launchdarkly;

import kotlin.jvm.internal.Intrinsics;

public final class AbTestVariant {
    private final int index;
    private final String title;

    public AbTestVariant(int index, String title) {
        this.index = index;
        this.title = title;
    }

    public final int getIndex() {
        return this.index;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof AbTestVariant) {
                AbTestVariant abTestVariant = (AbTestVariant) obj;
                if (this.index == abTestVariant.index && Intrinsics.areEqual(this.title, abTestVariant.title)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = this.index * 31;
        String str = this.title;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AbTestVariant(index=" + this.index + ", title=" + this.title + ")";
    }
}
