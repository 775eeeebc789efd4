/*
 * Holds direct references to the campaign gameboard views: a banner, a filter button, an error
 * panel, a recycler list and a pull-to-refresh container. CampaignGameboardBinding finds these
 * views and passes them to the constructor.
 */
package com.pridetix.geocaching.intro.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class CampaignGameboardBaseBinding extends ViewDataBinding {

    public final TitleBinding campaignBanner;
    public final Button filterSearchButton;
    public final IncompleteStateBaseBinding genericError;
    public final RecyclerView gameboardRecyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * The parameter order is not the field order. The list arrives as
     * campaignGameboardRecyclerView and is stored as gameboardRecyclerView.
     */
    protected CampaignGameboardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TitleBinding campaignBanner, RecyclerView campaignGameboardRecyclerView, IncompleteStateBaseBinding genericError, Button filterSearchButton, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.campaignBanner = campaignBanner;
        // Registers the included banner binding as a child of this binding, so this binding drives
        // its rebinds. The error binding is registered the same way below, but the plain views are
        // not.
        setContainedBinding(this.campaignBanner);
        this.gameboardRecyclerView = campaignGameboardRecyclerView;
        this.genericError = genericError;
        setContainedBinding(this.genericError);
        this.filterSearchButton = filterSearchButton;
        this.swipeRefresh = swipeRefresh;
    }

}
