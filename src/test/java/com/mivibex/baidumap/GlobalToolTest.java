package com.mivibex.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.location.BDLocation;

import org.junit.Test;

public class GlobalToolTest {

    // published pairs for the point 39.915 N, 116.404 E
    @Test
    public void conversionsMatchKnownPairs() {
        double[] gcj = GlobalTool.bd09_To_Gcj02(39.915, 116.404);
        assertEquals(39.90865673957631, gcj[0], 1e-6);
        assertEquals(116.39762729119315, gcj[1], 1e-6);

        double[] fromWgs = GlobalTool.wgs84_To_Gcj02(39.915, 116.404);
        assertEquals(39.91640428150164, fromWgs[0], 1e-9);
        assertEquals(116.41024449916938, fromWgs[1], 1e-9);

        double[] bd = GlobalTool.gcj02_To_Bd09(39.915, 116.404);
        assertEquals(39.92133699351021, bd[0], 1e-9);
        assertEquals(116.41036949371029, bd[1], 1e-9);
    }

    @Test
    public void baiduRoundTripStaysWithinAMetre() {
        BDLocation location = new BDLocation();
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);

        GlobalTool.WGS84_to_BAIDU(location);
        // BD-09 lies some hundred metres off WGS84 in China
        assertTrue(metres(31.2304, 121.4737, location.getLatitude(), location.getLongitude()) > 100);

        GlobalTool.BAIDU_to_WGS84(location);
        assertTrue(metres(31.2304, 121.4737, location.getLatitude(), location.getLongitude()) < 1);
    }

    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dy = (lat2 - lat1) * 111320;
        double dx = (lon2 - lon1) * 111320 * Math.cos(Math.toRadians(lat1));
        return Math.sqrt(dx * dx + dy * dy);
    }
}
