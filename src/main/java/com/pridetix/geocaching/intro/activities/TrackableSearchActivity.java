/*
 * Trackable search screen that serves as the view for a trackable search presenter and supplies
 * the empty view, empty button and hint that its base search activity asks for. onCreate injects
 * through a component extended with TrackableSearchModule. When the launching intent carries a
 * code, onCreate writes it into the search field and searches for it at once. Presenter callbacks
 * show an error message, open the details screen for a chosen trackable, or open the education
 * screen. Views come through findCachedView, and each of the three overridden getters is computed
 * once, on first use.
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
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TrackableSearchActivity extends BaseSearchActivity<com.pridetix.geocaching.intro.presenters.trackablesearch.TrackableSearchView> implements com.pridetix.geocaching.intro.presenters.trackablesearch.TrackableSearchView {

    /**
     * Optional extra; when it is present, onCreate starts a search for it straight away.
     */
    public static final String EXTRA_TB_CODE = "com.pridetix.geocaching.intro.activities.TrackableSearchActivity.TB_CODE";


    /**
     * The private constructor leaves IO as the only instance, and the static createIntent
     * delegates to it.
     */
    public final static class IntentFactory {
        private IntentFactory() {}

        public final Intent createIntent(Context context, String code) {
            Intent intent = new Intent(context, TrackableSearchActivity.class);
            intent.putExtra(EXTRA_TB_CODE, code);
            return intent;
        }
    }


    public static final Intent createIntent(Context context, String code) {
        return IO.createIntent(context, code);
    }

    public static final IntentFactory IO = new IntentFactory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first, because getPresenter() is used a few lines below.
        com.pridetix.geocaching.intro.injection.Initializer.createComponent()
                .plus(new com.pridetix.geocaching.intro.injection.modules.trackablesearch.TrackableSearchModule())
                .inject(this);
        String tbCode = getIntent().getStringExtra(EXTRA_TB_CODE);
        // Without the extra, the screen opens with an empty search field and no search.
        if (tbCode != null) {
            String code = tbCode;
            ((CustomSearchView) findCachedView(com.pridetix.geocaching.intro.ResourceIds.ViewIds.custom_search_view)).setText(code);
            getPresenter().search(code);
        }
    }

    @Override
    public void showError(com.pridetix.geocaching.intro.presenters.trackablesearch.TrackableSearchError error) {

        TextView errorText = (TextView) findCachedView(com.pridetix.geocaching.intro.ResourceIds.ViewIds.text_error);
        // Each handled case sets its message and makes the error text visible; nothing in this
        // method hides it again.
        switch (error) {
            case NOT_ACTIVATED:
                errorText.setText(getString(R.string.trackable_not_activated));
                errorText.setVisibility(View.VISIBLE);
                break;
            case INVALID_CODE:
                errorText.setText(getString(R.string.invalid_code));
                errorText.setVisibility(View.VISIBLE);
                break;
            case GENERAL:
                errorText.setText(getString(R.string.error_general));
                errorText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onTrackableSelected(Trackable trackable, String query) {
        // The details screen gets the trackable's reference code and the query that found it; the
        // last argument is passed as null.
        startActivity(TrackableDetailsActivity.createIntent(this, trackable.referenceCode, query, null));
    }

    @Override
    public void showEducation() {
        startActivity(new Intent(this, TrackableEducationActivity.class));
    }

    @Override
    protected View getEmptyView() {
        return (View) emptyViewProvider.getValue();
    }

    /**
     * Inflated against frame_empty only for layout parameters (attachToRoot is false), and kept by
     * Lazy, so every later call returns the same view.
     */
    private final Lazy emptyViewProvider = LazyKt.lazy(new Function0<View>() {
        @Override
        public final View invoke() {
            return LayoutInflater.from(TrackableSearchActivity.this).inflate(
              R.layout.empty_trackable_search,
              (FrameLayout) findCachedView(com.pridetix.geocaching.intro.ResourceIds.ViewIds.frame_empty), false);
        }
    });
    /**
     * Lazy keeps the first lookup result, so reading this before the layout exists would keep the
     * null from that lookup.
     */
    private final Lazy emptyButtonProvider = LazyKt.lazy(new Function0<Button>() {
        @Override
        public final Button invoke() {
            return (Button) findCachedView(com.pridetix.geocaching.intro.ResourceIds.ViewIds.button_empty);
        }
    });

    @Override
    protected View getEmptyButton() {
        return (View) emptyButtonProvider.getValue();
    }

    /**
     * The hint string is read from resources once and reused on later calls.
     */
    private final Lazy hintProvider = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            return TrackableSearchActivity.this.getString(R.string.hint_search_by_trackable_code);
        }
    });

    @Override
    protected String getHint() {
        return (String) hintProvider.getValue();
    }

    private HashMap viewCache4;

    @Override
    public View findCachedView(int view) {
        // The map is created on first use, so an activity that never looks up a view allocates
        // none.
        if (viewCache4 == null) {
            viewCache4 = new HashMap();
        }
        View result = (View) viewCache4.get(view);
        // A missing id gives null, which looks the same as an uncached one, so that id is searched
        // again on each call.
        if (result == null) {
            result = findViewById(view);
            viewCache4.put(view, result);
        }
        return result;
    }

    private static final KProperty[] delegates = {
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TrackableSearchActivity.class), "emptyView", "getEmptyView()Landroid/view/View;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TrackableSearchActivity.class), "emptyButton", "getEmptyButton()Landroid/view/View;")),
      Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TrackableSearchActivity.class), "hint", "getHint()Ljava/lang/String;"))
    };
}
