package com.pridetix.geocaching.intro.mvp;

/**
 * Base search contract: the view exposes query text as an rx Observable, and the presenter sets
 * suggestions, the searching flag and the enabled state.
 */
public interface SearchView {
    rx.Observable<String> queryChanges();

    void clearQuery();

    void showSuggestions(String[] ids);

    void setSearching(boolean searching);

    void setSearchEnabled(boolean enabled);
}
