/*
 * Base presenter for the debug campaigns screen, bound to DebugCampaignsResponseView; subclasses
 * supply fetchCampaigns.
 */
package com.pridetix.geocaching.intro.debug;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class DebugCampaignsResponsePresenter extends BasePresenter<DebugCampaignsResponseView> {

    public abstract void fetchCampaigns();

}
