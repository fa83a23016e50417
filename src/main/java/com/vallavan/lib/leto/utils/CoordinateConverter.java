/*
 * Moves a WGS-84 point by a latitude offset and a longitude offset, each worked out in metres from
 * how far the point lies from 105°E, 35°N. transform then turns those metres into degrees using
 * the local curvature of the ellipsoid. waves adds a sine term that both offsets share. Each call
 * returns a new map.
 */
package com.vallavan.lib.leto.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts GPS (WGS-84) coordinates to GCJ-02, the datum of maps in China; points outside China are
 * left as they are.
 */
public class CoordinateConverter {
    /**
     * These are the ellipsoid's semi-major axis in metres and its squared eccentricity, and they
     * only serve to turn metre offsets into degrees.
     */
    private static final double AXIS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    /** A map with "lat" and "lon". */
    public static Map<String, Double> transform(double lat, double lon) {
        Map<String, Double> result = new HashMap<>();
        // The test is a plain rectangle with inclusive edges, so a point exactly on an edge is
        // still shifted. NaN fails every comparison and so reaches the formulas.
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            result.put("lat", lat);
            result.put("lon", lon);
            return result;
        }
        // x and y are the offsets in degrees from 105°E, 35°N. For example, 116.4°E, 39.9°N gives
        // x = 11.4 and y = 4.9.
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + waves(x) + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + waves(x) + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        // magic is 1 − e²·sin²φ. The latitude offset is divided by the meridian radius
        // a(1−e²)/magic^1.5 and the longitude offset by the parallel radius a·cosφ/√magic, and
        // multiplying each by 180/π turns metres into degrees.
        double radLat = Math.toRadians(lat);
        double magic = 1 - ECCENTRICITY_SQUARED * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        result.put("lat", lat + dLat * 180.0 / (AXIS * (1 - ECCENTRICITY_SQUARED) / (magic * sqrtMagic) * Math.PI));
        result.put("lon", lon + dLon * 180.0 / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI));
        return result;
    }

    private static double waves(double x) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }
}
