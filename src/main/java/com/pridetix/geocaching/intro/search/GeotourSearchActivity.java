package com.pridetix.geocaching.intro.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welviro.api.geotours.type.Geotour;
import com.pridetix.geocaching.intro.R;
import com.pridetix.geocaching.intro.ViewIds;
import com.pridetix.geocaching.intro.activities.GeotourDirectoryActivity;
import com.pridetix.geocaching.intro.activities.GeotourInfoActivity;
import com.pridetix.geocaching.intro.contract.CodeError;
import com.pridetix.geocaching.intro.contract.GeotourView;
import com.pridetix.geocaching.intro.di.ServiceLocator;
import com.pridetix.geocaching.intro.subcomponents.GeotourSearchComponent;
import com.pridetix.geocaching.intro.fetch.UserProfile;
import com.pridetix.geocaching.intro.views.CustomSearchView;

import java.util.HashMap;

import k.g_2;
import k.i0.c.a;
import k.i0.d.r;
import k.i_2;
import k.m_2;

@m_2(d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 '2\b\u0012\u0004\u0012\u00020\u00020\u00012\u00020\u0002:\u0001'B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0010\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u001eH\u0016J\b\u0010\u001f\u001a\u00020\u001cH\u0016J\b\u0010 \u001a\u00020\u001cH\u0016J\u0012\u0010!\u001a\u00020\u001c2\b\u0010\"\u001a\u0004\u0018\u00010#H\u0014J\u0010\u0010$\u001a\u00020\u001c2\u0006\u0010%\u001a\u00020&H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082D\u00a2\u0006\u0002\n\0R\u0016\u0010\u0006\u001a\u0004\u0018\u00010\u0007X\u0094\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\tR\u001b\u0010\n\u001a\u00020\u00078TX\u0094\u0084\u0002\u00a2\u0006\f\n\u0004\b\f\u0010\r\u001a\u0004\b\u000b\u0010\tR\u001d\u0010\u000e\u001a\u0004\u0018\u00010\u00058VX\u0096\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0011\u0010\r\u001a\u0004\b\u000f\u0010\u0010R\u001b\u0010\u0012\u001a\u00020\u00058TX\u0094\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\r\u001a\u0004\b\u0013\u0010\u0010R\u001e\u0010\u0015\u001a\u00020\u00168\u0006@\u0006X\u0087.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0017\u0010\u0018\"\u0004\b\u0019\u0010\u001a\u00a8\u0006(", d2 = {"Lcom/pridetix/geocaching/intro/search/GeotourSearchActivity;", "Lcom/pridetix/geocaching/intro/search/BaseSearchActivity;", "Lcom/pridetix/geocaching/intro/mvp/SearchMvp$GeotourSearchView;", "()V", "GEOTOUR_PREFIX", "", "emptyButton", "Landroid/view/View;", "getEmptyButton", "()Landroid/view/View;", "emptyView", "getEmptyView", "emptyView$delegate", "Lkotlin/Lazy;", "footerText", "getFooterText", "()Ljava/lang/String;", "footerText$delegate", "hint", "getHint", "hint$delegate", "user", "Lcom/pridetix/geocaching/intro/model/User;", "getUser", "()Lcom/pridetix/geocaching/intro/model/User;", "setUser", "(Lcom/pridetix/geocaching/intro/model/User;)V", "goToGeotour", "", "geotour", "Lcom/welviro/api/geotours/type/Geotour;", "goToGeotourDirectory", "goToGeotourHelp", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "showError", "error", "Lcom/pridetix/geocaching/intro/mvp/SearchMvp$GeotourSearchError;", "Companion", "app_productionRelease"}, mv = {1, 1, 16})
public final class GeotourSearchActivity extends BaseSearchActivity<GeotourView> implements GeotourView {
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    private final String GEOTOUR_PREFIX = "GT";
    private View emptyButton;
    private final g_2 emptyView$delegate = i_2.a(new EmptyViewFactory(this));
    private final g_2 hint$delegate = i_2.a(new HintFactory(this));
    private final g_2 footerText$delegate = i_2.a(new FooterFactory(this));
    public UserProfile user;

