/*
 * A MapState variant that carries no data; null selects the marker constructor.
 */
package com.pridetix.geocaching.intro.geocachedetails;

public  final class NoLocationMapState extends MapState {
    public NoLocationMapState() {
        super(null);
    }
}
