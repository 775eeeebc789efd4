/*
 * Declares injection for the debug campaigns fragment; its Module builds a new presenter on each
 * providePresenter call.
 */
package com.pridetix.geocaching.intro.debug;

public interface DebugCampaignsResponseComponent {

    void inject(DebugCampaignsResponseFragment fragment);

    public static final class Module {
        public Module() {
        }

        public final DebugCampaignsResponsePresenter providePresenter() {
            return new DebugCampaignsResponsePresenterImpl();
        }
    }
}
