// Stand-in for the vendor SDK com.baidu.location (Baidu location), not the vendor's code: only what the app calls.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One fix per start(), taken from Android's LocationManager (GPS and network providers). The first
 * fix, or after TIMEOUT_MS the newest last known location (or none), is reverse-geocoded off the
 * main thread with the platform Geocoder and handed to every registered listener on the main
 * thread. No usable provider gives a fix with latitude Double.MIN_VALUE.
 */
public class LocationClient {
    private static final long TIMEOUT_MS = 15000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            finish(location);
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
            finish(lastKnownLocation());
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Asks for one fix; a start while one is pending does nothing. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (locationManager != null && locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000, 0, fixListener, Looper.getMainLooper());
                    requested = true;
                }
            } catch (RuntimeException e) {
                // no such provider, or no location permission
            }
        }
        handler.postDelayed(timeout, requested ? TIMEOUT_MS : 0);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(timeout);
        if (locationManager != null) {
            locationManager.removeUpdates(fixListener);
        }
    }

    private Location lastKnownLocation() {
        Location best = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager == null ? null : locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (RuntimeException e) {
                // no such provider, or no location permission
            }
        }
        return best;
    }

    private void finish(final Location fix) {
        if (!started) {
            return;
        }
        stop();
        final BDLocation location = new BDLocation(fix);
        if (fix == null || !Geocoder.isPresent()) {
            handler.post(notifier(location));
            return;
        }
        new Thread("LocationClient-geocode") {
            @Override
            public void run() {
                try {
                    List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    if (found != null && !found.isEmpty()) {
                        location.setAddress(found.get(0));
                    }
                } catch (Exception e) {
                    // no address; the coordinates still go out
                }
                handler.post(notifier(location));
            }
        }.start();
    }

    private Runnable notifier(final BDLocation location) {
        return new Runnable() {
            @Override
            public void run() {
                List<BDLocationListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        };
    }
}
