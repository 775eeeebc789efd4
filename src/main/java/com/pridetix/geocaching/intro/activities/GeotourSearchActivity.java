/*
 * Search screen for Geotour codes, built the same way as the geocache search. onCreate injects
 * dependencies, including the account session, and sets the "GT" prefix on the search view. When
 * the intent holds a code under CODE_EXTRA, onCreate also fills the view and starts a search
 * through the presenter. Presenter callbacks either show an error message or open the Geotour info
 * screen, for a chosen tour or for the current user. Views are read through findCachedView, which
 * keeps each found view in a per-activity map.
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

import com.welviro.api.geotours.type.Geotour;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewResources.ViewIds;
import com.pridetix.geocaching.intro.injection.AppComponent;
import com.pridetix.geocaching.intro.injection.components.GeotourSearchComponent.GeotourSearchModule;
import com.pridetix.geocaching.intro.mvp.search.GeotourSearchError;
import com.pridetix.geocaching.intro.mvp.search.GeotourSearchView;
import com.pridetix.geocaching.intro.session.AccountSession;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import java.util.HashMap;

import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class GeotourSearchActivity extends BaseSearchActivity<GeotourSearchView> implements GeotourSearchView {

    /**
     * Inflated on first use, with frame_empty giving the layout parameters only; the view is not
     * attached to the frame here.
     */
    private final Lazy<View> emptyView = LazyKt.lazy(new Function0<View>() {
        @Override
        public View invoke() {
            return LayoutInflater.from(GeotourSearchActivity.this).inflate(
                    R.layout.empty_geotour_search, (FrameLayout) findCachedView(ViewIds.frame_empty), false);
        }
    });
    private final Lazy<Button> emptyButton = LazyKt.lazy(new Function0<Button>() {
        @Override
        public Button invoke() { return (Button) findCachedView(ViewIds.button_empty); }
    });
    /**
     * The hint is read on the first getHint call, once the activity can reach its resources.
     */
    private final Lazy<String> hint = LazyKt.lazy(new Function0<String>() {
        @Override
        public String invoke() {
            return getString(R.string.geotour_code);
        }
    });

    private final String searchPrefix = "GT";
    /**
     * Set by the injection in onCreate. openGeotourInfo passes it on, so that callback depends on
     * injection having run.
     */
    @Inject public AccountSession user;
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent.get().plus(new GeotourSearchModule())
                .inject(this);

        CustomSearchView cacheSearch = (CustomSearchView) findCachedView(ViewIds.custom_search_view);
        cacheSearch.setPrefix(searchPrefix);

        // The key is the public CODE_EXTRA that IntentFactory writes. A launch without it skips
        // the autofill and the search.
        String code = getIntent().getStringExtra(CODE_EXTRA);
        if (code != null) {
            // Autofill the search view & perform search
            ((CustomSearchView) findCachedView(ViewIds.custom_search_view)).setText(code);
            getPresenter().search(code);
        }
    }

    @Override
    public void showError(GeotourSearchError error) {
        TextView errorText = (TextView) findCachedView(ViewIds.text_error);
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
    public void onGeotourSelected(Geotour geotour) {
        // The tour's reference code and localized name go to the info screen, together with the
        // fixed string "GeoTour Search" and a null final argument.
        startActivity(GeotourInfoActivity.createIntent(this,
                geotour.referenceCode, geotour.localeInfo.name, "GeoTour Search", null));
    }

    @Override
    public void openGeotourInfo() {
        startActivity(GeotourInfoActivity.createIntentForUser(this, user, false));
    }

    public static Intent createIntent(Context context, String code) {
        return factory.createIntent(context, code);
    }

    public static final String CODE_EXTRA = "com.pridetix.geocaching.intro.activities.GeotourSearchActivity.GT_CODE";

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
        // A null result is cached as null, so it is looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class IntentFactory {
        private IntentFactory() { }

        public final Intent createIntent(Context context, String code) {
            Intent intent = new Intent(context, GeotourSearchActivity.class);
            intent.putExtra(CODE_EXTRA, code);
            return intent;
        }
    }

    /**
     * Declared last, but the class is initialised before any static method runs, so factory is set
     * before createIntent can use it.
     */
    public static final IntentFactory factory = new IntentFactory();
}
