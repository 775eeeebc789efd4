/*
 * Display contract for the log-editing screen, and the view type that GeocacheLogPresenter is
 * bound to. Its methods push cache details, log metadata, location, counts, date and rating into
 * the screen. Others switch the screen between states such as progress, retry, empty, saved,
 * posted and discarded.
 */
package app.achievement;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.mvp.AchievementMvp$LoadingState;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.types.GeocacheStub;

public interface GeocacheLogView {

    void showTitle(int resource);
    /**
     * The stub and its log-type metadata arrive together, so the view can render both from one
     * call.
     */
    void showCache(GeocacheStub geocacheStub, GeocacheLogTypeMetadata metadata);
    void showDiscarded();
    void showSaved();
    void showView();
    void showPosted();
    void showCacheInfo(String code, String city, String state, String country);
    void showLogMetadata(GeocacheLogTypeMetadata metadata);
    /**
     * date arrives as a String rather than a date type, so any formatting happens before this
     * call.
     */
    void showLocation(String date, LatLng latLng);
    void showAchievementState(AchievementMvp$LoadingState state);
    void showLogType(int logTypeId);
    /**
     * day is a bare int; this method passes no month or year.
     */
    void showDate(int day);
    void showRetry();
    void showRating(int rating);
    void showDraftCount(int count);
    void showPhotoCount(int count);
    void showFavoriteCount(int count);
    void showLogCount(int count);
    void showFoundCount(int count);
    /**
     * Title and message are both plain strings, unlike showTitle, which takes an int.
     */
    void showMessage(String title, String message);
    void showEmptyState();
    void showProgress();
    void dismiss();
    void showSuggestionError();

}
