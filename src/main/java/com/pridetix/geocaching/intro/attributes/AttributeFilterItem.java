/*
 * Immutable value pairing an attribute's metadata with whether it is checked, with value equality
 * over both fields. Its copy helpers build new instances rather than changing this one. The static
 * copy uses a bit mask to pick which fields come from the existing item, then delegates to the
 * instance copy, which runs the same null check as the constructor.
 */
package com.pridetix.geocaching.intro.attributes;

import com.pridetix.geocaching.intro.types.AttributeMetadata;

import kotlin.jvm.internal.Intrinsics;

public final class AttributeFilterItem {
    private final boolean checked;
    private final AttributeMetadata staticData;

    public AttributeFilterItem(final AttributeMetadata staticData, final boolean checked) {
        Intrinsics.checkNotNullParameter(staticData, "staticData");
        this.staticData = staticData;
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final AttributeMetadata getStaticData() {
        return staticData;
    }

    /**
     * Bit 1 of mask keeps the existing staticData and bit 2 keeps the existing checked flag; a
     * clear bit takes the passed value instead. For example, mask 1 with newChecked true yields
     * the same metadata with checked set to true; marker is not read.
     */
    public static AttributeFilterItem copy(final AttributeFilterItem attributeFilterItem, final AttributeMetadata newStaticData, final boolean newChecked, final int mask, final Object marker) {
        final AttributeMetadata staticData = ((mask & 1) != 0 ? attributeFilterItem.staticData : newStaticData);
        final boolean checked = ((mask & 2) != 0 ? attributeFilterItem.checked : newChecked);
        return attributeFilterItem.copy(staticData, checked);
    }

    public final AttributeFilterItem copy(final AttributeMetadata staticData, final boolean checked) {
        Intrinsics.checkNotNullParameter(staticData, "staticData");
        return new AttributeFilterItem(staticData, checked);
    }

    @Override
    public boolean equals(final Object checked) {
        if (this != checked) {
            if (checked instanceof AttributeFilterItem) {
                // Intrinsics.areEqual compares the metadata null-safely through equals, so two
                // items holding equal but distinct metadata objects are equal.
                if (Intrinsics.areEqual(staticData, ((AttributeFilterItem) checked).staticData) && this.checked == ((AttributeFilterItem) checked).checked) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        AttributeMetadata staticData = this.staticData;
        int result = staticData != null ? staticData.hashCode() : 0;
        // Metadata hash times 31 plus 1 or 0 for checked, matching the two fields that equals
        // compares.
        result = result * 31;
        boolean checked = this.checked;
        int i = (checked ? 1 : 0);
        return result + i;
    }

    @Override
    public String toString() {
        return "AttributeFilterItem(staticData=" + staticData + ", checked=" + checked + ")";
    }
}
