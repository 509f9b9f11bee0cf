package com.mivibex.baidumap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocationToolsTest {

    @Test
    public void gpsFixIsHandedOnInWgs84Units() {
        // the native core is loaded as MPUService does when it starts
        BVPU.InitCoreSDK();
        MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
        mpu.setPreviewActivity(Robolectric.buildActivity(VideoPreviewActivity.class).get());
        LocationManager manager = (LocationManager) mpu.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        BaiduLocationTools tools = new BaiduLocationTools(mpu);
        tools.startLocationStart();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setAltitude(12.5);
        fix.setBearing(90.5f);
        fix.setSpeed(2.5f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
        // only the fix; the preview screen's update message stays queued
        shadowOf(Looper.getMainLooper()).runOneTask();

        // the client reports BD-09 (bd09ll), which the tools turn back into WGS84 degrees * 10^7
        BVCU_PUCFG_GPSData gps = mpu.getGPSData();
        assertEquals(312304000, gps.iLatitude, 10);
        assertEquals(1214737000, gps.iLongitude, 10);
        assertEquals(1250, gps.iHeight);
        assertEquals(90500, gps.iAngle);
        assertEquals(2500, gps.iSpeed);
        assertEquals(1, gps.bAntennaState);
    }
}
