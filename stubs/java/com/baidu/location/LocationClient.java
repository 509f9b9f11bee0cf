// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location): fixes come from android.location.LocationManager, addresses from android.location.Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.baidu.mapapi.CoordTransform;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static final String TAG = "LocationClient";

    private final Context context;

    private final LocationManager manager;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

    private LocationClientOption option = new LocationClientOption();

    private boolean started = false;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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

    public LocationClient(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    /** Takes effect at once when the client runs (a new scan span). */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
        if (started) {
            request();
        }
    }

    public void start() {
        started = true;
        request();
    }

    public void stop() {
        started = false;
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private void request() {
        if (manager == null) {
            return;
        }
        manager.removeUpdates(systemListener);
        long span = Math.max(option.scanSpan, 0);
        try {
            if (option.openGps && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, span, 0, systemListener,
                        Looper.getMainLooper());
            }
            if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, span, 0, systemListener,
                        Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            Log.e(TAG, "no location permission: " + e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no location provider: " + e);
        }
    }

    private void deliver(Location l) {
        BDLocation location = new BDLocation();
        Bundle extras = l.getExtras();
        if (LocationManager.GPS_PROVIDER.equals(l.getProvider())) {
            location.locType = BDLocation.TypeGpsLocation;
        } else {
            location.locType = BDLocation.TypeNetWorkLocation;
            String type = extras == null ? null : extras.getString("networkLocationType");
            location.networkLocationType = "wifi".equals(type) ? "wf" : "cl";
        }
        double[] p = CoordTransform.fromWgs84(option.coorType, l.getLatitude(), l.getLongitude());
        location.setLatitude(p[0]);
        location.setLongitude(p[1]);
        location.coorType = option.coorType;
        location.speed = l.getSpeed() * 3.6f;
        location.altitude = l.getAltitude();
        location.direction = l.getBearing();
        location.radius = l.getAccuracy();
        location.satelliteNumber = extras == null ? 0 : extras.getInt("satellites", 0);
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> list = new Geocoder(context).getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    location.addrStr = addressLine(list.get(0));
                }
            } catch (Exception e) {
                Log.e(TAG, "no address: " + e);
            }
        }
        List<BDLocationListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BDLocationListener>(listeners);
        }
        for (BDLocationListener listener : copy) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan < 1000) {
            stop();
        }
    }

    /** The address lines joined, as one text. */
    private static String addressLine(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }
}
