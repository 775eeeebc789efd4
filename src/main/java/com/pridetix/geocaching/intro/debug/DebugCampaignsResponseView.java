/*
 * Receives the campaigns response as one string from the presenter.
 */
package com.pridetix.geocaching.intro.debug;

public interface DebugCampaignsResponseView {

    void showGetAllCampaignsResponse(String response);

}
