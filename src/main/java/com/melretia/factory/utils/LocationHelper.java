/*
 * Wraps the fused location provider in one shared instance that caches the latest latitude,
 * longitude and accuracy. Callers either start continuous high-accuracy updates with
 * startTracking, which refresh the cache and notify a listener on the main thread until
 * stopTracking removes them, or ask once for the last fix with getLastKnownLocation. Both paths
 * write the same fields, so the getters return whichever fix arrived last, or 0 before any fix.
 */
package com.melretia.factory.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

public class LocationHelper {
    private final FusedLocationProviderClient fusedClient;
    private LocationCallback locationCallback;

    private double latitude = 0.0;
    private double longitude = 0.0;
    private float accuracy = 0.0f;

    private boolean isTracking = false;

    public interface LocationListener {
        void onLocationUpdated(double lat, double lon, float accuracy);

        void onLocationError(String message);
    }

    private static LocationHelper instance;

    /**
     * The instance is created on the first call with the application context, so later calls
     * ignore their context argument and the client outlives any activity.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context.getApplicationContext());
        }
        return instance;
    }

    private LocationHelper(Context context) {
        fusedClient = LocationServices.getFusedLocationProviderClient(context);
    }

    /**
     * Lint's permission check is suppressed, so location permission must be granted before this is
     * called.
     */
    @SuppressLint("MissingPermission")
    public void startTracking(LocationListener listener) {
        // While tracking, a repeat call returns at once and its listener is never used; stop first
        // to switch listeners.
        if (isTracking) return; // already tracking

        // Asks for fixes about every 3000 ms, accepts them as often as every 1000 ms, and lets the
        // provider batch them for up to 5000 ms.
        LocationRequest req = new LocationRequest.Builder(
                Priority.PRIORITY_HIGH_ACCURACY,
                3000
        )
                .setMinUpdateIntervalMillis(1000)
                .setMaxUpdateDelayMillis(5000)
                .build();

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Location loc = result.getLastLocation();
                if (loc != null) {
                    latitude = loc.getLatitude();
                    longitude = loc.getLongitude();
                    accuracy = loc.getAccuracy();

                    if (listener != null) {
                        listener.onLocationUpdated(latitude, longitude, accuracy);
                    }
                }
            }
        };

        // Callbacks run on the main looper, so the listener may touch UI but must not block.
        fusedClient.requestLocationUpdates(
                req,
                locationCallback,
                Looper.getMainLooper()
        );

        isTracking = true;
    }

    /**
     * Has no effect before the first startTracking; the old callback is kept until the next start
     * replaces it.
     */
    public void stopTracking() {
        if (locationCallback != null) {
            fusedClient.removeLocationUpdates(locationCallback);
            isTracking = false;
        }
    }

    @SuppressLint("MissingPermission")
    public void getLastKnownLocation(LocationListener listener) {
        fusedClient.getLastLocation()
                .addOnSuccessListener(loc -> {
                    if (loc != null) {
                        latitude = loc.getLatitude();
                        longitude = loc.getLongitude();
                        accuracy = loc.getAccuracy();

                        // Unlike startTracking, this path calls the listener without a null check,
                        // so it must be non-null.
                        listener.onLocationUpdated(latitude, longitude, accuracy);
                    } else {
                        listener.onLocationError("Last known location unavailable. Try startTracking().");
                    }
                })
                .addOnFailureListener(e -> listener.onLocationError("Failed: " + e.getMessage()));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public boolean isTracking() {
        return isTracking;
    }
}
