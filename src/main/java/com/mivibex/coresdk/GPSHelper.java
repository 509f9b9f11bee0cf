/*
 * Requests location updates from the platform LocationManager for a caller's listener, through one
 * shared instance built with the first Context passed in. requestLocation registers the listener
 * only when the GPS provider is enabled. It picks the best enabled provider for fine accuracy and
 * low power, with updates every second and no minimum distance. cancelLocation needs
 * requestLocation to have run, since the manager is fetched there.
 */
package com.mivibex.coresdk;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;

public class GPSHelper {
    private Context mContext = null;
    private LocationManager mLocationManager = null;

    private static GPSHelper mGpsHelper = null;

    private GPSHelper(Context context){
        mContext = context;
    }

    /**
     * Once the instance exists, later contexts are ignored.
     */
    public static GPSHelper GetPGSHelper(Context context){
        if(mGpsHelper == null){
            mGpsHelper = new GPSHelper(context);
        }

        return mGpsHelper;
    }

    //注销监听
    public void cancelLocation(LocationListener listener) {
        mLocationManager.removeUpdates(listener);
    }

    //判断设备GPS可用还是不可用
    public boolean requestLocation(LocationListener listener) {
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // When GPS is off, no listener is registered and false is returned.
        if(gps){
            getLocation(listener);
            return true;
        }

        return false;
    }

    //获取定位信息
    private void getLocation(LocationListener listener) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String provider = mLocationManager.getBestProvider(criteria, true);
        mLocationManager.requestLocationUpdates(provider, 1000L, 0.0F, listener);
    }

}
