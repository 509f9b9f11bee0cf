package com.mivibex.baidumap;

import com.baidu.location.BDLocation;

/**
 * Coordinate conversions between WGS84 (GPS), GCJ-02 (the offset grid used in China) and BD-09
 * (Baidu). Pairs are {latitude, longitude} in degrees. Points outside China have no GCJ-02 offset.
 * The conversions towards WGS84 invert the forward ones by iteration.
 */
public class GlobalTool {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    // Krasovsky 1940 ellipsoid
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Converts a WGS84 fix to BD-09 in place.
     */
    public static void WGS84_to_BAIDU(BDLocation location) {
        double[] gcj = wgs84_To_Gcj02(location.getLatitude(), location.getLongitude());
        double[] bd = gcj02_To_Bd09(gcj[0], gcj[1]);
        location.setLatitude(bd[0]);
        location.setLongitude(bd[1]);
    }

    /**
     * Converts a BD-09 fix to WGS84 in place.
     */
    public static void BAIDU_to_WGS84(BDLocation location) {
        double[] gcj = bd09_To_Gcj02(location.getLatitude(), location.getLongitude());
        double[] wgs = gcj02_To_Wgs84(gcj[0], gcj[1]);
        location.setLatitude(wgs[0]);
        location.setLongitude(wgs[1]);
    }

    public static double[] bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[] { z * Math.sin(theta), z * Math.cos(theta) };
    }

    static double[] gcj02_To_Bd09(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
    }

    static double[] wgs84_To_Gcj02(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[] { lat, lon };
        }
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] { lat + dLat, lon + dLon };
    }

    static double[] gcj02_To_Wgs84(double lat, double lon) {
        double wLat = lat;
        double wLon = lon;
        // the offset changes slowly, so a few corrections reach the point that maps onto (lat, lon)
        for (int i = 0; i < 10; i++) {
            double[] g = wgs84_To_Gcj02(wLat, wLon);
            double eLat = g[0] - lat;
            double eLon = g[1] - lon;
            wLat -= eLat;
            wLon -= eLon;
            if (Math.abs(eLat) < 1e-10 && Math.abs(eLon) < 1e-10) {
                break;
            }
        }
        return new double[] { wLat, wLon };
    }

    private static boolean outOfChina(double lat, double lon) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
