package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's PoiNearbySearchOption: keyword, centre, radius (metres)
 * and page (0-based) of a nearby search.
 */
public class PoiNearbySearchOption {

    String keyword;
    LatLng location;
    int radius;
    int pageNum = 0;
    /**
     * Fixed at ten here, since this stub lacks the SDK's pageCapacity setter.
     */
    int pageCapacity = 10;

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }
}
