/*
 * Search screen for geocache codes. onCreate injects dependencies, gives the search view the "GC"
 * prefix and, when the launching intent carries a code, fills the view with it and asks the
 * presenter to search. Results come back through the view callbacks: showError reveals a message
 * for the two known error kinds, and onCacheCodeSelected logs analytics and opens the details
 * screen. The lazy empty view, the empty button and the error text are all found through
 * findCachedView, so they share one per-activity map of views.
 */
package com.pridetix.geocaching.intro.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewResources.ViewIds;
import com.pridetix.geocaching.intro.analytics.Analytics;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.injection.components.GeocacheSearchComponent.GeocacheSearchModule;
import com.pridetix.geocaching.intro.mvp.search.GeocacheSearchError;
import com.pridetix.geocaching.intro.mvp.search.GeocacheSearchView;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class GeocacheSearchActivity extends BaseSearchActivity<GeocacheSearchView> implements GeocacheSearchView {

    /**
     * Intent extra key for the code. IntentFactory writes it and onCreate reads it through
     * getCodeExtra, so both sides use this one value.
     */
    private static final String CODE_EXTRA = "com.pridetix.geocaching.intro.activities.GeocacheSearchActivity.CODE";
    private final String searchPrefix = "GC";
    private HashMap<Integer, View> viewCache;

    public GeocacheSearchActivity() {
        super();
    }

    /**
     * IntentFactory's constructor is private, so callers build launch intents through this single
     * instance, as createIntent does.
     */
    public static final IntentFactory factory = new IntentFactory();

    /**
     * Built on the first getEmptyView call. frame_empty only supplies the layout parameters: with
     * attachToRoot false, the view is not added to the frame here.
     */
    private final Lazy<View> emptyView = LazyKt.lazy(new Function0<View>() {
        @Override
        public View invoke() {
            return LayoutInflater.from(GeocacheSearchActivity.this).inflate(
                    R.layout.empty_geocache_search,
                    (FrameLayout) findCachedView(ViewIds.frame_empty),
                    false);
        }
    });

    private final Lazy<Button> emptyButton = LazyKt.lazy(new Function0<Button>() {
        @Override
        public Button invoke() { return (Button) findCachedView(ViewIds.button_empty); }
    });

    /**
     * Reading the string waits until the first getHint call, because resources cannot be read
     * while fields are initialised during construction.
     */
    private final Lazy<String> hint = LazyKt.lazy(new Function0<String>() {
        @Override
        public String invoke() {
            return getString(R.string.hint_search_by_gccode);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent.get().plus(new GeocacheSearchModule())
                .inject(this);

        CustomSearchView cacheSearch = (CustomSearchView) findCachedView(ViewIds.custom_search_view);
        cacheSearch.setPrefix(searchPrefix);

        String code = getIntent().getStringExtra(getCodeExtra());
        // A null code means a plain launch, so the search view stays empty and no search runs. A
        // launch built by createIntent with a non-null code fills the view and searches at once.
        if (code != null) {
            // Autofill the search view & perform search
            ((CustomSearchView) findCachedView(ViewIds.custom_search_view)).setText(code);
            getPresenter().search(code);
        }
    }

    @Override
    public void showError(GeocacheSearchError error) {
        TextView errorText = (TextView) findCachedView(ViewIds.text_error);
        // Only GENERAL and INVALID_CODE change the text; any other value leaves the error view as
        // it was.
        switch (error) {
            case GENERAL:
                errorText.setText(getString(R.string.error_general));
                errorText.setVisibility(View.VISIBLE);
                break;
            case INVALID_CODE:
                errorText.setText(getString(R.string.invalid_code));
                errorText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCacheCodeSelected(String code) {
        // Both analytics events are logged before the details screen is started for the chosen
        // code.
        Analytics.logEvent("Cache Viewed", new Analytics.AnalyticsParam("Source", "Search"), new Analytics.AnalyticsParam("Subtype", "Search"));
        Analytics.logEvent("GC Code Search");
        startActivity(GeocacheDetailsActivity.createIntent(this, code));
    }

    @Override
    public void openSupportedTypes() {
        startActivity(new Intent(this, SupportedTypesActivity.class));
    }

    public static Intent createIntent(Context context, String code) {
        return factory.createIntent(context, code);
    }

    public static String getCodeExtra() {
        return CODE_EXTRA;
    }

    @Override protected View getEmptyView() { return emptyView.getValue(); }
    @Override protected View getEmptyButton() { return emptyButton.getValue(); }

    @Override protected String getHint() { return hint.getValue(); }

    // Looks each view up once and keeps it by id
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing view is stored as null, which reads back as null, so the lookup repeats on
        // each call until findViewById finds the view.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class IntentFactory {
        private IntentFactory() { }

        public final Intent createIntent(Context context, String code) {
            Intent intent = new Intent(context, GeocacheSearchActivity.class);
            intent.putExtra(getCodeExtra(), code);
            return intent;
        }
    }
}
