/*
 * Abstract presenter bound to GeocacheListView through BasePresenter; it adds no members of its
 * own.
 */
package app.achievement;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class GeocacheListPresenter extends BasePresenter<GeocacheListView> {

}
