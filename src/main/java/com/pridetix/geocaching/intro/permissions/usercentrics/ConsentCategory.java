/*
 * Three consent categories, each tying a readable-name resource, a description resource and a
 * lowercase name key together; getEntries exposes them in declaration order, ESSENTIAL,
 * FUNCTIONAL, MARKETING.
 */
package com.pridetix.geocaching.intro.permissions.usercentrics;

import com.pridetix.geocaching.intro.R;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConsentCategory {
    ESSENTIAL(R.string.essential_consent_readable, R.string.essential_consent_description, "essential"),
    FUNCTIONAL(R.string.functional_consent_readable, R.string.functional_consent_description, "functional"),
    MARKETING(R.string.marketing_consent_readable, R.string.marketing_consent_description, "marketing");
    
    private static final EnumEntries<ConsentCategory> entries = EnumEntriesKt.enumEntries(values());
    private final int body;
    private final String categoryName;
    private final int title;

    /**
     * Argument order is title, body, name, so each constant's readable resource becomes title and
     * its description resource becomes body.
     */
    private ConsentCategory(int title, int body, String categoryName) {
        this.title = title;
        this.body = body;
        this.categoryName = categoryName;
    }

    public static EnumEntries<ConsentCategory> getEntries() {
        return entries;
    }

    public final int getBody() {
        return this.body;
    }

    /**
     * Returns the plain key, for example "marketing" for MARKETING.
     */
    public final String getCategoryName() {
        return this.categoryName;
    }

    public final int getTitle() {
        return this.title;
    }
}
