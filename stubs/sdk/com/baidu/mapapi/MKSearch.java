// Stand-in for the Baidu map SDK 1.x search (com.baidu.mapapi.MKSearch), which the older commands
// make; it runs no search.
package com.baidu.mapapi;

public class MKSearch {
}
