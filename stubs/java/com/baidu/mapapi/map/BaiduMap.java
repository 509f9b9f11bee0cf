// Stand-in for the Baidu Map SDK's BaiduMap (com.baidu.mapapi.map): keeps the map state it is given; nothing is drawn.
package com.baidu.mapapi.map;

public class BaiduMap {

    private boolean myLocationEnabled = false;

    private MapStatus mapStatus = new MapStatus.Builder().build();

    private MyLocationConfiguration configuration;

    private MyLocationData locationData;

    private InfoWindow infoWindow;

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        this.mapStatus = update.status;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.mapStatus = update.status;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }
}
