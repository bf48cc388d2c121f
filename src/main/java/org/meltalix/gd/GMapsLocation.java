/*
 * Holds one map position in final fields that are set once in the constructor and returned
 * unchanged by the Location getters.
 */
package org.meltalix.gd;

import org.meltalix.Location;

/**
 * A location given by latitude and longitude.
 */
public class GMapsLocation implements Location {

    private final double lat;
    private final double lng;

    public GMapsLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public double getLatitude() {
        return lat;
    }

    @Override
    public double getLongitude() {
        return lng;
    }
}