    static final class EmptyViewFactory extends r<View> implements a<View> {
        final GeotourSearchActivity this$0;

        EmptyViewFactory(GeotourSearchActivity geotourSearchActivity) {
            super(0);
            this.this$0 = geotourSearchActivity;
        }

        @Override
        public final View invoke() {
            return LayoutInflater.from(this.this$0).inflate(R.layout.empty_geotour_search, (FrameLayout) this.this$0.inflateSouvenirView(ViewIds.frame_empty), false);
        }
    }

    static final class HintFactory extends r<String> implements a<String> {
        final GeotourSearchActivity this$0;

        HintFactory(GeotourSearchActivity geotourSearchActivity) {
            super(0);
            this.this$0 = geotourSearchActivity;
        }

        @Override
        public final String invoke() {
            return this.this$0.getString(R.string.geotour_code);
        }
    }

    static final class FooterFactory extends r<String> implements a<String> {
        final GeotourSearchActivity this$0;

        FooterFactory(GeotourSearchActivity geotourSearchActivity) {
            super(0);
            this.this$0 = geotourSearchActivity;
        }

        @Override
        public final String invoke() {
            return this.this$0.getString(R.string.see_all_geotours);
        }
    }

    @Override
    public View inflateSouvenirView(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    protected View getEmptyView() {
        return (View) this.emptyView$delegate.getValue();
    }

    @Override
    protected View getEmptyButton() {
        return this.emptyButton;
    }

    @Override
    public String getFooterText() {
        return (String) this.footerText$delegate.getValue();
    }

    @Override
    protected String getHint() {
        return (String) this.hint$delegate.getValue();
    }

    @Override
    public void goToGeotour(Geotour geotour) {
        GeotourSearchActivity geotourSearchActivity = this;
        String str = geotour.referenceCode;
        String str2 = geotour.localeInfo.name;
        startActivity(GeotourInfoActivity.createIntent(geotourSearchActivity, str, str2, "GeoTour Search", null));
    }

    @Override
    public void goToGeotourDirectory() {
        GeotourDirectoryActivity.Companion.start(this, "GeoTour Search");
    }

    @Override
    public void goToGeotourHelp() {
        UserProfile user2 = this.user;
        startActivity(GeotourInfoActivity.createEducationIntent(this, user2, false));
    }

    @Override
    public void showError(CodeError codeError) {
        TextView textView = (TextView) inflateSouvenirView(ViewIds.text_error);
        switch (codeError) {
            case GENERAL:
                textView.setText(getString(R.string.error_general));
                textView.setVisibility(0);
                break;
            case INVALID_CODE:
                textView.setText(getString(R.string.invalid_code));
                textView.setVisibility(0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ServiceLocator.getInstance().plus(new GeotourSearchComponent.GeotourModule()).inject(this);
        ((CustomSearchView) inflateSouvenirView(ViewIds.custom_search_view)).appendText(this.GEOTOUR_PREFIX);
        String stringExtra = getIntent().getStringExtra("com.pridetix.geocaching.intro.search.GeotourSearchActivity.GT_CODE");
        if (stringExtra != null) {
            ((CustomSearchView) inflateSouvenirView(ViewIds.custom_search_view)).setText(stringExtra);
            subscribeToSouvenirs().search(stringExtra);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent newIntent(Context context, String str) {
            Intent intent = new Intent(context, GeotourSearchActivity.class);
            intent.putExtra("com.pridetix.geocaching.intro.search.GeotourSearchActivity.GT_CODE", str);
            return intent;
        }
    }

    public static final Intent newIntent(Context context, String str) {
        return Companion.newIntent(context, str);
    }
}
