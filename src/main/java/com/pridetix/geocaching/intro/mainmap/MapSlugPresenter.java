/*
 * Decides whether the map shows the slug, dismisses the teaser or shows loading, based on three
 * inputs: chip visibility, map-banner visibility and the searcher's loading state. The two
 * visibility callbacks push into two BehaviorSubjects seeded with false. onViewCreated combines
 * those subjects with the searcher's loading-state subject into a SlugState and delivers it on the
 * main thread to onSlugStateEmitted. That method stores the state in a field that shouldShowSlug
 * reads together with the user's premium flag, then picks the view call. No state reaches the view
 * until onViewCreated has subscribed.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.analytics.localytics.Analytics;
import com.pridetix.geocaching.intro.analytics.crashlytics.logging.CrashlyticsLogger;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.Navigator;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.User;
import com.pridetix.geocaching.intro.rx.SimpleSubscriber;
import org.jetbrains.annotations.NotNull;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Every constructor argument is passed to MapBasePresenter, and user, geocacheSearcher and
 * navigator are also kept here for the getters and for shouldShowSlug.
 */
public final class MapSlugPresenter extends MapBasePresenter {

    /**
     * Companion has no members and a private constructor, so this field is its only instance.
     */
    public static final Companion Companion = new Companion();

    @NotNull
    private final User user;
    @NotNull
    private final GeocacheSearcher geocacheSearcher;
    @NotNull
    private final Navigator navigator;
    /**
     * Seeded with false because combineLatest emits only after every source has emitted once;
     * without a seed, nothing would reach onSlugStateEmitted until the first chip update.
     */
    private final BehaviorSubject<Boolean> isChipVisibleObservable;
    private final BehaviorSubject<Boolean> isMapBannerVisibleObservable;
    /**
     * Starts as no chip, no banner and IDLE_EMPTY, so shouldShowSlug has a state to read before
     * the first combined emission arrives.
     */
    private SlugState slugState;
    private CompositeSubscription premiumCountSubscription;

    public MapSlugPresenter(
            @NotNull User user,
            @NotNull GeocacheCollectionProvider geocacheCollectionProvider,
            @NotNull GeocacheSearcher geocacheSearcher,
            @NotNull SuggestionFlowState suggestionFlowState,
            @NotNull Navigator navigator
    ) {
        super(user, geocacheCollectionProvider, geocacheSearcher, suggestionFlowState, navigator);
        this.user = user;
        this.geocacheSearcher = geocacheSearcher;
        this.navigator = navigator;

        BehaviorSubject<Boolean> isChipVisibleObservable = BehaviorSubject.create(false);
        this.isChipVisibleObservable = isChipVisibleObservable;
        BehaviorSubject<Boolean> isMapBannerVisibleObservable = BehaviorSubject.create(false);
        this.isMapBannerVisibleObservable = isMapBannerVisibleObservable;
        slugState = new SlugState(false, false, GeocacheSearcher.FilterPrefs.IDLE_EMPTY);

        premiumCountSubscription = new CompositeSubscription();
    }

    @NotNull
    public User getUser() {
        return user;
    }

    @NotNull
    public GeocacheSearcher getGeocacheSearcher() {
        return geocacheSearcher;
    }

    @Override
    @NotNull
    public Navigator getNavigator() {
        return navigator;
    }

