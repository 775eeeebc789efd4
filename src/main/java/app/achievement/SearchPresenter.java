/*
 * Generic abstract search presenter typed to any SearchView subtype. Every search screen can
 * therefore share the setQuery, search, onStart and onStop hooks.
 */
package app.achievement;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class SearchPresenter<T extends SearchView> extends BasePresenter<T> {

    public abstract void setQuery(String query);
    public abstract void search(String query);
    public abstract void onStart();
    public abstract void onStop();
}
