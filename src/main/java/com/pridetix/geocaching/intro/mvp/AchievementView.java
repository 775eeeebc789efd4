/*
 * Declares what a presenter can display on an achievement screen and which user actions the screen
 * reports back. Badges and icons arrive as resource ids, and titles, ranks, distances and
 * percentages arrive as plain values. Every member returns void, so all data flows one way into
 * the view.
 */
package com.pridetix.geocaching.intro.mvp;

import com.google.android.gms.maps.model.LatLng;
import com.pridetix.geocaching.intro.types.GeocacheLogTypeMetadata;
import com.pridetix.geocaching.intro.types.GeocacheStub;

public interface AchievementView {
    void onLoadMore();

    void showBadge(int resId);

    void showCount(int count);

    void showIcon(int resId);

    void showTitle(String title, String description);

    void showRank(int rank);

    void showStep(int step);

    void showDistance(int distance);

    /**
     * Takes the display text together with the LatLng it describes, so one call can update both
     * the label and a map position.
     */
    void showLocation(String location, LatLng coordinates);

    void showCompletion(int percentage);

    void showValue(int value);

    void showEmpty();

    void showLogged(GeocacheStub geocache, GeocacheLogTypeMetadata metadata);

    void onShare();

    void onClick2();

    void onRefresh();

    void onBack();

    /**
     * Uses the AchievementMvp loading-state type, not the GeocacheLogsMvp or ListHubMvp enums
     * declared beside it.
     */
    void setLoadingState(AchievementMvp$LoadingState state);

    void showLogDetails(String id, String name, String logTitle, String url);

    void onRetry();

    void dismiss();
}