    @Override
    public void onViewCreated(@NotNull MapFragmentMvp.View view) {
        super.onViewCreated(view);

        // Recompute the slug state whenever chip, banner or loading state changes
        Subscription slugSub = Observable.combineLatest(isChipVisibleObservable.asObservable(), isMapBannerVisibleObservable.asObservable(), getGeocacheSearcher().getLoadingStateSubject().asObservable(), new Func3<Boolean, Boolean, GeocacheSearcher.FilterPrefs, SlugState>() {
            // Called by combineLatest with the latest value of each of the three sources, in the
            // order they were passed.
            @Override
            public SlugState call(Boolean isChipVisible, Boolean isMapBannerVisible, GeocacheSearcher.FilterPrefs loadingState) {
                return combine(isChipVisible, isMapBannerVisible, loadingState);
            }

            // SlugState is an inner class, so it is built through the outer presenter reference.
            // Unboxing the Booleans would throw on null, but both subjects are seeded with false
            // and fed only primitive booleans.
            public final SlugState combine(Boolean isChipVisible, Boolean isMapBannerVisible, GeocacheSearcher.FilterPrefs loadingState) {
                MapSlugPresenter presenter = MapSlugPresenter.this;
                boolean booleanValue = isChipVisible;
                boolean booleanValue1 = isMapBannerVisible;
                return presenter.new SlugState(booleanValue, booleanValue1, loadingState);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<SlugState>() {
                    @Override
                    public void onNext(SlugState slugState) {
                        // observeOn puts this on the main thread, so the field write and the view
                        // calls in onSlugStateEmitted run there.
                        MapSlugPresenter.this.onSlugStateEmitted(slugState);
                    }
                });
        // The subscription goes to the base class's addDetachSubscription and is not stored in
        // this class.
        addDetachSubscription(slugSub);
    }

    /**
     * Example: a premium user with nothing visible gets false; a non-premium user with the banner
     * showing gets false; a non-premium user with neither chip nor banner gets true.
     */
    private boolean shouldShowSlug() {
        return !getUser().isPremium() && !slugState.isChipVisible() && !slugState.isMapBannerVisible();
    }

    @Override
    public void onSlugClicked() {
        // Logs the tap and tags the analytics event after the base handling, then refreshes the
        // map only when showLoading() returns a view.
        super.onSlugClicked();
        CrashlyticsLogger.INSTANCE.logEventPair("MapSlugPresenter", "userEvent: Slug clicked");
        Analytics.tagEvent("screen-map_slug-discount_tap");
        MapFragmentMvp.View view = showLoading();
        if (view != null) {
            view.refreshMap();
        }
    }

    /**
     * Called from onSlugStateEmitted only after shouldShowSlug returned true for the same stored
     * state, so that path normally ends in hideTray.
     */
    private void showSlug() {
        CrashlyticsLogger.INSTANCE.logEventPair("MapSlugPresenter", "appEvent: Show slug");
        if (shouldShowSlug()) {
            MapFragmentMvp.View view = showLoading();
            if (view != null) {
                view.hideTray();
            }
        } else {
            MapFragmentMvp.View view = showLoading();
            if (view != null) {
                view.dismissTeaser();
            }
        }
    }

    /**
     * The state is stored before any check because shouldShowSlug reads the field rather than the
     * argument. Example: non-premium, no chip, no banner, IDLE_NOT_EMPTY leads to showSlug and
     * then hideTray; the same inputs with IDLE_EMPTY lead to dismissTeaser.
     */
    public final void onSlugStateEmitted(@NotNull SlugState slugState) {
        this.slugState = slugState;
        premiumCountSubscription.clear();
        if (!shouldShowSlug()) {
            // This branch is reached when the user is premium or a chip or banner is showing. A
            // premium user with neither visible falls to the else branch and gets the view's
            // showLoading.
            if (slugState.isChipVisible() || slugState.isMapBannerVisible()) {
                MapFragmentMvp.View view = showLoading();
                if (view != null) {
                    view.dismissTeaser();
                }
            } else {
                MapFragmentMvp.View view = showLoading();
                if (view != null) {
                    view.showLoading();
                }
            }
        } else {
            // Any loading state other than IDLE_NOT_EMPTY and IDLE_EMPTY takes the default branch
            // and shows loading.
            switch (slugState.getLoadingState()) {
                case IDLE_NOT_EMPTY:
                    showSlug();
                    break;
                case IDLE_EMPTY: {
                    MapFragmentMvp.View view2 = showLoading();
                    if (view2 != null) {
                        view2.dismissTeaser();
                    }
                    break;
                }
                default: {
                    MapFragmentMvp.View view = showLoading();
                    if (view != null) {
                        view.showLoading();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onChipVisibilityUpdate(boolean isChipVisible) {
        super.onChipVisibilityUpdate(isChipVisible);
        // The base handling runs first, then the new value enters the combined stream, so a
        // SlugState is recomputed after each update.
        isChipVisibleObservable.onNext(isChipVisible);
    }

    @Override
    public void onMapBannerVisibilityUpdate(boolean isMapBannerVisible) {
        super.onMapBannerVisibilityUpdate(isMapBannerVisible);
        isMapBannerVisibleObservable.onNext(isMapBannerVisible);
    }

    /**
     * Immutable snapshot of the three combined inputs. As a non-static inner class, each instance
     * is tied to a presenter.
     */
    public final class SlugState {
        private final boolean isChipVisible;
        private final boolean isMapBannerVisible;
        @NotNull
        private final GeocacheSearcher.FilterPrefs loadingState;

        public SlugState(boolean isChipVisible, boolean isMapBannerVisible, @NotNull GeocacheSearcher.FilterPrefs loadingState) {
            this.isChipVisible = isChipVisible;
            this.isMapBannerVisible = isMapBannerVisible;
            this.loadingState = loadingState;
        }

        public final boolean isChipVisible() {
            return isChipVisible;
        }

        public final boolean isMapBannerVisible() {
            return isMapBannerVisible;
        }

        @NotNull
        public final GeocacheSearcher.FilterPrefs getLoadingState() {
            return loadingState;
        }

        @Override
        public String toString() {
            // Builds "SlugState - isChipVisible: …, isMapBannerVisible: …, loadingState: …", with
            // the loading state rendered through its own toString.
            StringBuffer sb = new StringBuffer();
            sb.append("SlugState - isChipVisible: ");
            sb.append(isChipVisible);
            sb.append(", isMapBannerVisible: ");
            sb.append(isMapBannerVisible);
            sb.append(", loadingState: ");
            sb.append(loadingState);
            return sb.toString();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
