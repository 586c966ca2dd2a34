/*
 * Shows a Baidu map centred on the last stored location and marks gas stations found nearby.
 * onCreateView sets up the map and calls showMyLocation. That method reads the stored
 * BaiduLocationData, draws the user's position and starts a nearby POI search. The search answers
 * through onGetPoiResult, which replaces the map's overlays with a clickable POI overlay. With no
 * stored location, onGetPoiResult is called directly with null so the user is told nothing was
 * found.
 */
package com.obvirix.app.baidumap;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.obvirix.app.R;
import com.obvirix.app.baidumap.core.PoiClickOverlay;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

/***
 * 地图显示Fragment
 */
@SuppressLint("ValidFragment")
public class BaiduMapFragment extends Fragment implements OnGetPoiSearchResultListener {

    private String title = null;
    private ArrayList<LatLng> points = new ArrayList<>();

    private MapView mapView = null;
    private BaiduMap baiduMap = null;
    /**
     * Set only from the stored location; it stays null when none is stored, and that decides
     * whether a search runs.
     */
    private LatLng myLocation = null;
    private PoiSearch poiSearch = null;
    private PoiClickOverlay poiOverlay = null;

    private int pageIndex = 1;

    /**
     * The system makes the fragment again with this one, e.g. after a rotation.
     */
    public BaiduMapFragment(){
    }

    /**
     * The no-argument constructor leaves title null and points as an empty list.
     */
    public BaiduMapFragment(String title , ArrayList<LatLng> points){
        this.title = title;
        this.points = points;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baidu_map, container, false);
        mapView = (MapView)view.findViewById(R.id.baidu_mapview);
        mapView.showZoomControls(false);
        // baiduMap must be assigned before showMyLocation, which draws on it straight away.
        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        showMyLocation();
        return view;
    }

    /***
     * 显示自己的位置
     */
    private void showMyLocation(){
        // The provider deletes all rows before saving one, so the first row is the latest fix it
        // received.
        BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
        if(locationData != null){
            myLocation = new LatLng(locationData.getLatitude(), locationData.getLongitude());
            // Accuracy comes from the stored radius; direction is fixed at 100.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(locationData.getRadius())
                    .direction(100)
                    .latitude(locationData.getLatitude())
                    .longitude(locationData.getLongitude())
                    .build();
            baiduMap.setMyLocationData(data);
            // Animates the camera to the stored position at zoom level 18.
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(myLocation , 18);
            baiduMap.animateMapStatus(update);
        }
        // With no stored fix there is no centre to search around, so nothing is found.
        if(myLocation != null){
            searchGasStations();
        }else{
            onGetPoiResult(null);
        }
    }

    /***
     * 搜索加油站
     */
    private void searchGasStations(){
        // A new PoiSearch is made for each search, with this fragment as listener, so results
        // arrive in onGetPoiResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // Looks within a radius of 10000 around myLocation for the keyword 加油站 (gas station).
        PoiNearbySearchOption option = new PoiNearbySearchOption()
                .radius(10000).location(myLocation).keyword("加油站");
        poiSearch.searchNearby(option);
    }

    /***
     * 添加固定的地点
     * @param points
     */
    private void addFixedMarker(ArrayList<LatLng> points){
        LatLng latLng = new LatLng(29.87153,121.577501);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.baidu_map_icon);
        MarkerOptions options = new MarkerOptions().position(latLng).icon(icon);
        baiduMap.addOverlay(options);
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(latLng, 16);
        baiduMap.animateMapStatus(update);
    }

    @Override
    public void onPause() {
        // Passes pause and resume on to the MapView so the map follows the fragment's lifecycle.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The location layer is turned off before the view is destroyed.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        super.onDestroy();
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Null covers both the no-stored-location call and an absent result; the toast 未找到结果 means
        // no result found.
        if(poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
            ToastUtils.show(getActivity() , "未找到结果");
            return;
        }
        // Any other error code falls through with no message and leaves the map unchanged.
        if(poiResult.error == SearchResult.ERRORNO.NO_ERROR){
            // Removes the existing overlays before the new POI overlay is added; zoomToSpan then
            // fits the view to all results.
            baiduMap.clear();
            poiOverlay = new PoiClickOverlay(baiduMap);
            poiOverlay.setData(poiResult);
            poiOverlay.addToMap();
            poiOverlay.zoomToSpan();
        }
    }

    /**
     * Detail results are not used here.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }
}
