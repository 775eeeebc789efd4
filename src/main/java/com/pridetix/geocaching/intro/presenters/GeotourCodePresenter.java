/*
 * Looks up a geotour by the code the user typed and reports the outcome to a GeotourView.
 * BaseSearchPresenter supplies the search flow, and this class fills it in: it supplies the
 * recent-code list, builds the lookup Observable from GeotourService, and handles the loaded item
 * or the error. An active geotour is shown and saved to the recent codes. An inactive one, or a
 * 404 from the server, becomes INVALID_CODE, and any other failure becomes GENERAL.
 */
package com.pridetix.geocaching.intro.presenters;

import com.welviro.api.geotours.GeotourService;
import com.welviro.api.geotours.type.Geotour;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.contract.CodeError;
import com.pridetix.geocaching.intro.contract.GeotourView;

import kotlin.jvm.internal.Intrinsics;
import retrofit.RetrofitError;
import retrofit.client.Response;
import rx.Observable;

public final class GeotourCodePresenter extends BaseSearchPresenter<Geotour, GeotourView> {
    private final GeotourService geotourService;
    private final UserPreferences userPrefs;

    public GeotourCodePresenter(GeotourService geotourService, UserPreferences userPrefs) {
        Intrinsics.checkParameterIsNotNull(geotourService, "geotourService");
        Intrinsics.checkParameterIsNotNull(userPrefs, "userPrefs");
        this.geotourService = geotourService;
        this.userPrefs = userPrefs;
    }

    @Override
    protected String[] getRecent() {
        return userPrefs.getRecentGeotourCodes();
    }

    @Override
    protected Observable<Geotour> createSearch(String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        // The Observable is returned without subscribing to it, so the caller decides when the
        // request runs and on which threads.
        Observable<Geotour> geotour = geotourService.geotour(query);
        Intrinsics.checkExpressionValueIsNotNull(geotour, "geotourService.geotour(query)");
        return geotour;
    }

    @Override
    protected void onGeotourLoaded(String query, Geotour item) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(item, "item");
        // An inactive geotour is handled like an unknown code, so it is neither shown nor added to
        // the recent list.
        if (item.state.isActive) {
            GeotourView view = getView();
            if (view != null) {
                view.showGeotour(item);
            }
            // The recent entry joins code and locale name. For example, reference code GT1A with
            // name Harbor Walk is stored as "GT1A | Harbor Walk". It is saved even when no view is
            // attached.
            saveRecentQuery(item.referenceCode + " | " + item.localeInfo.name);
            return;
        }
        GeotourView view2 = getView();
        if (view2 != null) {
            view2.showGeotourError(CodeError.INVALID_CODE);
        }
    }

    protected void saveRecentQuery(String query) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        userPrefs.addRecentGeotourCode(query);
    }

    @Override
    protected void onErrorLoading(Throwable e) {
        Response response;
        Intrinsics.checkParameterIsNotNull(e, "e");
        RetrofitError retrofitError = e instanceof RetrofitError ? (RetrofitError) e : null;
        // True only for a RetrofitError that carries a response with status 404. Errors with no
        // response, such as a failed connection, and every other status fall through to GENERAL.
        if ((retrofitError == null || (response = retrofitError.getResponse()) == null || response.getStatus() != 404) ? false : true) {
            GeotourView view = getView();
            if (view != null) {
                view.showGeotourError(CodeError.INVALID_CODE);
            }
        } else {
            GeotourView view2 = getView();
            if (view2 != null) {
                view2.showGeotourError(CodeError.GENERAL);
            }
        }
    }

    @Override
    public void clearSearch() {
        GeotourView view = getView();
        if (view != null) {
            view.showGeotourEmpty();
        }
    }

    @Override
    public void refresh() {
        GeotourView view = getView();
        if (view != null) {
            view.showGeotourLoading();
        }
    }

    @Override
    public void search(String search) {
        Intrinsics.checkParameterIsNotNull(search, "search");
        // Only records the query through setQuery; no lookup is started directly in this method.
        setQuery(search);
    }
}
