package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Polyline overlay (only its type is used by the app).
 */
public final class Polyline extends Overlay {

    Polyline(BaiduMap map) {
        super(map);
    }
}
