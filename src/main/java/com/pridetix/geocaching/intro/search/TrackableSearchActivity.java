/*
 * Trackable search screen built on the generic search activity, which also serves as its own
 * search view. onCreate first runs injection through a component obtained from the service
 * locator. If the launching intent carries a trackable code, it then fills the search field and
 * passes that code on as the query. Views are found through an id-keyed cache, and the empty view,
 * empty button and hint are each computed lazily on first access. IntentFactory builds launch
 * intents that store the code under TB_CODE, which onCreate reads back.
 */
package com.pridetix.geocaching.intro.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.TrackableSearchComponent;
import com.pridetix.geocaching.intro.mvp.SearchMvp;
import com.pridetix.geocaching.intro.trackables.TrackableDetailsActivity;
import com.pridetix.geocaching.intro.trackables.TrackableEducationActivity;
import com.pridetix.geocaching.intro.types.Trackable;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TrackableSearchActivity extends BaseSearchActivity<SearchMvp.TrackableSearchView>
        implements SearchMvp.TrackableSearchView {

    @Override
    public void showError(SearchMvp.TrackableSearchError error) {
        // A null error throws here before any view is looked up.
        Intrinsics.checkParameterIsNotNull(error, "error");
        // The error view comes from the id cache. GENERAL, INVALID_CODE and NOT_ACTIVATED each set
        // their message and make the view visible, while any other value leaves it untouched.
        TextView view = (TextView) inflateSouvenirView(ViewIds.text_error);
        switch (error) {
            case GENERAL:
                view.setText(this.getString(R.string.error_general));
                view.setVisibility(View.VISIBLE);
                break;
            case INVALID_CODE:
                view.setText(this.getString(R.string.invalid_code));
                view.setVisibility(View.VISIBLE);
                break;
            case NOT_ACTIVATED:
                view.setText(this.getString(R.string.trackable_not_activated));
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate and before the query step below, so injected fields
        // are already set when that step runs.
        ServiceLocator.getInstance()
                .plus(new TrackableSearchComponent.TrackableModule())
                .inject(this);
        String query = this.getIntent().getStringExtra(TB_CODE);
        // With no extra the screen starts with an empty search. With a code, the same string is
        // written into the search field and handed on as the query.
        if (query != null) {
            ((CustomSearchView) this.inflateSouvenirView(ViewIds.custom_search_view)).setText(query);
            this.subscribeToSouvenirs().setQuery(query);
        }
    }

    @Override
    public void goToTrackableHelp() {
        this.startActivity(new Intent(this, TrackableEducationActivity.class));
    }

    @Override
    public void goToTrackableDetails(Trackable trackable, String query) {
        Intrinsics.checkParameterIsNotNull(trackable, "trackable");
        // Only the trackable's reference code is passed on, together with the user's query and a
        // null last argument.
        this.startActivity(TrackableDetailsActivity.Companion.createIntent(this,
                trackable.referenceCode, query, null));
    }

    private static final String TB_CODE = "com.pridetix.geocaching.intro.search.TrackableSearchActivity.TB_CODE";

    /**
     * Single shared factory instance; its private constructor prevents others from being created.
     */
    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Delegates to the companion, so both entry points produce identical intents.
     */
    public static final Intent createIntent(Context clientContext, String trackableCode) {
        return Companion.build(clientContext, trackableCode);
    }

    /**
     * Maps view ids to the views found for them; created on the first lookup.
     */
    private HashMap viewCache18;

    /**
     * Inflated once, on the first getEmptyView call. The empty frame is given as parent for layout
     * parameters, but the false flag keeps the view from being attached to it.
     */
    private final Lazy emptyView$delegate = LazyKt.lazy((Function0) (new Function0<View>() {
        @Override
        public final View invoke() {
            return LayoutInflater.from((Context) TrackableSearchActivity.this)
                    .inflate(R.layout.empty_trackable_search,
                            (FrameLayout) TrackableSearchActivity.this.inflateSouvenirView(ViewIds.frame_empty), false);
        }
    }));

    @Override
    protected View getEmptyView() {
        return (View) this.emptyView$delegate.getValue();
    }

    /**
     * Resolved once through the id cache on first getEmptyButton call, then reused.
     */
    private final Lazy emptyButton$delegate = LazyKt.lazy((Function0) (new Function0<Button>() {
        @Override
        public final Button invoke() {
            return (Button) inflateSouvenirView(ViewIds.button_empty);
        }
    }));

    @Override
    protected View getEmptyButton() {
        return (View) this.emptyButton$delegate.getValue();
    }

    /**
     * The hint string is read from resources on first access and reused after that.
     */
    private final Lazy hint$delegate = LazyKt.lazy((Function0) (new Function0<String>() {
        @Override
        public final String invoke() {
            return TrackableSearchActivity.this.getString(R.string.hint_search_by_trackable_code);
        }
    }));

    @Override
    protected String getHint() {
        return (String) this.hint$delegate.getValue();
    }

    // Looks up views by id once and caches them.
    @Override
    public View inflateSouvenirView(int id) {
        // The cache is created lazily, so the first lookup for any id allocates it.
        if (this.viewCache18 == null) {
            this.viewCache18 = new HashMap();
        }

        View view = (View) this.viewCache18.get(id);
        // A missing or null entry triggers findViewById. A null result is stored, but because get
        // then returns null, the next call with that id searches again.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache18.put(id, view);
        }

        return view;
    }

    public static final class IntentFactory {
        public final Intent build(Context clientContext, String trackableCode) {
            // A null context throws. A null trackable code is accepted and stored as a null extra,
            // which onCreate treats as no query.
            Intrinsics.checkParameterIsNotNull(clientContext, "context");
            Intent intent = new Intent(clientContext, TrackableSearchActivity.class);
            intent.putExtra(TrackableSearchActivity.TB_CODE, trackableCode);
            return intent;
        }

        private IntentFactory() {
        }
    }
}
