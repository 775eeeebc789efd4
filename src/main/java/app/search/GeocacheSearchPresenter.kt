/*
 * Drives geocache search by query on top of QueryPresenter. Each query becomes the observable from
 * fetcher.fetchLatest. Failures are turned into view errors by comparing their message text.
 * Selecting a result either shows an error, or saves the result to the recent searches in
 * UserPrefs and opens it. getRecentSearches reads back from that same list.
 */
package app.search

import app.achievement.GeocacheSearchView
import app.database.OnboardingFlagsStore
import app.prefs.UserPrefs
import com.pridetix.geocaching.intro.model.GeocacheFetcher
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeocacheSearchError
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.presenters.QueryPresenter
import com.pridetix.geocaching.intro.types.LegacyGeocache
import rx.Observable

class GeocacheSearchPresenter(
    private val fetcher: GeocacheFetcher,
    private val onboardingFlags: OnboardingFlagsStore,
    private val userSharedPrefs: UserPrefs
) : QueryPresenter<LegacyGeocache, GeocacheSearchView>() {
    override fun createSearchObservable(query: String): Observable<LegacyGeocache> {
        return fetcher.fetchLatest(query)
    }

    override fun onSearchError(throwable: Throwable) {
        throwable.printStackTrace()
        // A failure whose message matches none of these strings falls through to else. Unmatched
        // failures therefore report INVALID_CODE, the same as bad request and not found.
        when (throwable.message) {
            NetworkFailure.BadRequest.GenericBadRequest.toString() -> view?.showGeocacheError(GeocacheSearchError.INVALID_CODE)
            NetworkFailure.NotFound.toString() -> view?.showGeocacheError(GeocacheSearchError.INVALID_CODE)
            NetworkFailure.Forbidden.GeocacheArchived.toString() -> view?.showGeocacheError(GeocacheSearchError.ARCHIVED)
            NetworkFailure.Forbidden.GenericForbidden.toString() -> view?.showGeocacheError(GeocacheSearchError.PREMIUM_ONLY)
            else -> view?.showGeocacheError(GeocacheSearchError.INVALID_CODE)
        }


    }

    override fun onItemSelected(query: String, item: LegacyGeocache) {
        // Archived is checked first, so an archived cache reports ARCHIVED even if it is
        // published. Only published, unlocked caches are saved and shown.
        if (item.archived) view?.showGeocacheError(GeocacheSearchError.ARCHIVED)
        else if (item.isPublished && !item.isLocked) {
            // The entry is stored as code, a space-bar-space separator, then name, for example
            // "ABC | Trail".
            saveSearchQuery("${item.code} | ${item.name}")
            view?.showGeocaches(
                item.code,
                item.getCacheType(),
                onboardingFlags
            )
        } else view?.showGeocacheError(GeocacheSearchError.INVALID_CODE)
    }

    protected fun saveSearchQuery(query: String) {
        userSharedPrefs.addGeocacheSearchQuery(query)
    }

    override fun getRecentSearches(): List<String> =
        userSharedPrefs.recentSearchQueryGeocache

    override fun onStart() {
        view?.showNoResults()
    }

    override fun search(search: String) {
        setQuery(search)
    }

    companion object
}
