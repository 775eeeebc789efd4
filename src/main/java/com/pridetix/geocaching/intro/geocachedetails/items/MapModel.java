/*
 * Holds the data for a map row: a geocache stub, an ownership flag and two click callbacks, all
 * fixed at construction. Unlike CacheActionsModel, it defines value equality, a matching hash and
 * a readable string over the same four fields. Two separately built models with equal parts
 * therefore compare equal.
 */
package com.pridetix.geocaching.intro.geocachedetails.items;

import com.pridetix.geocaching.intro.geocachedetails.GeocacheDetailsCallbacks;
import com.pridetix.geocaching.intro.types.GeocacheStub;

import k.i0.d.q_2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MapModel implements GeocacheDetailsCallbacks {
    private final GeocacheStub stub;
    private final boolean userOwned;
    private final Function0<Unit> onMapClick;
    private final Function0<Unit> onOsmClick;

    public final Function0<Unit> getOnMapClick() {
        return this.onMapClick;
    }

    public final Function0<Unit> getOnOsmClick() {
        return this.onOsmClick;
    }

    public final GeocacheStub getStub() {
        return this.stub;
    }

    public final boolean isUserOwned() {
        return this.userOwned;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MapModel) {
                MapModel mapModel = (MapModel) obj;
                if (q_2.a(this.stub, mapModel.stub)) {
                    if (!(this.userOwned == mapModel.userOwned) || !q_2.a(this.onMapClick, mapModel.onMapClick) || !q_2.a(this.onOsmClick, mapModel.onOsmClick)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds stub, flag and the two callbacks with multiplier 31; a null part adds 0 and the
        // flag adds 1 or 0. For example, hashes 2, true, 3, 4 give ((2*31+1)*31+3)*31+4 = 60640,
        // and the value wraps silently on int overflow.
        int osmClickHash = 0;
        GeocacheStub geocacheStub = this.stub;
        int hashCode = (geocacheStub != null ? geocacheStub.hashCode() : 0) * 31;
        boolean owned = this.userOwned;
        int ownedHash = (hashCode + (owned ? 1 : 0)) * 31;
        Function0<Unit> mapClick = this.onMapClick;
        int mapClickHash = (ownedHash + (mapClick != null ? mapClick.hashCode() : 0)) * 31;
        Function0<Unit> osmClick = this.onOsmClick;
        if (osmClick != null) {
            osmClickHash = osmClick.hashCode();
        }
        return mapClickHash + osmClickHash;
    }

    @Override
    public String toString() {
        // Lists the fields in the order equals checks them, e.g. MapModel(stub=...,
        // userOwned=true, onMapClick=..., onOsmClick=...).
        StringBuilder builder = new StringBuilder("MapModel(stub=");
        builder.append(this.stub);
        builder.append(", userOwned=");
        builder.append(this.userOwned);
        builder.append(", onMapClick=");
        builder.append(this.onMapClick);
        builder.append(", onOsmClick=");
        builder.append(this.onOsmClick);
        builder.append(')');
        return builder.toString();
    }

    public MapModel(GeocacheStub stub, boolean userOwned, Function0<Unit> onMapClick, Function0<Unit> onOsmClick) {
        q_2.b(stub, "stub");
        q_2.b(onMapClick, "onMapClick");
        q_2.b(onOsmClick, "onOsmClick");
        this.stub = stub;
        this.userOwned = userOwned;
        this.onMapClick = onMapClick;
        this.onOsmClick = onOsmClick;
    }
}
