/*
 * Receives the DescriptionState it should display.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description;

public interface DescriptionView {

    void showDescription(DescriptionState descriptionState);

}
