/*
 * Abstract presenter for InventoryView; subclasses receive every user action as an
 * InventoryDestination through dispatch.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import com.pridetix.geocaching.intro.presenters.BasePresenter;

public abstract class InventoryPresenter extends BasePresenter<InventoryView> {

    public abstract void dispatch(InventoryDestination destination);

}
