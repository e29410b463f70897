// Stand-in for the Baidu location SDK (com.baidu.location), written from this app's calls.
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Location client on android.location.LocationManager: start() subscribes to the GPS (when the
 * option allows it) and network providers, requestLocation() answers at once with the newest last
 * known fix, and each fix goes to the registered listeners on the main thread, with its address
 * looked up through Geocoder when asked for. With a scan span below 1000 ms only one fix is
 * delivered, then the client stops.
 */
public class LocationClient {

    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        // The three below are abstract before Android 10, so they are implemented here.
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

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        long interval = Math.max(option.scanSpan, 1000);
        for (String provider : providers()) {
            try {
                manager.requestLocationUpdates(provider, interval, 0, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // No permission for this provider (GPS needs the fine location permission).
            }
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    /** Delivers the newest last known fix of the providers, if the client is started and has one. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        Location best = null;
        for (String provider : providers()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException e) {
                // No permission for this provider.
            }
        }
        // Without a last known fix no callback comes at all; the Baidu SDK reports a failed fix
        // through onReceiveLocation with an error location type.
        if (best != null) {
            deliver(best);
        }
    }

    private List<String> providers() {
        List<String> all = manager.getAllProviders();
        List<String> use = new ArrayList<>();
        if (option.openGps && all.contains(LocationManager.GPS_PROVIDER)) {
            use.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            use.add(LocationManager.NETWORK_PROVIDER);
        }
        return use;
    }

    private void deliver(Location location) {
        if (!started || (!option.enableSimulateGps && location.isFromMockProvider())) {
            return;
        }
        if (option.scanSpan < 1000) {
            stop();
        }
        final BDLocation bd = new BDLocation();
        // These are the platform's WGS84 coordinates, and coorType is ignored; the Baidu SDK
        // returns them in the coordinate system the option asks for.
        bd.latitude = location.getLatitude();
        bd.longitude = location.getLongitude();
        if (!option.isNeedAddress || !Geocoder.isPresent()) {
            handler.post(() -> dispatch(bd));
            return;
        }
        // Geocoder may block on the network, so the lookup runs off the main thread.
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    bd.province = a.getAdminArea();
                    bd.city = a.getLocality();
                    bd.district = a.getSubLocality();
                    bd.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                }
            } catch (IOException e) {
                // No geocoder service or network: the fix is delivered without address.
            }
            handler.post(() -> dispatch(bd));
        }).start();
    }

    private void dispatch(BDLocation bd) {
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(bd);
        }
    }
}
