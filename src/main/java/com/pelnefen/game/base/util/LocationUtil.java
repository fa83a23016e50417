package com.pelnefen.game.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public final class LocationUtil {
    private LocationUtil() {
    }

    /**
     * The last known location of the first enabled provider that has one (one that gives the altitude
     * when it is asked for), or null. Without a location permission it throws SecurityException, as the
     * system does.
     */
    public static Location getLocation(Context context, boolean altitude) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no location permission");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAltitudeRequired(altitude);
        for (String provider : manager.getProviders(criteria, true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
