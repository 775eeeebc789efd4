/*
 * Declares an injection target for the description dialog fragment, plus a nested factory that
 * builds description presenters around one fixed text.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.util.ToggleStatus;

public interface DescriptionComponent {

    class DescriptionFactory {

        /**
         * The constructor always overwrites this empty default, so a null argument stays null here
         * and reaches every presenter built from it.
         */
        String text = "";

        public DescriptionFactory(String text) {
            this.text = text;
        }

        /**
         * Each call builds a new presenter, and every presenter from this factory gets the same
         * text.
         */
        public DescriptionPresenter createPresenter(GeocacheFetcher geocacheFetcher, ToggleStatus toggleStatus){
            return new DescriptionPresenterImpl(geocacheFetcher, toggleStatus, text);
        }
    }

    void inject(GeocacheDescriptionDialogFragment fragment);
}
