/*
 * Declares injection of the souvenir details activity and a module that builds its presenter from
 * a souvenir service, a toggle config and a d_2 helper.
 */
package com.pridetix.geocaching.intro.souvenirs;

import com.welviro.api.souvenirs.SouvenirService;
import com.pridetix.geocaching.intro.util.Toggleable;

public interface SouvenirDetailsSubcomponent {
    void inject(SouvenirDetailsActivity activity);

    class SouvenirModule {
        public SouvenirPresenter provideSouvenirPresenter(SouvenirService souvenirService, Toggleable appConfig, f.b.a.a.d_2 contextHelper) {
            return new SouvenirDetailsPresenter(souvenirService, appConfig, contextHelper);
        }
    }
}
