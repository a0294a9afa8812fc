// Stand-in for the Baidu map SDK's POI detail answer (com.baidu.mapapi.search.poi); the app reads
// nothing from it.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
