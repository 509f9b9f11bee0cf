// Stand-in for the Baidu Search SDK's ReverseGeoCodeResult (com.baidu.mapapi.search.geocode): the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    String address;

    public String getAddress() {
        return address;
    }
}
