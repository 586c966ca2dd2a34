package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's overlayutil OverlayManager: puts a group of overlays on a
 * BaiduMap, removes them again and fits the map to them.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
        BaiduMap.OnPolylineClickListener {

    protected BaiduMap mBaiduMap;
    protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * @return the overlays this manager adds
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options == null) {
            return;
        }
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Centres the map on the markers and picks a zoom level that shows them all.
     */
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        int count = 0;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                minLat = Math.min(minLat, p.latitude);
                maxLat = Math.max(maxLat, p.latitude);
                minLng = Math.min(minLng, p.longitude);
                maxLng = Math.max(maxLng, p.longitude);
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        // The SDK's OverlayManager fits a LatLngBounds of the markers to the view; this stub takes
        // the zoom from the larger degree span alone, so a 0.1° span gives floor(log2 3600) = 11.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // 每放大一级跨度减半：跨度为 0 时用街道级 18
        float zoom = span <= 0 ? 18f
                : (float) Math.max(3, Math.min(18, Math.floor(Math.log(360 / span) / Math.log(2))));
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centre, zoom));
    }
}
