/*
 * Opens the trackable log choice screen when a list row's log button is tapped. The listener holds
 * the button, trackable, mode and cache code captured at bind time. On click it builds an intent
 * from the trackable's reference code, name, secret code and hash, a status derived from the mode,
 * and the cache code, then starts it.
 */
package com.pridetix.geocaching.intro.trackables.inventory;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.intro.trackables.logs.TrackableLogChoiceActivity;
import com.pridetix.geocaching.intro.types.Trackable;

final class LogClickListener implements View.OnClickListener {
    final String cacheCode;
    final Button button;
    final Trackable trackable;
    final InventoryMode mode;

    LogClickListener(Button button, Trackable trackable, InventoryMode inventoryMode, String cacheCode) {
        this.button = button;
        this.trackable = trackable;
        this.mode = inventoryMode;
        this.cacheCode = cacheCode;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.button.getContext();
        String referenceCode = this.trackable.referenceCode;
        String name = this.trackable.name;
        // CACHE gives GEOCACHE status; any other mode, meaning USER, gives MY_INVENTORY.
        Trackable.Status status = this.mode == InventoryMode.CACHE ? Trackable.Status.GEOCACHE : Trackable.Status.MY_INVENTORY;
        Intent intent = TrackableLogChoiceActivity.createIntent(context, referenceCode, name, status, this.trackable.secretCode, this.trackable.secretCodeHash, this.cacheCode);
        Context buttonContext = this.button.getContext();
        buttonContext.startActivity(intent);
    }
}
