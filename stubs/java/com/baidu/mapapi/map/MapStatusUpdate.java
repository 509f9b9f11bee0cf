// Stand-in for the Baidu Map SDK's MapStatusUpdate (com.baidu.mapapi.map): a new map status to apply.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
