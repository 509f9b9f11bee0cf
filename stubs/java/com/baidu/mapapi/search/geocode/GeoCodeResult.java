// Stand-in for the Baidu Search SDK's GeoCodeResult (com.baidu.mapapi.search.geocode): result of an address search (never made here).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
