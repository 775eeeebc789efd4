/*
 * Looks up a trackable by the code the user types and routes the outcome to the view. search
 * passes the query to setQuery, and createSearch takes only the first Trackable the repository
 * emits. A found item that is inactive and has no owner gives NOT_ACTIVATED. Otherwise the query's
 * code hash decides whether a private or public code was used, which is logged and controls
 * whether the query goes to the view. Successful lookups are saved to recent codes in user
 * preferences, and a 404 response maps to INVALID_CODE while any other failure maps to GENERAL.
 */
package com.pridetix.geocaching.intro.presenters;

import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.fetch.TrackableRepository;
import com.pridetix.geocaching.intro.contract.ActivationError;
import com.pridetix.geocaching.intro.contract.TrackableView;
import com.pridetix.geocaching.intro.types.Trackable;

import java.util.Locale;

import kotlin.text.StringsKt;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;

public final class TrackableSearchPresenter extends BaseSearchPresenter<Trackable, TrackableView> {
    private final TrackableRepository fetcher;
    private final UserPreferences userPrefs;

    @Override
    protected void onErrorLoading(Throwable e) {
        // Only a RetrofitError that carries a response is checked for status; failures with no
        // response fall through to GENERAL.
        if(e instanceof RetrofitError && ((RetrofitError)e).getResponse() != null) {
            Response response = ((RetrofitError)e).getResponse();
            if(response.getStatus() == 404) {
                TrackableView view = (TrackableView)this.getView();
                if(view != null) {
                    view.showActivationError(ActivationError.INVALID_CODE);
                }

                return;
            }
        }

        TrackableView view = (TrackableView) this.getView();
        if(view != null) {
            view.showActivationError(ActivationError.GENERAL);
        }

    }

    @Override
    protected void onTrackableFound(String query, Trackable item) {
        // Both conditions must hold, so an inactive trackable that has an owner is still shown.
        if(!item.isActive && item.owner == null) {
            TrackableView view = (TrackableView)this.getView();
            if(view != null) {
                view.showActivationError(ActivationError.NOT_ACTIVATED);
            }

        } else {
            // A case-insensitive hash match means the private code was entered, so the query is
            // passed on; a public-code match passes null instead.
            if(StringsKt.equals(Trackable.codeHash(query), item.secretCodeHash, true)) {
                Analytics.tagEvent("Trackable Search", new Analytics.EventAttribute[]{new Analytics.EventAttribute("Code Type", "private")});
                TrackableView view = (TrackableView) this.getView();
                if(view != null) {
                    view.showTrackable(item, query);
                }
            } else {
                Analytics.tagEvent("Trackable Search", new Analytics.EventAttribute[]{new Analytics.EventAttribute("Code Type", "public")});
                TrackableView view = (TrackableView) this.getView();
                if(view != null) {
                    view.showTrackable(item, null);
                }
            }

            // Locale.US keeps the uppercasing independent of device language; "tb1abc" for an item
            // displayed as X is saved as "TB1ABC | X".
            String formattedQuery = query.toUpperCase(Locale.US);
            this.saveQuery(formattedQuery + " | " + item.getDisplayName());
        }
    }

    protected void saveQuery(String query) {
        this.userPrefs.addRecentTrackableCode(query);
    }

    @Override
    protected Observable<Trackable> createSearch(String query) {
        // first() ends the stream after one item and signals an error if the fetch completes
        // without emitting.
        Observable<Trackable> search = this.fetcher.fetch(query, 2).first();
        return search;
    }

    @Override
    protected String[] getRecent() {
        String[] recent = this.userPrefs.getRecentTrackableCodes();
        return recent;
    }

    @Override
    public void search(String search) {
        this.setQuery(search);
    }

    @Override
    public void clearSearch() {
        // Clearing the search replaces any result or error with the empty state.
        TrackableView view = (TrackableView) this.getView();
        if(view != null) {
            view.showTrackableEmpty();
        }

    }

    public TrackableSearchPresenter(TrackableRepository fetcher, UserPreferences userPrefs) {
        super();
        this.fetcher = fetcher;
        this.userPrefs = userPrefs;
    }
}
