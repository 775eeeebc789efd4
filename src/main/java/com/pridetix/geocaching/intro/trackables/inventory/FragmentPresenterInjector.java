package com.pridetix.geocaching.intro.trackables.inventory;

/**
 * Sets the presenter on an {@link InventoryFragment} during dependency injection.
 */
public final class FragmentPresenterInjector {

    /**
     * Assigns the package-private field directly. It performs no null check.
     */
    public static void injectPresenter(InventoryFragment fragment, InventoryPresenter presenter) {
        fragment.presenter = presenter;
    }
}
