package com.baidu.mapapi.overlayutil;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlayutil PoiOverlay: a marker per POI of a search result;
 * a click on one of them is reported to onPoiClick with the POI's index.
 */
public class PoiOverlay extends OverlayManager {

    private static final int MAX_POI_SIZE = 10;
    private static final String INDEX = "index";

    private PoiResult mPoiResult = null;

    public PoiOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(PoiResult poiResult) {
        mPoiResult = poiResult;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public final List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mPoiResult == null || mPoiResult.getAllPoi() == null) {
            return options;
        }
        List<PoiInfo> pois = mPoiResult.getAllPoi();
        for (int i = 0; i < pois.size() && options.size() < MAX_POI_SIZE; i++) {
            if (pois.get(i).location == null) {
                continue;
            }
            Bundle extra = new Bundle();
            extra.putInt(INDEX, i);
            // Every marker here gets the platform's star drawable; the SDK's PoiOverlay gives each
            // marker its own numbered mark image.
            options.add(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(android.R.drawable.star_on))
                    .extraInfo(extra)
                    .position(pois.get(i).location));
        }
        return options;
    }

    /**
     * @param i the index of the clicked POI in getPoiResult().getAllPoi()
     * @return whether the click was handled
     */
    public boolean onPoiClick(int i) {
        return false;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        if (!mOverlayList.contains(marker) || marker.getExtraInfo() == null) {
            return false;
        }
        return onPoiClick(marker.getExtraInfo().getInt(INDEX));
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
