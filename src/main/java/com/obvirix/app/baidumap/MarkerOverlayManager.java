/*
 * Puts a given list of markers on a Baidu map as one overlay group. Clicks are reported as the
 * clicked marker's position in that list. The constructor copies the markers into the options list
 * that the base class reads through getOverlayOptions. onMarkerClick maps a clicked Marker back to
 * its index and passes it to the listener set with setSelectedListener.
 */
package com.obvirix.app.baidumap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.ArrayList;
import java.util.List;

public class MarkerOverlayManager extends OverlayManager {

    private OnMarkerSelectedListener selectedListener = null;

    private List<OverlayOptions> overlayOptions = new ArrayList<>();
    private List<MarkerOptions> markers = new ArrayList<>();

    public MarkerOverlayManager(BaiduMap baiduMap , List<MarkerOptions> markers) {
        super(baiduMap);
        // Must come before addAllOptions, which reads this list.
        this.markers = markers;
        addAllOptions();
    }

    public void setSelectedListener(OnMarkerSelectedListener listener){
        selectedListener = listener;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return overlayOptions;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled.
        selectedListener.onSelected(indexOfMarker(marker));
        return true;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    /***
     * 添加所有的Options
     */
    private void addAllOptions(){
        for(int i = 0 ; i < markers.size() ; ++i){
            overlayOptions.add(markers.get(i));
        }
    }

    /***
     * 返回Maker在列表的序号
     * @param marker Marker
     * @return 序号
     */
    private int indexOfMarker(Marker marker){
        for(int i = 0 ; i < markers.size() ; ++i){
            // Markers are matched by position, so with duplicate positions the first one wins.
            // When nothing matches, 0 is returned, the same as the first marker.
            if(markers.get(i).getPosition().equals(marker.getPosition())){
                return i;
            }
        }
        return 0;
    }

    /***
     * Marker选中回调
     */
    public interface OnMarkerSelectedListener{
        void onSelected(int index);
    }

}
