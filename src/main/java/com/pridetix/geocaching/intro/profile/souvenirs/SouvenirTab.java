/*
 * Defines the two souvenir tabs, active and upcoming, each with an id and a string resource
 * returned as its title through TitleHolder; getEntries yields them in the order ACTIVE, UPCOMING.
 */
package com.pridetix.geocaching.intro.profile.souvenirs;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ui.componentlibrary.TitleHolder;

public enum SouvenirTab implements TitleHolder {
    ACTIVE(0, R.string.active),
    UPCOMING(1, R.string.upcoming);
    
    private final int id;
    private final int title;
    private static final kotlin.enums.EnumEntries<SouvenirTab> entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private SouvenirTab(int idValue, int titleValue) {
        this.id = idValue;
        this.title = titleValue;
    }

    public static kotlin.enums.EnumEntries<SouvenirTab> getEntries() {
        return entries;
    }

    @Override // com.pridetix.geocaching.intro.ui.componentlibrary.TitleHolder
    public int getTitle() {
        return this.title;
    }
}
