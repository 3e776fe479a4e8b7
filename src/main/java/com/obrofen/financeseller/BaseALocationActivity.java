/*
 * Turns each startLocation call into at most one locationEnd call, guarded by the locating flag.
 * startLocation registers fixListener on every enabled provider and arms the timeout. Whichever
 * comes first, the first fix or the timeout, calls finishLocation, which clears the flag and
 * unregisters both so the other is ignored. A non-null fix is wrapped, reverse-geocoded on its own
 * thread, and handed back on the UI thread. onDestroy drops any pending request.
 */
package com.obrofen.financeseller;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.util.List;

/**
 * Base for screens that need one position per startLocation call as an AMapLocation. The fix comes
 * from the platform LocationManager (GPS and network; after TIMEOUT_MS the newest last known
 * location), its address from the platform Geocoder off the main thread; locationEnd gets it on the
 * main thread, or null when there is no fix.
 */
public abstract class BaseALocationActivity extends BaseActivity {
    /**
     * How long to wait for a live fix before falling back to cached locations.
     */
    private static final long TIMEOUT_MS = 15000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private LocationManager locationManager;
    /**
     * On the main looper, like the listener registration, so the timeout and fixes run on one
     * thread and the locating check needs no lock.
     */
    private final Handler locationHandler = new Handler(Looper.getMainLooper());
    /**
     * True from startLocation until the first finishLocation; later fixes or timeouts are ignored.
     */
    private boolean locating;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            finishLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Picks the newest cached location across both providers by fix time; null when none
            // exists, which reaches locationEnd as null.
            Location best = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (RuntimeException e) {
                    // no such provider, or no permission
                }
            }
            finishLocation(best);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onDestroy() {
        stopLocation();
        super.onDestroy();
    }

    /** Asks for a new fix; one still pending is dropped. */
    protected void startLocation() {
        stopLocation();
        locating = true;
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    // A minimum time of 1000 ms and distance 0; only the first update counts,
                    // since finishLocation removes the listener.
                    locationManager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (RuntimeException e) {
                // no such provider, or no permission
            }
        }
        // With no provider enabled the timeout runs at once and falls straight back to last known
        // locations.
        locationHandler.postDelayed(timeout, requested ? TIMEOUT_MS : 0);
    }

    private void stopLocation() {
        locating = false;
        // Cancelling both the timeout and the updates means that once one side delivers, the other
        // cannot.
        locationHandler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(fixListener);
        }
    }

    private void finishLocation(final Location fix) {
        if (!locating) {
            return;
        }
        stopLocation();
        if (fix == null) {
            locationEnd(null);
            return;
        }
        // Built before the thread starts so the coordinates go out even when geocoding fails.
        final AMapLocation location = new AMapLocation(fix);
        final Context context = getApplicationContext();
        new Thread("BaseALocation-geocode") {
            @Override
            public void run() {
                try {
                    if (Geocoder.isPresent()) {
                        // getFromLocation can block on the network, hence the separate thread;
                        // only one result is asked for.
                        List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                        if (found != null && !found.isEmpty()) {
                            Address address = found.get(0);
                            if (address.getMaxAddressLineIndex() >= 0) {
                                location.setAddress(address.getAddressLine(0));
                            }
                            location.setProvince(address.getAdminArea());
                            // Locality can be null, so the sub-admin area is the fallback city.
                            location.setCity(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                        }
                    }
                } catch (Exception e) {
                    // no address; the coordinates still go out
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity gets no callback and the result is dropped.
                        if (!isFinishing()) {
                            locationEnd(location);
                        }
                    }
                });
            }
        }.start();
    }

    protected abstract void locationEnd(AMapLocation location);
}
