// Stand-in for the Baidu search SDK in this project: a forward geocoding result (the code asks for none).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
