// Stand-in for the Baidu Location SDK's BDLocation (com.baidu.location): one fix, filled by the LocationClient stand-in.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;

    public static final int TypeOffLineLocation = 66;

    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    int locType;
    String coorType;
    String networkLocationType;
    float speed;
    double altitude;
    float direction;
    float radius;
    int satelliteNumber;
    String addrStr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** TypeGpsLocation, TypeNetWorkLocation or TypeOffLineLocation */
    public int getLocType() {
        return locType;
    }

    /** "wgs84", "gcj02" or "bd09ll" */
    public String getCoorType() {
        return coorType;
    }

    /** For network fixes: "wf" (Wi-Fi) or "cl" (cell); null otherwise. */
    public String getNetworkLocationType() {
        return networkLocationType;
    }

    /** km/h */
    public float getSpeed() {
        return speed;
    }

    /** metres */
    public double getAltitude() {
        return altitude;
    }

    /** degrees from north */
    public float getDirection() {
        return direction;
    }

    /** accuracy in metres */
    public float getRadius() {
        return radius;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public boolean hasAddr() {
        return addrStr != null;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
