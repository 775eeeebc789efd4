/*
 * Abstract binding base for a map layout that exposes its pager, summary tray, attribution text,
 * two interceptor views and ConstraintLayout root as public final fields.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.maps.MapView;
import com.pridetix.geocaching.intro.views.ExtendedViewPagerForOnboarding;
import com.pridetix.geocaching.intro.views.NeoSummaryTray;

public abstract class MapTraysBaseBinding extends ViewDataBinding {
    public final View actionInterceptor;
    public final ExtendedViewPagerForOnboarding dialogPager;
    public final NeoSummaryTray neoTray;
    public final TextView osmAttribution;
    public final ConstraintLayout root;
    public final View touchInterceptor;

    /**
     * The Barrier and MapView parameters are accepted alongside the six views that are stored.
     */
    protected MapTraysBaseBinding(Object component, View view, int field, View actionInterceptor, Barrier barrier, ExtendedViewPagerForOnboarding dialogPager, ConstraintLayout root, MapView map, NeoSummaryTray neoTray, TextView osmAttribution, View touchInterceptor) {
        // Fields are assigned only after the superclass constructor, so they are set once
        // construction completes.
        super(component, view, field);
        this.actionInterceptor = actionInterceptor;
        this.dialogPager = dialogPager;
        this.root = root;
        this.neoTray = neoTray;
        this.osmAttribution = osmAttribution;
        this.touchInterceptor = touchInterceptor;

    }
}
