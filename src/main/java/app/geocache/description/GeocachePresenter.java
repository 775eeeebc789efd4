/*
 * Abstract presenter for the geocache description view, driven by description events.
 */
package app.geocache.description;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

abstract public class GeocachePresenter extends BasePresenter<GeocacheView> {
    public abstract void update(DescriptionEvent event);
}
