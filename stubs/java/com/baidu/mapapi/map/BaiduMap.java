package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: the real one drives a renderer; this one keeps the
 * overlays, the location layer and the map status so the app's code runs, and lets a test click
 * a marker the way a tap on the map would.
 */
public class BaiduMap {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Stored only; no location layer is drawn, unlike on the real map.
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            // Jumps to the new status at once, so getMapStatus already shows the target; the real
            // map animates there over time.
            mapStatus = update.applyTo(mapStatus);
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay(this);
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * 清除地图上所有的覆盖物
     */
    public void clear() {
        overlays.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * The overlays now on the map, in the order they were added (for tests).
     */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<Overlay>(overlays));
    }

    /**
     * Delivers a tap on {@code marker} to the marker click listener, as a tap on the map does
     * (for tests). Returns the listener's answer, false when none is set.
     */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && overlays.contains(marker)
                && markerClickListener.onMarkerClick(marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }
}
