// Part of the Baidu SDK stand-ins (com.baidu.*): converts between WGS84, GCJ-02 and BD-09 (bd09ll) for the location client and the geocoder.
package com.baidu.mapapi;

public final class CoordTransform {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private CoordTransform() {
    }

    /** WGS84 {lat, lon} to the given system ("gcj02", "bd09ll"; anything else stays WGS84). */
    public static double[] fromWgs84(String coorType, double lat, double lon) {
        if ("gcj02".equals(coorType)) {
            return wgsToGcj(lat, lon);
        }
        if ("bd09ll".equals(coorType)) {
            double[] g = wgsToGcj(lat, lon);
            return gcjToBd(g[0], g[1]);
        }
        return new double[] { lat, lon };
    }

    /** The inverse of fromWgs84, found by iteration. */
    public static double[] toWgs84(String coorType, double lat, double lon) {
        double[] w = { lat, lon };
        for (int i = 0; i < 10; i++) {
            double[] f = fromWgs84(coorType, w[0], w[1]);
            w[0] -= f[0] - lat;
            w[1] -= f[1] - lon;
        }
        return w;
    }

    private static double[] gcjToBd(double lat, double lon) {
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        return new double[] { z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065 };
    }

    private static double[] wgsToGcj(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] { lat, lon };
        }
        double x = lon - 105.0;
        double y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] { lat + dLat, lon + dLon };
    }
}
