/*
 * Abstract presenter bound to a DescriptionView, whose subclasses must accept a DescriptionEvent
 * listener.
 */
package com.pridetix.geocaching.intro.geocachedetails.subpages.description;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

abstract public class DescriptionPresenter extends BasePresenter<DescriptionView> {
    abstract public void setListener(DescriptionEvent descriptionEvent);
}
