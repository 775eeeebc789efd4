/*
 * Holds a geocoding result as a mutable, public latitude and longitude pair.
 */
package com.welviro.api.type;

public class GeocodeResponse {

    public GeocodeResponse.Coordinates coordinates;

    public static class Coordinates {

        public double latitude;

        public double longitude;

    }

}
