package org.meltalix;

/**
 * A position on the map.
 */
public interface Location {
    public double getLatitude();
    public double getLongitude();
}
