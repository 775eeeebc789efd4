/*
 * Base search screen contract. queryChanges exposes typed text as an RxJava Observable of strings,
 * and the other methods show suggestions, loading, error, empty and refreshing states.
 */
package app.achievement;

import java.util.List;

public interface SearchView {

    public rx.Observable<String> queryChanges();
    public void showSuggestions(List<String> suggestions);
    public void setSearchLoading(boolean loading);
    public void showSearchError();
    public void showSearchEmpty();
    public void setRefreshing(boolean refreshing);
}
